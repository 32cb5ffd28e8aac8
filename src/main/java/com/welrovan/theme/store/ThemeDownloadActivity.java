/*
 * Builds the download screen for the ThemeInfo passed as the theme_data extra, finishing at once
 * if it is missing. onCreate picks the preview links: tall ones on a tall screen, otherwise normal
 * ones, otherwise the single previewUrl. It then sets up a snapping horizontal preview list with
 * one indicator dot per page, and loads the first preview through Glide into a DrawableTarget. The
 * DownLoadButton gets this activity as its host and starts in state 2 when the theme folder
 * exists; onThemeUnzipped later sets it to 2 or 0. A receiver for the apply-finished action stays
 * registered until onDestroy.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.bumptech.glide.Glide;
import com.torrovex.launcher.util.OsUtil;
import com.welrovan.oreo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import app.theme.list.ApplyWallpaperTask;
import app.theme.list.DrawableTarget;
import app.theme.list.SnapScrollListener;
import app.theme.list.ThemePreviewAdapter;
import app.themestore.ThemeEventReceiver;
import common.AppUtils;
import databinding.ThemeDownloadActivityBinding;
import model.ThemeInfo;
import theme.util.NetworkUtils;
import theme.util.ThemeApplyDialog;

/**
 * The screen of an online theme not yet on the device: its previews page by page over a blurred
 * backdrop, and the download button that fetches and unpacks the theme (DownloadTask, UnzipTask)
 * and then applies it. Started with the theme as the "theme_data" extra.
 */
