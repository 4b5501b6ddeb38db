package ads.interstitial

import ad.loader.AdComparator
import ad.loader.AdManager.AdPosition
import ad.loader.AdPoolCleaner
import ads.callback.AdCallback
import androidx.appcompat.app.AppCompatActivity
import app.analytics.Analytics
import app.ads.model.AdItem
import java.util.Vector

/**
 * Base for one ad at a position. Subclasses fire the on* hooks from SDK events, and loadAd and
 * showAd bind those hooks to the caller's AdCallback.
 */
open class BaseAd(val position: AdPosition) : AdUnit {

    var onClicked: (() -> Unit)? = null
    var onImpression: (() -> Unit)? = null
    var onClosed: (() -> Unit)? = null
    var onError: ((String) -> Unit)? = null
    var onLoaded: (() -> Unit)? = null
    /**
     * The subclasses increment this on each click. A value above 1 marks repeat clicks.
     */
    var clickCount = 0

    /**
     * Both values are non-null asserted, so constructing any ad throws until Analytics has set
     * them.
     */
    var host = Analytics.connectIp!!
    var uid = Analytics.connectNation!!

    var config: AdItem? = null
    var key: String? = null
    var loadTimestamp = 0L


    /**
     * An ad without a config counts as weight 1.
     */
    override fun getAdCount() = config?.weight ?: 1

    // a loaded ad stays usable for 50 minutes
    override fun canShow() = loadTimestamp+ 3000000 >=System.currentTimeMillis()

    /**
     * The stored text is the key later passed to Analytics.logAdEvent.
     */
    override fun recordSource(source: String) {
        key = source
    }

    open fun buildEventInfo(action:String): Any = ""
    override fun loadAd(adsListener: AdCallback?, config: AdItem) {
        this.config = config
        // The timestamp is set only on a successful load, and canShow depends on it.
        onLoaded = {
            // keep the loaded ad in the pool of its position, ordered by AdComparator
            val pool = AdPoolCleaner.adPools
            val vector = pool[position] ?: Vector()
            vector.add(this@BaseAd)
            vector.sortWith(AdComparator())
            pool[position] = vector
            loadTimestamp = System.currentTimeMillis()
            adsListener?.onAdLoaded()
        }
        onError = {
            adsListener?.onAdError(it)
        }
    }

    override fun showAd(activity: AppCompatActivity, strategy: Int, adsListener: AdCallback?) {
        onClicked={
            adsListener?.onAdClicked()
        }
        onImpression={
            adsListener?.onLoggingImpression()

        }
        onClosed={
            adsListener?.onAdClosed()

        }
    }



}
