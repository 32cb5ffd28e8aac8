/*
 * Finds the views of the theme-apply layout once, using the id-to-slot map built in the static
 * block, and hands them to ThemeApplyBinding as fields. The public constructor lets mapBindings
 * fill a slot array. The private constructor casts each slot to its view type in the order the
 * base constructor takes, then tags the root and marks the binding dirty. With no variables to
 * bind, executeBindings only clears the dirty flag.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;

/**
 * Binding of theme_apply_activity: the views are found by id, the root by its tag.
 */
public final class ThemeApplyActivityBinding extends ThemeApplyBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These slot numbers are fixed, because the private constructor reads bindings[n] by the
        // same numbers; changing one means changing both.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.preview_background, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
        sViewsWithIds.put(R.id.preview_image, 4);
        sViewsWithIds.put(R.id.theme_name, 5);
        sViewsWithIds.put(R.id.like_layout, 6);
        sViewsWithIds.put(R.id.like_icon, 7);
        sViewsWithIds.put(R.id.like_count, 8);
        sViewsWithIds.put(R.id.wallpaper_layout, 9);
        sViewsWithIds.put(R.id.apply_wallpaper_check, 10);
        sViewsWithIds.put(R.id.color_wallpaper_tip, 11);
        sViewsWithIds.put(R.id.progress_layout, 12);
        sViewsWithIds.put(R.id.delete, 13);
        sViewsWithIds.put(R.id.theme_download_button, 14);
    }

    public ThemeApplyActivityBinding(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The array holds the root at slot 0 and the fourteen views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private ThemeApplyActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 14 (theme_download_button) becomes applyButton and slot 13 (delete) becomes
        // deleteButton. The argument order follows the base constructor's parameters, not the slot
        // numbers.
        super(bindingComponent, root
            , (android.widget.TextView) bindings[14]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            , (android.widget.LinearLayout) bindings[9]
            );
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x1 is the only bit this binding uses. requestRebind schedules
                // executeBindings, which sets it back to 0.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings has run, since both the initial
            // value and invalidateAll leave a nonzero flag.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
