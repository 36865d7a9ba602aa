// Stand-in for AdMob's rewarded ads (see ../MobileAds.kt): only the members that the app calls.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.RewardItem

class RewardedAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        listener.onUserEarnedReward(RewardItem("reward", 1))
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            // Answers before load returns and ignores the request. The SDK calls back later, after
            // fetching an ad.
            callback.onAdLoaded(RewardedAd(adUnitId))
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) = Unit
    open fun onAdFailedToLoad(error: LoadAdError) = Unit
}
