/*
 * Maps a five-slot view tree onto the parent's four fields. The tree has a ConstraintLayout root,
 * a second ConstraintLayout, an image, a check box and a text. themeSelectBg comes from slot 1,
 * not the root, so the root gets no field and only has its tag cleared. State is limited to
 * mDirtyFlags, which invalidateAll sets, hasPendingBindings tests and executeBindings clears under
 * the instance lock.
 */
package com.torrovex.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;

public final class ThemeSelectItemLayoutBindingImpl extends ThemeSelectItemLayoutBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // theme_select_bg takes slot 1, so it is a view distinct from the root in slot 0.
        sViewsWithIds.put(R.id.theme_select_bg, 1);
        sViewsWithIds.put(R.id.theme_iv, 2);
        sViewsWithIds.put(R.id.theme_check_iv, 3);
        sViewsWithIds.put(R.id.theme_check_tv, 4);
    }

    public ThemeSelectItemLayoutBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Five slots: the root plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ThemeSelectItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's parameters come in the order check box, text, image, background, so the
        // slots are read as 3, 4, 2, 1.
        super(bindingComponent, root
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first bind pass and leaves the flag set until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns true for any id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no bound expressions, so the pass only zeroes the flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
