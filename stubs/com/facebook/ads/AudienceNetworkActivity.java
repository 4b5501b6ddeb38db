// Stand-in for the Facebook Audience Network SDK, used so the app's own ad code runs without the
// vendor library. The screen a shown InterstitialAd opens: the Google stand-in's plain ad screen
// (a clickable text "Ad" and a "Close" button), reporting onAdClicked and, when destroyed (not for a
// configuration change), onInterstitialDismissed for the ad being shown.
package com.facebook.ads;

import com.google.android.gms.ads.AdActivity;

public class AudienceNetworkActivity extends AdActivity {

    /** The interstitial being shown; set by InterstitialAd.show(). */
    static InterstitialAd showingAd;

    private InterstitialAd ad;

    @Override
    protected void takeShowingAd() {
        ad = showingAd;
    }

    @Override
    protected void reportClick() {
        InterstitialAdListener listener = ad == null ? null : ad.getListener();
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    protected void reportClose() {
        InterstitialAd closed = ad;
        ad = null;
        if (showingAd == closed) {
            showingAd = null;
        }
        InterstitialAdListener listener = closed == null ? null : closed.getListener();
        if (listener != null) {
            listener.onInterstitialDismissed(closed);
        }
    }
}
