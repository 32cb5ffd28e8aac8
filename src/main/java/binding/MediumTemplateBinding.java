/*
 * Binding for a layout with no variables and no observed fields. Its only state is a dirty flag,
 * which marks whether the first binding pass is still pending. invalidateAll sets the flag and
 * asks for a rebind, and executeBindings just clears it.
 */
package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds gnt_medium_template_view; nothing in it is bound to a variable.
 */
public final class MediumTemplateBinding extends ViewDataBinding {
    /**
     * All bits are set, so a binding is pending from construction on.
     */
    private long mDirtyFlags = -1L;

    public MediumTemplateBinding(DataBindingComponent bindingComponent, View[] roots) {
        // Walks roots[0] for one binding slot, with no include layouts and no id table. The result
        // is passed on but not kept, as no view needs a field.
        this(bindingComponent, roots[0], mapBindings(bindingComponent, roots[0], 1, null, null));
    }

    private MediumTemplateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super((Object) bindingComponent, root, 0);
        // The root's tag is cleared before setRootTag ties this binding to the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Accepts every variable id but stores nothing, because the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
