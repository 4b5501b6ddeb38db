/*
 * Wraps an AdMob interstitial. loadAd creates and requests the SDK ad, and its listener relays SDK
 * events to the on* hooks that BaseAd and InterstitialBase define. showAd binds those hooks to the
 * caller's listener first. It shows the ad only if no interstitial is open, the load is still
 * within its usable window and the SDK reports it loaded; otherwise the error hook fires.
 * buildEventInfo packs the event name and ad details into JSON for the reports.
 */
package ads.interstitial

import ad.loader.AdManager
import ad.loader.AdManager.AdPosition
import ads.callback.AdCallback
import androidx.appcompat.app.AppCompatActivity
import app.analytics.Analytics
import app.ads.model.AdItem
import com.free.vpn.fast.speed.proxy.FreeApp
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import org.json.JSONArray
import org.json.JSONObject

class AdmobInterstitialAd(position: AdPosition) : InterstitialBase(position) {
    var interstitialAd: InterstitialAd? = null

    override fun loadAd(
        adsListener: AdCallback?,
        config: AdItem
    ) {
        super.loadAd(adsListener, config)
        // super.loadAd runs first so that onLoaded and onError already exist when this listener
        // fires them. Each load replaces any earlier SDK instance.
        interstitialAd = InterstitialAd(FreeApp.context)

        interstitialAd!!.adUnitId = config.id

        interstitialAd?.adListener = object : AdListener() {

            override fun onAdLoaded() {
                super.onAdLoaded()
                onLoaded?.invoke()
            }

            override fun onAdFailedToLoad(errorCode: LoadAdError?) {
                super.onAdFailedToLoad(errorCode)
                onError?.invoke("Ad is Load Failed ${config.id} ${errorCode?.message}")
            }

            override fun onAdOpened() {
                super.onAdOpened()
                onImpression?.invoke()
                // key must have been set through recordSource before this fires, or the assertion
                // throws.
                Analytics.logAdEvent(this@AdmobInterstitialAd, "ad_i_appearG2", key!!)
            }

            override fun onAdClicked() {
                super.onAdClicked()

                onClicked?.invoke()
                // As in the opened handler, key must already be set through recordSource, or the
                // assertion throws.
                Analytics.logAdEvent(this@AdmobInterstitialAd, "ad_i_doneG", key!!)
            }

            override fun onAdClosed() {
                super.onAdClosed()
                onClosed?.invoke()
            }

        }
        interstitialAd?.loadAd(AdRequest.Builder().build())
    }

    override fun showAd(activity: AppCompatActivity, strategy: Int, adsListener: AdCallback?) {
        super.showAd(activity, strategy, adsListener)
        // InterstitialBase's impression hook sets interstitialOpen when onAdOpened fires, so a
        // second show while one is open falls through to the error hook.
        if (!AdManager.interstitialOpen && canShow()) {
            if (interstitialAd != null && interstitialAd!!.isLoaded) {
                // Logged before the SDK show call. ad_i_appearG2 is logged later, from onAdOpened.
                Analytics.logAdEvent(this@AdmobInterstitialAd, "ad_i_appearG1", key!!)
                interstitialAd!!.show()
                return
            }
        }
        // Reached when any check above fails. If loadAd has run, onError forwards this message to
        // the listener's onAdError.
        onError?.invoke("Admob IntAd Cannot Show")
    }

    override fun buildEventInfo(action: String): Any {
        val jb = JSONObject()
        jb.put("name", action)
        val ray = JSONArray()
        val da = JSONObject()
        // config is null only before loadAd, and then aid is an empty string.
        da.put("aid", config?.id ?: "")
        da.put("afr", position.name)
        da.put("plat", "admob")
        da.put("ts", System.currentTimeMillis())
        // cnt is added only from the second click on. For example, clickCount 3 gives cnt 3, while
        // a single click omits the field.
        if (clickCount > 1) {
            da.put("cnt", clickCount)
        }
        // The index is ray.length(), which is 0 here, so detail holds exactly one object.
        ray.put(ray.length(), da)
        jb.put("detail", ray)

        return jb
    }

}
