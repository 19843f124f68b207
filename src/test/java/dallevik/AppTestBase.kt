/*
 * Base for tests that run the whole app on Robolectric against a local server. Tests call launch,
 * or startBackend alone, first. The helpers share activity, controller and backend, and stopApp
 * releases them after each test. Work posted to the main looper runs only when a helper idles it.
 */
package dallevik

import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.belvetec.ang.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dallevik.common.Singelton
import dallevik.features.main.MainActivity
import dallevik.repository.config.ConfigRepository
import dallevik.repository.ip.IpGetterRepository
import dallevik.service.api.ApiService
import dallevik.service.api.RealTimeApiServices
import dallevik.service.api.serverApiServiceInstance
import java.io.File
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/** Starts the backend stand-in, points the app at it through its own settings and Koin bindings, and opens MainActivity. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    val app get() = RuntimeEnvironment.getApplication() as App
    val prefs get() = app.getSharedPreferences("config", 0)
    var backend: BackendServer? = null
    lateinit var activity: MainActivity
    lateinit var controller: ActivityController<MainActivity>

    fun sampleData(): JsonObject = JsonParser.parseString(File("stubs/backend/sample-data.json").readText()).asJsonObject

    fun startBackend(data: JsonObject = sampleData()): BackendServer {
        // The data is served as text. The running server's base and root addresses are used below.
        val server = BackendServer(data.toString()).start()
        backend = server
        // commit writes before it returns, so the value is saved before the activity is built.
        prefs.edit().putString("base_url", server.base).commit()
        RealTimeApiServices.serverBaseUrl = server.base
        RealTimeApiServices.apiService = serverApiServiceInstance(server.base)
        // Both services use the server root and differ only in converter: scalars returns raw
        // strings, and Gson parses JSON.
        fun service(factory: retrofit2.Converter.Factory) = Retrofit.Builder().baseUrl(server.root)
            .addConverterFactory(factory).build().create(ApiService::class.java)
        // Repositories resolved after this point get services that talk to the local server.
        loadKoinModules(module {
            single<ApiService>(named("githubApiServiceInstance")) { service(ScalarsConverterFactory.create()) }
            single<ApiService>(named("ipGetterApiServiceInstance")) { service(GsonConverterFactory.create()) }
            single { ConfigRepository(get(named("githubApiServiceInstance")), get()) }
            single { IpGetterRepository(get(named("ipGetterApiServiceInstance"))) }
        })
        return server
    }

    /** Opens the app; with [home] the privacy policy is already agreed to and the test waits for the home screen. */
    fun launch(data: JsonObject = sampleData(), home: Boolean = true, edit: (JsonObject) -> Unit = {}): MainActivity {
        // Runs before the data is served, so a test can change what the server returns.
        edit(data)
        startBackend(data)
        // With home false, show_privacy keeps whatever it already holds.
        if (home) prefs.edit().putBoolean("show_privacy", false).commit()
        // Singelton's values outlive each test, so they are reset before the activity can read
        // them.
        Singelton.showMessage = true
        Singelton.vpnIsRunning = false
        Singelton.interstitialAdLoader = null
        Singelton.interstitialLoading = false
        Singelton.stopVpnFromServers = false
        Singelton.seenRewarded = false
        // setup creates, starts, resumes and shows the activity before returning it.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Home counts as reached only once the IP text view exists, not just when the destination
        // changes.
        if (home) waitFor { destination() == R.id.homeFragment && view<View>(R.id.user_ip_txt) != null }
        return activity
    }

    fun destination() = runCatching {
        // Gives null while no NavController is found, which waitFor treats as not done yet.
        androidx.navigation.Navigation.findNavController(activity, R.id.fragmentContainerView).currentDestination?.id
    }.getOrNull()

    /**
     * The last child fragment of the nav host is the screen being shown; !! fails when there is no
     * host fragment.
     */
    fun fragment(): Fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView)!!
        .childFragmentManager.fragments.last()

    fun <T : View> view(id: Int): T? = activity.findViewById(id)

    fun text(id: Int) = view<TextView>(id)!!.text.toString()

    fun click(id: Int) {
        // Fails the test when the view is absent; idle then runs the work the click posted.
        view<View>(id)!!.performClick()
        idle()
    }

    /** Lays the list out so it creates its rows; returns the row views. */
    fun rows(recycler: RecyclerView): List<View> {
        // Lays out a fixed 1080 by 5000 px area, so only the rows that fit in it are created and
        // returned.
        recycler.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(5000, MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 5000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds: the app's work runs on IO threads and posts back to it. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        // Example: seconds 10 sets a deadline 10000 ms ahead. Each round idles, checks done, then
        // sleeps 20 ms so IO threads can post back.
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            idle()
            if (done()) return
            // On timeout, the message lists the visible texts to show which screen the app is
            // stuck on.
            check(System.currentTimeMillis() < end) { "timed out; screen shows: ${visibleTexts(activity.window.decorView)}" }
            Thread.sleep(20)
        }
    }

    /**
     * Hidden views and their children add nothing, and blank texts are skipped.
     */
    fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    @After
    fun stopApp() {
        // Closing the screen ends its pending work, so none of it reaches the next test's looper.
        if (::controller.isInitialized) runCatching { controller.pause().stop().destroy() }
        // backend is null when the test never started a server.
        backend?.stop()
        // Stops Koin so the next test does not see this test's bindings.
        stopKoin()
    }
}
