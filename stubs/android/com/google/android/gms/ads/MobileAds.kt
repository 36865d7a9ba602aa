// Stand-in for Google's AdMob SDK (com.google.android.gms.ads), which no registry here serves: only the
// members that the app calls. No ad network is reached: a load always delivers an ad, and showing it
// grants the reward and ends in the dismissed callback.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    private var requestConfiguration = RequestConfiguration.Builder().build()

    @JvmStatic
    fun initialize(context: Context) = Unit

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration
}

class RequestConfiguration private constructor(
    val tagForChildDirectedTreatment: Int,
    val tagForUnderAgeOfConsent: Int,
) {
    class Builder {
        private var childDirected = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
        private var underAge = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED

        fun setTagForChildDirectedTreatment(tag: Int) = apply { childDirected = tag }
        fun setTagForUnderAgeOfConsent(tag: Int) = apply { underAge = tag }
        fun build() = RequestConfiguration(childDirected, underAge)
    }

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() = Unit
    open fun onAdFailedToShowFullScreenContent(error: AdError) = Unit
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(reward: RewardItem)
}

class RewardItem(val type: String, val amount: Int)
