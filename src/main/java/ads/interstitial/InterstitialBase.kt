package ads.interstitial

import ad.loader.AdManager
import ad.loader.AdManager.AdPosition
import ads.callback.AdCallback
import androidx.appcompat.app.AppCompatActivity
import app.device.ApiUrls
import app.device.ClickLimiter
import app.device.ReportPayload
import app.net.NetHelper

open class InterstitialBase(position: AdPosition) : BaseAd(position) {

    /**
     * Replaces the three hooks set by BaseAd.showAd with versions that also report events.
     */
    override fun showAd(activity: AppCompatActivity, strategy: Int, adsListener: AdCallback?) {
        super.showAd(activity, strategy, adsListener)
        // interstitialOpen is true while an interstitial is open. AdmobInterstitialAd.showAd
        // refuses to show while it is set.
        onImpression = {
            AdManager.interstitialOpen = true
            adsListener?.onLoggingImpression()
            val fe = buildEventInfo("ad_ev2")
            val info = ReportPayload(fe)
            NetHelper.getAsync(ApiUrls.spedodoerUrl, body = info.toJson(), callback = null)
            AdManager.recordShow(position)

        }

        // ad_ev3 is sent on close only when the ad was clicked more than once.
        onClosed = {
            AdManager.interstitialOpen = false
            adsListener?.onAdClosed()
            if (clickCount > 1) {
                val fe = buildEventInfo("ad_ev3")
                val info = ReportPayload(fe)
                NetHelper.getAsync(ApiUrls.spedodoerUrl, body = info.toJson(), callback = null)
            }
        }
        // ad_ev1 is sent only on the first click. Later clicks set repeat-click state 2 instead.
        // Every click is recorded for the position.
        onClicked = {
            adsListener?.onAdClicked()

            if (++clickCount == 1) {
                val fe = buildEventInfo("ad_ev1")
                val info = ReportPayload(fe)
                NetHelper.getAsync(ApiUrls.spedodoerUrl, body = info.toJson(), callback = null)
            }

            if (clickCount > 1) ClickLimiter.setRepeatClickState(2)
            AdManager.recordClick(position)
        }

    }

}
