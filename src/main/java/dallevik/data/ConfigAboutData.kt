/*
 * Groups five contact and policy strings into one mutable value type.
 */
package dallevik.data

data class ConfigAboutData(
    var email: String,
    var instagram: String,
    var privacy: String,
    var telegram: String,
    var website: String
)
