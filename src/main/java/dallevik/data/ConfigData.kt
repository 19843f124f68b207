/*
 * Aggregates the whole configuration, nesting the about, ads, limit and message sections;
 * notifications, update and bypass_tunnel may be null.
 */
package dallevik.data

import com.hotcodes.numberbox.data.ConfigMessageData

data class ConfigData(
    var status: Boolean,
    var about: ConfigAboutData,
    var ads: ConfigAdsData,
    var link: String,
    var notifications: Int?,
    var telegram_dialog: Boolean,
    var version: String,
    var update: Boolean?,
    var limit: ConfigLimitData,
    var bypass_tunnel: String?,
    var message: ConfigMessageData,
)
