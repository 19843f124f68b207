/*
 * Builds a notifications request carrying the app version and a sign() value, and exposes the
 * result as a cold Flow that prefers the LiveData value over a network call.
 */
package dallevik.repository.notification

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonObject
import dallevik.common.APP_VERSION
import dallevik.common.encrypt
import dallevik.common.sign
import dallevik.data.NotificationsData
import dallevik.service.api.RealTimeApiServices
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class NotificationRepository {
    val notificationsData = MutableLiveData<NotificationsData>()

    fun notifications(
        version: String = APP_VERSION
    ): Flow<NotificationsData> {
        // The block runs on each collection; when notificationsData already holds a value it is
        // emitted and no request is made.
        return flow {
            var obj = JsonObject()
            obj.addProperty("version", version)
            obj.addProperty("sign", sign())
            var response = notificationsData.value
            if (response == null) {
                response = RealTimeApiServices.apiService.notifications(Gson().toJson(obj).encrypt())
            }
            emit(response)
        }
    }
}
