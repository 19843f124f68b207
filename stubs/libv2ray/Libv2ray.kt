// Stands in for the proxy core library libv2ray (a native Go core): a point that checks and holds the config it runs, and a delay measured by a plain TCP connect.
package libv2ray

import java.net.InetSocketAddress
import java.net.Socket
import org.json.JSONObject

class V2RayPoint {
    @Volatile
    var isRunning = false
        private set

    /**
     * Nothing is proxied: the config is only parsed for an outbounds array.
     */
    fun runConfig(config: String) {
        JSONObject(config).getJSONArray("outbounds")
        isRunning = true
    }

    fun stop() {
        isRunning = false
    }
}

object Libv2ray {

    fun measureDelay(config: String): Long = try {
        val outbounds = JSONObject(config).getJSONArray("outbounds")
        val proxy = (0 until outbounds.length()).map(outbounds::getJSONObject)
            .first { it.getString("protocol") !in setOf("freedom", "blackhole") }
        val settings = proxy.getJSONObject("settings")
        val server = (settings.optJSONArray("vnext") ?: settings.getJSONArray("servers")).getJSONObject(0)
        val start = System.nanoTime()
        Socket().use { it.connect(InetSocketAddress(server.getString("address"), server.getInt("port")), 3000) }
        (System.nanoTime() - start + 999_999) / 1_000_000
    } catch (e: Exception) {
        -1
    }
}
