// Stand-in for the Google Mobile Ads SDK, used so the app's own ad code runs without the vendor
// library. The root view of a native ad layout (usable from XML). It only remembers the asset
// views the app registers. setNativeAd(ad) reports the impression to the ad's AdListener
// (onAdImpression, once per ad) and makes clicks on the call-to-action view or on the whole view
// report onAdClicked.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {

    private MediaView mediaView;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View iconView) {
        this.iconView = iconView;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        this.nativeAd = ad;
        if (ad == null) {
            setOnClickListener(null);
            if (callToActionView != null) {
                callToActionView.setOnClickListener(null);
            }
            return;
        }
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                UnifiedNativeAd shown = nativeAd;
                if (shown != null) {
                    shown.recordClick();
                }
            }
        };
        setOnClickListener(click);
        if (callToActionView != null) {
            callToActionView.setOnClickListener(click);
        }
        ad.recordImpression();
    }
}
