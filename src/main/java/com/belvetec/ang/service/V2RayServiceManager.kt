/*
 * Starts the VPN service, which then connects to the selected server.
 */
package com.belvetec.ang.service

import android.content.Context
import android.content.Intent

object V2RayServiceManager {

    fun startV2Ray(context: Context) {
        context.startService(Intent(context, V2RayVpnService::class.java))
    }
}
