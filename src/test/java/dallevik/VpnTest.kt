/*
 * Tests connecting and disconnecting through the home screen's buttons and the VPN service,
 * pinging from the servers list, and chainServers. Robolectric only records a service start, so
 * connect takes the intent the app started and runs that service by hand. Later assertions read
 * the home screen and the stored server config. Ads are driven by flags written into the sample
 * config, and recordingAd counts show calls. reset clears the shadow VPN state before each test so
 * that a consent intent or disallowed list does not carry over.
 */
package dallevik

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.ShadowVpnServiceBuilder
import com.belvetec.ang.service.V2RayVpnService
import com.belvetec.ang.util.AppConfig
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dallevik.common.Singelton
import dallevik.common.chainServers
import dallevik.data.ServersDataObj
import dallevik.features.servers.ServersFragment
import dallevik.repository.servers.ServersRepository
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService

/** Jobs 7 (ping), 8 (connect), 9 (disconnect), 14 (chainServers), through the VPN core and its service. */
class VpnTest : AppTestBase() {
    /**
     * A getter, so each use fetches the current ServersRepository from Koin.
     */
    private val repository get() = GlobalContext.get().get<ServersRepository>()
    private var adsShown = 0

    @Before
    fun reset() {
        ShadowVpnServiceBuilder.disallowedApplications = null
        ShadowVpnService.setPrepareResult(null)
    }

    /**
     * Only the name and config matter here; the other fields stay null. The home screen reads the
     * selection back from the repository.
     */
    private fun select(name: String, config: String) =
        repository.setServerSelected(ServersDataObj(name, config, null, ccode = null, ping = null, endServer = null))

    /**
     * Overwrites the name and config of the i-th sample server in place, inside the launch block.
     */
    private fun server(data: JsonObject, i: Int, name: String, config: String) = data["servers"].asJsonArray[i].asJsonObject.run {
        addProperty("name", name)
        addProperty("config", config)
    }

    /**
     * Sets the interstitial unit, turns on show, show_interstitial and any extra flags, and sets
     * the connecting and disconnecting delays to 300 and 1000 ms.
     */
    private fun ads(data: JsonObject, vararg flags: String) = data["config"].asJsonObject["ads"].asJsonObject.run {
        addProperty("interstitial", "unit")
        (listOf("show", "show_interstitial") + flags).forEach { addProperty(it, true) }
        addProperty("connecting_delay", 300)
        addProperty("disconnecting_delay", 1000)
    }

    private fun recordingAd() = object : InterstitialAd("unit") {
        override fun show(activity: Activity) {
            // Counts each show call in adsShown before the real show runs.
            adsShown++
            super.show(activity)
        }
    }

    /**
     * Null when no snackbar is showing, which lets the invalid-server test wait for one snackbar
     * to go before the next.
     */
    private fun snackbar() = view<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun connect(): ServiceController<V2RayVpnService> {
        click(R.id.start_vpn_btn)
        var intent: Intent? = null
        // nextStartedService consumes the intent, so also keeps it for the build below.
        waitFor { shadowOf(app).nextStartedService?.also { intent = it } != null }
        assertEquals(V2RayVpnService::class.java.name, intent!!.component!!.className)
        // Runs onCreate and then onStartCommand with flags 0 and start id 1. The idle that follows
        // lets the home screen receive the service's state.
        return Robolectric.buildService(V2RayVpnService::class.java, intent).create().startCommand(0, 1).also { idle() }
    }

