// Stand-in for the Facebook Audience Network SDK, used so the app's own ad code runs without the
// vendor library. The error handed to InterstitialAdListener.onError when a load fails (empty
// placement id).
package com.facebook.ads;

public final class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "AdError: " + errorMessage;
    }
}
