/*
 * Declares the HTTP endpoints and three factories that build Retrofit clients for them, each with
 * its own base URL and converter. The config, servers and notifications calls post one string body
 * and expect JSON back; domain returns raw text and ip returns JSON. Every client bypasses any
 * system proxy and has logging switched off, and only the server client adds
 * DecryptionInterceptor, so its responses are decrypted before Gson parses them. The constants
 * name the three factories.
 */
package dallevik.service.api

import dallevik.data.ConfigData
import dallevik.data.IpData
import dallevik.data.NotificationsData
import dallevik.data.ServersData
import java.net.Proxy
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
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

    /**
     * Needs the client built by githubApiServiceInstance, whose scalars converter hands back the
     * raw text as a String.
     */
    @Headers("Content-Type: text/plain")
    @GET("main5.txt")
    suspend fun domain(): String

    @GET("meta")
    suspend fun ip(): IpData
}

const val SERVER_API = "serverApiServiceInstance"
const val GITHUB_API = "githubApiServiceInstance"
const val IPGETTER_API = "ipGetterApiServiceInstance"

fun serverApiServiceInstance(baseUrl: String): ApiService {
    val responseInterceptor = DecryptionInterceptor()

    return Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor().also {
                        it.level = HttpLoggingInterceptor.Level.NONE
                    }
                )
                .proxy(Proxy.NO_PROXY)
                .addInterceptor(responseInterceptor)
                .build()
        )
        .build()
        .create(ApiService::class.java)
}

fun githubApiServiceInstance(): ApiService {
    return Retrofit.Builder()
        .baseUrl("https://raw.githubusercontent.com/example-owner/example-repo/main/")
        .addConverterFactory(ScalarsConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor().also {
                        it.level = HttpLoggingInterceptor.Level.NONE
                    }
                ).proxy(Proxy.NO_PROXY)
                .build()
        )
        .build()
        .create(ApiService::class.java)
}

fun ipGetterApiServiceInstance(): ApiService {
    return Retrofit.Builder()
        .baseUrl("https://speed.cloudflare.com/")
        .addConverterFactory(GsonConverterFactory.create())
        .client(
            OkHttpClient.Builder()
                .addInterceptor(
                    HttpLoggingInterceptor().also {
                        it.level = HttpLoggingInterceptor.Level.NONE
                    }
                ).proxy(Proxy.NO_PROXY)
                .build()
        )
        .build()
        .create(ApiService::class.java)
}
