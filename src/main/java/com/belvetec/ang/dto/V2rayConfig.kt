/*
 * Data classes that Gson turns into the JSON config handed to the core: inbounds, outbounds with
 * their server and stream settings, routing rules and DNS servers. The defaults fill whatever the
 * link parsers leave out.
 */
package com.belvetec.ang.dto

data class V2rayConfig(
    val inbounds: List<InboundBean> = listOf(),
    val outbounds: MutableList<OutboundBean> = mutableListOf(),
    val routing: RoutingBean? = null,
    val dns: DnsBean? = null,
    var entryDomain: String? = null,
) {
    data class InboundBean(
        val tag: String = "",
        val port: Int = 0,
        val protocol: String = "",
        val listen: String = "127.0.0.1",
        val settings: Map<String, Any>? = null,
    )

    data class OutboundBean(
        var tag: String = "proxy",
        val protocol: String = "",
        val settings: OutSettingsBean? = null,
        val streamSettings: StreamSettingsBean? = null,
    ) {
        /**
         * Address of the first server, taken from vnext (vmess, vless) or else from servers
         * (trojan, shadowsocks). It is null when both lists are null or the chosen list is empty;
         * a non-null empty vnext stops servers from being consulted.
         */
        val serverAddress: String?
            get() = (settings?.vnext ?: settings?.servers)?.firstOrNull()?.address
    }

    data class OutSettingsBean(
        val vnext: List<ServerBean>? = null,
        val servers: List<ServerBean>? = null,
    )

    data class ServerBean(
        val address: String = "",
        val port: Int = 0,
        val users: List<UserBean>? = null,
        val password: String? = null,
        val method: String? = null,
    )

    data class UserBean(
        val id: String = "",
        val alterId: Int? = null,
        val security: String? = null,
        val encryption: String? = null,
        val flow: String? = null,
    )

    data class StreamSettingsBean(
        val network: String = "tcp",
        val security: String = "",
        val tlsSettings: TlsSettingsBean? = null,
        val wsSettings: WsSettingsBean? = null,
        var sockopt: Any? = null,
    )

    data class TlsSettingsBean(val serverName: String? = null)

    data class WsSettingsBean(val path: String? = null, val headers: Map<String, String>? = null)

    data class RoutingBean(val domainStrategy: String = "AsIs", val rules: List<RulesBean> = listOf())

    data class RulesBean(val type: String = "field", val ip: List<String>? = null, val outboundTag: String = "")

    data class DnsBean(val servers: List<String> = listOf())
}
