/*
 * Holds a message's text, whether to show it, whether it can be dismissed, and an optional link.
 */
package com.hotcodes.numberbox.data

data class ConfigMessageData(
    var show: Boolean,
    var text: String,
    var is_cancelable: Boolean,
    var show_url: Boolean,
    var url: String?
)
