package dallevik.service.api

import dallevik.data.ConfigData
import dallevik.data.IpData
import dallevik.data.NotificationsData
import dallevik.data.ServersData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface ApiService {

    @POST("config")
    suspend fun config(@Body data: String): ConfigData

    @POST("servers")
    suspend fun servers(@Body data: String): ServersData

    @POST("notifications")
    suspend fun notifications(@Body data: String): NotificationsData

    @Headers("Content-Type: text/plain")
    @GET("main5.txt")
    suspend fun domain(): String

    @GET("meta")
    suspend fun ip(): IpData
}
