// Stand-in for the Google Mobile Ads SDK, used so the app's own ad code runs without the vendor
// library. The media of a native ad: just a drawable that MediaView shows.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public final class MediaContent {

    private final Drawable mainImage;

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