    /**
     * Stopping asks for confirmation. The latest dialog's action button confirms it.
     */
    private fun confirmStop() {
        click(R.id.stop_vpn_btn)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.message_action_btn).performClick()
        idle()
    }

    private fun assertIdle() {
        assertEquals(app.getString(R.string.disconnected), text(R.id.connection_txt))
        assertEquals(View.VISIBLE, view<View>(R.id.start_vpn_btn)!!.visibility)
        assertEquals(View.GONE, view<View>(R.id.stop_vpn_btn)!!.visibility)
        assertEquals("00 : 00 : 00", text(R.id.vpn_timer_txt))
    }

    @Test
    fun serversScreenPingsEachServer() {
        // The open listener accepts connections. The closed port comes from a socket that has
        // already been closed, so connecting to it is refused.
        ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress()).use { open ->
            val closed = ServerSocket(0).run { close(); localPort }
            // The JSON config's single outbound points at the open listener.
            val json = """{"outbounds":[{"protocol":"vless","settings":{"vnext":[{"address":"127.0.0.1","port":${open.localPort}}]}}]}"""
            // A listener with a full backlog: its ping waits for the connect timeout.
            val busy = ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())
            // Backlog 1 with three connect attempts fills the queue. Attempts that time out after
            // 300 ms are ignored.
            val queued = List(3) { Socket().apply { runCatching { connect(busy.localSocketAddress, 300) } } }
            launch { data ->
                server(data, 0, "Open", "vless://id@127.0.0.1:${open.localPort}?type=tcp#Open")
                server(data, 1, "Closed", "trojan://pw@127.0.0.1:$closed#Closed")
                server(data, 2, "Bad", "vless://id@127.0.0.1?type=tcp#Bad")
                server(data, 3, "Json", "json://" + Base64.getEncoder().encodeToString(json.toByteArray()))
                // The copy of server 1 is appended and then renamed Busy with its own country, so
                // the search for "ice" shows only that row.
                data["servers"].asJsonArray.add(data["servers"].asJsonArray[1].deepCopy())
                server(data, 4, "Busy", "trojan://pw@127.0.0.1:${busy.localPort}#Busy")
                data["servers"].asJsonArray[4].asJsonObject.addProperty("country", "Iceland")
            }
            click(R.id.choose_server_btn)
            val recycler = view<RecyclerView>(R.id.servers_recycler)!!
            waitFor { recycler.adapter != null }
            view<EditText>(R.id.search_location_edt)!!.setText("ice")
            // The wait treats null and 0 as unfinished. A failed ping ends at -1, which the row
            // shows as "-1 MS".
            waitFor { (fragment() as ServersFragment).servers!!.take(4).all { it.ping != null && it.ping != 0 } }
            rows(recycler)
            waitFor { (fragment() as ServersFragment).servers!![4].ping == -1 }
            assertEquals("-1 MS", rows(recycler).single().findViewById<TextView>(R.id.server_ping_txt).text.toString())
            queued.forEach { it.close() }
            busy.close()
            view<EditText>(R.id.search_location_edt)!!.setText("")
            rows(recycler)
            val pings = (fragment() as ServersFragment).servers!!.map { it.ping!! }
            // Open and Json reach the open listener, so both get positive times. Closed is refused
            // and Bad has no port, so both give -1.
            assertTrue(pings.toString(), pings[0] > 0 && pings[3] > 0)
            assertEquals(listOf(-1, -1), pings.subList(1, 3))
            // text finds the first row's ping view, which belongs to Open.
            assertEquals("${pings[0]} MS", text(R.id.server_ping_txt))
        }
    }

    @Test
    fun startConnectsAndShowsRunningTunnel() {
        // Of the bypass packages, only this one is installed. It is the only one that reaches
        // disallowedApplications below.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.chrome" })
        launch { ads(it) }
        val consent = Intent("android.net.vpn.PREPARE")
        ShadowVpnService.setPrepareResult(consent)
        click(R.id.start_vpn_btn)
        assertEquals(consent, shadowOf(activity).nextStartedActivity)
        // After consent is granted with no server selected, the app asks the user to choose one
        // instead of starting the service.
        shadowOf(activity).receiveResult(consent, Activity.RESULT_OK, null)
        idle()
        assertEquals(app.getString(R.string.choose_server_message), snackbar())

        ShadowVpnService.setPrepareResult(null)
        val server = sampleData()["servers"].asJsonArray[1].asJsonObject
        select("Netherlands", server["config"].asString)
        Singelton.interstitialAdLoader = recordingAd()
        val ipTexts = mutableListOf<String>()
        // Records every IP text so the short-lived getting-IP text can be checked after it has
        // been replaced.
        view<TextView>(R.id.user_ip_txt)!!.doAfterTextChanged { ipTexts += it.toString() }
        val service = connect()
        assertEquals(1, adsShown)
        // The stored config for the selected server decodes with its proxy outbound on the
        // loopback address.
        assertEquals("127.0.0.1", MmkvManager.decodeServerConfig(MmkvManager.getSelectServer()!!)!!.proxyOutbound!!.serverAddress)
        assertEquals(app.getString(R.string.connected), text(R.id.connection_txt))
        assertEquals(View.GONE, view<View>(R.id.start_vpn_btn)!!.visibility)
        assertEquals(View.VISIBLE, view<View>(R.id.stop_vpn_btn)!!.visibility)
        assertEquals(R.drawable.ic_shield_check, shadowOf(view<ImageView>(R.id.connection_shield_img)!!.drawable).createdFromResId)
        assertEquals("Netherlands", text(R.id.selected_server_txt))
        assertTrue(ipTexts.toString(), ipTexts.any { it.endsWith(app.getString(R.string.getting_ip)) })
        waitFor { text(R.id.user_ip_txt).endsWith("127.0.0.1") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Three seconds of looper time move the connection timer to 00 : 00 : 03.
        assertEquals("00 : 00 : 03", text(R.id.vpn_timer_txt))
        assertEquals(listOf("com.android.chrome"), ShadowVpnServiceBuilder.disallowedApplications)
        // When a client registers, the service broadcasts its state, and it reports running here.
        Utils.sendMsg(app, AppConfig.ACTION_SERVICE, AppConfig.MSG_REGISTER_CLIENT)
        idle()
        assertEquals(AppConfig.MSG_STATE_RUNNING, shadowOf(app).broadcastIntents.last { it.hasExtra("key") }.getIntExtra("key", 0))
        // The service was built by hand, so it is destroyed by hand.
        service.destroy()
    }

    @Test
    fun stopButtonConfirmsAndStopsService() {
        val server = sampleData()["servers"].asJsonArray[0].asJsonObject
        launch()
        select(server["name"].asString, server["config"].asString)
        val service = connect()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        confirmStop()
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        assertIdle()
        // Stopping also clears the selected server, so the home screen returns to its
        // choose-server text.
        assertEquals(app.getString(R.string.choose_server), text(R.id.selected_server_txt))
        assertNull(repository.getServerSelected())
        service.destroy()
    }

    @Test
    fun adFlowsShowConnectingAndDisconnectingDialogs() {
        launch { ads(it, "after_connect", "full_after_connect", "before_disconnect", "full_before_disconnect") }
        val server = sampleData()["servers"].asJsonArray[0].asJsonObject
        select(server["name"].asString, server["config"].asString)
        val service = connect()
        val connecting = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.vpn_connecting), connecting.findViewById<TextView>(R.id.message_content_txt).text)
        assertFalse(connecting.isShowing) // closed by the loaded ad, not by the 300 ms delay
        // Waits until an interstitial loader is set again before the recording ad replaces it.
        waitFor { Singelton.interstitialAdLoader != null }
        assertEquals(app.getString(R.string.connected), text(R.id.connection_txt))

        Singelton.interstitialAdLoader = recordingAd()
        confirmStop()
        val disconnecting = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.vpn_disconnecting), disconnecting.findViewById<TextView>(R.id.message_content_txt).text)
        assertTrue(disconnecting.isShowing)
        // The disconnecting dialog stays up and the service keeps running until the wait
        // completes. Then the service stops itself, the dialog closes and the ad has been shown
        // once.
        assertFalse(shadowOf(service.get()).isStoppedBySelf)
        waitFor { shadowOf(service.get()).isStoppedBySelf }
        assertFalse(disconnecting.isShowing)
        assertEquals(1, adsShown)
        assertIdle()
        service.destroy()
    }

    @Test
    fun chainedServersConnectAsJsonConfig() {
        launch()
        val chained = chainServers(app, "trojan://pw@localhost:10803#Entry", "vless://id@127.0.0.1:10802?type=tcp#Exit")!!
        val json = String(Base64.getDecoder().decode(chained.removePrefix("json://")))
        val config = JsonParser.parseString(json).asJsonObject
        assertEquals("localhost", config["entryDomain"].asString)
        val outbounds = config["outbounds"].asJsonArray.map { it.asJsonObject }
        val entry = outbounds.single { it["protocol"].asString == "trojan" }
        assertEquals("127.0.0.1", outbounds[0]["settings"].asJsonObject["vnext"].asJsonArray[0].asJsonObject["address"].asString)
        assertEquals(entry["tag"].asString, outbounds[0]["streamSettings"].asJsonObject["sockopt"].asJsonObject["dialerProxy"].asString)

        select("Chain", chained)
        val service = connect()
        // The stored full config is the same JSON that was decoded above.
        assertEquals(json, MmkvManager.decodeServerConfig(MmkvManager.getSelectServer()!!)!!.fullConfig)
        assertEquals(app.getString(R.string.connected), text(R.id.connection_txt))
        assertEquals("Chain", text(R.id.selected_server_txt))
        service.destroy()
    }

    @Test
    fun invalidServersShowSnackbarAndStayIdle() {
        launch()
        val noEntry = "json://" + Base64.getEncoder().encodeToString("""{"outbounds":[]}""".toByteArray())
        // The cases are a vless link without a port, an ssh link, JSON with no outbounds, and a
        // json body that is not Base64. Each one shows the invalid snackbar, starts no service and
        // leaves the screen idle.
        for (config in listOf("vless://id@127.0.0.1?type=tcp", "ssh://user@127.0.0.1:22", noEntry, "json://%%%")) {
            select("Bad", config)
            click(R.id.start_vpn_btn)
            waitFor { snackbar() == app.getString(R.string.invalid_server) }
            assertNull(config, shadowOf(app).nextStartedService)
            assertIdle()
            // Five seconds let the snackbar go, so the next round's wait sees a new one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            assertNull(snackbar())
        }
    }
}
