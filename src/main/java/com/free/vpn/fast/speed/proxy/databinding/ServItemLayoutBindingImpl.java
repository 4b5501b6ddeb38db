/*
 * Binds one row of the server list. The constructor maps 4 slots, clears the tags of the root,
 * text and button, and calls invalidateAll. setServer, or setVariable with id 5, stores the
 * server, sets bit 0x1 and requests a rebind. executeBindings then copies the server's showName
 * into the text and its choice flag into the compound button. The flag image is only handed to the
 * base class and is not bound here.
 */
package com.free.vpn.fast.speed.proxy.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.device.Server;
import fast.free.vpn.com.R;

/**
 * Binds a server's showName to the row's text and its choice state to the radio button. Dirty
 * bits: 0x1 server, 0x2 full refresh.
 */
public class ServItemLayoutBindingImpl extends ServItemLayoutBinding {

    @Nullable


    public static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is the root, 1 and 2 are the bound text and radio button, 3 is the flag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flagImg, 3);
    }
    @NonNull

    public final android.view.ViewGroup rootLayout;

    @NonNull

    public final android.widget.TextView mboundView1;

    @NonNull

    public final android.widget.CompoundButton mboundView2;
    /**
     * Starts at -1, with all bits set, so a pending rebind is reported from construction on.
     */
    public long mDirtyFlags = -1L;

    public ServItemLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ServItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3, the flag image, becomes the base class's flagImg; 0 local fields are observed,
        // so onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
        );
        this.rootLayout = (android.view.ViewGroup) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.CompoundButton) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Id 5 is the server variable; other ids return false and leave the row unchanged.
        if (5 == variableId) {
            setServer((Server) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setServer(@Nullable Server server) {
        this.server = server;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock, so a setServer racing with this pass sets
        // 0x1 again and causes another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Server server = this.server;
        String serverShowName = null;
        boolean serverChoice = false;
        // The 0x3 mask covers both a server change and a full refresh. For example, right after
        // construction the flags are 0x2 and 0x2 & 0x3 = 2, so the row binds; after setServer they
        // are 0x1, so it binds again.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null server the defaults stay, so the text is set to null and the button is
            // unchecked rather than keeping earlier values.
            if (server != null) {
                serverShowName = server.getShowName();
                serverChoice = server.isChoice();
            }
            TextViewBindingAdapter.setText(this.mboundView1, serverShowName);
            CompoundButtonBindingAdapter.setChecked(this.mboundView2, serverChoice);
        }
    }

}
