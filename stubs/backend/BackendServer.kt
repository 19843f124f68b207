// Stands in for the app's backend: the API server (config, servers, notifications), the hosted domain file
// main5.txt and the IP service (meta), all served from `data`, the JSON text of a data file such as sample-data.json.
package backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class BackendServer(@Volatile var data: String) {
    private lateinit var server: HttpServer
    val root: String get() = "http://127.0.0.1:${server.address.port}/"
    val base: String get() = root + "api/"

    fun start(): BackendServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        try {
            when {
                exchange.requestMethod == "GET" && path == "/main5.txt" -> respond(exchange, 200, base, "text/plain")
                exchange.requestMethod == "GET" && path == "/meta" -> respond(exchange, 200, ip(exchange).toString())
                exchange.requestMethod == "POST" && path.startsWith("/api/") -> {
                    val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                    val request = try {
                        JsonParser.parseString(decrypt(JsonParser.parseString(body).asString)).asJsonObject
                            .takeIf { it["version"]?.isJsonPrimitive == true && it["sign"]?.isJsonPrimitive == true }
                    } catch (e: Exception) {
                        null
                    }
                    val answer = request?.let { api(path.removePrefix("/api/"), it, JsonParser.parseString(data).asJsonObject) }
                    when {
                        request == null -> respond(exchange, 400, error("Bad Request", 400))
                        answer == null -> respond(exchange, 404, error("Not Found", 404))
                        else -> respond(exchange, 200, encrypt(answer.toString()), "text/plain")
                    }
                }
                else -> respond(exchange, 404, error("Not Found", 404))
            }
        } catch (e: Exception) {
            respond(exchange, 500, error("Server Error", 500))
        }
    }

    private fun api(endpoint: String, request: JsonObject, store: JsonObject): JsonObject? {
        val notifications = store.getAsJsonArray("notifications").sortedBy { it.asJsonObject["date"].asString }
        return when (endpoint) {
            "config" -> store.getAsJsonObject("config").deepCopy().apply {
                val after = request["notification_date"]?.takeUnless { it.isJsonNull }?.asString
                addProperty("status", true)
                addProperty("notifications", notifications.count { after == null || it.asJsonObject["date"].asString > after })
                if (request["version"].asString != this["version"].asString) addProperty("update", true)
            }
            "servers" -> JsonObject().apply {
                addProperty("status", true)
                add("servers", store["servers"])
            }
            "notifications" -> JsonObject().apply {
                addProperty("status", true)
                add("notifications", JsonArray().apply { notifications.forEach { add(it) } })
            }
            else -> null
        }
    }

    private fun ip(exchange: HttpExchange) = JsonObject().apply {
        addProperty("asOrganization", "Loopback")
        addProperty("asn", 0)
        addProperty("clientIp", exchange.remoteAddress.address.hostAddress)
        addProperty("colo", "LOCAL")
        addProperty("country", "ZZ")
        addProperty("hostname", exchange.requestHeaders.getFirst("Host"))
        addProperty("httpProtocol", exchange.protocol)
        addProperty("latitude", "0")
        addProperty("longitude", "0")
    }

    private fun error(message: String, code: Int) = JsonObject().apply {
        addProperty("status", false)
        addProperty("message", message)
        addProperty("code", code)
    }.toString()

    private fun respond(exchange: HttpExchange, code: Int, text: String, type: String = "application/json") {
        val bytes = text.toByteArray()
        exchange.responseHeaders.set("Content-Type", "$type; charset=utf-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun encrypt(text: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, KEY, IvParameterSpec(iv)) }
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.toByteArray()))
    }

    private fun decrypt(text: String): String {
        val raw = Base64.getDecoder().decode(text.trim())
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, KEY, IvParameterSpec(raw, 0, 16)) }
        return cipher.doFinal(raw, 16, raw.size - 16).toString(Charsets.UTF_8)
    }

    companion object {
        private val KEY = SecretKeySpec("dallevik-native-lib-aes256-key!!".toByteArray(), "AES")
    }
}
