/*
 * Provides a shared base activity that turns a pooled native ad into a view ready to attach.
 * inflateNativeAd takes one unit from AdManager for the given position and tags it with the
 * source. It then logs an appearance event and routes impression, click and dismiss events through
 * callbacks that wrap the caller's listener. Last, it inflates native_ad_layout and fills the
 * headline, media, body, call-to-action and icon from the ad.
 */
package com.free.vpn.fast.speed.proxy.ui.base

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.Analytics
import ad.loader.AdManager
import ads.callback.AdCallback
import ads.interstitial.AdClickCallback
import ads.interstitial.AdDismissCallback
import ads.interstitial.AdUnit
import ads.interstitial.AdShowCallback
import ads.interstitial.NativeAdLoader
import com.free.vpn.fast.speed.proxy.FreeApp
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import fast.free.vpn.com.R

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity() {

    var loadingView: View? = null

    /**
     * Returns null unless the popped loader is a NativeAdLoader with a loaded nativeAd. The
     * caller attaches the returned view.
     */
    fun inflateNativeAd(source: String, adPosition: AdManager.AdPosition, iAdListener: AdCallback): View? {


        // The unit is taken once per call. A unit that is not a NativeAdLoader, or that has no
        // nativeAd, is not handed back by this method.
        val unit: AdUnit? = AdManager.popAd(adPosition)
        var nativeAdView: UnifiedNativeAdView? = null
        if (unit is NativeAdLoader) {
            unit.recordSource(source)
            if (unit.nativeAd != null) {
                // key!! throws if a loaded unit has no key, so each loaded ad is expected to carry
                // one.
                Analytics.logAdEvent(unit, "ad_n_appearG1", unit.key!!)
                // All three callbacks are set before setNativeAd binds the view. Each one wraps
                // both the unit and the caller's listener.
                unit.onImpression = AdShowCallback(unit, iAdListener)
                unit.onClicked = AdClickCallback(unit, iAdListener)
                unit.onClosed = AdDismissCallback(unit, iAdListener)

                // The view is inflated with the application context and no parent, so the caller
                // supplies the layout params when attaching it.
                nativeAdView = LayoutInflater.from(FreeApp.context).inflate(R.layout.native_ad_layout, null, false) as UnifiedNativeAdView
                // Set other ad assets.
                nativeAdView.mediaView = nativeAdView.findViewById(R.id.ad_media)
                nativeAdView.headlineView = nativeAdView.findViewById(R.id.ad_headline)
                nativeAdView.bodyView = nativeAdView.findViewById(R.id.ad_bodyline)
                nativeAdView.callToActionView = nativeAdView.findViewById(R.id.ad_call_to_action)
                nativeAdView.iconView = nativeAdView.findViewById(R.id.ad_app_icon)

                (nativeAdView.headlineView as TextView).text = unit.nativeAd?.headline ?: ""
                nativeAdView.mediaView.mediaContent = unit.nativeAd?.mediaContent

                // These assets aren't guaranteed to be in every NativeAd, so it's important to
                // check before trying to display them.

                if (unit.nativeAd?.body == null) {
                    // INVISIBLE rather than GONE keeps the slot's space, so the layout does not
                    // shift when an asset is missing.
                    nativeAdView.bodyView.visibility = View.INVISIBLE
                } else {
                    nativeAdView.bodyView.visibility = View.VISIBLE
                    (nativeAdView.bodyView as TextView).text = unit.nativeAd?.body
                }

                if (unit.nativeAd?.callToAction == null) {
                    nativeAdView.callToActionView.visibility = View.INVISIBLE
                } else {
                    nativeAdView.callToActionView.visibility = View.VISIBLE
                    (nativeAdView.callToActionView as Button).text = unit.nativeAd?.callToAction
                }

                // The !! below is guarded by this null check. The drawable is set before the view
                // is made visible.
                if (unit.nativeAd?.icon == null) {
                    nativeAdView.iconView.visibility = View.INVISIBLE
                } else {
                    (nativeAdView.iconView as ImageView).setImageDrawable(
                            unit.nativeAd!!.icon.drawable)
                    nativeAdView.iconView.visibility = View.VISIBLE
                }
                // Binding comes last, after every asset view has been filled or hidden.
                nativeAdView.setNativeAd(unit.nativeAd)
            }
        }
        // This is null when no usable native ad was popped.
        return nativeAdView
    }
}
