/*
 * Uses the same slot layout as ThemeSelectItemLayoutBindingImpl, with theme_select_bg, theme_iv,
 * theme_check_iv and theme_check_tv in slots 1 to 4. Here, though, the root in slot 0 is cast to
 * LinearLayout and slot 3 to ImageView. After clearing the root's tag and storing the binding on
 * it, the constructor calls invalidateAll. Every later pass only clears the dirty flag under the
 * instance lock.
 */
package com.torrovex.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;

public final class WallpaperSelectItemLayoutBindingImpl extends WallpaperSelectItemLayoutBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 1 holds the background layout, which is distinct from the LinearLayout root in slot
        // 0.
        sViewsWithIds.put(R.id.theme_select_bg, 1);
        sViewsWithIds.put(R.id.theme_iv, 2);
        sViewsWithIds.put(R.id.theme_check_iv, 3);
        sViewsWithIds.put(R.id.theme_check_tv, 4);
    }

    public WallpaperSelectItemLayoutBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Five slots: the root plus the four mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private WallpaperSelectItemLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The read order 3, 4, 2, 1 follows the parent constructor's parameter order: check image,
        // text, image, background.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The LinearLayout root's tag was cleared just above; this now stores the binding on that
        // root view.
        setRootTag(root);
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
        // Any id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The pass writes nothing into the views; zeroing the flag ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
