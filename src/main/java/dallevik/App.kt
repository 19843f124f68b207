/*
 * Sets up the application process at start: it loads a native library, registers a Koin module of
 * preferences, API services and repositories, then applies the saved theme and builds the shared
 * real-time API service from the configured base URL. The companion holds the native entry points
 * and a static reference to the running Application, which onCreate assigns. Koin must be started
 * before the ConfigRepository lookup runs, because that lookup resolves from the Koin scope.
 */
package dallevik

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.gms.ads.MobileAds
import com.belvetec.ang.AngApplication
import dallevik.repository.config.ConfigRepository
import dallevik.repository.ip.IpGetterRepository
import dallevik.repository.notification.NotificationRepository
import dallevik.repository.servers.ServersRepository
import dallevik.common.DARK_THEME
import dallevik.service.api.ApiService
import dallevik.service.api.GITHUB_API
import dallevik.service.api.IPGETTER_API
import dallevik.service.api.githubApiServiceInstance
import dallevik.service.api.ipGetterApiServiceInstance
import dallevik.service.api.serverApiServiceInstance
import dallevik.service.api.RealTimeApiServices
import dallevik.service.image.ImageLoadingService
import dallevik.service.image.LoadingService
import java.io.IOException
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module

class App : AngApplication() {

    companion object {
        @JvmStatic
        external fun hotEnc(subRequest:String, context:Context):String
        @JvmStatic
        external fun hotDec(subRequest:String, context:Context):String
        @JvmStatic
        external fun check(context:Context)
        @JvmStatic
        external fun sign(): ByteArray

        @JvmStatic
        fun Sign(): String = try {
            sign().toHex()
        } catch (e: Exception) {
            e.toString()
        }

        @Throws(IOException::class)
        fun ByteArray.toHex(): String =
            joinToString(separator = "") { eachByte -> "%02x".format(eachByte) }

        init {
            // Runs when the companion is first initialized, so the library is loaded before any
            // external method here can be called.
            System.loadLibrary("native-lib")
        }

        @SuppressLint("StaticFieldLeak")
        lateinit var application: Application
    }

    override fun onCreate() {
        super.onCreate()

        // From API 28, each process other than the main one, whose name equals the package name,
        // gets its own WebView data directory suffix, because processes may not share one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = getProcessName()
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
        // Runs before application is assigned.
        check(applicationContext)
        application = this

        // Initialization is tried a second time after any Throwable, and a second failure is
        // ignored so that startup continues.
        try {
            MobileAds.initialize(this) {}
        } catch (t: Throwable) {
            try {
                MobileAds.initialize(this) {}
            } catch (_: Throwable) {
            }
        }

        // Every binding is a single instance. The two ApiService bindings are told apart by named
        // qualifiers, and ConfigRepository receives the GitHub one plus the SharedPreferences.
        val appModule = module {
            single<SharedPreferences> {
                getSharedPreferences("config", Context.MODE_PRIVATE)
            }
            single<ApiService>(named(GITHUB_API)) {
                githubApiServiceInstance()
            }
            single<ApiService>(named(IPGETTER_API)) {
                ipGetterApiServiceInstance()
            }
            single<ImageLoadingService> {
                LoadingService()
            }
            single<ConfigRepository> {
                ConfigRepository(
                    get(named(GITHUB_API)),
                    get()
                )
            }
            single<ServersRepository> {
                ServersRepository(get())
            }
            single<NotificationRepository> {
                NotificationRepository()
            }
            single<IpGetterRepository> {
                IpGetterRepository(get(named(IPGETTER_API)))
            }
        }
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
        // Resolved on first use at the theme check, which runs after startKoin.
        val configRepository:ConfigRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            getKoinScope().get()
        }
        // Any theme value other than DARK_THEME selects light mode.
        if (configRepository.getTheme()==DARK_THEME){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        // The base URL is read once here, and the service is stored in a shared static field.
        RealTimeApiServices.apiService = serverApiServiceInstance(configRepository.getBaseUrl())
    }



}
