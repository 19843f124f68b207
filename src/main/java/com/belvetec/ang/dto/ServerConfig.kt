/*
 * One saved server: a name, a subscription id, and either a parsed outbound or a complete JSON
 * config.
 */
package com.belvetec.ang.dto

data class ServerConfig(
    val remarks: String = "",
    val subscriptionId: String = "",
    val proxyOutbound: V2rayConfig.OutboundBean? = null,
    val fullConfig: String? = null,
)
