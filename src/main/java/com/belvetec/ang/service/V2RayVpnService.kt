/*
 * Runs the VPN tunnel. Each start command first tears down any earlier session, then builds a
 * tunnel, hands the selected server's config to the core and broadcasts success or failure. While
 * a session runs, a main-thread timer broadcasts the elapsed time every second. The receiver
 * registered in onCreate answers state queries and stop requests. release is the one teardown
 * path, used before every start, on failure, on stop and in onDestroy.
 */
package com.belvetec.ang.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.belvetec.ang.util.AppConfig
import com.belvetec.ang.util.MmkvManager
import com.belvetec.ang.util.Utils
import com.belvetec.ang.util.V2rayConfigUtil
import java.net.InetAddress
import java.util.Locale
import libv2ray.V2RayPoint

class V2RayVpnService : VpnService() {
    private val point = V2RayPoint()
    private var tunnel: ParcelFileDescriptor? = null
    private var startTime = 0L
    private val handler = Handler(Looper.getMainLooper())

    private val timer = object : Runnable {
        override fun run() {
            // Example: 3725 s elapsed gives 01 : 02 : 05.
            val seconds = (SystemClock.elapsedRealtime() - startTime) / 1000
            val text = String.format(Locale.ENGLISH, "%02d : %02d : %02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            sendBroadcast(Intent(AppConfig.ACTION_ACTIVITY).setPackage(packageName).putExtra("timer", text))
            // Reposts itself each second until release removes it.
            handler.postDelayed(this, 1000)
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent, or an intent without a key (read as 0), matches no case and is
            // ignored.
            when (intent?.getIntExtra("key", 0)) {
                AppConfig.MSG_REGISTER_CLIENT ->
                    sendState(if (point.isRunning) AppConfig.MSG_STATE_RUNNING else AppConfig.MSG_STATE_NOT_RUNNING)

                AppConfig.MSG_STATE_STOP -> {
                    release()
                    sendState(AppConfig.MSG_STATE_STOP_SUCCESS)
                    stopSelf()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        ContextCompat.registerReceiver(this, receiver, IntentFilter(AppConfig.ACTION_SERVICE), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A repeated start replaces the running session instead of adding a second tunnel.
        release()
        if (startV2Ray()) {
            startTime = SystemClock.elapsedRealtime()
            handler.postDelayed(timer, 1000)
            sendState(AppConfig.MSG_STATE_START_SUCCESS)
        } else {
            release()
            sendState(AppConfig.MSG_STATE_START_FAILURE)
            stopSelf()
        }
        // If the system kills the service, it is not restarted without a pending start.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        release()
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    private fun startV2Ray(): Boolean {
        // If no server is selected, or its config cannot be built, the start fails before any
        // tunnel exists.
        val (ok, config) = V2rayConfigUtil.getV2rayConfig(this, MmkvManager.getSelectServer() ?: return false)
        if (!ok) return false
        val builder = Builder()
            .setMtu(1500)
            .addAddress(InetAddress.getByName("26.26.26.1"), 30)
            .addRoute(InetAddress.getByName("0.0.0.0"), 0)
        // Packages in the per-app set bypass the tunnel. Names that are not installed are skipped
        // rather than failing the start.
        MmkvManager.settingsStorage.decodeStringSet(AppConfig.PREF_PER_APP_PROXY_SET)?.forEach {
            try {
                builder.addDisallowedApplication(it)
            } catch (_: PackageManager.NameNotFoundException) {
            }
        }
        // establish gives null when the VPN is not prepared for this app, and that fails the
        // start.
        tunnel = builder.establish() ?: return false
        return try {
            point.runConfig(config)
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun release() {
        handler.removeCallbacks(timer)
        point.stop()
        tunnel?.close()
        tunnel = null
    }

    private fun sendState(what: Int) {
        Utils.sendMsg(this, AppConfig.ACTION_ACTIVITY, what)
    }
}
