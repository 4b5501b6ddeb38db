// Stand-in for the Facebook Audience Network SDK, used so the app's own ad code runs without the
// vendor library. The screen a shown InterstitialAd opens: a clickable text "Ad" (reports
// onAdClicked) and a "Close" button (finishes). When the activity is destroyed (not for a
// configuration change) it reports onInterstitialDismissed for the ad being shown.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AudienceNetworkActivity extends Activity {

    /** The interstitial being shown; set by InterstitialAd.show(). */
    static InterstitialAd showingAd;

    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = showingAd;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);

        TextView text = new TextView(this);
        text.setText("Ad");
        text.setTextSize(32);
        text.setGravity(Gravity.CENTER);
        text.setClickable(true);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdListener listener = ad == null ? null : ad.getListener();
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        });
        root.addView(text, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isChangingConfigurations()) {
            return;
        }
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
