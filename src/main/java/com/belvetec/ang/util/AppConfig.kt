/*
 * Broadcast actions, the per-app settings key, and the message codes that the service and the UI
 * exchange in the key extra.
 */
package com.belvetec.ang.util

object AppConfig {
    const val ACTION_SERVICE = "com.belvetec.ang.action.service"
    const val ACTION_ACTIVITY = "com.belvetec.ang.action.activity"
    const val PREF_PER_APP_PROXY_SET = "pref_per_app_proxy_set"

    const val MSG_REGISTER_CLIENT = 1
    const val MSG_STATE_STOP = 4
    const val MSG_STATE_RUNNING = 11
    const val MSG_STATE_NOT_RUNNING = 12
    const val MSG_STATE_START_SUCCESS = 31
    const val MSG_STATE_START_FAILURE = 32
    const val MSG_STATE_STOP_SUCCESS = 41
}
