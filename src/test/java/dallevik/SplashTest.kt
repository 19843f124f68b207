/*
 * Covers the splash flow and the helpers around it. Most tests launch with home = false and an
 * edited sample config, then wait for the dialog or destination that the config should produce.
 * restart rebinds ConfigRepository in Koin with a chosen ApiService and builds a new MainActivity,
 * so the splash runs its whole setup again against that service. Other tests cut the network or
 * point the API at an unreachable address to check the error sheets and the stored base URL. The
 * last test calls encrypt, decrypt and errorParser directly.
 */
package dallevik

import android.app.Dialog
import android.net.ConnectivityManager
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.navigation.Navigation
import com.belvetec.ang.R
import com.google.gson.JsonObject
import com.hotcodes.numberbox.features.messages.ServerMessageDialog
import com.tencent.mmkv.MMKV
import dallevik.common.ErrorParser
import dallevik.common.Singelton
import dallevik.common.currentDate
import dallevik.common.decrypt
import dallevik.common.encrypt
import dallevik.common.errorParser
import dallevik.features.main.MainActivity
import dallevik.features.messages.CallbackMessageBottomSheet
import dallevik.features.messages.MessageDialog
import dallevik.features.messages.TelegramNoticeDialog
import dallevik.features.update.UpdateDialog
import dallevik.repository.config.ConfigRepository
import dallevik.service.api.ApiService
import dallevik.service.api.RealTimeApiServices
import dallevik.service.api.serverApiServiceInstance
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Jobs 2-5 and 15: splash setup, update dialog, privacy policy, home messages, error parsing and the native crypto. */
class SplashTest : AppTestBase() {
    /**
     * Nothing is expected to listen on loopback port 1, so requests to this base URL fail to
     * connect.
     */
    private val dead = "http://127.0.0.1:1/api/"

    /**
     * The declared non-null type adds a null check on the platform value, so calling this before
     * any dialog has been shown throws.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idles after the click so that the click's effects, such as navigation or a started
        // activity, are in place before the next assertion.
        idle()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Consumes the next started activity and returns null when none is left.
     */
    private fun openedUrl() = shadowOf(app).nextStartedActivity?.dataString

    private fun config(data: JsonObject) = data["config"].asJsonObject

    /** A new MainActivity whose fragments get a ConfigRepository without cached config, so splash runs it all again. */
    private fun restart(github: ApiService) {
        // github becomes the repository's first constructor argument, and get() fills the second
        // from Koin. As a single, the repository is created on first lookup by the new activity's
        // fragments.
        loadKoinModules(module { single { ConfigRepository(github, get()) } })
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    @Test
    fun splashSavesConfigBypassListAndShowsServerMessage() {
        // show_privacy false skips the privacy screen. The stored date bounds which notifications
        // the request counts as new.
        prefs.edit().putBoolean("show_privacy", false).putString("notif_date", "2024-03-06 00:00:00").commit()
        // home = false because the splash stays on the message dialog until it is closed.
        launch(home = false) {
            config(it)["message"].asJsonObject.apply {
                addProperty("show", true); addProperty("text", "Maintenance tonight"); addProperty("show_url", true)
            }
        }
        waitFor { ShadowDialog.getLatestDialog() is ServerMessageDialog }
        val message = dialog()
        assertEquals("Maintenance tonight", message.text(R.id.message_text))
        // The bypass packages from the config end up in the MMKV "SETTING" store under
        // pref_per_app_proxy_set.
        assertEquals(setOf("com.android.chrome", "com.google.android.youtube"),
            MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE).decodeStringSet("pref_per_app_proxy_set"))
        // Saved locally; the count is of notifications after the date the request sent.
        assertEquals(1, GlobalContext.get().get<ConfigRepository>().getLocalConfig()!!.notifications)
        // The URL button opens the link but leaves the splash in place. Only the close button
        // moves on to home, where the badge shows the saved count of 1.
        message.click(R.id.url_btn)
        assertEquals("https://example.com", openedUrl())
        assertEquals(R.id.splashFragment, destination())
        message.click(R.id.close_tlb_btn)
        waitFor { destination() == R.id.homeFragment && view<View>(R.id.notif_badge)?.isShown == true }
        assertEquals("1", text(R.id.notif_badge))

        // A message that can't be dismissed and has no URL: its close button finishes the app.
        backend!!.data = sampleData().apply {
            config(this)["message"].asJsonObject.apply { addProperty("show", true); addProperty("is_cancelable", false) }
        }.toString()
        restart(GlobalContext.get().get(named("githubApiServiceInstance")))
        // The identity check makes the wait pass only once a second message dialog has replaced
        // the first.
        waitFor { dialog() is ServerMessageDialog && dialog() !== message }
        // show_url is not set in this config, so the URL button is hidden.
        assertEquals(View.GONE, dialog().findViewById<View>(R.id.url_btn).visibility)
        dialog().click(R.id.close_tlb_btn)
        // With is_cancelable false, the close button finishes the activity instead of moving to
        // home.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noConnectionSheetRetriesSetup() {
        // The active network is saved so it can be restored after null has made the app see no
        // connection.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        prefs.edit().putBoolean("show_privacy", false).commit()
        launch(home = false)
        waitFor { ShadowDialog.getLatestDialog() is CallbackMessageBottomSheet }
        val sheet = dialog()
        assertEquals(app.getString(R.string.connection_error_message), sheet.text(R.id.message_content_txt))

        // Back online, but the config request fails: the retry ends in a new connection-error sheet.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        RealTimeApiServices.apiService = serverApiServiceInstance(dead)
        sheet.click(R.id.message_action_btn)
        // The retry fails on the unreachable URL and raises a new sheet. The old sheet closes and
        // the app stays on splash.
        waitFor { dialog() is CallbackMessageBottomSheet && dialog() !== sheet }
        assertFalse(sheet.isShowing)
        assertEquals(R.id.splashFragment, destination())

        // With the real backend back in place, the next retry reaches home.
        RealTimeApiServices.apiService = serverApiServiceInstance(backend!!.base)
        dialog().click(R.id.message_action_btn)
        waitFor { destination() == R.id.homeFragment }
    }

