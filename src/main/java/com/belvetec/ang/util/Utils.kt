/*
 * Base64 helpers, and broadcasts limited to this package that carry a message code in the key
 * extra.
 */
package com.belvetec.ang.util

import android.content.Context
import android.content.Intent
import android.util.Base64

object Utils {

    fun encode(text: String): String = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    /**
     * Tries standard Base64 first, then falls back to the URL-safe alphabet, which uses - and _ in
     * place of + and /.
     */
    fun decode(text: String): String = String(
        try {
            Base64.decode(text, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            Base64.decode(text, Base64.URL_SAFE)
        }
    )

    fun stopVService(context: Context) {
        sendMsg(context, AppConfig.ACTION_SERVICE, AppConfig.MSG_STATE_STOP)
    }

    fun sendMsg(context: Context, action: String, what: Int) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName).putExtra("key", what))
    }
}
