/*
 * Binds the native ad layout, which has no variables. The constructor maps the layout's views once
 * and hands the view with id ad_view to the base class as adView. A dirty flag records only
 * whether the first binding pass is still pending.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.welrovan.oreo.R;

/**
 * Binds gnt_ad_native_layout; nothing in it is bound to a variable.
 */
public final class NativeAdBindingImpl extends NativeAdBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The view with R.id.ad_view goes into slot 1 of the bindings array.
        sViewsWithIds.put(R.id.ad_view, 1);
    }

    private long mDirtyFlags = -1L;

    public NativeAdBindingImpl(DataBindingComponent bindingComponent, View[] roots) {
        // Maps two slots by walking roots[0], using sViewsWithIds to place the ad view.
        this(bindingComponent, roots[0], mapBindings(bindingComponent, roots[0], 2, null, sViewsWithIds));
    }

    private NativeAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the ad view found by id; it is cast and stored once by the base class.
        super(bindingComponent, root, (View) bindings[1]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting 1 marks a pass as pending, and requestRebind schedules it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id while storing nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The binding pass only clears the flag, because no view takes a bound value.
            mDirtyFlags = 0;
        }
    }
}
