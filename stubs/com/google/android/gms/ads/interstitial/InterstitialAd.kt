// Stand-in for Google Mobile Ads' InterstitialAd: a non-empty unit id loads an ad on the main
// thread, an empty one fails; show() reports shown, then dismissed.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

open class InterstitialAd(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Unlike the real SDK, which displays the ad and reports dismissal only when the user closes
     * it, this stub displays nothing and posts both callbacks back to back.
     */
    open fun show(activity: Activity) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { fullScreenContentCallback?.onAdShowedFullScreenContent() }
        mainHandler.post { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            loadCallback: InterstitialAdLoadCallback
        ) {
            Handler(Looper.getMainLooper()).post {
                if (adUnitId.isNotEmpty()) {
                    loadCallback.onAdLoaded(InterstitialAd(adUnitId))
                } else {
                    loadCallback.onAdFailedToLoad(
                        LoadAdError(
                            AdRequest.ERROR_CODE_INVALID_REQUEST,
                            "Invalid ad unit id",
                            "com.google.android.gms.ads"
                        )
                    )
                }
            }
        }
    }
}
