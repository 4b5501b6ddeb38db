// Stand-in for the Google Mobile Ads SDK, used so the app's own ad code runs without the vendor
// library. The error handed to AdListener.onAdFailedToLoad when a load fails (empty ad unit id).
package com.google.android.gms.ads;

public final class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError: " + message;
    }
}
