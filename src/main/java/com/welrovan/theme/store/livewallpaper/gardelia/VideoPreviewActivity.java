package com.welrovan.theme.store.livewallpaper.gardelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarReceiver;

import java.io.File;

import app.click.ClickActionListener;
import app.gardelia.VideoDownloadTask;
import app.gardelia.VideoLoopListener;
import clicklisteners.ActionClickListener;
import common.AppUtils;

/**
 * Plays a video wallpaper before it is applied: the downloaded file when it is on the device,
 * otherwise its picture with a button that downloads it (the button applies only a playing
 * video, so only a downloaded one plays). Once downloaded ("download_video") the video is applied.
 */
public class VideoPreviewActivity extends Activity {
    public static final String EXTRA_IMAGE_URL = "extra_image_url";
    public static final String EXTRA_VIDEO_URL = "extra_video_url";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_NAME = "extra_name";

    public Context context;
    public VideoView videoView;
    public SurfaceView surfaceView;
    public ImageView placeholderView;
    public DownloadProgressButton downloadButton;
    public VideoDownloadTask downloadTask;
    /**
     * Created directly rather than by the system, so it is used only through methods that act on
     * the context passed in.
     */
    public final GardeLiaService helper = new GardeLiaService();
    public final GardeLiaService wallpaperHelper = helper;
    public String imageUrl;
    public String videoUrl;
    public String videoName;
    public String themeName;
    /** The local file of the video, where it is (or will be) downloaded. */
    public String wallpaperPath;
    /** What the service plays when applied: the local file once it exists, else the clip URL. */
    public String videoSource;
    public Boolean playRequested = Boolean.FALSE;
    public SidebarReceiver downloadReceiver;

    /** Opens the preview from the user's own list; the video URL comes first. */
    public static void start(Context context, String videoUrl, String previewUrl, int position, String name) {
        // Swaps the first two arguments, so both entry points fill the same extras.
        launch(context, previewUrl, videoUrl, position, name);
    }

    /** Opens the preview from the online list; the picture URL comes first. */
    public static void launch(Context context, String imageUrl, String videoUrl, int position, String name) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra(EXTRA_IMAGE_URL, imageUrl);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_NAME, name);
        // Starting from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.video_preview_activity);
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL);
        videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
        videoName = intent.getStringExtra(EXTRA_NAME);
        themeName = videoName;
        // Built from the name, so every video with the same name shares one file.
        wallpaperPath = getExternalFilesDir(null) + File.separator + "GardeLia/" + videoName + ".mp4";
        boolean downloaded = new File(wallpaperPath).exists();
        videoSource = downloaded ? wallpaperPath : videoUrl;

        videoView = findViewById(R.id.video_view);
        // The same view under a second name.
        surfaceView = videoView;
        placeholderView = findViewById(R.id.iv_placeholder);
        downloadButton = findViewById(R.id.download_button);
        findViewById(R.id.back).setOnClickListener(new ActionClickListener(this, 2));

        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(this).load(imageUrl).into(placeholderView);
        }
        downloadButton.label = getString(downloaded ? R.string.set_to_wallpaper : R.string.download);
        downloadButton.setOnClickListener(new ClickActionListener(this, 8));

        videoView.setOnCompletionListener(new VideoLoopListener(this));
        // The placeholder stays until the video is ready, so the picture shows rather than an
        // empty surface.
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            placeholderView.setVisibility(View.INVISIBLE);
        });
        if (downloaded) {
            videoView.setVideoURI(Uri.fromFile(new File(wallpaperPath)));
            videoView.start();
            // Set only when a local file plays; onResume resumes playback only in this case.
            playRequested = Boolean.TRUE;
        }

        downloadReceiver = new SidebarReceiver(this, 6);
        // Not exported, so only broadcasts from inside this app reach the receiver.
        ContextCompat.registerReceiver(this, downloadReceiver, new IntentFilter("download_video"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /** Makes the running video wallpaper play the file at path. */
    public void applyWallpaper(String path) {
        // Path and name are saved before the broadcast, so the wallpaper reads the new values when
        // it gets "change_video".
        AppUtils.saveVideoSource(context, path);
        AppUtils.saveVideoName(context, videoName);
        Intent change = new Intent("change_video");
        change.setPackage(getPackageName());
        sendBroadcast(change);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Boolean.TRUE.equals(playRequested) && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            // Cleared after unregistering so the receiver is never unregistered twice.
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        if (downloadTask != null) {
            // A download still running is cancelled when the screen goes away.
            downloadTask.cancel(true);
        }
        // Releases the player that onPause only paused.
        videoView.stopPlayback();
    }
}
