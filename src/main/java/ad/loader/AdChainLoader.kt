/*
 * Loads an ad for one position by walking an ordered list of ad configs, moving to the next entry
 * when the current one has no matching loader, fails or times out. loadAdAt builds a loader
 * through createAdInstance, starts a timeout coroutine on the main-thread scope, then calls loadAd
 * with a callback that cancels that timeout. The position's isLoading flag is the shared state: it
 * is set while a chain runs, cleared on success or when the list runs out, and it stops a new
 * chain from starting meanwhile.
 */
package ad.loader

import ad.loader.AdManager.AdPosition
import ads.callback.AdCallback
import ads.interstitial.AdUnit
import ads.interstitial.AdmobInterstitialAd
import ads.interstitial.FacebookInterstitialAd
import ads.interstitial.NativeAdLoader
import app.ads.model.AdItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AdChainLoader {

    // 专用于管理广告加载超时的 Coroutine Scope
    // SupervisorJob确保一个子 Job 的失败不会取消其他 Job
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // 每个广告位的加载 Job
    val loadingAds = mutableMapOf<AdPosition, Job>()

    /**
     * 根据AdItem配置创建具体的广告实例
     */
    fun createAdInstance(
        position: AdPosition,
        adItem: AdItem
    ): AdUnit? {
        // Matches the network type first and the ad type second; any other pair returns null,
        // which loadAdAt treats as a skip to the next entry.
        return when (adItem.type) {
            "Admob" -> {
                when (adItem.adType) {
                    "interstitialAd" -> AdmobInterstitialAd(position)
                    "natAd" -> NativeAdLoader(position)
                    else -> null
                }
            }
            "FaceBook" -> {
                when (adItem.adType) {
                    "interstitialAd_FaceBook" -> FacebookInterstitialAd(position)
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * 按 ads 中的顺序递归加载广告，当前项失败或超时则加载下一项
     */
    fun loadAdAt(
        callback: AdCallback?,
        position: AdPosition,
        adIndex: Int,
        ads: ArrayList<AdItem>?
    ) {
        // Only a new chain (index 0) is rejected while loading, and it gets onAdLoading rather
        // than an error. Higher indices are the running chain itself.
        if (position.isLoading && adIndex == 0) {
            callback?.onAdLoading()
            return
        }

        if (ads.isNullOrEmpty()) {
            position.isLoading = false
            callback?.onAdError("No Ad Config")
            return
        }

        // Reached once the last entry has failed or timed out, so the caller gets the same error
        // as for an empty list; e.g. with three entries, index 3 ends here.
        if (adIndex >= ads.size) {
            position.isLoading = false
            callback?.onAdError("No Ad Config")
            return
        }

        val loadNextAdInChain = { nextIndex: Int ->
            loadAdAt(callback, position, nextIndex, ads)
        }

        position.isLoading = true

        val adItem = ads[adIndex]
        val adTypeLoader = createAdInstance(position, adItem)

        // e.g. for [unknown type, X] the chain moves straight to index 1 without starting a
        // timeout.
        if (adTypeLoader == null) {
            loadNextAdInChain(adIndex + 1) // Skip to next if current adTypeLoader is null
            return
        }

        val currentAdLoadingJob = scope.launch {
            // e.g. timeoutSeconds 3 gives 3000 ms, while 0 or a negative value gives 10000 ms; if
            // the delay ends first, the chain moves on.
            val timeoutMillis = (if (adItem.timeoutSeconds > 0) adItem.timeoutSeconds else 10) * 1000L // Default 10s if not set
            delay(timeoutMillis)
            // 超时，加载下一个
            loadNextAdInChain(adIndex + 1)
        }

        adTypeLoader.loadAd(
            object : AdCallback {
                override fun onAdLoaded() {
                    // The isActive check drops callbacks that arrive after the timeout has fired
                    // or after an earlier callback already cancelled the job, so each entry
                    // completes or advances the chain only once.
                    if (currentAdLoadingJob.isActive) {
                        currentAdLoadingJob.cancel() // Cancel the timeout job
                        callback?.onAdLoaded()
                        position.isLoading = false
                    }
                }

                override fun onAdError(failedInfo: String) {
                    if (currentAdLoadingJob.isActive) {
                        currentAdLoadingJob.cancel() // Cancel the timeout, but we've failed now
                        loadNextAdInChain(adIndex + 1)
                    }
                }

                override fun onAdClosed() {
                }

                override fun onAdLoading() {
                }

                override fun onAdClicked() {
                }

                override fun onLoggingImpression() {
                }
            },
            adItem
        )
    }
}
