/*
 * Launches through splash to home, waits for the IP line, then prints the screen's resource name
 * and visible texts. It then stops Koin, stores the dark theme and re-runs the application's
 * onCreate. That call must set night mode and build a Koin context whose ConfigRepository uses the
 * backend's base URL.
 */
package dallevik

import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.Navigation
import com.belvetec.ang.R
import dallevik.repository.config.ConfigRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/** Job 1, and the README's start command: prints what the screen the app reaches shows. */
class StartTest : AppTestBase() {
    @Test
    fun appStartsThroughSplashToHome() {
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        launch()
        // getBackStackEntry throws if splash is not on the back stack, so home must have been
        // reached through it.
        Navigation.findNavController(activity, R.id.fragmentContainerView).getBackStackEntry(R.id.splashFragment)
        waitFor { text(R.id.user_ip_txt).endsWith("127.0.0.1") }
        println("Screen (${activity.resources.getResourceEntryName(destination()!!)}): " + visibleTexts(activity.window.decorView))

        stopKoin()
        prefs.edit().putString("theme", "dark").commit()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(backend!!.base, GlobalContext.get().get<ConfigRepository>().getBaseUrl())
    }
}
