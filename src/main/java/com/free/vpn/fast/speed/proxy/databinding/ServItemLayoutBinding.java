package com.free.vpn.fast.speed.proxy.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.device.Server;

/**
 * Base binding for one row of the server list: the flag image and the bindable server.
 */
public abstract class ServItemLayoutBinding extends ViewDataBinding {

    @NonNull

    public final ImageView flagImg;

    public ServItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView flagImg) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flagImg = flagImg;
    }

    @Bindable
    public Server server;

    public abstract void setServer(@Nullable Server server);

}
