/*
 * Contract for one ad slot: load an ad from an AdItem config, then show it in an activity when
 * canShow allows.
 */
package ads.interstitial

import ads.callback.AdCallback
import androidx.appcompat.app.AppCompatActivity
import app.ads.model.AdItem

interface AdUnit {

    fun getAdCount(): Int

    fun recordSource(source: String)

    fun canShow(): Boolean

    fun loadAd(callback: AdCallback?, config: AdItem)

    fun showAd(activity: AppCompatActivity, action: Int, callback: AdCallback?)
}
