/*
 * Keeps the app's remote config and a set of small user flags, backed by SharedPreferences and two
 * API services. config() returns the in-memory configData when it is set, and otherwise sends an
 * encrypted, signed JSON request through RealTimeApiServices. setLocalConfig both fills that
 * in-memory value and saves it as JSON, which getLocalConfig reads back. Each other getter and
 * setter maps one preference key to a default, so a read before any write returns that default.
 */
package dallevik.repository.config

import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonObject

import dallevik.common.APP_VERSION
import dallevik.common.LIGHT_THEME
import dallevik.common.encrypt
import dallevik.common.sign
import dallevik.data.ConfigData
import dallevik.service.api.ApiService
import dallevik.service.api.RealTimeApiServices

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ConfigRepository(
    val githubApiService: ApiService,
    val preferences: SharedPreferences
) {
    init {
        // The shared API service is touched once on creation; config requests fetch it again each time
        RealTimeApiServices.apiService
    }

    /**
     * In-memory config cache read by config(). In this class it is filled by setLocalConfig, not
     * by config() itself, so a fetched result is returned but not cached.
     */
    val configData = MutableLiveData<ConfigData>()

    /**
     * This is a cold flow, so each collection rebuilds the request and checks the cache again.
     * With no date the body holds just version and sign; passing a date adds notification_date.
     */
    fun config(version: String = APP_VERSION, notificationDate: String? = null): Flow<ConfigData> = flow {
        val jsonObject = JsonObject().apply {
            addProperty("version", version)
            notificationDate?.let { addProperty("notification_date", it) }
            addProperty("sign", sign())
        }
        var data = configData.value

        data = data ?: RealTimeApiServices.apiService.config(Gson().toJson(jsonObject).encrypt())

        emit(data)
    }

    fun baseUrl(): Flow<String> = flow { emit(githubApiService.domain()) }

    fun getLocalConfig(): ConfigData? {
        return Gson().fromJson(preferences.getString("config_data", null), ConfigData::class.java)
    }

    fun setLocalConfig(configData: ConfigData) {
        // postValue delivers the value on the main thread later, so configData.value may still
        // hold the old config right after this call.
        this.configData.postValue(configData)
        return preferences.edit()
            .putString("config_data", Gson().toJson(configData))
            .apply()
    }

    fun getTheme(): String {
        // The default keeps the result non-null when the key is absent.
        return preferences.getString("theme", LIGHT_THEME)!!
    }

    fun setTheme(theme: String) {
        preferences.edit { putString("theme", theme).apply() }
    }

    fun getLastDateNotif(): String? {
        return preferences.getString("notif_date", null)
    }

    fun setLastDateNotif(date: String) {
        preferences.edit { putString("notif_date", date).apply() }
    }

    fun getShowedInterstitial(): Boolean {
        return preferences.getBoolean("showed_interstitial", false)
    }

    fun removeShowedInterstitial() {
        preferences.edit().remove("showed_interstitial").apply()
    }

    fun setShowedInterstitial(showed: Boolean) {
        preferences.edit { putBoolean("showed_interstitial", showed).apply() }
    }

    fun getShowPrivacyPolicy(): Boolean {
        return preferences.getBoolean("show_privacy", true)
    }

    fun setShowPrivacyPolicy(show: Boolean) {
        preferences.edit { putBoolean("show_privacy", show).apply() }
    }

    fun getTelegramNoticeDate(): String? {
        return preferences.getString("telegram_notice", null)
    }

    fun setTelegramNoticeDate(date: String) {
        preferences.edit { putString("telegram_notice", date).apply() }
    }

    fun getBaseUrl(): String {
        return preferences.getString("base_url", RealTimeApiServices.serverBaseUrl)!!
    }

    fun setBaseUrl(url: String) {
        preferences.edit { putString("base_url", url).apply() }
    }
}
