/*
 * Full-screen wallpaper preview that takes its image either from the intent's data uri or from a
 * WallpaperData extra. From the preview the user can set the wallpaper, open the cropper or leave.
 * A uri is decoded right away with downsampling. A WallpaperData is loaded through Glide, with a
 * progress listener registered in ProgressListeners under its imageUrl from onCreate until
 * onDestroy. The static helpers copy or save images into WallpaperUtils.wallpaperPath together
 * with a PNG thumbnail.
 */
package com.welrovan.theme.store;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculatorCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.progress.MyProgressBar;
import com.umeng.analytics.MobclickAgent;

import loader.ActivityLoader;

import app.launcher.helpers.StatusBarUtils;
import app.dock.LauncherUtils;
import app.theme.list.SetWallpaperTask;
import app.theme.list.TipDismissListener;
import app.theme.list.WallpaperLoadCallback;
import themes.WallpaperProgressListener;
import app.theme.list.WallpaperSourceDialogListener;
import theme.util.NetworkUtils;
import theme.util.WallpaperUtils;
import ui.ActivityReleaser;
import common.AppUtils;
import model.WallpaperData;
import registry.ProgressListeners;
import tasks.ContentLayoutRunnable;

import insets.ToolbarInsetsListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WallpaperSetActivity extends AppCompatActivity implements
        ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {
    /**
     * Holds the preview; onCreate sets this activity as its listener.
     */
    public TransformSetImageView largeImageView;
    /**
     * Its value 0 also serves as View.VISIBLE when the tips view is shown in onCreate.
     */
    public static final int defaultIndex = 0;
    public MyProgressBar progressBar;
    public View wallpaperSetButton;
    /**
     * Only one of wallpaperUri and wallpaperData survives the first tap on edit; wallpaperData
     * wins when both are set.
     */
    public Uri wallpaperUri;
    /**
     * Set only on the uri path in onCreate and recycled in onDestroy.
     */
    public Bitmap wallpaperBitmap = null;
    public WallpaperData wallpaperData;
    public SlideButton slideButton;
    public FrameLayout contentFrame;
    public ActivityLoader loader;

    // Saves the bitmap as a JPEG into the wallpaper folder and writes a downscaled PNG thumbnail next to it.
    public static void saveWallpaperCache(Bitmap bitmap, String string) throws IOException {
        FileOutputStream fileOutputStream = null;
        File myWallpaperDir = new File(WallpaperUtils.wallpaperPath);
        if (!myWallpaperDir.exists()) {
            // mkdir creates only the last folder, so the parent of wallpaperPath must already
            // exist.
            myWallpaperDir.mkdir();
        }
        File wallpaperFile = new File(myWallpaperDir, string + ".jpg");
        try {
            fileOutputStream = new FileOutputStream(wallpaperFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
        } catch (FileNotFoundException e) {
            // A failed write is only logged, and the thumbnail step below still reads whatever
            // file is there.
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }finally {
            if (fileOutputStream != null) {
                // An IOException from flush or close leaves this method and skips the thumbnail.
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }
        String filePath = wallpaperFile.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int height = options.outHeight;
        // The decoded size is divided by 150 dp of height and 180 dp of width, and the larger
        // quotient, truncated, becomes the sample size. With density 3 and a 1080x1920 image,
        // 1920/450=4.27 and 1080/540=2, so inSampleSize is 4. A result of 0 or 1 keeps the full
        // size.
        options.inSampleSize = (int) Math.max((double) (((float) height) / (((float) LauncherUtils.screenDensity) * 150.0f)), (double) (((float) options.outWidth) / (((float) LauncherUtils.screenDensity) * 180.0f)));
        options.inJustDecodeBounds = false;
        // The thumbnail shares the JPEG's base name but ends in .png.
        WallpaperUtils.saveThumbnail(BitmapFactory.decodeFile(filePath, options), string + ".png", true);
    }

    // Copies the image behind the uri (content, file, asset or http) into the wallpaper folder, with a thumbnail.
    public static void cacheWallpaper(Context context, Uri uri) {
        InputStream is;
        HttpURLConnection httpConn;
        FileOutputStream fileOutputStream = null;
        // Stays empty when the content resolver has no display name, and then the existence checks
        // below test the folder path itself.
        String filename = "";
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                filename = cursor.getString(0);
                if (filename != null) {
                    // Keeps only the last path part of the display name.
                    filename = new File(filename).getName();
                }
            }
            // An image already cached under this name is neither copied nor thumbnailed again.
            if (!new File(WallpaperUtils.wallpaperPath + filename).exists()) {
                try {
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                    // Integer division against 150 dp and 180 dp. With density 2 and a 4000x3000
                    // image, 3000/300=10 and 4000/360=11, so the sample size is 11.
                    options.inSampleSize = Math.max(
                            options.outHeight / (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                            options.outWidth / (int) (180 * Resources.getSystem().getDisplayMetrics().density));
                    options.inJustDecodeBounds = false;
                    // A name without a dot makes substring throw. The catch then skips the
                    // thumbnail, but the copy below still runs.
                    WallpaperUtils.saveThumbnail(BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options), filename.substring(0, filename.lastIndexOf(".")) + ".png", false);
                } catch (Exception e3) {
                }

                // The source stream comes from the scheme: content, file or http. Any other scheme
                // leaves is null, and nothing is written.
                final String scheme = uri.getScheme();
                httpConn = null;
                is = null;
                if ("content".equals(scheme)) {
                    try {
                        is  = context.getContentResolver().openInputStream(uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("file".equals(scheme)) {
                    final List<String> pathSegments = uri.getPathSegments();
                    if (pathSegments != null && pathSegments.size() > 1 && "android_asset".equals(pathSegments.get(0))) {
                        final AssetManager assets = context.getAssets();
                        final StringBuilder assetFileNameBuilder = new StringBuilder();
                        for (int i = 1; i < pathSegments.size(); i++) {
                            if (i > 1) {
                                assetFileNameBuilder.append("/");
                            }
                            assetFileNameBuilder.append(pathSegments.get(i));
                        }
                        try {
                            is = assets.open(assetFileNameBuilder.toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                             is = new FileInputStream(new File(uri.getPath()));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("http".equals(scheme)) {
                    try {
                        httpConn = (HttpURLConnection) new URL(uri.toString()).openConnection();
                        httpConn.setDoInput(true);
                        httpConn.connect();
                        httpConn.setConnectTimeout(6000);
                        is  = httpConn.getInputStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Keeps the stream and the connection together so both are released after the
                // copy.
                Pair<InputStream, HttpURLConnection> pair = new Pair<>(is, httpConn);

                is = (InputStream) pair.first;
                try {
                    File cacheFile = new File(WallpaperUtils.wallpaperPath + filename);
                    // Checked again because the file may have appeared since the first check.
                    if (!cacheFile.exists() && is != null) {
                        try {
                            fileOutputStream = new FileOutputStream(cacheFile);
                            byte[] buffer = new byte[2048];
                            while (true) {
                                // Copies in 2048-byte chunks until read returns -1 at the end of
                                // the stream. A failure part way is only logged.
                                int bytesRead = is.read(buffer);
                                if (bytesRead <= 0) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, bytesRead);
                            }
                            fileOutputStream.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            AppUtils.closeOutputQuietly(fileOutputStream);
                        }
                    }
                } finally {
                    // The input stream is closed even when the copy was skipped or failed.
                    AppUtils.closeInputQuietly(is);
                }
                httpConn = (HttpURLConnection) pair.second;
                // Only the http branch sets a connection, so the other schemes skip this.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result goes to super. An OK result without data is dropped, and an
        // OK result with data goes to super.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (data == null) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wallpaperset) {
            // Without target support, the wallpaper is set straight away by SetWallpaperTask on
            // the thread pool.
            if (!NetworkUtils.supportsWallpaperTargets()) {
                SetWallpaperTask setWallpaperTask = new SetWallpaperTask(this, this, 1);
                setWallpaperTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
            MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(this, R.style.Theme_MaterialComponents_Light_Dialog_Alert);
            // Otherwise a dialog lets the user pick the target, and WallpaperSourceDialogListener
            // handles the choice.
            materialAlertDialogBuilder.setTitle(R.string.wallpaper_instructions).setItems(R.array.which_wallpaper_options, new WallpaperSourceDialogListener(1, this)).show();

            Drawable background = materialAlertDialogBuilder.getBackground();
            // Rounds the dialog corners when Material drew its background.
            if (background instanceof MaterialShapeDrawable) {
                ((MaterialShapeDrawable) background).setCornerSize(getResources().getDimension(R.dimen.round_corner_28));
            }
            return;
        } else if (id == R.id.back) {
            finish();
            return;
        } else if (id == R.id.edit) {
            Intent to_wcropper_activity = new Intent(this, WallpaperCropperActivity.class);
            // When both are set, wallpaperData is sent and wallpaperUri is cleared, so the second
            // check fails. A later edit tap therefore also sends only wallpaperData.
            if (wallpaperData != null) {
                to_wcropper_activity.putExtra("wallpaper_data", wallpaperData);
                wallpaperUri = null;
            }
            if (wallpaperUri != null) {
                to_wcropper_activity.setData(wallpaperUri);
                wallpaperData = null;
            }
            // Request code 1. Results come back through onActivityResult.
            startActivityForResult(to_wcropper_activity, 1);

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Screen metrics are initialised here before saveWallpaperCache uses
        // LauncherUtils.screenDensity.
        LauncherUtils.initScreenMetrics(this);
        StatusBarUtils.setupStatusBar(getWindow());
        StatusBarUtils.setupNavigationBar(getWindow());
        setContentView(R.layout.set_wallpaper_activity);
        StatusBarUtils.setSystemBarAppearance(getWindow().getDecorView(), true);
        // Disable auto-rotation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.action_bar);
        // Pads the toolbar for the system bar insets, with 16 passed along.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new ToolbarInsetsListener(toolbar, 16));
        toolbar.setTitle(R.string.set_to_wallpaper);
        toolbar.setTitleTextColor(Color.WHITE);
        ((ImageView) findViewById(R.id.edit)).setOnClickListener(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        Drawable navIcon = toolbar.getNavigationIcon();
        if (navIcon != null) {
            DrawableCompat.setTint(navIcon, Color.WHITE);
        }
        WallpaperManager.getInstance(this);
        largeImageView = (TransformSetImageView) findViewById(R.id.set_wallpaper_largeImageview);
        this.progressBar = (MyProgressBar) findViewById(R.id.progressBar1);
        this.slideButton = (SlideButton) findViewById(R.id.slide_button);
        loader = new ActivityLoader(this, 2);
        wallpaperUri = getIntent().getData();
        wallpaperData = (WallpaperData) getIntent().getSerializableExtra("wallpaper_data");
        // Uri path: the image is decoded here, sampled down to at most twice the window width and
        // the full window height.
        if (wallpaperUri != null) {

            WindowMetrics wm = WindowMetricsCalculatorCompat.INSTANCE.computeCurrentWindowMetrics(this);
            try {
                // A local image needs no download progress, so the bar is hidden.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                int muiltWidth = wm.getBounds().width() * 2;
                int muiltHeight = wm.getBounds().height();
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(wallpaperUri, "r");
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                int wallpaperWidth = options.outWidth;
                int wallpaperHeight = options.outHeight;
                if (wallpaperWidth <= muiltWidth && wallpaperHeight <= muiltHeight) {
                    options.inSampleSize = 1;
                } else {
                    // Integer division. For a 1080x2400 window the limits are 2160x2400: a
                    // 4320x4800 image gives max(2, 2) = 2, and a 3000x2000 image gives max(1, 0) =
                    // 1.
                    options.inSampleSize = Math.max(wallpaperWidth / muiltWidth, wallpaperHeight / muiltHeight);
                }
                options.inJustDecodeBounds = false;
                // The second decode reads pixels at the chosen sample size from the same
                // descriptor.
                wallpaperBitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
                largeImageView.setImageBitmap(wallpaperBitmap);
                Rect rect = androidx.window.layout.WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).getBounds();
                // When the bitmap exactly matches the window size, the slide button is hidden, and
                // the tips view is then hidden further down.
                if (wallpaperBitmap != null && wallpaperBitmap.getWidth() == rect.width() && wallpaperBitmap.getHeight() == rect.height()) {
                    slideButton.setVisibility(View.INVISIBLE);
                }
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                System.gc();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
        // WallpaperData path. It can run after the uri path when the intent carries both.
        if (wallpaperData != null) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(wallpaperData.thumbUrl)) {
                // The thumbnail shows first, and the full image requested below replaces it in the
                // same view.
                Glide.with(this).load(wallpaperData.thumbUrl).into(largeImageView);
            }

            String key = wallpaperData.imageUrl;
            WallpaperProgressListener progressListener = new WallpaperProgressListener(this);
            if (!TextUtils.isEmpty(key)) {
                // Registered under imageUrl so download progress reaches this screen. onDestroy
                // removes it with the same key.
                ProgressListeners.listeners.put(key, progressListener);
                // Starts the progress display at 0 on the UI thread.
                runOnUiThread(() -> progressListener.onProgress(0));
            }
            // SIZE_ORIGINAL loads the image at full resolution, and WallpaperLoadCallback receives
            // the load result.
            RequestBuilder<Drawable> request = Glide.with(this).load(wallpaperData.imageUrl)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).listener(new WallpaperLoadCallback(this));
            request.into(largeImageView);
        }
        wallpaperSetButton = findViewById(R.id.wallpaperset);
        wallpaperSetButton.setOnClickListener(this);
        largeImageView.listener = this;
        slideButton.listener = this;
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        // ContentLayoutRunnable runs once the content frame has been laid out.
        contentFrame.post(new ContentLayoutRunnable(this));
        // Registered here and removed in onDestroy, which needs contentFrame to be set.
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(this);
        View wallpaperTips = findViewById(R.id.wallpaper_tips);
        if (slideButton.getVisibility() == View.INVISIBLE) {
            wallpaperTips.setVisibility(View.GONE);
        } else {
            // Mode 4 is Context.MODE_MULTI_PROCESS.
            SharedPreferences sharedPreferences = getSharedPreferences("store_pref_file", 4);
            boolean isFirstTime = sharedPreferences.getBoolean("is_first_wallpaper_tips", true);
            // The tips show (0 = VISIBLE) until is_first_wallpaper_tips turns false, and are gone
            // (8 = GONE) after that. TipDismissListener receives the preferences and the view.
            wallpaperTips.setVisibility(isFirstTime ? defaultIndex : 8);
            wallpaperTips.setOnClickListener(new TipDismissListener(sharedPreferences, wallpaperTips));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
            // Frees the decoded bitmap from the uri path and nulls it so it is not recycled twice.
            wallpaperBitmap.recycle();
            wallpaperBitmap = null;
        }
        if (wallpaperData != null) {
            String key = wallpaperData.imageUrl;
            Map map = ProgressListeners.listeners;
            if (!TextUtils.isEmpty(key)) {
                // Removes the progress listener registered in onCreate, using the same imageUrl
                // key.
                ProgressListeners.listeners.remove(key);
            }
        }
        ActivityReleaser.release(this);
        System.gc();
    }

    @Override
    public final void onGlobalLayout() {
        // Nothing to do on layout changes.
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow closes the screen, and the item still goes to super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Umeng analytics pause, paired with onResume below to track the visible time of this
        // page.
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
