/*
 * Loads a unified native ad through the AdMob AdLoader. The loaded-ad callback stores the ad in
 * nativeAd and fires onLoaded, which BaseAd uses to add the ad to its position's pool. The ad
 * listener relays failure, impression, click and close to the on* hooks. showAd only rebinds those
 * hooks to the caller's listener through BaseAd.
 */
package ads.interstitial

import ad.loader.AdManager.AdPosition
import ads.callback.AdCallback
import androidx.appcompat.app.AppCompatActivity
import app.analytics.Analytics
import app.ads.model.AdItem
import com.free.vpn.fast.speed.proxy.FreeApp
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAd

class NativeAdLoader(position: AdPosition) : NativeBase(position) {

    var nativeAd: UnifiedNativeAd? = null

    override fun loadAd(adsListener: AdCallback?, config: AdItem) {
        super.loadAd(adsListener, config)
        val builder = AdLoader.Builder(FreeApp.context, config.id)
        // nativeAd is assigned before onLoaded runs, so the ad object is set by the time this
        // loader enters the pool.
        builder.forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener { unifiedNativeAd ->
            nativeAd = unifiedNativeAd
            onLoaded?.invoke()
        })
        builder.withAdListener(object : AdListener() {

            override fun onAdFailedToLoad(errorCode: LoadAdError?) {
                super.onAdFailedToLoad(errorCode)
                onError?.invoke("Ad is Load Failed ${config.id} ${errorCode?.message}")
            }

            override fun onAdImpression() {
                super.onAdImpression()
                onImpression?.invoke()
                // key must already be set through recordSource, or key!! throws here and in the
                // click handler.
                Analytics.logAdEvent(this@NativeAdLoader, "ad_n_appearG2", key!!)
            }

            override fun onAdClicked() {
                super.onAdClicked()
                onClicked?.invoke()
                Analytics.logAdEvent(this@NativeAdLoader, "ad_n_doneG", key!!)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                onClosed?.invoke()
            }


        })
        val adLoader = builder.build()
        // Results arrive asynchronously through the two listeners registered above.
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Only binds the hooks through BaseAd; no ad view is shown here.
     */
    override fun showAd(activity: AppCompatActivity, strategy: Int, adsListener: AdCallback?) {
        super.showAd(activity, strategy, adsListener)
    }



}
