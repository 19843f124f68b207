// Stand-in for Google Mobile Ads' RewardedAd (the type only: this version loads no rewarded ads).
package com.google.android.gms.ads.rewarded

abstract class RewardedAd
