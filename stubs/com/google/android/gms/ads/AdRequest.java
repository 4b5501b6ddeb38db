// Stand-in for the Google Mobile Ads SDK, used so the app's own ad code runs without the vendor
// library. An ad request carries nothing; it is only passed to InterstitialAd.loadAd and
// AdLoader.loadAd.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
