/*
 * Drives the home screen under Robolectric against the test backend. Each test launches the
 * activity with sample data, optionally edited in the launch block. It then clicks views and waits
 * until a screen, sheet or dialog reaches the expected state. Dialogs are read back through
 * ShadowDialog, started activities through the application shadow, and repositories through the
 * Koin global context, so the assertions cover both what the UI shows and what gets stored. Some
 * tests stop the backend or repoint the API service mid-test to force failing requests. One test
 * rebuilds the activity from the intent that a night-mode restart leaves behind.
 */
package dallevik

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.belvetec.ang.R
import com.belvetec.ang.util.AppConfig
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.sun.net.httpserver.HttpServer
import dallevik.base.BaseInterface
import dallevik.common.Singelton
import dallevik.data.ServersDataObj
import dallevik.features.main.MainActivity
import dallevik.features.messages.MessageBottomSheet
import dallevik.features.messages.ShowRewardedDialog
import dallevik.features.notifications.NotificationsBottomSheet
import dallevik.features.servers.ServersFragment
import dallevik.features.views.DrawerLayout
import dallevik.repository.config.ConfigRepository
import dallevik.repository.ip.IpGetterRepository
import dallevik.service.api.RealTimeApiServices
import dallevik.service.api.serverApiServiceInstance
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 6, 7 (without ping), 10, 11, 12, 13: the home screen, its drawer and sheets, the servers screen. */
class HomeTest : AppTestBase() {
    /**
     * Returns only the most recent dialog. Tests that need an older one, such as a sheet that was
     * replaced, search getShownDialogs instead.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun <T : View> Dialog.v(id: Int): T = findViewById(id)
    /**
     * nextStartedActivity removes the activity it returns from the queue. Each call therefore
     * reads the next activity started since the last read, and gets null once none are left.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    /** Runs the drawer's slide: Robolectric does not draw, so its scroll is computed here. */
    private fun settle(drawer: DrawerLayout) = repeat(20) {
        // Twenty steps of 50 ms give the slide up to one second of simulated time. Each step idles
        // the main looper first, so computeScroll sees the advanced clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        drawer.computeScroll()
    }

