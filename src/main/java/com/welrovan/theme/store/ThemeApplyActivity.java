/*
 * Shows one theme's preview and lets the user apply it, delete it, like it, or pick an icon shape
 * before applying. onCreate reads the ThemeInfo from the launching intent, reconciles its stored
 * like count, and works out the preview heights. It then calls showPreview, which takes the image
 * from the theme package's resources through loadPreviewBitmap, from the package's app icon, from
 * a remote URL via Glide, or from a drawable bundled in this app. A click on the apply button
 * either broadcasts in-app apply and accent intents and optionally sets a wallpaper, or posts a
 * ThemeApplyTask. The icon shape chosen on the settings screen comes back through request 414 into
 * currentIconShape and travels with the apply.
 */
package com.welrovan.theme.store;

import app.action.ActionRunnable;
import app.action.ActionRunnable2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.extra.iconshape.activity.IconShapeSettingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.welrovan.oreo.R;
import com.welrovan.theme.IconThemeBase;
import com.weather.widget.FilterClickListener;

import app.themestore.ThemeEventReceiver;

import ui.ActivityReleaser;

import app.launcher.helpers.StatusBarUtils;
import app.launcher.helpers.PrefsHelper;

import app.dock.LauncherUtils;

import storage.IconDatabase;

import common.AppUtils;

import theme.util.NetworkUtils;
import theme.util.ThemeApplyDialog;
import theme.util.WallpaperUtils;

import model.ThemeInfo;

import drawable.PlaceholderDrawable;

import callback.ResultCallback;

import databinding.ThemeApplyBinding;

