/*
 * Provides IP data as a one-shot flow, using the ipData value when it is set and otherwise calling
 * apiService.ip() on each collection.
 */
package dallevik.repository.ip

import androidx.lifecycle.MutableLiveData

import dallevik.data.IpData
import dallevik.service.api.ApiService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class IpGetterRepository(
    val apiService: ApiService
) {
    val ipData = MutableLiveData<IpData>()

    fun ip(): Flow<IpData> = flow { emit(ipData.value ?: apiService.ip()) }
}
