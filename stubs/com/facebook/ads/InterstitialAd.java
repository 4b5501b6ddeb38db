// Stand-in for the Facebook Audience Network SDK, used so the app's own ad code runs without the
// vendor library. loadAd(config) answers on the main looper with the config's listener: a
// non-empty placement id loads (onAdLoaded), an empty one fails (onError). show() on a loaded ad
// starts AudienceNetworkActivity in a new task from the context given to the constructor and
// reports onInterstitialDisplayed then onLoggingImpression; the activity reports onAdClicked and
// onInterstitialDismissed. An ad is shown once: after show() isAdLoaded() is false. show() on an
// unloaded ad does nothing and returns false.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private volatile boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(final InterstitialLoadAdConfig config) {
        if (config != null) {
            listener = config.listener;
        }
        final InterstitialAdListener callback = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId != null && !placementId.isEmpty()) {
                    loaded = true;
                    if (callback != null) {
                        callback.onAdLoaded(InterstitialAd.this);
                    }
                } else {
                    loaded = false;
                    if (callback != null) {
                        callback.onError(InterstitialAd.this, new AdError("empty placement id"));
                    }
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        InterstitialAdListener callback = listener;
        AudienceNetworkActivity.showingAd = this;
        Intent intent = new Intent(context, AudienceNetworkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // The ad activity could not start: nothing is shown, so the ad is reported dismissed.
            AudienceNetworkActivity.showingAd = null;
            if (callback != null) {
                callback.onInterstitialDismissed(this);
            }
            return false;
        }
        if (callback != null) {
            callback.onInterstitialDisplayed(this);
            callback.onLoggingImpression(this);
        }
        return true;
    }

    InterstitialAdListener getListener() {
        return listener;
    }

    /** Load settings; only the listener matters. */
    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
