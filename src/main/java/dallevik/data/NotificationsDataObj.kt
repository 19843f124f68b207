/*
 * Holds one notification: a message, an optional url, and a date kept as text.
 */
package dallevik.data

data class NotificationsDataObj(var message:String,var url:String?,var date: String)
