/*
 * Turns a layout resource id and a root view's tag into the binding class for one of five layouts,
 * and turns binding variable ids into names. A resource id is first mapped to a small local number
 * through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then equal the expected layout tag
 * before the binding is built. InnerLayoutIdLookup holds the reverse direction, from tag string to
 * resource id, and InnerBrLookup holds the id-to-name table. All three tables are filled once in
 * static initializers and are only read afterwards.
 */
package com.free.vpn.fast.speed.proxy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.free.vpn.fast.speed.proxy.databinding.ActivityFeedbackBindingImpl;
import com.free.vpn.fast.speed.proxy.databinding.ActivityLoadingBindingImpl;
import com.free.vpn.fast.speed.proxy.databinding.ActivityMainBindingImpl;
import com.free.vpn.fast.speed.proxy.databinding.ActivitySersBindingImpl;
import com.free.vpn.fast.speed.proxy.databinding.ServItemLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so a result
     * of 0 means the layout is not handled here.
     */
    private static final int LAYOUT_ACTIVITYFEEDBACK = 1;

    private static final int LAYOUT_ACTIVITYLOADING = 2;

    private static final int LAYOUT_ACTIVITYMAIN = 3;

    private static final int LAYOUT_ACTIVITYSERS = 4;

    private static final int LAYOUT_SERVITEMLAYOUT = 5;

    // maps layout resource ids to the local layout numbers above
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(fast.free.vpn.com.R.layout.activity_feedback, LAYOUT_ACTIVITYFEEDBACK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fast.free.vpn.com.R.layout.activity_loading, LAYOUT_ACTIVITYLOADING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fast.free.vpn.com.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fast.free.vpn.com.R.layout.activity_sers, LAYOUT_ACTIVITYSERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(fast.free.vpn.com.R.layout.serv_item_layout, LAYOUT_SERVITEMLAYOUT);
    }

    /**
     * Returns a new binding for a single-root layout, or null when layoutId is not one of the
     * five. For example, the activity_main resource id looks up to 3, so the root's tag must be
     * exactly "layout/activity_main_0" or an IllegalArgumentException is thrown. A root with no
     * tag throws before any comparison.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYFEEDBACK: {
                    if ("layout/activity_feedback_0".equals(tag)) {
                        return new ActivityFeedbackBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYLOADING: {
                    if ("layout/activity_loading_0".equals(tag)) {
                        return new ActivityLoadingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_loading is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSERS: {
                    if ("layout/activity_sers_0".equals(tag)) {
                        return new ActivitySersBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sers is invalid. Received: " + tag);
                }
                case  LAYOUT_SERVITEMLAYOUT: {
                    if ("layout/serv_item_layout_0".equals(tag)) {
                        return new ServItemLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for serv_item_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids missing from the lookup, because every local number stored (1 to 5)
        // has a case that either returns or throws.
        return null;
    }

    /**
     * Multi-root variant: returns null for a null or empty array and throws when a known layout's
     * first root has no tag. After that check it returns null for every layoutId.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Reverse of the tag check: maps a root tag such as "layout/activity_loading_0" to its layout
     * resource id. A null or unknown tag gives 0 rather than an exception.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Returns the variable name for a binding variable id. Ids outside 0 to 8 give null, since
     * SparseArray.get yields null for a missing key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Declares the base adapters mapper as the only dependency of this mapper.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Id-to-name table for binding variables; ids 2, 3 and 4 are the ones
     * ActivityMainBindingImpl.setVariable accepts.
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(9);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "feedBack");
            sKeys.put(2, "mainActivity");
            sKeys.put(3, "mainModel");
            sKeys.put(4, "mainViewModel");
            sKeys.put(5, "model");
            sKeys.put(6, "sersActivity");
            sKeys.put(7, "servInfo");
            sKeys.put(8, "viewModel");
        }
    }

    /**
     * Tag-to-resource table used by getLayoutId; its keys are the same five tags that
     * getDataBinder compares against.
     */
    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

        static {
            sKeys.put("layout/activity_feedback_0", fast.free.vpn.com.R.layout.activity_feedback);
            sKeys.put("layout/activity_loading_0", fast.free.vpn.com.R.layout.activity_loading);
            sKeys.put("layout/activity_main_0", fast.free.vpn.com.R.layout.activity_main);
            sKeys.put("layout/activity_sers_0", fast.free.vpn.com.R.layout.activity_sers);
            sKeys.put("layout/serv_item_layout_0", fast.free.vpn.com.R.layout.serv_item_layout);
        }
    }
}
