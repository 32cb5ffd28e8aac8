/*
 * Finds the seven ShapeableImageView children and the ConstraintLayout root of one layout and
 * hands them to the parent binding's fields. Beyond those fields it keeps only a dirty flag. The
 * constructor fills an eight-slot array through mapBindings, casts each slot to its view type,
 * clears the root's tag, stores the binding on the root view and schedules a first rebind. After
 * that, invalidateAll, hasPendingBindings and executeBindings only set, test and clear the flag
 * under the instance lock.
 */
package com.torrovex.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;

public final class FlipWidgetItemEditLayoutBindingImpl extends FlipWidgetItemEditLayoutBinding  {

    /**
     * Maps each child view id to its slot in the bindings array. Slot 0 is left for the root, so
     * the seven ids take slots 1 to 7.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.widget_config_color_item_1, 1);
        sViewsWithIds.put(R.id.widget_config_color_item_2, 2);
        sViewsWithIds.put(R.id.widget_config_color_item_3, 3);
        sViewsWithIds.put(R.id.widget_config_color_item_4, 4);
        sViewsWithIds.put(R.id.widget_config_color_item_5, 5);
        sViewsWithIds.put(R.id.widget_config_color_item_6, 6);
        sViewsWithIds.put(R.id.widget_config_color_item_7, 7);
    }

    public FlipWidgetItemEditLayoutBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The count 8 sizes the array: the root in slot 0 plus the seven mapped children. The null
        // include table means no included layouts are looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private FlipWidgetItemEditLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[2]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[3]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[5]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // widgetConfigColorLayout is the root from slot 0, so this clears the root's tag now that
        // the views have been located.
        this.widgetConfigColorLayout.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used. During construction the all-ones start value is replaced by
                // 1 here.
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
