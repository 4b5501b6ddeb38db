/*
 * Declares the feedback screen's binding. It exposes the content and contact edit fields and three
 * bindable variables (the holder, the activity and the view model), each with an abstract setter
 * for a subclass to implement.
 */
package com.free.vpn.fast.speed.proxy.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ui.feedback.FeedbackHolder;

import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackActivity;
import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackViewModel;

public abstract class ActivityFeedbackBinding extends ViewDataBinding {

    @NonNull

    public final EditText contactEdit;

    @NonNull

    public final EditText contentEdit;

    /**
     * Only the two EditText arguments are stored; the two TextView size views are passed in but
     * not kept on this class.
     */
    public ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText contentEdit, TextView contentSize, EditText contactEdit, TextView contactSize) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentEdit = contentEdit;
        this.contactEdit = contactEdit;
    }

    @Bindable
    public FeedbackHolder servInfo;

    @Bindable
    public FeedBackActivity activity;

    @Bindable
    public FeedBackViewModel viewModel;

    public abstract void setViewModel(@Nullable com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackViewModel viewModel);

    public abstract void setServInfo(@Nullable FeedbackHolder servInfo);

    public abstract void setActivity(@Nullable com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackActivity activity);

}
