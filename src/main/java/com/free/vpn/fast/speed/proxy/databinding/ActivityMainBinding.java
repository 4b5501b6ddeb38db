/*
 * Declares the main screen's binding. Eight views are exposed as final fields, and two bindable
 * variables, the view model and the activity, are set through abstract setters that
 * ActivityMainBindingImpl implements. The constructor takes eleven views but keeps only the eight
 * declared here.
 */
package com.free.vpn.fast.speed.proxy.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel;
import com.free.vpn.fast.speed.proxy.ui.main.MainActivity;

public abstract class ActivityMainBinding extends ViewDataBinding {

    @NonNull

    public final FrameLayout adFrame;

    @NonNull

    public final FrameLayout connectButton;

    @NonNull

    public final View divider;

    @NonNull

    public final ProgressBar loadingBar;

    @NonNull

    public final ImageView logoImage;

    @NonNull

    public final View resultView;

    @NonNull

    public final ImageView statusIcon;

    @NonNull

    public final TextView statusText;

    /**
     * Views arrive in the order the subclass reads them from its bindings array; appNameText,
     * loadingImage and topImage are accepted but not stored.
     */
    public ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView appNameText, FrameLayout connectButton, ImageView statusIcon, View divider, FrameLayout adFrame, ImageView loadingImage, ProgressBar loadingBar, View resultView, ImageView logoImage, TextView statusText, ImageView topImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.connectButton = connectButton;
        this.statusIcon = statusIcon;
        this.divider = divider;
        this.adFrame = adFrame;
        this.loadingBar = loadingBar;
        this.resultView = resultView;
        this.logoImage = logoImage;
        this.statusText = statusText;
    }

    /**
     * Public so the subclass's click handlers can read the current value when a click arrives.
     * Assign through the setters so that the dirty bits and property notifications follow.
     */
    @Bindable
    public FastFreeVPNViewModel viewModel;

    @Bindable
    public MainActivity activity;

    public abstract void setViewModel(@Nullable com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel viewModel);

    public abstract void setActivity(@Nullable com.free.vpn.fast.speed.proxy.ui.main.MainActivity activity);

}
