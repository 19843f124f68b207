@file:JvmName("ApiServiceKt")

package dallevik.service.api

import java.net.Proxy
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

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
