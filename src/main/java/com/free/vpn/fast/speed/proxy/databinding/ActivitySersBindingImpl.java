/*
 * Binds the server-list screen layout, whose subtitle text and server list views it maps into the
 * base binding, and holds the SersActivity variable. The constructor maps 3 slots, tags the root
 * and marks every binding dirty through invalidateAll. setActivity, or setVariable with id 6,
 * stores the activity, sets dirty bit 0x1 and asks for a rebind. executeBindings then only clears
 * the flags.
 */
package com.free.vpn.fast.speed.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fast.free.vpn.com.R;

public class ActivitySersBindingImpl extends ActivitySersBinding {

    @Nullable


    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots for views that have ids but no expressions. Slot 0 is the root, so mapBindings
        // needs 3 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.subTitleView, 1);
        sViewsWithIds.put(R.id.servList, 2);
    }
    @NonNull

    public final android.view.ViewGroup rootLayout;
    /**
     * Starts at -1, with all bits set, so hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;

    public ActivitySersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivitySersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange always returns
        // false; slots 1 and 2 come from sViewsWithIds.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.ListView) bindings[2]
        );
        this.rootLayout = (android.view.ViewGroup) bindings[0];
        this.rootLayout.setTag(null);
        // Marks the root as owned by this binding, so DataBindingUtil.getBinding on the root finds
        // this instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any earlier 0x1 bit is folded into the full-refresh bit
            // 0x2.
            mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 6 is the activity variable; any other id returns false so the caller knows this
        // layout has no such variable.
        if (6 == variableId) {
            setActivity((com.free.vpn.fast.speed.proxy.ui.sers.SersActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.free.vpn.fast.speed.proxy.ui.sers.SersActivity activity) {
        // The activity is only held; no view of this layout is bound to it.
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a rebind does here, which makes hasPendingBindings false
            // until the next setActivity or invalidateAll.
            mDirtyFlags = 0;
        }
    }

}
