/*
 * Dismiss handler for a NativeAdLoader: it forwards the close to the listener and, only once
 * clickCount is above one, posts an ad_ev3 report asynchronously with no reply callback.
 */
package ads.interstitial

import ads.callback.AdCallback
import app.device.ApiUrls
import app.device.ReportPayload
import app.net.NetHelper

class AdDismissCallback(
    val ad: NativeAdLoader, val adListener: AdCallback?
) : () -> Unit {
    override fun invoke() {
        adListener?.onAdClosed()
        if (ad.clickCount > 1) {
            ad.buildEventInfo("ad_ev3")
            val info = ReportPayload("")
            NetHelper.getAsync(ApiUrls.spedodoerUrl, body = info.toJson(), callback = null)
        }

    }
}
