// Stand-in for the Facebook Audience Network SDK, used so the app's own ad code runs without the
// vendor library. initialize only records that it was called; the stand-in ads need no setup.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    private static volatile boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
