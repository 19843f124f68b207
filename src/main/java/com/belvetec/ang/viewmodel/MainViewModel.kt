/*
 * Exposes whether the VPN is running, fed by the service's state broadcasts. startListenBroadcast
 * registers the receiver before it asks the service for its state, so the reply is caught.
 * onCleared unregisters without checking, so startListenBroadcast must have run before the model
 * is cleared.
 */
package com.belvetec.ang.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belvetec.ang.util.AppConfig
import com.belvetec.ang.util.Utils

class MainViewModel(application: Application) : AndroidViewModel(application) {
    val isRunning = MutableLiveData<Boolean>()

    private val stateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.getIntExtra("key", 0)) {
                // Receivers registered without a handler run on the main thread, which setting
                // value requires.
                AppConfig.MSG_STATE_RUNNING, AppConfig.MSG_STATE_START_SUCCESS -> isRunning.value = true
                AppConfig.MSG_STATE_NOT_RUNNING, AppConfig.MSG_STATE_START_FAILURE, AppConfig.MSG_STATE_STOP_SUCCESS -> isRunning.value = false
            }
        }
    }

    fun startListenBroadcast() {
        ContextCompat.registerReceiver(
            getApplication(), stateReceiver, IntentFilter(AppConfig.ACTION_ACTIVITY), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        Utils.sendMsg(getApplication(), AppConfig.ACTION_SERVICE, AppConfig.MSG_REGISTER_CLIENT)
    }

    override fun onCleared() {
        getApplication<Application>().unregisterReceiver(stateReceiver)
        super.onCleared()
    }
}
