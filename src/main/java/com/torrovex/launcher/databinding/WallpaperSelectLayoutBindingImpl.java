/*
 * Connects an inflated view tree whose root is a ConstraintLayout to its typed binding. A static
 * table maps nine view ids to array slots, and the constructor resolves the views into those slots
 * and hands five of them to the base class. Binding state is one dirty-flag word guarded by the
 * instance lock: invalidateAll raises it, executeBindings clears it and hasPendingBindings reports
 * it. No variables or observable fields are bound, so a rebind only clears the flag.
 */
package com.torrovex.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;

@SuppressWarnings("unchecked")
public final class WallpaperSelectLayoutBindingImpl extends WallpaperSelectLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its index in the array that mapBindings fills. Index 0 is the root, so
        // the ids start at 1 and the array size passed below is 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.setting_drawer_style, 1);
        sViewsWithIds.put(R.id.choose_style, 2);
        sViewsWithIds.put(R.id.style_toast, 3);
        sViewsWithIds.put(R.id.select_theme, 4);
        sViewsWithIds.put(R.id.select_theme_summary, 5);
        sViewsWithIds.put(R.id.guide_v_70, 6);
        sViewsWithIds.put(R.id.select_rv, 7);
        sViewsWithIds.put(R.id.theme_select_goto, 8);
        sViewsWithIds.put(R.id.loading, 9);
    }

    public WallpaperSelectLayoutBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(root, bindingComponent, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private WallpaperSelectLayoutBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent, Object[] bindings) {
        // The views in slots 2, 9, 7, 3 and 8 go to the base class in the order its constructor
        // takes them. Each cast must match the view's type in the layout, or it throws
        // ClassCastException here.
        super(bindingComponent, root, (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[8]
        );
        final androidx.constraintlayout.widget.ConstraintLayout boundRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the root's tag removes the marker the inflater left on it. setRootTag then
        // stores this binding on the root so it can be found from the view.
        boundRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set before requestRebind, so hasPendingBindings stays true until
                // executeBindings clears it.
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
