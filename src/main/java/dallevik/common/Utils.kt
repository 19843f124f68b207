/*
 * Shared helpers: constants, a detached IO scope, launch and async overloads that register jobs
 * with a FlowCompositeDisposable, a press-spring animation, mapping of HTTP errors into
 * ErrorParser, device and string checks, wrappers over App's calls, and a builder that chains two
 * proxy links into one JSON config.
 */
package dallevik.common

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.view.MotionEvent
import android.view.View

import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.google.gson.Gson
import com.belvetec.ang.dto.V2rayConfig
import com.belvetec.ang.util.AngConfigManager
import com.belvetec.ang.util.Utils
import com.belvetec.ang.util.V2rayConfigUtil

import dallevik.App

import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.HttpException

/**
 * Scope backed only by the IO dispatcher with no Job, so its coroutines cannot be cancelled as a
 * group and one failure does not cancel the others.
 */
val coroutineScope: CoroutineScope = object : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
}

const val BASE_CONFIG = "vmess://eyJhZGQiOiIxLjEuMS4xIiwiYWlkIjoiMCIsImFscG4iOiIiLCJmcCI6IiIsImhvc3QiOiIiLCJpZCI6IjMzMzIyNzQ1LTc1ODAtNzc0NS0xMTExLTcxMTExNzgwNzA4NyIsIm5ldCI6IndzIiwicGF0aCI6IiIsInBvcnQiOiI0NDMiLCJwcyI6Ik5vbmFtZSIsInNjeSI6Im5vbmUiLCJzbmkiOiIiLCJ0bHMiOiIiLCJ0eXBlIjoiIiwidiI6IjIifQ=="

const val APP_NAME = "DalleVik"
const val APP_VERSION = "5.3.0"
const val SSH = "ssh://"
const val JSON = "json://"
const val DARK_THEME = "dark"
const val LIGHT_THEME = "light"
const val ANY = "Any"
const val STATE = "saved_state"
const val RESTART_TOKEN = "restart_token"
const val BAD_REQUEST_CODE = 400
const val BAD_REQUEST_MESSAGE = "Bad Request"
const val SERVER_ERROR_CODE = 500
const val SERVER_ERROR_MESSAGE = "Server Error"
const val CONNECTION_ERROR_CODE = 599
const val CONNECTION_ERROR_MESSAGE = "Connection error"
const val DEBUG = false

/**
 * Runs the block and discards any Throwable, Errors included, so the caller gets no signal of
 * failure.
 */
inline fun tryCatch(tryBlock: () -> Unit) {
    try {
        tryBlock()
    } catch (e: Throwable) {
        // failures are deliberately ignored
    }
}

/**
 * Suspends the caller while the block runs on the main dispatcher, then resumes on the caller's
 * own context.
 */
suspend fun coroutineScopeMain(
    block: suspend CoroutineScope.() -> Unit,
) {
    withContext(Dispatchers.Main, block)
}

/**
 * The inner launch resolves to the standard builder because it takes no disposable argument;
 * registering the job lets a later dispose cancel it.
 */
fun CoroutineScope.launch(
    flowDisposable: FlowCompositeDisposable,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    val job = launch {
        block()
    }
    flowDisposable.add(job)
    return job
}

/**
 * Registers jobs the same way as the launch overload; a dispose before completion makes await on
 * the result throw a cancellation.
 */
fun CoroutineScope.async(
    flowDisposable: FlowCompositeDisposable, block: suspend CoroutineScope.() -> Unit,
): Deferred<Unit> {
    val job = async {
        block()
    }
    flowDisposable.add(job)
    return job
}

/**
 * Shrinks the view to 0.8 scale on press and springs it back to 1.0 on release or cancel, on both
 * axes with low stiffness and low bouncy damping.
 */
