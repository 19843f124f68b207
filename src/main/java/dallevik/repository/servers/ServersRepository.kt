/*
 * Fetches the server list through the shared API service unless serversData already has a value,
 * and keeps the user's chosen server as JSON in SharedPreferences. The set, get and remove methods
 * all use the "selected_server" key, so they must stay in step.
 */
package dallevik.repository.servers

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import dallevik.common.APP_VERSION
import dallevik.common.encrypt
import dallevik.common.sign
import dallevik.data.ServersData
import dallevik.data.ServersDataObj
import dallevik.service.api.RealTimeApiServices
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ServersRepository(
    val preferences: SharedPreferences,
) {
    val serversData = MutableLiveData<ServersData>()

    fun servers(
        version: String = APP_VERSION
    ): Flow<ServersData> {
        return flow {
            var obj = JsonObject()
            obj.addProperty("version", version)
            obj.addProperty("sign", sign())
            var response = serversData.value
            if (response == null) {
                response = RealTimeApiServices.apiService.servers(Gson().toJson(obj).encrypt())
            }
            emit(response)
        }
    }

    fun setServerSelected(serversDataObj: ServersDataObj) {
        preferences.edit().putString("selected_server", Gson().toJson(serversDataObj)).apply()
    }

    /**
     * Returns null when nothing is stored, since Gson's fromJson yields null for a null string; a
     * stored value that is not valid JSON for ServersDataObj makes Gson throw.
     */
    fun getServerSelected(): ServersDataObj? {
        return Gson().fromJson(
            preferences.getString("selected_server", null),
            ServersDataObj::class.java
        )
    }

    fun removeServerSelected() {
        preferences.edit().remove("selected_server").apply()
    }
}
