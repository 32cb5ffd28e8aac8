/*
 * Base binding for the native ad layout that holds its ad view. The subclass finds that view and
 * passes it in.
 */
package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of gnt_ad_native_layout: the native ad's view.
 */
public abstract class NativeAdBinding extends ViewDataBinding {
    public final View adView;

    protected NativeAdBinding(DataBindingComponent bindingComponent, View root, View adView) {
        super((Object) bindingComponent, root, 0);
        this.adView = adView;
    }
}