fun View.springTouchAnimation() {
    val springAnimationx = SpringAnimation(this, SpringAnimation.SCALE_X, 0.8f)
    val springAnimationy = SpringAnimation(this, SpringAnimation.SCALE_Y, 0.8f)

    setOnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                springAnimationx.spring.apply {
                    stiffness = SpringForce.STIFFNESS_LOW
                    dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
                }
                springAnimationx.start()
                springAnimationy.spring.apply {
                    stiffness = SpringForce.STIFFNESS_LOW
                    dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
                }
                springAnimationy.start()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                springAnimationx.cancel()
                springAnimationy.cancel()

                val animationx = SpringAnimation(this, SpringAnimation.SCALE_X, 1.0f)
                animationx.spring.apply {
                    stiffness = SpringForce.STIFFNESS_LOW
                    dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
                }
                animationx.start()

                val animationy = SpringAnimation(this, SpringAnimation.SCALE_Y, 1.0f)
                animationy.spring.apply {
                    stiffness = SpringForce.STIFFNESS_LOW
                    dampingRatio = SpringForce.DAMPING_RATIO_LOW_BOUNCY
                }
                animationy.start()
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        false
    }
}

/**
 * A throwable that is not an HttpException, or whose error body fails to parse, becomes status
 * false, "Connection Error", 599; an HTTP 400 body {"status":false,"message":"bad"} yields message
 * bad with code 400.
 */
fun Throwable.errorParser():ErrorParser{
    return try {
        val code = (this as HttpException).code()
        return Gson().getAdapter(ErrorParser::class.java).fromJson(this.response()?.errorBody()?.string()).apply {
            this.code = code
        }
    }catch (e:Exception){
        ErrorParser(false, "Connection Error", CONNECTION_ERROR_CODE)
    }
}

fun Context.appLink():String{
    return "https://play.google.com/store/apps/details?id=${this.packageName}"
}

/**
 * True when any service the ActivityManager reports as running has a class name equal to this
 * class's name.
 */
fun <T>Class<T>.checkServiceRunning(context: Context): Boolean {
    val manager =  context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (this.name == service.service.className) {
            return true
        }
    }
    return false
}

/**
 * Today's date as year-month-day; the English locale keeps the digits ASCII.
 */
fun currentDate(): String {
    val date = Date()
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale("en"))
    return dateFormat.format(date)
}

fun Context.isInternetConnected(): Boolean {
    val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val networkInfo = connectivityManager.activeNetworkInfo

    return networkInfo?.isConnected ?: false
}

fun String.isValidUrlWithSlash(): Boolean {
    return try {
        val url = URL(this)
        url.path.endsWith("/")
    } catch (e: Exception) {
        false
    }
}

/**
 * Delegates to App.hotEnc with the application context; decrypt and sign delegate to App in the
 * same way.
 */
fun String.encrypt():String{
    return App.hotEnc(this, App.application.applicationContext)
}

fun String.decrypt():String{
    return App.hotDec(this, App.application.applicationContext)
}

fun sign():String {
    return App.Sign()
}

/**
 * Gson writes this as {"dialerProxy": tag}, pointing an outbound at the outbound carrying that
 * tag.
 */
@Suppress("FunctionName")
private data class sockopt(
    val dialerProxy: String = ""
)

fun chainServers(context: Context, server1: String, server2: String):String?{
    /**
     * A millisecond timestamp serves as the appended outbound's tag, which the dialerProxy
     * reference then names.
     */
    val tag = System.currentTimeMillis().toString()
    val outbound1 = AngConfigManager.parseConfig(server1)?.proxyOutbound?.also {
        it.tag = tag
    } ?: return null
    val (success, result1) = V2rayConfigUtil.getV2rayConfigFromLink(context, server2)
    if (success){
        val config = Gson().fromJson(result1, V2rayConfig::class.java)
        // The entry domain comes from server1, the hop that is dialed first.
        config.entryDomain = outbound1.serverAddress
        config.outbounds.add(outbound1)
        // Only the first outbound is rerouted; if it has no streamSettings, the assignment is
        // skipped and no chaining happens.
        config.outbounds[0].streamSettings?.sockopt = sockopt(dialerProxy = tag)
        val result = Gson().toJson(config)
        return JSON+Utils.encode(result)
    }
    return null
}
