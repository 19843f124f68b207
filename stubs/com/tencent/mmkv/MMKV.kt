// Stands in for Tencent's MMKV, whose native library doesn't load on the JVM: each MMKV id is kept in the app's SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val preferences: SharedPreferences) {

    fun encode(key: String, value: String?): Boolean = preferences.edit().putString(key, value).commit()

    fun encode(key: String, value: Set<String>?): Boolean = preferences.edit().putStringSet(key, value).commit()

    fun decodeString(key: String): String? = preferences.getString(key, null)

    fun decodeStringSet(key: String): Set<String>? = preferences.getStringSet(key, null)

    fun removeValueForKey(key: String) {
        preferences.edit().remove(key).commit()
    }

    companion object {
        const val MULTI_PROCESS_MODE = 2
        private lateinit var context: Context

        @JvmStatic
        fun initialize(context: Context) {
            this.context = context.applicationContext
        }

        /**
         * mode is ignored, so MULTI_PROCESS_MODE gives no cross-process sharing.
         */
        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int): MMKV = MMKV(context.getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE))
    }
}
