/*
 * Turns an ad's load callbacks into a suspended result: a successful load resumes the waiting
 * coroutine with the ad unit, and an error resumes it with null.
 */
package ad.loader

import ads.callback.AdCallback
import ads.interstitial.AdUnit
import app.ads.model.AdItem
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 广告回调
 */
class AdLoadCallback(private val continuation: CancellableContinuation<AdUnit?>, adItem: AdItem, private val ad: AdUnit) :
    AdCallback {
    override fun onAdLoaded() {
        this.continuation.resume(this.ad)
    }

    override fun onAdError(failedInfo: String) {
        // Null makes the loading loop move on to the next configured ad.
        this.continuation.resume(null)
    }

    override fun onAdClosed() {
    }

    override fun onAdLoading() {
    }

    override fun onAdClicked() {
    }

    override fun onLoggingImpression() {
    }
}