    @Test
    fun domainLookupSetsBaseUrlAndFailureKeepsStoredOne() {
        launch()
        prefs.edit().putString("base_url", dead).commit()
        // Both the stored base_url and the live API service point at the unreachable address
        // before the restart.
        RealTimeApiServices.apiService = serverApiServiceInstance(dead)
        restart(GlobalContext.get().get(named("githubApiServiceInstance")))
        waitFor { destination() == R.id.homeFragment }
        // The restarted splash looks the base URL up through the github service, then saves the
        // backend's address in prefs and in RealTimeApiServices.
        assertEquals(backend!!.base, prefs.getString("base_url", null))
        assertEquals(backend!!.base, RealTimeApiServices.serverBaseUrl)

        // The lookup service here points at the unreachable URL, so the lookup fails and the
        // stored base URL keeps the backend's address.
        restart(Retrofit.Builder().baseUrl(dead).addConverterFactory(ScalarsConverterFactory.create()).build()
            .create(ApiService::class.java))
        waitFor { destination() == R.id.homeFragment }
        assertEquals(backend!!.base, prefs.getString("base_url", null))
    }

    @Test
    fun updateDialogOpensLinkAndCloseFinishes() {
        // A config version above the app's raises the update dialog. Its update button opens the
        // store page, and its close button finishes the activity while still on splash.
        launch(home = false) { config(it).addProperty("version", "5.4.0") }
        waitFor { ShadowDialog.getLatestDialog() is UpdateDialog }
        dialog().click(R.id.update_btn)
        assertEquals("https://play.google.com/store/apps/details?id=com.belvetec.ang", openedUrl())
        assertFalse(activity.isFinishing)
        dialog().click(R.id.close_tlb_btn)
        assertTrue(activity.isFinishing)
        assertEquals(R.id.splashFragment, destination())
    }

    @Test
    fun privacyPolicyOnFirstRunAgreeAndClose() {
        // With no show_privacy preference, first run goes to the privacy screen. Its WebView loads
        // a bundled asset, and the test checks that the asset is not empty.
        launch(home = false)
        waitFor { destination() == R.id.privacyPolicyFragment }
        assertEquals("file:///android_asset/html/privacy.html", shadowOf(view<WebView>(R.id.privacy_webview)).lastLoadedUrl)
        assertTrue(app.assets.open("html/privacy.html").use { it.readBytes() }.isNotEmpty())
        click(R.id.agree_privacy_btn)
        waitFor { destination() == R.id.homeFragment }
        // Agreeing stores show_privacy false, so later launches skip the screen.
        assertFalse(prefs.getBoolean("show_privacy", true))

        // Opened from home, the policy screen's close button finishes the activity instead of
        // going back.
        Navigation.findNavController(activity, R.id.fragmentContainerView).navigate(R.id.action_homeFragment_to_privacyPolicyFragment)
        idle()
        view<View>(R.id.privacy_policy_tlb)!!.findViewById<View>(R.id.close_tlb_btn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun homeShowsLimitMessageAndTelegramNoticeOnceADay() {
        launch {
            config(it).addProperty("telegram_dialog", true)
            config(it)["limit"].asJsonObject.apply { addProperty("is_limit", true); addProperty("limit_message", "Daily limit reached") }
        }
        fun notices() = ShadowDialog.getShownDialogs().filterIsInstance<TelegramNoticeDialog>()
        assertEquals("Daily limit reached",
            ShadowDialog.getShownDialogs().filterIsInstance<MessageDialog>().single().text(R.id.message_content_txt))
        val notice = notices().single()
        // With the don't-show box checked, joining opens the channel link and stores today's date
        // under the notice key. The notice is then held back for the rest of that day.
        notice.findViewById<CheckBox>(R.id.dont_show_check).isChecked = true
        notice.click(R.id.join_channel_btn)
        assertEquals("https://t.me/example", openedUrl())
        assertEquals(currentDate(), prefs.getString("telegram_notice", null))

        fun reopenHome() {
            // showMessage is set back to true so the recreated home shows the limit message again.
            Singelton.showMessage = true
            controller.recreate()
            activity = controller.get()
            waitFor { destination() == R.id.homeFragment && view<View>(R.id.user_ip_txt) != null }
        }
        reopenHome()
        // The limit message shows again on the second visit (two in total), but the notice does
        // not. After the stored date is set to an old day, the notice shows again.
        assertEquals(2, ShadowDialog.getShownDialogs().filterIsInstance<MessageDialog>().size)
        assertEquals(1, notices().size)
        prefs.edit().putString("telegram_notice", "2000-01-01").commit()
        reopenHome()
        assertEquals(2, notices().size)
    }

    @Test
    fun errorParserAndNativeCrypto() {
        assertEquals("x", "x".encrypt().decrypt())
        // decrypt rejects text that is not in encrypt's output format with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { "junk".decrypt() }
        startBackend()
        // The backend answers a junk config request with HTTP 400. errorParser maps that to its
        // status text and code, and maps an IOException to "Connection Error" with code 599.
        val error = runCatching { runBlocking { RealTimeApiServices.apiService.config("junk") } }.exceptionOrNull()!!
        assertEquals(ErrorParser(false, "Bad Request", 400), error.errorParser())
        assertEquals(ErrorParser(false, "Connection Error", 599), IOException("offline").errorParser())
    }
}
