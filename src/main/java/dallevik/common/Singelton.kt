/*
 * Process-wide mutable flags and loaded ad objects, shared as plain unsynchronized vars that hold
 * whatever was last assigned.
 */
package dallevik.common

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

object Singelton {
    var vpnIsRunning = false
    var interstitialAdLoader: InterstitialAd? = null
    var interstitialLoading = false
    var rewardedAdLoader: RewardedAd? = null
    var seenRewarded = false
    var stopVpnFromServers = false
    var configType = ""
    var showMessage = true
}
