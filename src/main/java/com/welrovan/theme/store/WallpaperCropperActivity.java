/*
 * Lets the user crop an image into a wallpaper. The image is either a local one decoded from the
 * intent's data URI or a remote one that Glide loads from the WallpaperData extra, and both end up
 * in a CropImageView. onCreate first makes sure the shared LauncherUtils screen size is known,
 * because the decode sampling, the crop aspect ratios and scaleToScreenHeight all divide by it or
 * scale to it. The crop-type radio group, the set button and the refresh icon pass their events to
 * listener objects that receive this activity and read its public fields. The decoded source
 * bitmap is recycled in onDestroy.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.welrovan.cropper.CropImageView;
import com.welrovan.cropper.cropwindow.CropOverlayView;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.MessageHandler;
import com.umeng.analytics.MobclickAgent;

import app.launcher.helpers.StatusBarUtils;
import app.dock.LauncherUtils;
import app.theme.list.CropTypeChangeListener;
import app.theme.list.WallpaperCropperClickListener;
import app.theme.list.CropperBitmapTarget;
import clicklisteners.ActionClickListener;
import model.WallpaperData;
import common.AppUtils;

public class WallpaperCropperActivity extends AppCompatActivity {
    public WallpaperManager wallpaperManager;
    public CropImageView cropImageView;
    public Uri imageUri;
    public Bitmap loadedBitmap;
    public Bitmap sourceBitmap = null;
    public RadioGroup cropTypeGroup;
    public RadioButton staticScrollTypeRadio;
    public RadioButton scrollTypeRadio;
    public WallpaperData wallpaperData;
    public View wallpaperInfoView;
    public MessageHandler messageHandler;
    public boolean isWinnerPackage;
    public final CropTypeChangeListener cropTypeChangeListener = new CropTypeChangeListener(this);
    public final WallpaperCropperClickListener setWallpaperClickListener = new WallpaperCropperClickListener(this, 1);
    public final ActionClickListener refreshClickListener = new ActionClickListener(this, 9);

    /**
     * Scales the bitmap so its height equals the screen height while keeping its proportions. For
     * example, a 2000x3000 bitmap on a screen 1920 pixels high gives a factor of 1.5625 and a
     * 1280x1920 result. A null bitmap returns null.
     */
    public final Bitmap scaleToScreenHeight(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float scaleFactor = ((float) bitmap.getHeight()) / ((float) LauncherUtils.screenHeight);
        String brand = Build.BRAND;
        if (this.isWinnerPackage && (brand.equalsIgnoreCase("huawei") || brand.equalsIgnoreCase("honor"))) {
            Bitmap.createScaledBitmap(bitmap, LauncherUtils.screenWidth, (int) (((float) bitmap.getHeight()) / scaleFactor), false);
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(((float) bitmap.getWidth()) / scaleFactor), (int) (((float) bitmap.getHeight()) / scaleFactor), false);
    }

    @Override
    public final boolean onContextItemSelected(MenuItem menuItem) {
        // On the home item this finishes the activity, but the item is still handed to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.play_wallpaper_cropper_activity);
        setRequestedOrientation(1);
        LauncherUtils.initScreenMetrics(this);
        // If the shared screen size is still unset, the default display's metrics are used
        // instead. Only positive values are written back, so a zero stays visible to the check
        // further down.
        if (LauncherUtils.screenWidth == 0 || LauncherUtils.screenHeight == 0) {
            getResources().getDisplayMetrics();
            WindowManager windowManager = getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                DisplayMetrics displayMetrics2 = new DisplayMetrics();
                display.getMetrics(displayMetrics2);
                if (displayMetrics2.widthPixels > 0) {
                    LauncherUtils.screenWidth = displayMetrics2.widthPixels;
                }
                if (displayMetrics2.heightPixels > 0) {
                    LauncherUtils.screenHeight = displayMetrics2.heightPixels;
                }
            }
        }
        StatusBarUtils.setLightStatusBar(getWindow().getDecorView(), true);
        this.wallpaperManager = WallpaperManager.getInstance(this);
        this.cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        ImageView imageView = (ImageView) findViewById(R.id.fresh);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);
        this.wallpaperInfoView = findViewById(R.id.wallpaper_info);
        this.wallpaperInfoView.setOnClickListener(new WallpaperCropperClickListener(this, 0));
        this.messageHandler = new MessageHandler(this, 4);
        // A data URI means a local image, decoded here. A wallpaper_data extra means a remote
        // image, loaded later through Glide. Either one may be absent.
        this.imageUri = getIntent().getData();
        this.wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");
        if (this.imageUri != null) {
            // The try-with-resources block closes the descriptor after decoding. Any failure is
            // printed and the activity finishes.
            try (ParcelFileDescriptor openFileDescriptor = getContentResolver().openFileDescriptor(this.imageUri, "r")) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // On low-memory devices decode a downsampled bitmap that fits the screen
                if (LauncherUtils.totalMemory < 1000000L) {
                    // This first pass reads only the image size. The sample size is the larger
                    // whole-number ratio of image to screen: a 4000x3000 image on a 1080x1920
                    // screen gives max(3, 1) = 3. An image that fits the screen decodes at full
                    // size.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(openFileDescriptor.getFileDescriptor(), null, options);
                    int outWidth = options.outWidth;
                    int outHeight = options.outHeight;
                    options.inSampleSize = outWidth <= LauncherUtils.screenWidth && outHeight <= LauncherUtils.screenHeight ? 1
                            : Math.max(outWidth / LauncherUtils.screenWidth, outHeight / LauncherUtils.screenHeight);
                    options.inJustDecodeBounds = false;
                }
                this.sourceBitmap = BitmapFactory.decodeFileDescriptor(openFileDescriptor.getFileDescriptor(), null, options);
                this.cropImageView.setCropBitmap(this.sourceBitmap);
            } catch (Throwable th) {
                th.printStackTrace();
                finish();
            }
            // A null bitmap here means the decode returned nothing without throwing. Only a toast
            // is shown, and the activity stays open.
            if (this.sourceBitmap == null) {
                Toast.makeText(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
            }
        }
        // Set by comparing against the running package name. It switches on the Glide preload
        // below and the brand-specific branch in scaleToScreenHeight.
        this.isWinnerPackage = "com.winner.launcher".equals(getPackageName());
        CropOverlayView overlayView = this.cropImageView.overlayView;
        // Locks the crop window to a fixed aspect ratio. A crop window that is already laid out is
        // rebuilt over the image rect and redrawn so the change shows at once.
        overlayView.fixedAspectRatio = true;
        if (overlayView.cropWindowInitialized) {
            overlayView.initCropWindow(overlayView.imageRect);
            overlayView.invalidate();
        }
        // finish() only schedules the close, so the rest of onCreate still runs after the error is
        // reported.
        if (LauncherUtils.screenWidth == 0 || LauncherUtils.screenHeight == 0) {
            MobclickAgent.reportError(this, "WallpaperCropper_width_height == 0 " + LauncherUtils.screenWidth + " " + LauncherUtils.screenHeight);
            finish();
            AppUtils.makeToast(getApplicationContext(), R.string.error_can_t_load_photo, 0).show();
        }
        // The default crop is two screens wide by one high, so a 1080x1920 screen gives 2160:1920.
        this.cropImageView.setAspectRatio(LauncherUtils.screenWidth * 2, LauncherUtils.screenHeight);
        CropOverlayView guidelineOverlay = this.cropImageView.overlayView;
        // The same rebuild-and-redraw step as above, run after the guideline mode changes.
        guidelineOverlay.guidelineMode = 0;
        if (guidelineOverlay.cropWindowInitialized) {
            guidelineOverlay.initCropWindow(guidelineOverlay.imageRect);
            guidelineOverlay.invalidate();
        }
        this.cropTypeGroup = (RadioGroup) findViewById(R.id.croppertype);
        RadioButton staticTypeRadio = (RadioButton) findViewById(R.id.static_type);
        this.scrollTypeRadio = (RadioButton) findViewById(R.id.scroll_type);
        this.staticScrollTypeRadio = (RadioButton) findViewById(R.id.static_scroll_type);
        // Only a locally decoded bitmap picks a preset here. When the image comes through Glide,
        // no radio button is checked at this point.
        if (this.sourceBitmap != null) {
            // Tall images get the static-scroll crop, others the scrolling crop
            if (((float) this.sourceBitmap.getWidth()) / ((float) this.sourceBitmap.getHeight()) < 0.667f) {
                this.staticScrollTypeRadio.setChecked(true);
                // For example, a 1080x2400 image has a ratio of 0.45, which is below 0.667. On a
                // 1080-wide screen the window then becomes 1188:1920, a tenth wider than the
                // screen instead of double.
                this.cropImageView.setAspectRatio((int) (((float) LauncherUtils.screenWidth) * 1.1f), LauncherUtils.screenHeight);
            } else {
                this.scrollTypeRadio.setChecked(true);
                this.cropImageView.setAspectRatio(LauncherUtils.screenWidth * 2, LauncherUtils.screenHeight);
            }
        }
        // The listener is attached only after the preset is chosen, so the setChecked calls above
        // do not fire it.
        this.cropTypeGroup.setOnCheckedChangeListener(this.cropTypeChangeListener);
        ((Button) findViewById(R.id.wallpaperset)).setOnClickListener(this.setWallpaperClickListener);
        imageView.setOnClickListener(this.refreshClickListener);
        // For a remote image the progress bar is shown and CropperBitmapTarget receives the bitmap
        // at its original size. The preload is an extra fetch made only when isWinnerPackage is
        // set.
        if (this.wallpaperData != null) {
            if (this.isWinnerPackage) {
                Glide.with(this).load(this.wallpaperData.imageUrl).preload();
            }
            ((ProgressBar) findViewById(R.id.progressBar1)).setVisibility(View.VISIBLE);
            Glide.with(this).load(this.wallpaperData.imageUrl).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new CropperBitmapTarget(this));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Recycles only a live bitmap and then drops the reference, so the pixel memory is freed
        // with the activity.
        if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled())) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
        System.gc();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home goes through onBackPressed here, whereas onContextItemSelected calls finish
        // directly.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired with the activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
