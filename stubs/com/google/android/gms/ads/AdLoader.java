// Stand-in for the Google Mobile Ads SDK, used so the app's own ad code runs without the vendor
// library. Loads one native ad: loadAd answers on the main looper. A non-empty ad unit id gives
// the OnUnifiedNativeAdLoadedListener a UnifiedNativeAd (headline "Stand-in ad", body "Ad body",
// call to action "Open", a ColorDrawable icon and media); an empty id (or no native listener)
// calls the AdListener's onAdFailedToLoad. The loaded ad keeps the AdListener, so the
// UnifiedNativeAdView it is bound to reports onAdImpression and onAdClicked to it.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {

    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    fail("empty ad unit id");
                    return;
                }
                if (nativeListener == null) {
                    fail("no native ad format requested");
                    return;
                }
                UnifiedNativeAd ad = new UnifiedNativeAd(
                        "Stand-in ad",
                        "Ad body",
                        "Open",
                        new ColorDrawable(0xFF3F51B5),
                        new MediaContent(new ColorDrawable(0xFFB0BEC5)),
                        adListener);
                nativeListener.onUnifiedNativeAdLoaded(ad);
            }
        });
    }

    private void fail(String message) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(new LoadAdError(message));
        }
    }

    public static final class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
