/*
 * Keeps the main screen's views in step with five observable fields on MainActivity and forwards
 * clicks to the activity or the view model. Each field change sets one dirty bit and requests a
 * rebind. executeBindings later reads and clears the bits under the lock, re-reads only the
 * affected fields, re-registers listeners on them and updates the matching views. Setting the
 * activity or the view model marks the binding dirty in the same way. Click callbacks read those
 * variables at click time, so a click before they are set does nothing.
 */
package com.free.vpn.fast.speed.proxy.databinding;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.base.core.common.client.view.binding.callback.OnClickListener;
import ui.main.connect.EmptyHolder;

import com.free.vpn.fast.speed.proxy.ui.feedback.FeedBackActivity;
import com.free.vpn.fast.speed.proxy.ui.sers.SersActivity;

import fast.free.vpn.com.R;

/**
 * Binds the main layout to the activity's observable fields and routes four click callbacks. Dirty
 * bits: 0x1 connecting, 0x2 topText, 0x4 connected, 0x8 subText, 0x10
 * transitioning, 0x20 viewModel, 0x80 activity, 0x100 full refresh.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements OnClickListener.Listener {

    /**
     * Slots 8 to 13 of the bindings array come from these view ids; these are views the binding
     * exposes but never updates.
     */
    @Nullable


    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.resultView, 8);
        sViewsWithIds.put(R.id.topImg, 9);
        sViewsWithIds.put(R.id.appNameText, 10);
        sViewsWithIds.put(R.id.loadingImg, 11);
        sViewsWithIds.put(R.id.homeAdFrame, 12);
        sViewsWithIds.put(R.id.deliverVIew, 13);
    }
    @NonNull

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mboundView1 and mboundView6 are held only by this class: view 1 opens feedback when clicked
     * and view 6 shows the activity's subText.
     */
    @NonNull

    public final android.widget.ImageView mboundView1;

    @NonNull

    public final android.widget.TextView mboundView6;

    /**
     * Each of the four listeners carries its index into onCallbackClick: 1 on mboundView1, 2 on
     * connectButton, 3 on loadingBar and 4 on logoImage.
     */
    @Nullable
    public final android.view.View.OnClickListener mCallback4;

    @Nullable
    public final android.view.View.OnClickListener mCallback2;

    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    /**
     * Starts at -1, but invalidateAll in the constructor replaces it with 0x100 before the first
     * bind.
     */
    public long mDirtyFlags = -1L;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: 0 is the root, 1 to 7 are the bound views whose tags are cleared below,
        // and 8 to 13 are filled through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 5 matches the five ObservableField registrations, ids 0 to 4,
        // made in executeBindings.
        super(bindingComponent, root, 5
                , (android.widget.TextView) bindings[10]
                , (android.widget.FrameLayout) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.view.View) bindings[13]
                , (android.widget.FrameLayout) bindings[12]
                , (android.widget.ImageView) bindings[11]
                , (android.widget.ProgressBar) bindings[5]
                , (android.view.View) bindings[8]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[9]
        );
        this.connectButton.setTag(null);
        this.statusIcon.setTag(null);
        this.loadingBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.logoImage.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // Listeners are created once and reused, so every rebind attaches the same instances.
        mCallback4 = new OnClickListener(this, 4);
        mCallback2 = new OnClickListener(this, 2);
        mCallback3 = new OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // Runs last so that the first bind finds all views and callbacks in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending bits are replaced by the full-refresh bit. Every
            // mask executeBindings tests includes 0x100, so no view update is lost.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // field id 0 is "_all"
    public final boolean onFieldZeroChanged(int fieldId) {
        // Returning true tells the caller the change was handled; any other field id returns false
        // and leaves the bits alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onFieldThreeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onFieldTwoChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onFieldFourChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    public final boolean onFieldOneChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Routes by the local id given to updateRegistration: 0 connecting, 1 topText, 2 connected, 3
     * subText, 4 transitioning; each handler ORs in its own bit. For example, a change to topText
     * arrives as localFieldId 1 with fieldId 0, so 0x2 is added and the next bind refreshes only
     * statusText.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                ObservableField field = (ObservableField) object;
                return onFieldZeroChanged(fieldId);
            }
            case 1: {
                ObservableField field = (ObservableField) object;
                return onFieldOneChanged(fieldId);
            }
            case 2: {
                ObservableField field = (ObservableField) object;
                return onFieldTwoChanged(fieldId);
            }
            case 3: {
                ObservableField field = (ObservableField) object;
                return onFieldThreeChanged(fieldId);
            }
            case 4: {
                ObservableField field = (ObservableField) object;
                return onFieldFourChanged(fieldId);
            }
        }
        // Unknown local ids report the change as not handled.
        return false;
    }

    /**
     * Sets 0x20, which executeBindings never tests; the view model is read only inside
     * onCallbackClick, so this bit on its own changes no view.
     */
    @Override
    public void setViewModel(@Nullable com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        // 4 is the id InnerBrLookup names mainViewModel, the same id setVariable routes here.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable com.free.vpn.fast.speed.proxy.ui.main.MainActivity activity) {
        // The 0x80 bit makes the next bind read all five fields from the new activity, and each
        // updateRegistration call moves its listener to the new field.
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Ids follow InnerBrLookup: 4 is the view model, 3 the main model and 2 the activity; any
     * other id returns false. A non-null variable of the wrong type throws ClassCastException at
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setViewModel((com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel) variable);
        } else if (3 == variableId) {
            // the main model is accepted but not bound
            EmptyHolder mainModel = (EmptyHolder) variable;
        } else if (2 == variableId) {
            setActivity((com.free.vpn.fast.speed.proxy.ui.main.MainActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared in one synchronized block, so changes that arrive during
        // the bind set fresh bits that stay pending for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.free.vpn.fast.speed.proxy.ui.main.MainActivity activity = this.activity;
        // These defaults never reach a view when their bit is clear, because each view update
        // below is guarded by the same mask as the read that sets its value.
        boolean serverButtonClickable = false;
        java.lang.String activityStatusTextGet = null;
        boolean activityConnectSuccessGet = false;
        java.lang.String activitySubTextGet = null;
        boolean connectButtonClickable = false;

        // 0x19f covers every bit read below except 0x20. For example, 0x181 = full refresh 0x100 +
        // activity 0x80 + connecting 0x1.
        if ((dirtyFlags & 0x19fL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                ObservableField<Boolean> activityServerButtonLocked = (activity != null) ? activity.connecting : null;
                updateRegistration(0, activityServerButtonLocked);
                // A null activity or null value unboxes to false, so the logo stays clickable.
                // Example: if connecting holds true, safeUnbox gives true, the negation gives
                // false, and logoImage becomes unclickable.
                serverButtonClickable = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(activityServerButtonLocked != null ? activityServerButtonLocked.get() : null));
            }
            if ((dirtyFlags & 0x182L) != 0) {
                ObservableField<String> activityStatusText = (activity != null) ? activity.topText : null;
                updateRegistration(1, activityStatusText);
                if (activityStatusText != null) {
                    activityStatusTextGet = activityStatusText.get();
                }
            }
            if ((dirtyFlags & 0x184L) != 0) {
                ObservableField<Boolean> activityConnectSuccess = (activity != null) ? activity.connected : null;
                updateRegistration(2, activityConnectSuccess);
                // A null activity or value unboxes to false, which shows the fail icon.
                activityConnectSuccessGet = ViewDataBinding.safeUnbox(activityConnectSuccess != null ? activityConnectSuccess.get() : null);
            }
            if ((dirtyFlags & 0x188L) != 0) {
                ObservableField<String> activitySubText = (activity != null) ? activity.subText : null;
                updateRegistration(3, activitySubText);
                if (activitySubText != null) {
                    activitySubTextGet = activitySubText.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                ObservableField<Boolean> activityConnectButtonLocked = (activity != null) ? activity.transitioning : null;
                updateRegistration(4, activityConnectButtonLocked);
                // When transitioning holds true, this gives false, which disables both
                // connectButton and loadingBar below.
                connectButtonClickable = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(activityConnectButtonLocked != null ? activityConnectButtonLocked.get() : null));
            }
        }
        // setOnClick attaches the listener and then sets clickable from the flag, so the listener
        // stays attached while clicks are disabled.
        if ((dirtyFlags & 0x190L) != 0) {
            ViewBindingAdapter.setOnClick(this.connectButton, mCallback2, connectButtonClickable);
            ViewBindingAdapter.setOnClick(this.loadingBar, mCallback3, connectButtonClickable);
        }
        if ((dirtyFlags & 0x184L) != 0) {
            ImageView statusIconView = this.statusIcon;
            if (activityConnectSuccessGet) {
                statusIconView.setImageResource(R.mipmap.button_success);
            } else {
                statusIconView.setImageResource(R.mipmap.button_fail);
            }
        }
        // Only a full refresh attaches the feedback listener, since that listener depends on no
        // field.
        if ((dirtyFlags & 0x100L) != 0) {
            this.mboundView1.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, activitySubTextGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            ViewBindingAdapter.setOnClick(this.logoImage, mCallback4, serverButtonClickable);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, activityStatusTextGet);
        }
    }

    /**
     * Dispatches by the index each OnClickListener was built with; every case reads the variable
     * again and skips its action when the variable is null.
     */
    @Override
    public final void onCallbackClick(int index, android.view.View callbackArg_0) {

            switch(index) {
                case 1: {
                    // activity
                    com.free.vpn.fast.speed.proxy.ui.main.MainActivity activity = this.activity;
                    // activity != null
                    boolean activityJavaLangObjectNull = false;
                    // activity
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {
                        // open the feedback screen
                        activity.startActivity(new Intent(activity, FeedBackActivity.class));
                    }
                    break;
                }
                // connectButton and loadingBar share one clickable flag but report different
                // labels to the view model.
                case 2: {
                    // viewModel
                    com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel viewModel = this.viewModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        // viewModel.reportClick("fastfree")
                        viewModel.reportClick("fastfree");
                    }
                    break;
                }
                case 3: {
                    // viewModel
                    com.free.vpn.fast.speed.proxy.ui.main.FastFreeVPNViewModel viewModel = this.viewModel;
                    // viewModel != null
                    boolean viewModelJavaLangObjectNull = false;
                    // viewModel
                    viewModelJavaLangObjectNull = (viewModel) != (null);
                    if (viewModelJavaLangObjectNull) {
                        // viewModel.reportClick("button")
                        viewModel.reportClick("button");
                    }
                    break;
                }
                case 4: {
                    // activity
                    com.free.vpn.fast.speed.proxy.ui.main.MainActivity activity = this.activity;
                    // activity != null
                    boolean activityJavaLangObjectNull = false;
                    // activity
                    activityJavaLangObjectNull = (activity) != (null);
                    if (activityJavaLangObjectNull) {
                        // The current server is stored in the static defaultChoice before the list
                        // screen starts.
                        SersActivity.Companion companion = SersActivity.Companion;
                        // hand the current server to the server list and open it for a result
                        companion.setDefaultChoice(activity.fastFreeVPNViewModel.getServer());
                        // The result comes back to MainActivity under request code 105.
                        activity.startActivityForResult(new Intent(activity, SersActivity.class), 105);
                    }
                    break;
                }
            }
    }

}
