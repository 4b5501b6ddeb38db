/*
 * Tries each configured ad in list order, waiting for its load callback under a timeout, and stops
 * at the first one that loads.
 */
package ad.loader

import ads.interstitial.AdUnit
import app.ads.model.AdItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 按顺序逐个加载配置中的广告，直到某一个在超时时间内加载成功为止
 */
suspend fun loadAdWithJob(configs: ArrayList<AdItem>, adPosition: AdManager.AdPosition) {
    for (adCfg in configs) {
        var result: AdUnit? = null
        coroutineScope {
            // A timeout of zero or less falls back to 10 seconds; for example, 5 becomes 5000 ms.
            // When the timeout expires, the result is null.
            result = withTimeoutOrNull((if (adCfg.timeoutSeconds <= 0) 10 else adCfg.timeoutSeconds) * 1000L) {
                suspendCancellableCoroutine<AdUnit?> { continuation ->
                    val ad = AdChainLoader.createAdInstance(adPosition, adCfg)
                    ad?.loadAd(AdLoadCallback(continuation, adCfg, ad), adCfg)
                }
            }
        }
        if (result != null) {
            break
        }
    }
}
