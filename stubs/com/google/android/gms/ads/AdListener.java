// Stand-in for the Google Mobile Ads SDK, used so the app's own ad code runs without the vendor
// library. Callback base class: every method is an empty hook the app overrides. The stand-in
// InterstitialAd, AdLoader, AdActivity and UnifiedNativeAdView call these on the main thread.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }
}
