/*
 * Declares the server-list screen's binding, with one bindable variable, the SersActivity, set
 * through an abstract setter. The constructor receives a subtitle TextView and a ListView but
 * keeps neither as a field, so this class exposes no view references.
 */
package com.free.vpn.fast.speed.proxy.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.free.vpn.fast.speed.proxy.ui.sers.SersActivity;

public abstract class ActivitySersBinding extends ViewDataBinding {

    public ActivitySersBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView subTitleView, ListView serList) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Bindable
    public SersActivity activity;

    public abstract void setActivity(@Nullable com.free.vpn.fast.speed.proxy.ui.sers.SersActivity activity);

}
