/*
 * Wraps a Facebook interstitial in an InterstitialBase slot. loadAd creates the SDK ad from the
 * config id and forwards each SDK listener event to the inherited nullable hooks onError,
 * onLoaded, onClicked, onImpression and onClosed. showAd displays the ad only when the SDK reports
 * it as loaded, and reports an error otherwise. buildEventInfo packs the slot's id, position and
 * click count into a JSON event.
 */
package ads.interstitial

import ad.loader.AdManager
import ads.callback.AdCallback
import androidx.appcompat.app.AppCompatActivity
import app.ads.model.AdItem
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.free.vpn.fast.speed.proxy.FreeApp
import org.json.JSONArray
import org.json.JSONObject

class FacebookInterstitialAd(adPosition: AdManager.AdPosition) : InterstitialBase(adPosition) {
    private var interstitialAd: InterstitialAd? = null

    override fun loadAd(callback: AdCallback?, adConfigData: AdItem) {
        super.loadAd(callback, adConfigData)
        val interstitialAd = InterstitialAd(FreeApp.context, adConfigData.id)
        // Kept in the field so that showAd checks and shows this same instance; each load replaces
        // the previous one.
        this.interstitialAd = interstitialAd
        val listener = object : InterstitialAdListener {
            override fun onError(ad: Ad?, error: AdError?) {
                onError?.let {
                    // Falls back to a message naming this object when the SDK gives no error text.
                    val message = error!!.errorMessage ?: "Facebook Ad Error ${this@FacebookInterstitialAd}"
                    it(message)
                }
            }

            override fun onAdLoaded(ad: Ad?) {
                onLoaded?.invoke()
            }

            override fun onAdClicked(ad: Ad?) {
                onClicked?.invoke()
            }

            // The displayed event, not onLoggingImpression, fires the impression hook.
            override fun onInterstitialDisplayed(ad: Ad?) {
                onImpression?.invoke()
            }

            override fun onInterstitialDismissed(ad: Ad?) {
                onClosed?.invoke()
            }

            override fun onLoggingImpression(ad: Ad?) {
            }
        }
        // The listener has to travel inside the load config passed to loadAd, or no SDK event
        // would reach the hooks.
        val loadAdConfig = interstitialAd.buildLoadAdConfig()
            .withAdListener(listener)
            .build()
        interstitialAd.loadAd(loadAdConfig)
    }

    override fun showAd(
        activity: AppCompatActivity,
        action: Int,
        callback: AdCallback?
    ) {
        super.showAd(activity, action, callback)
        // Comparing with true treats a null ad, such as when loadAd never ran, as not loaded.
        if (canShow() && true == interstitialAd?.isAdLoaded) {
            interstitialAd?.show()
            return
        }
        // Every case that did not show the ad ends here and goes to the error hook.
        onError?.invoke("Admob IntAd Cannot Show")
    }

    /**
     * Builds {name, detail:[{aid, afr, plat, ts, cnt}]}; aid is empty when no config is set. For
     * example, with clickCount 3 the detail gets cnt 3.
     */
    override fun buildEventInfo(key: String): Any {
        val data = JSONObject()
        data.put("name", key)
        val details = JSONArray()
        val detail = JSONObject()
        detail.put("aid", config?.id ?: "")
        detail.put("afr", position.name)
        detail.put("plat", "fb")
        detail.put("ts", System.currentTimeMillis())
        // "cnt" is added only from the second click on, so the first event has no count
        // field.
        if (clickCount > 1) {
            detail.put("cnt", this.clickCount)
        }
        // Set at index 0, so the array holds exactly one detail object.
        details.put(0, detail)
        data.put("detail", details)
        return data
    }
}
