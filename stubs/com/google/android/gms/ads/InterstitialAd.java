// Stand-in for the Google Mobile Ads SDK, used so the app's own ad code runs without the vendor
// library. loadAd answers on the main looper: a non-empty ad unit id loads (onAdLoaded), an empty
// one fails (onAdFailedToLoad). show() on a loaded ad starts AdActivity in a new task from the
// context given to the constructor and reports onAdOpened; AdActivity reports onAdClicked and
// onAdClosed. An ad is shown once: after show() isLoaded() is false. show() on an unloaded ad does
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private volatile boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        final String id = adUnitId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (id != null && !id.isEmpty()) {
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    loaded = false;
                    if (listener != null) {
                        listener.onAdFailedToLoad(new LoadAdError("empty ad unit id"));
                    }
                }
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener listener = adListener;
        AdActivity.showingListener = listener;
        Intent intent = new Intent(context, AdActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // The ad activity could not start: nothing is shown, so the ad is reported closed.
            AdActivity.showingListener = null;
            if (listener != null) {
                listener.onAdClosed();
            }
            return;
        }
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
