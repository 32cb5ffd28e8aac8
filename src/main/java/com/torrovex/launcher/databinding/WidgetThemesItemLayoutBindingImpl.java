/*
 * Wires the theme item layout, a FrameLayout root that holds the iv and selected images, to
 * WidgetThemesItemLayoutBinding. mapBindings fills a three-slot array from the id table, and the
 * constructor passes the two images up and keeps the root. The dirty flag is guarded by the
 * instance lock: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 * There are no variables to bind, so executing bindings only resets the flag.
 */
package com.torrovex.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;

@SuppressWarnings("unchecked")
public final class WidgetThemesItemLayoutBindingImpl extends WidgetThemesItemLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root, so the two child ids take slots 1 and 2 and the array size passed to
        // mapBindings is 3.
        sViewsWithIds.put(R.id.iv, 1);
        sViewsWithIds.put(R.id.selected, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public WidgetThemesItemLayoutBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(root, bindingComponent, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private WidgetThemesItemLayoutBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root, (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
        );
        final android.widget.FrameLayout boundRoot = (android.widget.FrameLayout) bindings[0];
        this.mboundView0 = boundRoot;
        // Clears the marker tag the inflater put on the root. setRootTag then attaches this
        // binding to the view so it can be retrieved from it.
        boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set before requestRebind, so hasPendingBindings reports true until
                // executeBindings resets it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
