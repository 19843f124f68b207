/*
 * Bundles a limit flag with its message text and a Long limit time.
 */
package dallevik.data

data class ConfigLimitData(
    var is_limit:Boolean,
    var limit_message:String,
    var limit_time:Long
)
