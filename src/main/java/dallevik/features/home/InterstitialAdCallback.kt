/*
 * Reacts to an interstitial ad being dismissed or failing to show by clearing the shared loaded
 * ad. The disconnect flag chooses the follow-up: a dismissal without disconnect starts loading the
 * next ad, while with disconnect and full_before_disconnect set, the VPN is stopped in both
 * callbacks, so disconnecting goes ahead whether or not the ad displayed.
 */
package dallevik.features.home

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

import dallevik.common.Singelton

class InterstitialAdCallback(
    private val disconnect: Boolean,
    private val fragment: HomeFragment
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        Singelton.interstitialAdLoader = null
        if (!disconnect) fragment.interstitialLoader()
        if (fragment.configData.ads.full_before_disconnect && disconnect) fragment.stopVpn()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        Singelton.interstitialAdLoader = null
        if (fragment.configData.ads.full_before_disconnect && disconnect) fragment.stopVpn()
    }
}
