/*
 * Gson-mapped error with status, message and code; errorBody stays null unless assigned.
 */
package dallevik.common

import com.google.gson.annotations.SerializedName

data class ErrorParser(
    @SerializedName("status")
    var status: Boolean,
    @SerializedName("message")
    var message: String,
    @SerializedName("code")
    var code: Int,
) {
    var errorBody: String? = null
}