    /**
     * Used both on recycler rows returned by rows() and on any other view, so it reads the first
     * matching TextView under the receiver.
     */
    private fun View.t(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun notificationsBadgeSheetStoresNewestDate() {
        // The stored last-seen date goes out with the config request. A badge of "2" means two of
        // the sample notifications count as newer than it.
        prefs.edit().putString("notif_date", "2024-01-10 09:00:00").commit()
        launch()
        assertEquals(View.VISIBLE, view<View>(R.id.notif_badge)!!.visibility)
        assertEquals("2", text(R.id.notif_badge))

        click(R.id.notifications_btn)
        val sheet = dialog()
        val recycler = sheet.v<RecyclerView>(R.id.notifications_recycler)
        // The sheet sets its adapter only after the request returns, so rows are read after this
        // wait.
        waitFor { recycler.adapter != null }
        val rows = rows(recycler)
        assertEquals(listOf("Welcome to DalleVik", "New servers in Finland", "Version 5.3.0 is out"), rows.map { it.t(R.id.notif_text) })
        assertEquals("2024-06-20 12:00:00", rows[2].t(R.id.notifdate_text))
        // Only rows that carry a link show the open button. The first sample row has none, so its
        // button is GONE.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.openurl_btn).visibility })
        rows[1].findViewById<View>(R.id.openurl_btn).performClick()
        assertEquals("https://example.com/servers", started().dataString)

        // Opening the sheet has side effects. The newest date shown is saved as the last-seen
        // date, the cached count in the local config is cleared to null, and the home badge hides.
        val configRepository = GlobalContext.get().get<ConfigRepository>()
        assertEquals("2024-06-20 12:00:00", configRepository.getLastDateNotif())
        assertNull(configRepository.getLocalConfig()!!.notifications)
        assertEquals(View.GONE, view<View>(R.id.notif_badge)!!.visibility)
    }

    @Test
    fun notificationsEmptyListThenFailedRequest() {
        // With an empty notifications array the badge stays hidden, and the sheet shows its
        // no-result view instead of rows.
        launch { it.add("notifications", JsonArray()) }
        assertEquals(View.GONE, view<View>(R.id.notif_badge)!!.visibility)
        click(R.id.notifications_btn)
        val sheet = dialog()
        waitFor { sheet.findViewById<View>(R.id.view_noresult)?.visibility == View.VISIBLE }
        // An empty list has no newest date, so no last-seen date is written.
        assertNull(GlobalContext.get().get<ConfigRepository>().getLastDateNotif())
        sheet.dismiss()

        // With the backend stopped, the notifications sheet closes itself and a MessageBottomSheet
        // with the connection-error text takes its place.
        backend!!.stop()
        click(R.id.notifications_btn)
        // last picks the newest notifications sheet, because the dismissed one from the first
        // round is still in getShownDialogs.
        val failing = ShadowDialog.getShownDialogs().last { it is NotificationsBottomSheet }
        waitFor { !failing.isShowing && dialog() is MessageBottomSheet }
        assertEquals(activity.getString(R.string.connection_error), dialog().v<TextView>(R.id.tlb_text).text.toString())
        assertTrue(dialog().isShowing)

        // A 200 reply that can't be decrypted fails the request the same way, and no thread dies of it.
        val plain = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // Port 0 lets the system choose a free port. A length of 0 in sendResponseHeaders
            // sends a chunked body, so any path gets status 200 with HTML that the client cannot
            // decrypt.
            createContext("/") { it.sendResponseHeaders(200, 0); it.responseBody.use { body -> body.write("<html>maintenance</html>".toByteArray()) } }
            start()
        }
        // Retrofit needs a base URL that ends in a slash, so the path keeps its trailing /api/.
        RealTimeApiServices.apiService = serverApiServiceInstance("http://127.0.0.1:${plain.address.port}/api/")
        val died = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects exceptions thrown on any thread instead of letting them end the run. The
        // previous handler is put back before the assertion.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> died += e }
        dialog().dismiss()
        click(R.id.notifications_btn)
        val undecryptable = ShadowDialog.getShownDialogs().last { it is NotificationsBottomSheet }
        waitFor { !undecryptable.isShowing && dialog() is MessageBottomSheet }
        // Gives late background work time to throw into died after the sheet has been swapped.
        Thread.sleep(200)
        Thread.setDefaultUncaughtExceptionHandler(handler)
        plain.stop(0)
        // Comparing against an empty list prints any collected throwables in the failure message.
        assertEquals(emptyList<Throwable>(), died)
    }

