/*
 * Finds the theme-download layout's views once and keeps them as final fields, extending
 * ViewDataBinding directly. mapBindings walks the root into an eight-slot array using the id map
 * in the static block. The private constructor casts slots 1 to 7 into the fields, clears the
 * root's tag and sets the root tag for the binding. invalidateAll marks the single dirty flag,
 * executeBindings clears it, and there is nothing else to bind.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.DownLoadButton;

/**
 * Binding of theme_download_activity: the blurred backdrop, the paged preview list with its dots,
 * the theme's name and size and the download button.
 */
public final class ThemeDownloadActivityBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backgroundView;

    @NonNull
    public final DownLoadButton downloadButton;

    @NonNull
    public final LinearLayout indicatorLayout;

    @NonNull
    public final RecyclerView previewList;

    @NonNull
    public final TextView themeName;

    @NonNull
    public final TextView themeSize;

    @NonNull
    public final Toolbar toolbar;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background_view, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.preview_list, 3);
        sViewsWithIds.put(R.id.indicator_layout, 4);
        sViewsWithIds.put(R.id.theme_name, 5);
        sViewsWithIds.put(R.id.theme_size, 6);
        sViewsWithIds.put(R.id.download_button, 7);
    }

    public ThemeDownloadActivityBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The array has eight slots: the root at 0 and the seven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ThemeDownloadActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells ViewDataBinding that no observed fields are tracked.
        super((Object) bindingComponent, root, 0);
        this.backgroundView = (ImageView) bindings[1];
        this.toolbar = (Toolbar) bindings[2];
        this.previewList = (RecyclerView) bindings[3];
        this.indicatorLayout = (LinearLayout) bindings[4];
        this.themeName = (TextView) bindings[5];
        this.themeSize = (TextView) bindings[6];
        // downloadButton has the store's own DownLoadButton type, so the layout's download_button
        // must be that view or this cast throws.
        this.downloadButton = (DownLoadButton) bindings[7];
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        // setRootTag stores this binding on the root view after the root's layout tag has been
        // cleared.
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
        // The layout declares no variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only the flag is reset, since there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
