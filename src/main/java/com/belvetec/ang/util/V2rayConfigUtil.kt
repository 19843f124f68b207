/*
 * Produces the JSON text the core runs, paired with a success flag. False with an empty string
 * means no usable config.
 */
package com.belvetec.ang.util

import android.content.Context
import com.belvetec.ang.dto.V2rayConfig
import com.google.gson.Gson

object V2rayConfigUtil {

    fun getV2rayConfig(context: Context, guid: String): Pair<Boolean, String> {
        val config = MmkvManager.decodeServerConfig(guid) ?: return false to ""
        // A stored full config is used as it is, ahead of any outbound.
        config.fullConfig?.let { return true to it }
        return config.proxyOutbound?.let { true to fullConfig(it) } ?: (false to "")
    }

    fun getV2rayConfigFromLink(context: Context, link: String): Pair<Boolean, String> =
        AngConfigManager.parseConfig(link)?.proxyOutbound?.let { true to fullConfig(it) } ?: (false to "")

    fun getV2rayConfigFromJson(context: Context, json: String): Pair<Boolean, String> =
        AngConfigManager.parseJsonConfig(json)?.let { true to it } ?: (false to "")

    /**
     * Wraps one outbound in a fixed config: socks on 10808 and http on 10809, direct and block
     * outbounds, private IPs routed to direct, and two public DNS servers. The parsed outbound is
     * listed first, ahead of direct and block.
     */
    private fun fullConfig(outbound: V2rayConfig.OutboundBean): String = Gson().toJson(
        V2rayConfig(
            inbounds = listOf(
                V2rayConfig.InboundBean("socks", 10808, "socks", settings = mapOf("auth" to "noauth", "udp" to true)),
                V2rayConfig.InboundBean("http", 10809, "http"),
            ),
            outbounds = mutableListOf(outbound, V2rayConfig.OutboundBean("direct", "freedom"), V2rayConfig.OutboundBean("block", "blackhole")),
            routing = V2rayConfig.RoutingBean(rules = listOf(V2rayConfig.RulesBean(ip = listOf("geoip:private"), outboundTag = "direct"))),
            dns = V2rayConfig.DnsBean(listOf("1.1.1.1", "8.8.8.8")),
        )
    )
}
