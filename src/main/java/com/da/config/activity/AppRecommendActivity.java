package com.da.config.activity;

import app.action.MultiActionTask;
import app.click.ClickActionListener;
import app.launcher.helpers.PrefsHelper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;

import image.decode.AppRecommendHolder;

import com.da.config.view.MediaView;
import com.welrovan.oreo.R;
import com.weather.widget.NavClickListener;

import ui.ActivityReleaser;

import java.io.File;
import java.util.ArrayList;

import recommend.AdLinkOpener;
import recommend.RecommendItem;
import recommend.RemoteConfig;

/**
 * Shows a single recommended app passed in the "extra_data" intent extra, with a logo, text, media
 * and a go-to-store button.
 */
public class AppRecommendActivity extends AppCompatActivity {
    public MediaView mediaView;
    public TextView titleView;
    public TextView sumView;
    public TextView goToGpView;
    public ImageView logoView;
    public static final int defaultCode = 0;
    public RecommendItem adInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.activity.EdgeToEdge.enable(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The width/height ratio picks the layout. For example, 1080/2340 ≈ 0.46 uses the full
        // layout, while 1080/1920 ≈ 0.56 uses the small one.
        float ratio = width * 1.0f / height;
        if (ratio > 0.5f) {
            setContentView(R.layout.app_recommend_activity_small);
        } else {
            setContentView(R.layout.app_recommend_activity);
        }
        mediaView = findViewById(R.id.media_view);
        titleView = findViewById(R.id.recommend_title);
        sumView = findViewById(R.id.recommend_sum);
        goToGpView = findViewById(R.id.go_to_gp);
        logoView = findViewById(R.id.recommend_logo);
        final ImageView imageView = findViewById(R.id.recommend_close);
        imageView.setOnClickListener(new ClickActionListener(this, 12));
        adInfo = (RecommendItem) getIntent().getSerializableExtra("extra_data");
        // Without the extra, the activity finishes right after the views are looked up, and
        // nothing below runs.
        if (adInfo == null) {
            finish();
            return;
        }
        titleView.setText(adInfo.title);
        sumView.setText(adInfo.summary);
        final String packageName = adInfo.packageName;
        {
            ArrayList adObjectInfoList = AdLinkOpener.pendingAds;
            File cacheDir = getExternalCacheDir();
            File logoFile = null;
            // The logo path is <external cache>/zmob_cache/<packageName>/logo.png. With no
            // external cache dir, only imageUrl can supply the logo.
            if (cacheDir != null) {
                StringBuilder path = new StringBuilder();
                path.append(cacheDir).
                        append(File.separator).
                        append("zmob_cache").
                        append(File.separator).
                        append(packageName);
                path.append(File.separator).append("logo.png");
                logoFile = new File(path.toString());
            }
            if (logoFile != null && logoFile.exists()
                    && logoFile.getPath().endsWith(".png")) {
                com.bumptech.glide.b.c(this)
                        .f(this).f(logoFile).F(logoView);
            } else if (!TextUtils.isEmpty(adInfo.imageUrl)) {
                com.bumptech.glide.b.c(this)
                        .f(this).h(adInfo.imageUrl).F(logoView);
            }
        }
        ActivityReleaser.logEvent(
                this
                , "ad_ourapp_show_p", adInfo.packageName);
        goToGpView.setOnClickListener(new NavClickListener(this,5));
        //获取本地的缓存
        File mediaFile = AdLinkOpener.getMediaFile(this, adInfo.packageName);
        // The file name's extension picks the renderer: .png is an image, .gif goes to the
        // WebView, and anything else is played as video.
        if (mediaFile != null && mediaFile.exists()) {
            String path = mediaFile.getName();
            if (path.endsWith(".png")) {
                mediaView.showImage(mediaFile);
            } else if (path.endsWith(".gif")) {
                mediaView.showGif(mediaFile);
            } else {
                if (mediaFile.exists()) {
                    mediaView.videoView.setVideoPath(mediaFile.getAbsolutePath());
                    mediaView.videoView.setVisibility(View.VISIBLE);
                    mediaView.videoView.start();
                }
            }
        } else {
            // With no cached media, mediaView shows nothing in this call. The task gets both this
            // activity and the application context.
            final Context app = getApplicationContext();
            PrefsHelper.executeTask(
                    new MultiActionTask
                            (
                                    this,
                                    app, 10, false),
                    new AppRecommendHolder(this, app, false));
         }
        // Runs on every create that gets past the missing-extra check, whether or not media was
        // cached.
        RemoteConfig.update(this);
    }
}