    @Test
    fun serversListSearchRefreshAndPick() {
        // Server 1 gets a null country code and server 3 an unknown one. Both must fall back to
        // the ic_country drawable, while server 0 gets a bitmap flag.
        launch { data ->
            val servers = data.getAsJsonArray("servers")
            servers[1].asJsonObject.add("ccode", JsonNull.INSTANCE)
            servers[3].asJsonObject.addProperty("ccode", "ZZ")
        }
        click(R.id.choose_server_btn)
        assertEquals(R.id.serversFragment, destination())
        val recycler = view<RecyclerView>(R.id.servers_recycler)!!
        waitFor { recycler.visibility == View.VISIBLE && recycler.adapter != null }
        var rows = rows(recycler)
        assertEquals(listOf("Germany 1", "Netherlands 1", "United States 1", "Finland 1"), rows.map { it.t(R.id.server_name_txt) })
        assertEquals("United States", rows[2].t(R.id.server_country_name_txt))
        // Only the third server is VIP, so only its badge is visible.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE), rows.map { it.findViewById<View>(R.id.server_vip_img).visibility })
        val flags = rows.map { it.findViewById<ImageView>(R.id.server_country_img).drawable }
        assertTrue(flags[0] is BitmapDrawable)
        assertEquals(R.drawable.ic_country, shadowOf(flags[1]).createdFromResId)
        assertEquals(R.drawable.ic_country, shadowOf(flags[3]).createdFromResId)

        val search = view<EditText>(R.id.search_location_edt)!!
        // No wait is needed because the filter applies as the text changes. "NETHER" matching
        // "Netherlands 1" shows that it ignores case.
        search.setText("NETHER")
        assertEquals(listOf("Netherlands 1"), rows(recycler).map { it.t(R.id.server_name_txt) })
        search.setText("nowhere")
        // A query with no match empties the adapter and shows the no-result view. Clearing the
        // text restores all rows for the refresh below.
        assertEquals(0, recycler.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view<View>(R.id.view_noresult)!!.visibility)
        search.setText("")

        // The new data drops the first server. After the toolbar's refresh button, the list holds
        // three rows, and row 0 is the former second server.
        backend!!.data = sampleData().apply { getAsJsonArray("servers").remove(0) }.toString()
        view<View>(R.id.servers_tlb)!!.findViewById<View>(R.id.action_tlb_btn).performClick()
        waitFor { recycler.visibility == View.VISIBLE && recycler.adapter?.itemCount == 3 }
        rows = rows(recycler)

        // With the VPN marked running, picking a server must first stop the service. The test
        // checks for the stopVpnFromServers flag and a stop broadcast to the service.
        Singelton.vpnIsRunning = true
        // The fragment is captured before navigating away. showSnackbar and showLoadingView can
        // then be called on it afterwards, and the test only requires that they do not throw.
        val serversScreen = fragment() as ServersFragment
        rows[0].findViewById<View>(R.id.server_item).performClick()
        waitFor { destination() == R.id.homeFragment && view<View>(R.id.selected_server_txt) != null }
        serversScreen.showSnackbar("late")
        serversScreen.showLoadingView(false)
        assertTrue(Singelton.stopVpnFromServers)
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == AppConfig.ACTION_SERVICE && it.getIntExtra("key", 0) == AppConfig.MSG_STATE_STOP })
        // Row 0 after the refresh is now the selected server on the home screen.
        assertEquals("Netherlands 1", text(R.id.selected_server_txt))
    }

    @Test
    fun serversConnectionErrorRetry() {
        launch()
        // "{}" makes the servers request fail, so the servers screen shows the connection-error
        // sheet. Its action button retries with the full data restored, which loads four rows and
        // closes the sheet.
        backend!!.data = "{}"
        click(R.id.choose_server_btn)
        waitFor { dialog()?.isShowing == true }
        val sheet = dialog()
        assertEquals(activity.getString(R.string.connection_error), sheet.v<TextView>(R.id.tlb_text).text.toString())
        backend!!.data = sampleData().toString()
        sheet.v<View>(R.id.message_action_btn).performClick()
        val recycler = view<RecyclerView>(R.id.servers_recycler)!!
        waitFor { recycler.visibility == View.VISIBLE && recycler.adapter?.itemCount == 4 }
        assertFalse(sheet.isShowing)
        assertEquals(View.GONE, view<View>(R.id.view_noresult)!!.visibility)
    }

    @Test
    fun yourIpFromServiceOrError() {
        launch()
        // The address shown is the one the backend reports for the client, which is the loopback
        // address in tests.
        waitFor { text(R.id.user_ip_txt) == "Your IP: 127.0.0.1" }
        backend!!.stop()
        // Clearing the cached ipData makes the next start look the address up again. With the
        // backend stopped, that lookup fails and the text ends in Error.
        GlobalContext.get().get<IpGetterRepository>().ipData.value = null
        controller.pause().stop()
        // Pausing, stopping and then restarting the same activity re-runs the lifecycle callbacks
        // that trigger the lookup.
        controller.restart().start().resume()
        waitFor { text(R.id.user_ip_txt) == "Your IP: Error" }
    }

    @Test
    fun menuDrawerLinksAndDarkModeRestart() {
        launch()
        // Drops the activities started during launch, so started() below returns only those
        // started by the drawer's buttons.
        shadowOf(app).clearNextStartedActivities()
        click(R.id.menu_btn)
        val drawer = view<DrawerLayout>(R.id.main_drawer)!!
        settle(drawer)
        assertTrue(drawer.isOpen)
        // The status bar takes this color while the drawer is open and returns to 0 once it
        // closes.
        assertEquals(0x99000000.toInt(), activity.window.statusBarColor)
        assertEquals("Version : 5.3.0", text(R.id.version_txt))

        click(R.id.privacy_btn)
        assertEquals("https://example.com/privacy.html", started().dataString)
        click(R.id.rate_btn)
        assertEquals("https://play.google.com/store/apps/details?id=com.belvetec.ang", started().dataString)
        click(R.id.share_btn)
        started().let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertEquals("https://play.google.com/store/apps/details?id=com.belvetec.ang", it.getStringExtra(Intent.EXTRA_TEXT))
        }

        click(R.id.contact_btn)
        settle(drawer)
        assertFalse(drawer.isOpen)
        // Contact closes the drawer before showing its dialog, which is why the color is back to 0
        // here.
        assertEquals(0, activity.window.statusBarColor)
        val contact = dialog()
        assertEquals(
            listOf("example.com", "support@example.com", "t.me/example", "instagram.com/example"),
            listOf(R.id.website_btn, R.id.email_btn, R.id.telegram_btn, R.id.instagram_btn).map { contact.v<View>(it).tooltipText.toString() })
        contact.v<View>(R.id.telegram_btn).performClick()
        assertEquals("https://t.me/example", started().dataString)
        contact.v<View>(R.id.email_btn).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("*/*"),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail"; name = "Mail" } })
        contact.v<View>(R.id.email_btn).performClick()
        assertEquals(listOf("support@example.com"), started().getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        contact.dismiss()

        click(R.id.menu_btn)
        settle(drawer)
        val switch = view<CompoundButton>(R.id.darkmode_switch)!!
        // The switch starts off. Clicking its row turns it on, sets night mode YES and stores
        // "dark" under "theme".
        assertFalse(switch.isChecked)
        click(R.id.darkmode_btn)
        assertTrue(switch.isChecked)
        waitFor { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals("dark", prefs.getString("theme", null))

        // Night mode recreates the activity: BaseActivity.recreate starts a new one that restores the open drawer.
        waitFor { activity.isFinishing }
        val restart = started()
        // The round trip through a Parcel gives a separate Bundle read with the app's class
        // loader. It is put into an outside intent below.
        val state = Parcel.obtain().run { writeBundle(restart.getBundleExtra("saved_state")); setDataPosition(0); readBundle(app.classLoader) }
        // The activity is built from the restart intent itself, so its saved_state extra is what
        // reopens the drawer.
        controller = Robolectric.buildActivity(MainActivity::class.java, restart).setup()
        activity = controller.get()
        waitFor { destination() == R.id.homeFragment && view<CompoundButton>(R.id.darkmode_switch)?.isChecked == true }
        assertTrue(view<DrawerLayout>(R.id.main_drawer)!!.isOpen)
        assertEquals(0x99000000.toInt(), activity.window.statusBarColor)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)

        // The same state in another app's launching intent is not restored.
        val outside = Intent(app, MainActivity::class.java).putExtra("saved_state", state)
        controller = Robolectric.buildActivity(MainActivity::class.java, outside).setup()
        activity = controller.get()
        waitFor { destination() == R.id.homeFragment && view<View>(R.id.main_drawer) != null }
        assertFalse(view<DrawerLayout>(R.id.main_drawer)!!.isOpen)
    }

    @Test
    fun rewardedDialogHandsServerOn() {
        launch()
        val server = ServersDataObj("Germany 1", "vmess://x", null, "Germany", "DE", true, null, null)
        var got: ServersDataObj? = null
        // The stub records the server that showRewardedAd receives. The dialog's button must close
        // the dialog and pass on the same object.
        val dialog = ShowRewardedDialog(activity, object : BaseInterface {
            override fun showRewardedAd(serversDataObj: ServersDataObj) { got = serversDataObj }
        }, server)
        dialog.show()
        // Lets the dialog finish showing before its button is clicked.
        idle()
        dialog.v<View>(R.id.show_rewardedad_btn).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(server, got)
    }
}
