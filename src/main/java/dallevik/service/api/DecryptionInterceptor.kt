/*
 * Runs as an OkHttp application interceptor on the server API client; non-2xx responses are
 * returned untouched, and a body that fails to decrypt ends the call with an IOException instead
 * of passing the undecrypted text on.
 */
package dallevik.service.api

import android.text.TextUtils
import dallevik.common.decrypt
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException

// Replaces the body of a successful response with its decrypted form
class DecryptionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(chain.request())
        if (response.isSuccessful) {
            val builder = response.newBuilder()
            var contentType =
                response.header("Content-Type")
            var body: String? = null
            // A missing or empty header falls back to JSON, so the new body still carries a media
            // type.
            if (TextUtils.isEmpty(contentType))
                contentType = "application/json"
            // string() reads and closes the original body, so it can be consumed only once and
            // must be replaced.
            val encrypted = response.body!!.string()
            try {
                body = encrypted.decrypt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val responseBody =
                (body ?: throw IOException("response body could not be decrypted")).toResponseBody(contentType?.toMediaTypeOrNull())
            builder.body(responseBody)
            response = builder.build()
        }
        return response
    }
}
