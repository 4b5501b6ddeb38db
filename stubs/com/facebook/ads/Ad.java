// Stand-in for the Facebook Audience Network SDK, used so the app's own ad code runs without the
// vendor library. The common type of ads passed to listener callbacks; InterstitialAd is one.
package com.facebook.ads;

public interface Ad {
}