import app.theme.list.NavigationInsetsListener2;
import app.theme.list.ThemePreviewSizer;
import app.theme.list.ThemePreviewTarget;
import app.theme.list.BitmapPreviewSizer;
import app.theme.list.ThemeApplyTask;
import app.theme.list.ThemeWallpaperApplier;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeApplyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Candidate drawable names, tried in this order by loadPreviewBitmap when the theme package
     * has no "theme_preview1" string resource; the first name that resolves to a drawable wins.
     */
    public static final String[] previewNames = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    /**
     * Pixel height left for content: screen height minus 74dp and 48dp, and minus the navigation
     * bar height when that bar takes screen space; set in onCreate before showPreview runs.
     */
    public int availableHeight;
    public ThemeApplyBinding binding;
    public Boolean iconShapeFill;
    public int iconBackgroundColor;
    public int likeCount;
    public boolean liked;
    public PackageManager packageManager;
    public PlaceholderDrawable placeholderDrawable;
    /**
     * 52% of availableHeight, truncated to an int; passed with availableHeight to the bitmap
     * decoder in loadPreviewBitmap.
     */
    public int previewHeight;
    public ThemeApplyDialog progressDialog;
    public int position;
    /**
     * Icon shape read from IconDatabase in onResume, and only when the theme is already applied;
     * otherwise it stays "".
     */
    public String savedIconShape = "";
    /**
     * Starts as "" and is replaced by the shape returned on request 414; the online apply path
     * sets it to null, which changes the apply-button check in onClick.
     */
    public String currentIconShape = "";
    public ThemeInfo theme;
    public ThemeEventReceiver themeReceiver;
    /**
     * Maps a package name to a one-element Bitmap array; an empty slot makes loadPreviewBitmap try
     * the decode again on the next call.
     */
    public HashMap bitmapCache;
    /**
     * Packages whose cached preview is the app icon rather than a real preview, so showPreview
     * centres it over a plain coloured background instead of stretching it.
     */
    public ArrayList iconPackages;
    public boolean skipPreview = false;

    /**
     * Picks one of four preview sources: for a local theme, the cached or decoded preview bitmap
     * or else the app icon; for an online theme, the remote URL or else a drawable bundled in this
     * app. Each source also feeds the blurred background view.
     */
    public final void showPreview() {
        ThemeInfo themeInfo = this.theme;
        // Local themes: try the package's own preview image first, and fall back to its launcher
        // icon.
        if (!themeInfo.isOnline) {
            Bitmap map = loadPreviewBitmap(themeInfo.packageName);
            this.binding.previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (map != null) {
                // A cache hit on an earlier icon fallback still returns a bitmap, so this check
                // keeps that icon centred on a 200x800 bitmap filled with iconBackgroundColor
                // instead of stretching it to the view.
                if (this.iconPackages.contains(this.theme.packageName)) {
                    this.binding.previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    this.binding.previewImage.setImageBitmap(map);
                    int color = this.iconBackgroundColor;
                    Bitmap background = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
                    background.eraseColor(color);
                    AppUtils.setBlurBackground(background, this.binding.previewBackground);
                } else {
                    // A real preview image is stretched to fill the view and blurred itself as the
                    // background.
                    this.binding.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    this.binding.previewImage.setImageBitmap(map);
                    AppUtils.setBlurBackground(map, this.binding.previewBackground);
                }
            } else {
                // No preview drawable was found, so the app icon of the installed package is
                // shown. A missing package throws NameNotFoundException, which is only logged and
                // leaves the image view unchanged.
                PackageManager packageManager = this.packageManager;
                if (packageManager != null) {
                    try {
                        PackageItemInfo applicationInfo = packageManager.getPackageInfo(this.theme.packageName, 0).applicationInfo;
                        if (applicationInfo != null) {
                            Drawable icon = applicationInfo.loadIcon(this.packageManager);
                            if (icon != null) {
                                this.binding.previewImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                int color = this.iconBackgroundColor;
                                Bitmap background = Bitmap.createBitmap(200, 800, Bitmap.Config.ARGB_8888);
                                background.eraseColor(color);
                                AppUtils.setBlurBackground(background, this.binding.previewBackground);
                                this.binding.previewImage.setImageDrawable(icon);
                                // Only bitmap icons are cached. The next call then gets this icon
                                // from loadPreviewBitmap, and because the package is now in
                                // iconPackages it is again shown centred rather than stretched.
                                if (icon instanceof BitmapDrawable) {
                                    this.bitmapCache.put(this.theme.packageName, new Bitmap[]{((BitmapDrawable) icon).getBitmap()});
                                    this.iconPackages.add(this.theme.packageName);
                                }
                            } else {
                                this.binding.previewImage.setImageDrawable(this.placeholderDrawable);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    this.binding.previewImage.setImageDrawable(this.placeholderDrawable);
                }
            }
        } else {
            // Online themes with a URL: a non-empty previewUrls list overrides previewUrl. With 3
            // entries index 1 is used and the flag is set; with 1 entry index 0 is used; with an
            // empty or null list previewUrl stays as it is.
            String previewUrl = themeInfo.previewUrl;
            if (previewUrl != null) {
                // A one-element array so the pre-draw listener built below can hold a reference to
                // the flag.
                final boolean[] usesSecondPreview = new boolean[1];
                if (ActivityReleaser.isNotEmpty(themeInfo.previewUrls)) {
                    if (this.theme.previewUrls.size() > 1) {
                        previewUrl = (String) this.theme.previewUrls.get(1);
                        usesSecondPreview[0] = true;
                    } else {
                        previewUrl = (String) this.theme.previewUrls.get(0);
                    }
                }
                // The pre-draw listener is added before Glide starts loading, so it is already
                // attached when the target fills the image view.
                this.binding.previewImage.getViewTreeObserver().addOnPreDrawListener(new ThemePreviewSizer(this, usesSecondPreview));
                Glide.with(this).load(previewUrl).placeholder(this.placeholderDrawable).priority(Priority.HIGH).into(new ThemePreviewTarget(this, this.binding.previewImage));
                return;
            }
            // Only built-in themes have a bundled preview; other launcher packages are skipped
            if (!TextUtils.equals("com.oro.launcher.Native", themeInfo.packageName) && !TextUtils.equals("com.oro.launcher.o", this.theme.packageName) && !TextUtils.equals("com.oro.launcher.o.round", this.theme.packageName) && !TextUtils.equals("com.oro.launcher.o.teardrop", this.theme.packageName) && !TextUtils.equals("com.oro.launcher.o.s8", this.theme.packageName) && !TextUtils.equals("com.oro.launcher.o.s8_no_unity", this.theme.packageName) && !TextUtils.equals("com.oro.launcher.o.ios", this.theme.packageName) && !TextUtils.equals("com.oro.launcher.o.square", this.theme.packageName) && !TextUtils.equals("com.oro.launcher.color_theme", this.theme.packageName) && !TextUtils.equals("launcher.pie.launcher.AndroidP", this.theme.packageName) && !TextUtils.equals("launcher.pie.launcher.Native", this.theme.packageName) && !TextUtils.equals("launcher.pie.launcher.Android_ROUND", this.theme.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.AndroidP", this.theme.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.Native", this.theme.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.Android_ROUND", this.theme.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.Mi10", this.theme.packageName) && !TextUtils.equals("launcher.mi.launcher.v2.Mi10_UNBOUNDED", this.theme.packageName) && !TextUtils.equals(getPackageName() + ".love_biz", this.theme.packageName) && !TextUtils.equals(getPackageName() + ".love_simple", this.theme.packageName) && !TextUtils.equals(getPackageName() + ".love_color", this.theme.packageName) && !TextUtils.equals(getPackageName() + ".love_lux", this.theme.packageName) && !TextUtils.equals(getPackageName() + ".galaxy_star", this.theme.packageName) && !TextUtils.equals(getPackageName() + ".xz_aries", this.theme.packageName) && !TextUtils.equals(this.theme.packageName, getPackageName() + ".galaxy") && !TextUtils.equals(this.theme.packageName, "launcher.mi.launcher.v2.Mi10_UNBOUNDED") && !TextUtils.equals(this.theme.packageName, "launcher.note10.launcher.Android_ROUND") && !TextUtils.equals(this.theme.packageName, "launcher.note10.launcher.Native") && !TextUtils.equals(this.theme.packageName, "launcher.note10.launcher.galaxy") && !TextUtils.equals(this.theme.packageName, "launcher.d3d.launcher.3dLive") && !TextUtils.equals(this.theme.packageName, "launcher.d3d.launcher.Native") && !TextUtils.equals(this.theme.packageName, "launcher.d3d.effect.launcher.3dLive") && !TextUtils.equals(this.theme.packageName, "launcher.d3d.effect.launcher.Native") && !TextUtils.equals(this.theme.packageName, getPackageName() + ".sy") && !TextUtils.equals(this.theme.packageName, getPackageName() + ".n4d") && !TextUtils.equals(this.theme.packageName, getPackageName() + ".gn8") && !TextUtils.equals(this.theme.packageName, getPackageName() + ".animal_bold_line") && !TextUtils.equals(this.theme.packageName, getPackageName() + ".Native") && !TextUtils.equals(this.theme.packageName, getPackageName() + ".cube_3d_theme") && !TextUtils.equals(this.theme.packageName, getPackageName() + ".3dLive") && !TextUtils.equals(this.theme.packageName, "theme_winner") && !TextUtils.equals(this.theme.packageName, "com.oro.launcher.o.emui") && !TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_native") && !TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_circle") && !TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_ios") && !TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_samsung") && !TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_1") && !TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_2") && !TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_3") && !TextUtils.equals(this.theme.packageName, "com.welrovan.theme.internal_13")) {
                // Reached only for a package outside the list above. Such a package returns here,
                // showing nothing, when its name is null or contains "launcher"; any other name
                // goes on to the bundled-drawable lookup below.
                String packageName = this.theme.packageName;
                if (packageName == null || packageName.contains("launcher")) {
                    return;
                }
            }
            // Maps the package name to a drawable bundled in this app. resId stays -1 when nothing
            // matches, and then nothing is shown.
            try {
                this.binding.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                String themePackage = this.theme.packageName;
                int resId = -1;
                // A switch on a null String throws NullPointerException, hence the guard; names
                // that match no case keep resId at -1.
                if (themePackage != null) {
                    switch (themePackage) {
                        case "theme_winner":
                            resId = getResources().getIdentifier("theme_preview_winner", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.wallpaper_adapter_native":
                            resId = getResources().getIdentifier("theme_preview_android_wp_native_large", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.wallpaper_adapter_gradient_samsung_3":
                            resId = getResources().getIdentifier("theme_preview_android_wp_samsung_3_large", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.wallpaper_adapter_gradient_samsung_2":
                            resId = getResources().getIdentifier("theme_preview_android_wp_samsung_2_large", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.wallpaper_adapter_gradient_samsung_1":
                            resId = getResources().getIdentifier("theme_preview_android_wp_samsung_1_large", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.wallpaper_adapter_ios":
                            resId = getResources().getIdentifier("theme_preview_android_wp_ios_large", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.wallpaper_adapter_samsung":
                            resId = getResources().getIdentifier("theme_preview_android_wp_samsung_large", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.wallpaper_adapter_circle":
                            resId = getResources().getIdentifier("theme_preview_android_wp_circle_large", "drawable", getPackageName());
                            break;
                        case "launcher.note10.launcher.Android_ROUND":
                        case "launcher.mi.launcher.v2.Android_ROUND":
                        case "launcher.pie.launcher.Android_ROUND":
                        case "com.oro.launcher.o.round":
                            resId = getResources().getIdentifier("theme_preview_android_o_round", "drawable", getPackageName());
                            break;
                        case "com.welrovan.theme.parallax_theme":
                            resId = getResources().getIdentifier("theme_preview_android_parallax_large", "drawable", getPackageName());
                            break;
                        case "com.welrovan.theme.internal_13":
                            resId = getResources().getIdentifier("theme_preview_internal_13_large", "drawable", getPackageName());
                            break;
                        case "launcher.d3d.effect.launcher.3dLive":
                        case "launcher.d3d.launcher.3dLive":
                            resId = getResources().getIdentifier("theme_preview_3d", "drawable", getPackageName());
                            break;
                        case "launcher.note10.launcher.galaxy":
                            resId = getResources().getIdentifier("theme_preview_galaxy", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.o.square":
                            resId = getResources().getIdentifier("theme_preview_android_square", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.o.teardrop":
                            resId = getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            resId = getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.o.s8":
                            resId = getResources().getIdentifier("theme_preview_android_s8", "drawable", getPackageName());
                            break;
                        case "launcher.note10.launcher.Native":
                        case "launcher.mi.launcher.v2.Native":
                        case "launcher.pie.launcher.Native":
                        case "com.oro.launcher.Native":
                        case "launcher.d3d.launcher.Native":
                        case "launcher.d3d.effect.launcher.Native":
                            resId = getResources().getIdentifier("theme_preview_native", "drawable", getPackageName());
                            break;
                        case "launcher.mi.launcher.v2.Mi10_UNBOUNDED":
                            resId = getResources().getIdentifier("theme_preview_mi10_unbounded", "drawable", getPackageName());
                            break;
                        case "launcher.mi.launcher.v2.Mi10":
                            resId = getResources().getIdentifier("theme_preview_mi10", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.o.ios":
                            resId = getResources().getIdentifier("theme_preview_android_ios", "drawable", getPackageName());
                            break;
                        case "launcher.mi.launcher.v2.AndroidP":
                        case "launcher.pie.launcher.AndroidP":
                            resId = getResources().getIdentifier("theme_preview_android_p", "drawable", getPackageName());
                            break;
                        case "com.oro.launcher.o":
                            resId = getResources().getIdentifier("theme_preview_android_o", "drawable", getPackageName());
                            break;
                    }
                }
                // These names are built from getPackageName() at run time, so they cannot be
                // switch case labels, which must be compile-time constants; each match overrides
                // whatever the switch set.
                if (TextUtils.equals(getPackageName() + ".Native", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_native", "drawable", getPackageName());
                }
                if (TextUtils.equals("com.oro.launcher.o.emui", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_android_emui", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".sy", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_sy", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".n4d", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_4d", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".gn8", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_gn8", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".animal_bold_line", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_animal", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".love_biz", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_love_biz", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".love_simple", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_love_simple", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".love_color", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_love_color", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".love_lux", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_love_lux", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".galaxy_star", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_galaxy_star", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".xz_aries", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_xz_baiyang", "drawable", getPackageName());
                }
                if (TextUtils.equals(this.theme.packageName, getPackageName() + ".galaxy")) {
                    resId = getResources().getIdentifier("theme_preview_galaxy", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".3dLive", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_3d", "drawable", getPackageName());
                }
                if (TextUtils.equals(getPackageName() + ".cube_3d_theme", this.theme.packageName)) {
                    resId = getResources().getIdentifier("theme_preview_android_cube_3d", "drawable", getPackageName());
                }
                // getIdentifier returns 0 when a drawable name is missing; 0 passes this check,
                // and then getDrawable throws Resources.NotFoundException. That exception, like a
                // ClassCastException from a drawable that is not a BitmapDrawable, is only logged
                // by the catch below.
                if (resId != -1) {
                    Drawable drawable = getResources().getDrawable(resId);
                    this.binding.previewImage.setImageDrawable(drawable);
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    AppUtils.setBlurBackground(bitmap, this.binding.previewBackground);
                    this.binding.previewImage.getViewTreeObserver().addOnPreDrawListener(new BitmapPreviewSizer(this, bitmap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only a RESULT_OK (-1) reply to request 414, the icon shape screen started from the options
     * menu, is read. Any other result leaves the current shape and fill flag unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1 && requestCode == 414 && intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.currentIconShape = extras.getString("EXTRA_THEME_ICONSHAPE", "");
                // The fill flag is read straight from the intent with a false default, while the
                // shape comes from the extras bundle with a "" default.
                this.iconShapeFill = Boolean.valueOf(intent.getBooleanExtra("EXTRA_THEME_ICONSHAPE_FILL_ALL", false));
            }
        }
    }

    /**
     * Once the apply dialog exists, back presses are swallowed, so the screen cannot be left
     * through back while the apply is in progress.
     */
    @Override
    public final void onBackPressed() {
        if (this.progressDialog != null) {
            return;
        }
        TextUtils.equals(this.savedIconShape, this.currentIconShape);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.theme_download_button) {
            // currentIconShape is "" after creation and after any request-414 result, so the
            // condition below is true for an applied theme until the online path sets the field to
            // null.
            int position = this.position;
            // An applied theme is only applied again while an icon shape change is pending
            if (!this.theme.isApplied || this.currentIconShape != null) {
                ThemeApplyDialog dialog = new ThemeApplyDialog(this, R.style.ThemeApplyDialog, R.layout.theme_applying_dialog);
                this.progressDialog = dialog;
                dialog.setMessage(getString(R.string.applying_theme));
                this.progressDialog.show();
                this.progressDialog.setCanceledOnTouchOutside(false);
                ThemeInfo themeInfo = this.theme;
                // Online themes are applied right here by marking them applied, storing the
                // package name, and broadcasting to this app only (setPackage) with the theme, its
                // name and its list position.
                if (themeInfo.isOnline) {
                    themeInfo.isApplied = true;
                    IconThemeBase.setThemePackageName(this, themeInfo.packageName);
                    IconThemeBase.setPrefHadChangeTheme(this);
                    String themeName = this.theme.name;
                    Intent intent = new Intent(getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", themeName);
                    intent.putExtra("EXTRA_THEME_PKG", this.theme.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", this.theme.name);
                    intent.putExtra("theme_data", this.theme);
                    intent.putExtra("position", position);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    // A second in-app broadcast, carrying only the package name, is sent after the
                    // apply broadcast.
                    Intent accentIntent = new Intent(getPackageName() + ".ACTION_UPDATE_ACCENT");
                    accentIntent.putExtra("EXTRA_THEME_PKG", this.theme.packageName);
                    accentIntent.setPackage(getPackageName());
                    sendBroadcast(accentIntent);
                    // Wallpaper lookup order: the theme folder under AppUtils.themePath, then the
                    // hidden ".ThemePlay" folder on external storage, then the built-in wallpaper
                    // resource. For example, a name " Ocean " becomes "Ocean", giving themePath +
                    // "Ocean/wallpaper.jpg". Each step runs only when the wallpaper checkbox is
                    // ticked.
                    String trimmedName = this.theme.name.trim();
                    String wallpaperPath = AppUtils.themePath + trimmedName + "/wallpaper.jpg";
                    if (AppUtils.fileExists(wallpaperPath)) {
                        if (this.binding.applyWallpaperCheck.isChecked()) {
                            PrefsHelper.executeTask(new ActionRunnable2(this, wallpaperPath, 5, false), new ResultCallback());
                        }
                    } else {
                        try {
                            // Any exception while building or checking this external path falls
                            // through to the same built-in resource fallback in the catch block.
                            String externalPath = Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/" + trimmedName + "/wallpaper.jpg";
                            if (AppUtils.fileExists(externalPath)) {
                                if (this.binding.applyWallpaperCheck.isChecked()) {
                                    PrefsHelper.executeTask(new ActionRunnable2(this, externalPath, 5, false), new ResultCallback());
                                }
                            } else {
                                // Built-in themes carry a wallpaper resource id; -1 means the
                                // theme has none, and then no wallpaper is set.
                                ThemeInfo themeInfo2 = this.theme;
                                if (themeInfo2.isBuiltIn) {
                                    int wallpaperResId = themeInfo2.wallpaperResId;
                                    if (wallpaperResId != -1 && this.binding.applyWallpaperCheck.isChecked()) {
                                        PrefsHelper.executeTask(new ThemeWallpaperApplier(this, wallpaperResId), new ResultCallback());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ThemeInfo themeInfo3 = this.theme;
                            if (themeInfo3.isBuiltIn) {
                                int wallpaperResId = themeInfo3.wallpaperResId;
                                if (wallpaperResId != -1 && this.binding.applyWallpaperCheck.isChecked()) {
                                    PrefsHelper.executeTask(new ThemeWallpaperApplier(this, wallpaperResId), new ResultCallback());
                                }
                            }
                        }
                    }
                    // Clearing the shape makes the next apply-button click on this now-applied
                    // theme do nothing.
                    this.currentIconShape = null;
                } else {
                    // Themes that are not online are applied by ThemeApplyTask, posted to run 100
                    // ms later on the decor view's handler with the list position.
                    getWindow().getDecorView().getHandler().postDelayed(new ThemeApplyTask(this, position), 100L);
                }
            }
            return;
        }
        // Deleting sends an in-app "uninstall_theme" broadcast with position, package and name,
        // then closes the screen; a theme whose package is this app itself is ignored.
        if (view.getId() == R.id.delete) {
            ThemeInfo themeInfo4 = this.theme;
            String packageName = themeInfo4.packageName;
            String themeName = themeInfo4.name;
            if (TextUtils.equals(getPackageName(), packageName)) {
                return;
            }
            Intent uninstallIntent = new Intent("uninstall_theme");
            uninstallIntent.putExtra("uninstall_position", this.position);
            uninstallIntent.putExtra("uninstall_pkg", packageName);
            uninstallIntent.putExtra("uninstall_name", themeName);
            uninstallIntent.setPackage(getPackageName());
            sendBroadcast(uninstallIntent);
            finish();
        }
    }

    /**
     * Order matters: the shared screen metrics and the placeholder are set up before the view is
     * inflated, and the preview heights are computed before showPreview, because loadPreviewBitmap
     * decodes at those sizes.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // LauncherUtils.screenHeight is filled lazily; 0 means it has not been measured yet in
        // this process.
        if (LauncherUtils.screenHeight == 0) {
            LauncherUtils.initScreenMetrics(getApplicationContext());
        }
        this.placeholderDrawable = new PlaceholderDrawable(this);
        WallpaperUtils.ensureDirectories();
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        StatusBarUtils.setTransparentStatusBar(getWindow());
        StatusBarUtils.setTransparentNavigationBar(getWindow());
        this.binding = (ThemeApplyBinding) DataBindingUtil.setContentView(this, R.layout.theme_apply_activity);
        StatusBarUtils.setLightSystemBars(this.binding.getRoot(), false);
        ViewCompat.setOnApplyWindowInsetsListener(this.binding.contentLayout, new NavigationInsetsListener2());
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
        setRequestedOrientation(1);
        if (getIntent().getBooleanExtra("extra_color_wallpaper", false)) {
            // A colour-wallpaper launch
            // shows the tip and hides the wallpaper options.
            this.binding.colorWallpaperTip.setVisibility(View.VISIBLE);
            this.binding.wallpaperLayout.setVisibility(View.GONE);
        }
        this.binding.progressLayout.setVisibility(View.INVISIBLE);
        this.binding.applyButton.setTextSize(15.0f);
        this.bitmapCache = new HashMap();
        this.iconPackages = new ArrayList();
        this.packageManager = getPackageManager();
        Intent intent = getIntent();
        // The theme arrives as a Serializable under "theme_data"; the position defaults to 0 and
        // the icon background colour to a fixed ARGB int.
        this.theme = (ThemeInfo) intent.getSerializableExtra("theme_data");
        this.position = intent.getIntExtra("position", 0);
        this.iconBackgroundColor = intent.getIntExtra("theme_icon_bg_color", -9122305);
        this.binding.themeName.setText(this.theme.name);
        // The delete button is hidden but keeps its space for this app's own package; the built-in
        // list below removes it from the layout entirely.
        if (!TextUtils.equals(getPackageName(), this.theme.packageName)) {
            this.binding.deleteButton.setVisibility(View.VISIBLE);
        } else {
            this.binding.deleteButton.setVisibility(View.INVISIBLE);
        }
        // Built-in themes cannot be uninstalled
        if (TextUtils.equals(this.theme.packageName, "com.oro.launcher.Native") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.o") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.o.round") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.o.teardrop") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.o.square") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.o.s8") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.o.s8_no_unity") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.o.ios") || TextUtils.equals(this.theme.packageName, "launcher.pie.launcher.AndroidP") || TextUtils.equals(this.theme.packageName, "launcher.pie.launcher.Android_ROUND") || TextUtils.equals(this.theme.packageName, "launcher.pie.launcher.Native") || TextUtils.equals(this.theme.packageName, "launcher.mi.launcher.v2.AndroidP") || TextUtils.equals(this.theme.packageName, "launcher.mi.launcher.v2.Android_ROUND") || TextUtils.equals(this.theme.packageName, "launcher.mi.launcher.v2.Native") || TextUtils.equals(this.theme.packageName, "launcher.mi.launcher.v2.Mi10") || TextUtils.equals(this.theme.packageName, getPackageName() + ".galaxy") || TextUtils.equals(this.theme.packageName, "launcher.mi.launcher.v2.Mi10_UNBOUNDED") || TextUtils.equals(this.theme.packageName, "launcher.note10.launcher.Android_ROUND") || TextUtils.equals(this.theme.packageName, "launcher.note10.launcher.Native") || TextUtils.equals(this.theme.packageName, "launcher.note10.launcher.galaxy") || TextUtils.equals(this.theme.packageName, "launcher.d3d.launcher.3dLive") || TextUtils.equals(this.theme.packageName, "launcher.d3d.launcher.Native") || TextUtils.equals(this.theme.packageName, "launcher.d3d.effect.launcher.3dLive") || TextUtils.equals(this.theme.packageName, "launcher.d3d.effect.launcher.Native") || TextUtils.equals(this.theme.packageName, getPackageName() + ".sy") || TextUtils.equals(this.theme.packageName, getPackageName() + ".n4d") || TextUtils.equals(this.theme.packageName, "theme_winner") || TextUtils.equals(this.theme.packageName, getPackageName() + ".gn8") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.o.emui") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_native") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_circle") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_ios") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_samsung") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_1") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_2") || TextUtils.equals(this.theme.packageName, "com.oro.launcher.wallpaper_adapter_gradient_samsung_3") || TextUtils.equals(this.theme.packageName, getPackageName() + ".Native") || TextUtils.equals(this.theme.packageName, getPackageName() + ".3dLive") || TextUtils.equals(this.theme.packageName, getPackageName() + ".cube_3d_theme")) {
            this.binding.deleteButton.setVisibility(View.GONE);
        }
        ThemeInfo themeInfo = this.theme;
        // Like state is keyed by theme name for online themes and by package name for local ones;
        // onlineId is non-null only for online themes.
        String onlineId = themeInfo.isOnline ? themeInfo.name : null;
        if (onlineId != null) {
            String themeName = themeInfo.name;
            this.likeCount = IconThemeBase.getThemeLikeNum(this, themeInfo.likeCount, themeName);
            this.liked = IconThemeBase.getThemeIsLike(this, this.theme.name);
        } else {
            String packageName = themeInfo.packageName;
            this.likeCount = IconThemeBase.getThemeLikeNum(this, themeInfo.likeCount, packageName);
            this.liked = IconThemeBase.getThemeIsLike(this, this.theme.packageName);
        }
        // Reset the stored like count when it drifted from the theme's count
        ThemeInfo themeInfo2 = this.theme;
        // The stored count may equal the theme's count or exceed it by one. For example, with a
        // theme count of 10, a stored 11 is kept, while a stored 12 (difference 2) or 9
        // (difference -1) is written back as 10.
        if (onlineId == null) {
            if (this.likeCount - themeInfo2.likeCount > 1 || this.likeCount - themeInfo2.likeCount < 0) {
                IconThemeBase.setThemeLikeNum(this, themeInfo2.likeCount, themeInfo2.packageName);
                this.likeCount = this.theme.likeCount;
            }
        } else if (this.likeCount - themeInfo2.likeCount > 1 || this.likeCount - themeInfo2.likeCount < 0) {
            IconThemeBase.setThemeLikeNum(this, themeInfo2.likeCount, themeInfo2.name);
            this.likeCount = this.theme.likeCount;
        }
        this.binding.likeCountText.setText("" + this.likeCount);
        // Local themes with a negative like count hide the counter; online themes always show it.
        if (!this.theme.isOnline) {
            if (this.theme.likeCount >= 0) {
                this.binding.likeCountText.setVisibility(View.VISIBLE);
            } else {
                this.binding.likeCountText.setVisibility(View.GONE);
            }
        } else {
            this.binding.likeCountText.setVisibility(View.VISIBLE);
        }
        ThemeInfo themeInfo3 = this.theme;
        boolean isLiked = this.liked;
        themeInfo3.isLiked = isLiked;
        if (isLiked) {
            this.binding.likeIcon.setImageResource(R.drawable.ic_love_selected);
        } else {
            this.binding.likeIcon.setImageResource(R.drawable.ic_love);
        }
        this.binding.likeLayout.setOnClickListener(new FilterClickListener(this, 9));
        // The real display metrics include system bars and the plain metrics exclude them, so a
        // difference in width or height means a navigation bar is taking screen space.
        WindowManager windowManager = getWindowManager();
        boolean initialized = NetworkUtils.initialized;
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);
        int realHeight = displayMetrics.heightPixels;
        int realWidth = displayMetrics.widthPixels;
        DisplayMetrics displayMetrics2 = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics2);
        int height = displayMetrics2.heightPixels;
        // Subtract the navigation bar only when it takes screen space
        if (realWidth - displayMetrics2.widthPixels <= 0 && realHeight - height <= 0) {
            this.availableHeight = (LauncherUtils.screenHeight - NetworkUtils.dpToPx(this, 74.0f)) - NetworkUtils.dpToPx(this, 48.0f);
        } else {
            this.availableHeight = ((LauncherUtils.screenHeight - NetworkUtils.dpToPx(this, 74.0f)) - NetworkUtils.dpToPx(this, 48.0f)) - NetworkUtils.getNavigationBarHeight(getResources());
        }
        // For example, a screenHeight of 2000 px, with dpToPx giving 185 and 120 and no navigation
        // bar, yields availableHeight 1695 and previewHeight (int)(1695 × 0.52) = 881.
        this.previewHeight = (int) (this.availableHeight * 0.52d);
        // A failure while building the preview is logged and the rest of the screen still sets up.
        try {
            showPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setSupportActionBar(this.binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setTitle(this.theme.name);
        }
        ThemeInfo themeInfo4 = this.theme;
        if (themeInfo4 != null) {
            this.binding.toolbar.setTitle(themeInfo4.name);
            // -1 as an ARGB int is opaque white, used for both the title text and the navigation
            // icon tint.
            this.binding.toolbar.setTitleTextColor(-1);
            Drawable navigationIcon = this.binding.toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                DrawableCompat.setTint(navigationIcon, -1);
            }
        }
        this.binding.applyButton.setOnClickListener(this);
        this.binding.deleteButton.setOnClickListener(this);
        this.binding.previewBackground.post(new ActionRunnable(this, 16));
        // The receiver listens for this app's theme-apply-finish action, and the filter is
        // prefixed with the package name; 4 is ContextCompat.RECEIVER_NOT_EXPORTED, so only this
        // app can deliver it.
        this.themeReceiver = new ThemeEventReceiver(this, 2);
        ContextCompat.registerReceiver(this, this.themeReceiver, new IntentFilter(getPackageName() + "_THEME_APPLY_FINISH_ACTION"), 4);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; any such exception is swallowed here.
        try {
            unregisterReceiver(this.themeReceiver);
        } catch (Exception e) {
        }
    }

    /** The icon shape screen: what it returns comes back on request 414 and goes with the apply. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 414 serves both as this item's id and as the request code in onOptionsItemSelected and
        // onActivityResult, so all three have to stay in step.
        menu.add(Menu.NONE, 414, Menu.NONE, R.string.icon_shape_setting_title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home finishes the screen and then falls through to the super call, since its id is not
        // 414.
        if (menuItem.getItemId() == android.R.id.home) {
            TextUtils.equals(this.savedIconShape, this.currentIconShape);
            finish();
        }
        if (menuItem.getItemId() == 414) {
            startActivityForResult(new Intent(this, IconShapeSettingActivity.class), 414);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The saved shape is refreshed on each resume, but only for an applied theme, from the
     * "internal_icon_shape" key in IconDatabase with a "" default.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.theme.isApplied) {
            this.savedIconShape = IconDatabase.getInstance(this).getString(IconDatabase.getPrefsName(this), "internal_icon_shape", "");
        }
    }

    /**
     * Returns the preview bitmap for a package, caching it in bitmapCache. A package that cannot
     * be found falls back to this app's own context, so this app's resources are searched for the
     * same names. A failed decode leaves the slot null, and the lookup runs again next time.
     */
    public final Bitmap loadPreviewBitmap(String packageName) {
        Context context = null;
        Bitmap[] bitmapArr = (Bitmap[]) this.bitmapCache.get(packageName);
        if (bitmapArr == null || bitmapArr[0] == null) {
            try {
                context = createPackageContext(packageName, 2);
            } catch (PackageManager.NameNotFoundException e) {
                // Missing package: use this activity's context, so the name lookups below search
                // this app's resources.
                context = this;
            }
            if (context != null) {
                bitmapArr = new Bitmap[1];
                // The slot is stored before decoding, so a later call with a null slot still finds
                // the entry but runs the decode again.
                this.bitmapCache.put(packageName, bitmapArr);
            } else {
                return null;
            }
        }
        if (bitmapArr[0] == null) {
            // Both variables hold the same context's Resources: one is used for lookups and the
            // other for decoding.
            Resources resources = context.getResources();
            Resources themeResources = context.getResources();
            int foundResId = 0;
            // First choice: a string resource "theme_preview1" whose value names the drawable to
            // use.
            int nameResId = themeResources.getIdentifier("theme_preview1", "string", context.getPackageName());
            int resId = nameResId > 0 ? themeResources.getIdentifier(themeResources.getString(nameResId), "drawable", context.getPackageName()) : 0;
            // Fallback: the loop stops at the first name in previewNames that resolves to an id
            // greater than 0. If none does, foundResId ends at 0, and that 0 is passed to the
            // decoder.
            if (resId == 0) {
                int index = 0;
                while (true) {
                    String[] names = previewNames;
                    if (index >= names.length || (foundResId = themeResources.getIdentifier(names[index], "drawable", context.getPackageName())) > 0) {
                        break;
                    }
                    index++;
                }
                resId = foundResId;
            }
            // The decoder gets previewHeight and availableHeight, which must already be set by
            // onCreate; with both at 0 the sizes passed are 0.
            bitmapArr[0] = AppUtils.decodeSampledBitmap(resources, resId, this.previewHeight, this.availableHeight);
        }
        return bitmapArr[0];
    }
}
