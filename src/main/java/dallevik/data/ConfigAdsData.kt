/*
 * Carries ad settings: display flags, banner and interstitial strings, and Long delays for
 * connecting and disconnecting.
 */
package dallevik.data

data class ConfigAdsData(
    var show: Boolean,
    var show_banner: Boolean,
    var banner: String,
    var show_interstitial: Boolean,
    var interstitial: String,
    var after_connect: Boolean,
    var full_after_connect: Boolean,
    var before_disconnect: Boolean,
    var full_before_disconnect: Boolean,
    var connecting_delay: Long,
    var disconnecting_delay: Long,
)
