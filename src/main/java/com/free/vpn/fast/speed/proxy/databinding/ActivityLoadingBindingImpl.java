/*
 * Binding for the loading layout, which has no variables and no observable fields, so its only
 * work is finding the views and tracking whether a bind is pending. The constructor maps the view
 * tree into a three-slot array, then invalidateAll marks the binding dirty and requests a rebind.
 * executeBindings only clears that flag.
 */
package com.free.vpn.fast.speed.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fast.free.vpn.com.R;

public class ActivityLoadingBindingImpl extends ActivityLoadingBinding {

    /**
     * Maps view ids to slot indexes: the logo goes to slot 1 and the progress bar to slot 2,
     * matching the casts in the private constructor; slot 0 is the root.
     */
    @Nullable


    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 1);
        sViewsWithIds.put(R.id.loadingPG, 2);
    }
    @NonNull

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * Starts at -1, but the constructor's invalidateAll overwrites it with 0x1 before any bind.
     */
    public long mDirtyFlags = -1L;

    public ActivityLoadingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    /**
     * A local field count of 0 matches onFieldChange, which handles no notifications.
     */
    private ActivityLoadingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ProgressBar) bindings[2]
                , (android.widget.ImageView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // this layout declares no variables; no id is set
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so executing only clears the dirty flag, after which hasPendingBindings
     * returns false.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
