package ads.interstitial

import ad.loader.AdManager
import ads.callback.AdCallback
import app.device.ApiUrls
import app.device.ReportPayload
import app.net.NetHelper

/**
 * Click handler. It reports only on the first click and always records the click for the
 * position.
 */
class AdClickCallback(
    val ad: NativeAdLoader, val adListener: AdCallback?
) : () -> Unit {
    override fun invoke() {
        adListener?.onAdClicked()
        if (++ad.clickCount == 1) {
            ad.buildEventInfo("ad_ev1")
            val info = ReportPayload("")
            NetHelper.getAsync(ApiUrls.spedodoerUrl, body = info.toJson(), callback = null)
        }
        AdManager.recordClick(ad.position)
    }
}
