/*
 * Locates the views of one layout and wires two of them into the parent's fields. The root
 * ConstraintLayout becomes welcomeToLauncher and slot 2 becomes functionRv. The only mutable state
 * is mDirtyFlags: invalidateAll sets it to 1, hasPendingBindings tests it and executeBindings
 * zeroes it, each under the instance lock.
 */
package com.torrovex.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;

public final class QuickSettingFunctionFragmentBindingImpl extends QuickSettingFunctionFragmentBinding  {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // function_title takes slot 1 and function_rv takes slot 2. Slot 0 stays reserved for the
        // root.
        sViewsWithIds.put(R.id.function_title, 1);
        sViewsWithIds.put(R.id.function_rv, 2);
    }

    public QuickSettingFunctionFragmentBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // Three slots: the root plus the two mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private QuickSettingFunctionFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // welcomeToLauncher is the root view from slot 0, so this clears the root's tag before
        // setRootTag stores the binding on it.
        welcomeToLauncher.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it at once.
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
        // Reports success for any id while keeping nothing.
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
            // No expressions exist to evaluate, so clearing the flag is the whole bind pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
