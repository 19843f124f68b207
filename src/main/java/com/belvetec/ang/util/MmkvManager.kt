/*
 * Saves server configs as Gson JSON in MMKV. One store maps each guid to its config; another holds
 * the ordered guid list and the selected guid. The stores are opened in multi-process mode on
 * every access, so the service and the UI read the same data.
 */
package com.belvetec.ang.util

import com.belvetec.ang.dto.ServerConfig
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import java.util.UUID

object MmkvManager {
    private const val KEY_SELECTED_SERVER = "SELECTED_SERVER"
    private const val KEY_ANG_CONFIGS = "ANG_CONFIGS"

    private val mainStorage get() = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE)
    private val serverStorage get() = MMKV.mmkvWithID("SERVER_CONFIG", MMKV.MULTI_PROCESS_MODE)
    val settingsStorage get() = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE)

    fun decodeServerList(): List<String> =
        Gson().fromJson(mainStorage.decodeString(KEY_ANG_CONFIGS) ?: "[]", Array<String>::class.java).toList()

    fun decodeServerConfig(guid: String): ServerConfig? =
        serverStorage.decodeString(guid)?.let { Gson().fromJson(it, ServerConfig::class.java) }

    fun encodeServerConfig(config: ServerConfig): String {
        // A random UUID without dashes, so every import adds a new entry, even for an identical
        // config.
        val guid = UUID.randomUUID().toString().replace("-", "")
        serverStorage.encode(guid, Gson().toJson(config))
        mainStorage.encode(KEY_ANG_CONFIGS, Gson().toJson(decodeServerList() + guid))
        return guid
    }

    fun getSelectServer(): String? = mainStorage.decodeString(KEY_SELECTED_SERVER)

    fun setSelectServer(guid: String) {
        mainStorage.encode(KEY_SELECTED_SERVER, guid)
    }

    fun removeAllServer() {
        decodeServerList().forEach(::removeServer)
    }

    fun removeCustomConfig() {
        decodeServerList().filter { decodeServerConfig(it)?.fullConfig != null }.forEach(::removeServer)
    }

    fun importCustomConfig(json: String, name: String) {
        setSelectServer(encodeServerConfig(ServerConfig(remarks = name, fullConfig = json)))
    }

    private fun removeServer(guid: String) {
        // Clears the selection first when it points at the entry being removed, so it does not
        // name a deleted server.
        if (getSelectServer() == guid) mainStorage.removeValueForKey(KEY_SELECTED_SERVER)
        mainStorage.encode(KEY_ANG_CONFIGS, Gson().toJson(decodeServerList() - guid))
        serverStorage.removeValueForKey(guid)
    }
}
