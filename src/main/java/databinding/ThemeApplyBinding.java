/*
 * Holds the theme-apply layout's views as final fields for the activity to use. The subclass finds
 * the views and passes them in, and this constructor only stores them. Each field is marked
 * NonNull, so every constructor parameter is expected to carry a view.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of theme_apply_activity: the preview with its blurred backdrop, the like counter,
 * the apply-wallpaper box and the apply and delete buttons.
 */
public abstract class ThemeApplyBinding extends ViewDataBinding {
    /**
     * Filled from the layout's theme_download_button view, not from an apply-named id.
     */
    @NonNull
    public final TextView applyButton;

    @NonNull
    public final CheckBox applyWallpaperCheck;

    @NonNull
    public final TextView colorWallpaperTip;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * Filled from the layout's delete view, slot 13 in the subclass.
     */
    @NonNull
    public final ImageView deleteButton;

    @NonNull
    public final TextView likeCountText;

    @NonNull
    public final ImageView likeIcon;

    @NonNull
    public final LinearLayout likeLayout;

    @NonNull
    public final ImageView previewBackground;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final LinearLayout progressLayout;

    @NonNull
    public final TextView themeName;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final LinearLayout wallpaperLayout;

    public ThemeApplyBinding(DataBindingComponent _bindingComponent, View _root,
            TextView applyButton, CheckBox applyWallpaperCheck, TextView colorWallpaperTip,
            LinearLayout contentLayout, ImageView deleteButton, TextView likeCountText,
            ImageView likeIcon, LinearLayout likeLayout, ImageView previewBackground,
            ImageView previewImage, LinearLayout progressLayout, TextView themeName,
            Toolbar toolbar, LinearLayout wallpaperLayout) {
        // The (Object) cast picks ViewDataBinding's Object-taking constructor. The 0 is the local
        // field count, so this binding observes no fields.
        super((Object) _bindingComponent, _root, 0);
        this.applyButton = applyButton;
        this.applyWallpaperCheck = applyWallpaperCheck;
        this.colorWallpaperTip = colorWallpaperTip;
        this.contentLayout = contentLayout;
        this.deleteButton = deleteButton;
        this.likeCountText = likeCountText;
        this.likeIcon = likeIcon;
        this.likeLayout = likeLayout;
        this.previewBackground = previewBackground;
        this.previewImage = previewImage;
        this.progressLayout = progressLayout;
        this.themeName = themeName;
        this.toolbar = toolbar;
        this.wallpaperLayout = wallpaperLayout;
    }
}
