/*
 * Handles the result of an interstitial ad load and records it in Singelton. A loaded ad is stored
 * and a failure clears it; either way the loading flag is reset. When showAfterLoad is set and a
 * connecting dialog is still open, the new ad is shown at once and marked as shown in
 * configRepository, and the dialog is closed.
 */
package dallevik.features.home

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import dallevik.common.Singelton

class InterstitialLoaderCallback(private val showAfterLoad: Boolean, private val fragment: HomeFragment, private val disconnect: Boolean): InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            super.onAdFailedToLoad(loadAdError)
            Singelton.interstitialAdLoader = null
            Singelton.interstitialLoading  = false

        }
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            super.onAdLoaded(interstitialAd)
            Singelton.interstitialAdLoader = interstitialAd
            Singelton.interstitialLoading = false
            if(showAfterLoad){
                // If vpnConnectingDialog is already null, the ad stays stored in Singelton but is
                // not shown here.
                fragment.vpnConnectingDialog?.let {
                    fragment.configRepository.setShowedInterstitial(true)
                    fragment.showInterstitial(true, disconnect)
                    it.dismiss()
                    fragment.vpnConnectingDialog = null
                }
            }
        }
    }