public class ThemeDownloadActivity extends AppCompatActivity {
    public ThemeDownloadActivityBinding binding;
    public ThemeInfo themeInfo;
    // the preview links shown, the tall (9:20) ones on a tall screen
    public String[] previewUrls = new String[0];
    /**
     * Set once in onCreate; true only when the screen is tall and the theme has tall previews.
     */
    public boolean isTallPreview;
    // a prime theme downloads only for a prime user
    public boolean isPurchased;
    // shown while the theme is applied; closed when the launcher reports the apply finished
    public ThemeApplyDialog applyingDialog;
    public ThemeEventReceiver applyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning early skips all later setup; onDestroy still copes because it null-checks the
        // receiver and the dialog.
        this.themeInfo = (ThemeInfo) getIntent().getSerializableExtra("theme_data");
        if (this.themeInfo == null) {
            finish();
            return;
        }
        this.isPurchased = OsUtil.isPrimeUser(this);
        this.binding = (ThemeDownloadActivityBinding) DataBindingUtil.setContentView(this, R.layout.theme_download_activity);
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.themeInfo.name);
        }
        this.binding.themeName.setText(this.themeInfo.name);
        // A size of zero or less leaves the text as the layout has it. For example, 12.345 prints
        // "12.35 MB", and Locale.US keeps the dot as the decimal mark.
        if (this.themeInfo.zipSize > 0) {
            this.binding.themeSize.setText(String.format(Locale.US, "%.2f MB", this.themeInfo.zipSize));
        }

        this.isTallPreview = isTallScreen() && !this.themeInfo.longPreviewUrls.isEmpty();
        ArrayList<String> urls = this.isTallPreview ? this.themeInfo.longPreviewUrls : this.themeInfo.previewUrls;
        // If both the chosen list and previewUrl are empty, previewUrls becomes an empty array: no
        // pages, no dots and no first-preview load.
        if (urls.isEmpty() && !TextUtils.isEmpty(this.themeInfo.previewUrl)) {
            this.previewUrls = new String[]{this.themeInfo.previewUrl};
        } else {
            this.previewUrls = urls.toArray(new String[0]);
        }

        this.binding.previewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this.binding.previewList);
        // The scroll listener is given the same helper the list snaps with.
        this.binding.previewList.addOnScrollListener(new SnapScrollListener(this, snapHelper));
        this.binding.previewList.setAdapter(new ThemePreviewAdapter(this));
        // Must run after previewUrls is set, because the dot count comes from it.
        addIndicatorDots();

        if (this.previewUrls.length > 0 && !TextUtils.isEmpty(this.previewUrls[0])) {
            Glide.with(this).load(this.previewUrls[0]).into(new DrawableTarget(this));
        }

        DownLoadButton button = this.binding.downloadButton;
        button.hostActivity = this;
        // a theme already unpacked on the device goes straight to the apply state
        if (isDownloaded()) {
            // A theme already on the device goes straight to state 2; otherwise the button keeps
            // its initial state.
            button.state = 2;
        }
        this.applyReceiver = new ThemeEventReceiver(this, 3);
        // Listens only for this app's package-prefixed action, and RECEIVER_NOT_EXPORTED stops
        // broadcasts from other apps from reaching it.
        ContextCompat.registerReceiver(this, this.applyReceiver,
                new IntentFilter(getPackageName() + "_THEME_APPLY_FINISH_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void addIndicatorDots() {
        LinearLayout indicator = this.binding.indicatorLayout;
        indicator.removeAllViews();
        // One preview or none gets no dots.
        if (this.previewUrls.length < 2) {
            return;
        }
        // The dots are 6 dp with 3 dp on each side, so neighbouring dots sit 6 dp apart.
        int size = NetworkUtils.dpToPx(this, 6.0f);
        int margin = NetworkUtils.dpToPx(this, 3.0f);
        for (int i = 0; i < this.previewUrls.length; i++) {
            View dot = new View(this);
            dot.setBackgroundResource(R.drawable.theme_indicator_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            // Only the first dot starts selected, matching the first page shown.
            dot.setSelected(i == 0);
            indicator.addView(dot, params);
        }
    }

    private boolean isTallScreen() {
        Point size = new Point();
        // getRealSize includes the system bars, so the ratio is that of the whole display.
        getWindowManager().getDefaultDisplay().getRealSize(size);
        float longSide = Math.max(size.x, size.y);
        float shortSide = Math.min(size.x, size.y);
        // Example: 1080x2340 gives about 2.17, so the screen is tall, while 1080x1920 gives about
        // 1.78. A zero short side returns false before the division.
        return shortSide > 0 && longSide / shortSide >= 1.97f;
    }

    private boolean isDownloaded() {
        // The theme counts as downloaded when a folder named after its trimmed name exists under
        // themeDir; an empty name never counts.
        return !TextUtils.isEmpty(this.themeInfo.name)
                && new File(AppUtils.themeDir + this.themeInfo.name.trim()).isDirectory();
    }

    /**
     * Sets the image file at path as the wallpaper, in the background.
     */
    public void setWallpaperFromPath(String path) {
        // THREAD_POOL_EXECUTOR runs this in parallel instead of queuing it behind other AsyncTasks
        // on the serial default.
        new ApplyWallpaperTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
    }

    /**
     * Called by UnzipTask when the downloaded zip is unpacked: the button offers to apply the
     * theme and the theme lists are told a theme was installed.
     */
    public void onThemeUnzipped(boolean success) {
        // The unzip can finish after the screen is closing; in that case the button and broadcast
        // are skipped.
        if (isFinishing()) {
            return;
        }
        DownLoadButton button = this.binding.downloadButton;
        if (!success) {
            button.state = 0;
            // postInvalidate redraws the button from whichever thread UnzipTask calls on.
            button.postInvalidate();
            AppUtils.makeToast(this, R.string.network_error, 0).show();
            return;
        }
        button.state = 2;
        button.postInvalidate();
        Intent intent = new Intent("com.welrovan.themeaction_installed_theme");
        intent.putExtra("extra_theme_package_name", this.themeInfo.packageName);
        // setPackage delivers the installed-theme broadcast only to this app's own receivers.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.applyReceiver != null) {
            try {
                // unregisterReceiver throws if the receiver is not registered; the catch lets the
                // rest of the teardown run.
                unregisterReceiver(this.applyReceiver);
            } catch (Exception e) {
            }
        }
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (this.applyingDialog != null && this.applyingDialog.isShowing()) {
            this.applyingDialog.dismiss();
        }
    }
}
