package dallevik.base

import dallevik.data.ServersDataObj

/**
 * Callbacks that dialogs and sheets call on their host; every method has an empty default, so
 * implementers override only what they handle.
 */
interface BaseInterface {
    fun openLink(url: String) {}
    fun showRewardedAd(serversDataObj: ServersDataObj) {}
    fun selectServer(serversDataObj: ServersDataObj) {}
    fun finishActivity() {}
    fun callbackMessageAction() {}
    fun setGoneNotificationBadge() {}
}
