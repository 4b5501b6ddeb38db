package ads.interstitial

import ads.callback.AdCallback
import app.device.ApiUrls
import app.device.ReportPayload
import app.net.NetHelper

/**
 * Close handler. It sends a report only when the ad was clicked more than once.
 */
class AdDismissCallback(
    val ief: NativeAdLoader, val adListener: AdCallback?
) : () -> Unit {
    override fun invoke() {
        adListener?.onAdDisplayed()
        if (ief.impressionCount > 1) {
            ief.buildEventInfo("ad_ev3")
            val info = ReportPayload("")
            NetHelper.getAsync(ApiUrls.spedodoerUrl, body = info.toJson(), callback = null)
        }

    }
}
