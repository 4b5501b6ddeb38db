// Stand-in for the Google Mobile Ads SDK, used so the app's own ad code runs without the vendor
// library. The screen a shown InterstitialAd opens: a clickable text "Ad" (reports onAdClicked)
// and a "Close" button (finishes). When the activity is destroyed (not for a configuration change)
// it reports onAdClosed to the listener of the ad being shown. The Audience Network stand-in's
// screen is this one with its own ad behind the three hooks.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdActivity extends Activity {

    /** Listener of the interstitial being shown; set by InterstitialAd.show(). */
    static AdListener showingListener;

    private AdListener listener;

    /** Takes the ad being shown. */
    protected void takeShowingAd() {
        listener = showingListener;
    }

    protected void reportClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /** Lets go of the ad and reports its close. */
    protected void reportClose() {
        AdListener closed = listener;
        listener = null;
        if (showingListener == closed) {
            showingListener = null;
        }
        if (closed != null) {
            closed.onAdClosed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takeShowingAd();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView ad = new TextView(this);
        ad.setText("Ad");
        ad.setTextSize(32);
        ad.setGravity(Gravity.CENTER);
        ad.setClickable(true);
        ad.setOnClickListener(v -> reportClick());
        root.addView(ad, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isChangingConfigurations()) {
            reportClose();
        }
    }
}
