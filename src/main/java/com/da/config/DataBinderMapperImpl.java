/*
 * Maps layout resource ids to their data-binding classes for two ad layouts. A static table turns
 * R.layout ids into small local constants. Both getDataBinder overloads look a layout up in that
 * table, then check the root view's tag against the expected "layout/<name>_0" string before
 * building NativeAdBindingImpl or MediumTemplateBinding. collectDependencies chains in the base
 * adapters mapper. Id-to-name and tag-to-id lookups go to BrIdMap and LayoutIdMap.
 */
package com.da.config;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.List;

import app.ads.BrIdMap;
import app.ads.LayoutIdMap;

import binding.MediumTemplateBinding;
import binding.NativeAdBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0
     * means "not a layout of this mapper".
     */
    public static final SparseIntArray layoutIdMap;
    private static final int LAYOUT_ADNATIVELAYOUT = 1;
    private static final int LAYOUT_GNTMEDIUMTEMPLATEVIEW = 2;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(2);
        layoutIdMap = sparseIntArray;
        sparseIntArray.put(R.layout.gnt_ad_native_layout, LAYOUT_ADNATIVELAYOUT);
        sparseIntArray.put(R.layout.gnt_medium_template_view, LAYOUT_GNTMEDIUMTEMPLATEVIEW);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The base adapters mapper is returned as a dependency so it can be consulted alongside
        // this one.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return BrIdMap.keys.get(localId);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Example: a layoutId that is in neither map entry yields 0, so the switch is skipped and
        // null is returned.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Once a layout matches, its root must carry a tag. A null tag throws instead of
            // falling through to null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ADNATIVELAYOUT: {
                    // Only the exact tag string is accepted. Any other tag on a matching layout
                    // throws IllegalArgumentException, naming the received tag.
                    if("layout/gnt_ad_native_layout_0".equals(tag)) {
                        // The binding constructors take a View array, so the single root is
                        // wrapped in a one-element array.
                        return new NativeAdBindingImpl(bindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_GNTMEDIUMTEMPLATEVIEW: {
                    if("layout/gnt_medium_template_view_0".equals(tag)) {
                        return new MediumTemplateBinding(bindingComponent, new View[]{view});
                    }
                    throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup. Only the first view's tag is
        // checked, and the whole array is handed to the binding.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ADNATIVELAYOUT: {
                    if("layout/gnt_ad_native_layout_0".equals(tag)) {
                        return new NativeAdBindingImpl(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for gnt_ad_native_layout is invalid. Received: " + tag);
                }
                case  LAYOUT_GNTMEDIUMTEMPLATEVIEW: {
                    if("layout/gnt_medium_template_view_0".equals(tag)) {
                        return new MediumTemplateBinding(bindingComponent, views);
                    }
                    throw new IllegalArgumentException("The tag for gnt_medium_template_view is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag returns 0, the same value an unknown tag gives through the null check below,
        // so callers treat 0 as "no layout".
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.keys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }
}
