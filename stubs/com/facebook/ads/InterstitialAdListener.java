// Stand-in for the Facebook Audience Network SDK, used so the app's own ad code runs without the
// vendor library. Callbacks of the stand-in InterstitialAd and AudienceNetworkActivity, all on the
// main thread.
package com.facebook.ads;

public interface InterstitialAdListener {

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onLoggingImpression(Ad ad);
}
