/*
 * Declares the binding for the loading layout and keeps only its progress bar as a field; the logo
 * image passed to the constructor is not stored here.
 */
package com.free.vpn.fast.speed.proxy.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityLoadingBinding extends ViewDataBinding {

    @NonNull

    public final ProgressBar progressBar;

    public ActivityLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, ImageView logoImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }
}
