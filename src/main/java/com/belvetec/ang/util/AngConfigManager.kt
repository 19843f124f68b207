package com.belvetec.ang.util

import android.net.Uri
import com.belvetec.ang.dto.ServerConfig
import com.belvetec.ang.dto.V2rayConfig.OutSettingsBean
import com.belvetec.ang.dto.V2rayConfig.OutboundBean
import com.belvetec.ang.dto.V2rayConfig.ServerBean
import com.belvetec.ang.dto.V2rayConfig.StreamSettingsBean
import com.belvetec.ang.dto.V2rayConfig.TlsSettingsBean
import com.belvetec.ang.dto.V2rayConfig.UserBean
import com.belvetec.ang.dto.V2rayConfig.WsSettingsBean
import java.net.URI
import org.json.JSONObject

object AngConfigManager {

    fun parseConfig(link: String): ServerConfig? = try {
        when (link.substringBefore("://")) {
            "vmess" -> parseVmess(link)
            "vless", "trojan" -> parseUri(link)
            "ss" -> parseShadowsocks(link)
            else -> null
        }
    } catch (e: Exception) {
        null
    }

    fun parseJsonConfig(link: String): String? = try {
        // The JSONObject is built only so that invalid JSON throws; the method returns the decoded
        // text itself.
        if (link.startsWith("json://")) Utils.decode(link.removePrefix("json://")).also { JSONObject(it) } else null
    } catch (e: Exception) {
        null
    }

    /**
     * A given remarks replaces the link's own name. A link that fails to parse leaves storage
     * untouched.
     */
    fun importConfig(link: String, subscriptionId: String, removedSelectedServer: ServerConfig?, remarks: String? = null) {
        val config = parseConfig(link) ?: return
        val guid = MmkvManager.encodeServerConfig(
            config.copy(remarks = remarks ?: config.remarks, subscriptionId = subscriptionId)
        )
        MmkvManager.setSelectServer(guid)
    }

    private fun parseVmess(link: String): ServerConfig {
        val json = JSONObject(Utils.decode(link.substringAfter("://")))
        val server = ServerBean(
            json.getString("add"), json.getString("port").toInt(),
            users = listOf(UserBean(json.getString("id"), json.optString("aid").toIntOrNull() ?: 0, json.optString("scy").ifEmpty { "auto" }))
        )
        val stream = streamSettings(json.optString("net"), json.optString("tls"), json.optString("sni"), json.optString("host"), json.optString("path"))
        return ServerConfig(json.optString("ps"), proxyOutbound = OutboundBean(protocol = "vmess", settings = OutSettingsBean(vnext = listOf(server)), streamSettings = stream))
    }

    private fun parseUri(link: String): ServerConfig {
        // The # fragment is cut off before the URI is parsed; below it becomes the percent-decoded
        // name.
        val uri = serverUri(link.substringBefore("#"))
        // URI keeps the brackets around an IPv6 host, so [::1] becomes ::1.
        val address = uri.host.removeSurrounding("[", "]")
        // Example: type=ws&path=%2Fa gives type ws and path /a. A key with no = maps to an empty
        // string, and a missing query gives one empty key.
        val query = uri.rawQuery.orEmpty().split("&").associate { it.substringBefore("=") to Uri.decode(it.substringAfter("=", "")) }
        val settings = if (uri.scheme == "vless") {
            OutSettingsBean(vnext = listOf(ServerBean(address, uri.port, users = listOf(UserBean(uri.userInfo, encryption = query["encryption"] ?: "none", flow = query["flow"])))))
        } else {
            OutSettingsBean(servers = listOf(ServerBean(address, uri.port, password = uri.userInfo)))
        }
        // An explicit security parameter wins. Otherwise trojan defaults to tls and vless to an
        // empty value.
        val security = query["security"] ?: if (uri.scheme == "trojan") "tls" else ""
        val stream = streamSettings(query["type"], security, query["sni"], query["host"], query["path"])
        return ServerConfig(Uri.decode(link.substringAfter("#", "")), proxyOutbound = OutboundBean(protocol = uri.scheme, settings = settings, streamSettings = stream))
    }

    private fun parseShadowsocks(link: String): ServerConfig {
        var body = link.substringAfter("://").substringBefore("#")
        // Without @, the whole body is base64 of method:password@host:port and is decoded first.
        if ('@' !in body) body = Utils.decode(body)
        // A user part containing : is plain method:password. Otherwise the user part is itself
        // base64 and is decoded.
        val userInfo = body.substringBeforeLast("@").let { if (':' in it) Uri.decode(it) else Utils.decode(it) }
        val uri = serverUri("ss://" + body.substringAfterLast("@"))
        val server = ServerBean(uri.host.removeSurrounding("[", "]"), uri.port, method = userInfo.substringBefore(":"), password = userInfo.substringAfter(":"))
        return ServerConfig(
            Uri.decode(link.substringAfter("#", "")),
            proxyOutbound = OutboundBean(protocol = "shadowsocks", settings = OutSettingsBean(servers = listOf(server)), streamSettings = StreamSettingsBean())
        )
    }

    /**
     * parseServerAuthority throws when the host and port cannot be parsed. require rejects a
     * missing port (-1) or 0.
     */
    private fun serverUri(text: String): URI = URI(text).parseServerAuthority().also { require(it.port > 0) }

    /**
     * Example: network ws, security tls, empty sni and host h.com give serverName h.com and a Host
     * header h.com. An empty host adds no header.
     */
    private fun streamSettings(network: String?, security: String, sni: String?, host: String?, path: String?) = StreamSettingsBean(
        network = network.orEmpty().ifEmpty { "tcp" },
        security = security,
        tlsSettings = if (security == "tls") TlsSettingsBean(sni.orEmpty().ifEmpty { host }) else null,
        wsSettings = if (network == "ws") WsSettingsBean(path, host?.takeIf { it.isNotEmpty() }?.let { mapOf("Host" to it) }) else null,
    )
}
