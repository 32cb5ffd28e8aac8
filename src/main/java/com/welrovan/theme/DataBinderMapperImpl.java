/*
 * Lets the androidx data binding runtime create the generated bindings for the theme apply and
 * theme download layouts. layoutKinds turns a layout resource id into kind 1 or 2. getDataBinder
 * checks the root view's tag against the tag expected for that layout before it builds
 * ThemeApplyActivityBinding or ThemeDownloadActivityBinding. Layout names and BR ids are resolved
 * through the static tables in ThemeLayoutMap and BrIdLookup. The base-adapters mapper is returned
 * as a dependency, so the runtime also consults it.
 */
package com.welrovan.theme;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.oreo.R;

import databinding.ThemeApplyActivityBinding;
import databinding.ThemeDownloadActivityBinding;

import java.util.ArrayList;
import java.util.List;

import app.theme.BrIdLookup;
import app.theme.ThemeLayoutMap;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, so kinds start at 1 and 0 means the layout
     * is not handled here.
     */
    public static final SparseIntArray layoutKinds = new SparseIntArray(2);

    static {
        layoutKinds.put(R.layout.theme_apply_activity, 1);
        layoutKinds.put(R.layout.theme_download_activity, 2);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final String convertBrIdToString(int localId) {
        return (String) BrIdLookup.brIdNames.get(localId);
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        // A layout id that is not in the table yields 0, and the method returns null.
        int kind = layoutKinds.get(layoutId);
        if (kind > 0) {
            Object tag = view.getTag();
            if (tag != null) {
                if (kind != 1) {
                    if (kind == 2) {
                        // The root tag must equal the generated tag exactly; any other non-null
                        // tag throws IllegalArgumentException naming the tag that was received.
                        if (!"layout/theme_download_activity_0".equals(tag)) {
                            throw new IllegalArgumentException("The tag for theme_download_activity is invalid. Received: " + tag);
                        }
                        return new ThemeDownloadActivityBinding(view, dataBindingComponent);
                    }
                    return null;
                }
                if (!"layout/theme_apply_activity_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for theme_apply_activity is invalid. Received: " + tag);
                }
                return new ThemeApplyActivityBinding(view, dataBindingComponent);
            }
            // A handled layout whose root view has no tag raises an error instead of returning
            // null.
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final int getLayoutId(String str) {
        Integer num;
        // A null name, or a name missing from ThemeLayoutMap, gives 0.
        if (str != null && (num = (Integer) ThemeLayoutMap.layoutMap.get(str)) != null) {
            return num.intValue();
        }
        return 0;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int layoutId) {
        // This multi-root overload never builds a binding. It returns null for a null or empty
        // array, an unhandled layout or a tagged first view, and it throws only when the first
        // view of a handled layout has no tag.
        if (viewArr == null || viewArr.length == 0 || layoutKinds.get(layoutId) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
