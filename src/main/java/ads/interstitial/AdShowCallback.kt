/*
 * Impression handler for a NativeAdLoader: on every call it notifies the listener, records a show
 * for the ad's position and posts an ad_ev2 report asynchronously without waiting for a reply.
 */
package ads.interstitial

import ad.loader.AdManager
import ads.callback.AdCallback
import app.device.ApiUrls
import app.device.ReportPayload
import app.net.NetHelper

class AdShowCallback(
    val ad: NativeAdLoader, val adListener: AdCallback?
) : () -> Unit {
    override fun invoke() {
        adListener?.onLoggingImpression()
        AdManager.recordShow(ad.position)
        ad.buildEventInfo("ad_ev2")
        val info = ReportPayload("")
        NetHelper.getAsync(ApiUrls.spedodoerUrl, body = info.toJson(), callback = null)
    }
}
