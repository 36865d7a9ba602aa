/*
 * Shows an optional rewarded ad and suspends until it is done. maybeShowRewardedAd reads the ads
 * setting, sets the process-wide child-directed tags, then loads and shows one ad. loadRewardedAd
 * and showRewardedAd wrap the SDK callbacks in suspendCancellableCoroutine, so the caller simply
 * suspends until the ad finishes. Every exit path returns true, so disabled ads, a failed load or
 * a failed show never block the caller.
 */
package com.alvitor.app.data.ads

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.alvitor.app.data.settings.SettingsRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private const val TAG = "AdsRepository"

/**
 * Encapsula a integração com anúncios premiados do AdMob.
 */
@Singleton
class AdsRepository @Inject constructor(
    private val settingsRepository: SettingsRepository,
) {
    /**
     * Ads are off unless the setting is stored as true. A missing setting falls back to false,
     * which returns true at once without touching the SDK.
     */
    suspend fun maybeShowRewardedAd(activity: Activity, isMinor: Boolean): Boolean {
        val adsEnabled = settingsRepository.getBooleanSetting(KEY_ADS_ENABLED, fallback = false)
        if (!adsEnabled) {
            return true
        }

        // The tags must be set before loading, because MobileAds.setRequestConfiguration applies
        // to later requests. The setting is process-wide, so the latest isMinor value holds for
        // every request after it.
        applyChildDirectedTreatment(isMinor)
        // A failed load yields null, which is handled like disabled ads and returns true.
        val loadedAd = loadRewardedAd(activity) ?: return true
        return showRewardedAd(activity, loadedAd)
    }

    private suspend fun loadRewardedAd(activity: Activity): RewardedAd? =
        suspendCancellableCoroutine { continuation ->
            RewardedAd.load(
                activity,
                TEST_REWARDED_AD_UNIT_ID,
                AdRequest.Builder().build(),
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(ad: RewardedAd) {
                        // The isActive check skips resuming a continuation that was already
                        // cancelled.
                        if (continuation.isActive) {
                            continuation.resume(ad)
                        }
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        Log.w(TAG, "Falha ao carregar rewarded ad: ${error.message}")
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                },
            )
        }

    private suspend fun showRewardedAd(activity: Activity, ad: RewardedAd): Boolean =
        suspendCancellableCoroutine { continuation ->
            // Garante que a continuação seja retomada apenas uma vez
            var finished = false
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Dismissal and show failure both resume with true. The flag and the isActive
                    // check together stop a second callback or a cancelled caller from resuming
                    // again.
                    if (!finished && continuation.isActive) {
                        finished = true
                        continuation.resume(true)
                    }
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    Log.w(TAG, "Falha ao exibir rewarded ad: ${error.message}")
                    if (!finished && continuation.isActive) {
                        finished = true
                        continuation.resume(true)
                    }
                }
            }
            // The reward listener is empty, so completion is signalled only through the content
            // callbacks above.
            ad.show(activity) { }
        }

    /**
     * Both tags follow the same flag. A minor is marked child-directed and under the age of
     * consent; anyone else is marked as neither.
     */
    private fun applyChildDirectedTreatment(isMinor: Boolean) {
        val configuration = RequestConfiguration.Builder()
            .setTagForChildDirectedTreatment(
                if (isMinor) {
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
                } else {
                    RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
                },
            )
            .setTagForUnderAgeOfConsent(
                if (isMinor) {
                    RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE
                } else {
                    RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE
                },
            )
            .build()
        MobileAds.setRequestConfiguration(configuration)
    }

    companion object {
        private const val KEY_ADS_ENABLED = "ads_enabled"
        private const val TEST_REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917"
    }
}
