/*
 * A ConstraintLayout that shows recommendation media in one of three child views. Still images go
 * to an ImageView through Glide, GIFs to a WebView through generated HTML, and anything else to a
 * VideoView driven by the caller. onFinishInflate finds the children from the XML and appends the
 * web-view layout, or an error layout if that inflation throws. It then registers this view as the
 * VideoView's listeners, whose callbacks do nothing or return false. The show methods depend on
 * onFinishInflate having run.
 */
package com.da.config.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.welrovan.oreo.R;

import java.io.File;
import java.net.MalformedURLException;

public class MediaView extends ConstraintLayout
        implements MediaPlayer.OnPreparedListener
        , MediaPlayer.OnCompletionListener
        , MediaPlayer.OnErrorListener
        , MediaPlayer.OnInfoListener {

    public VideoView videoView;
    public ImageView imageView;
    public WebView webView;

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void showImage(File mediaFile) {
        if (mediaFile != null) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(mediaFile).into(imageView);
        } else {
            String imgUrl = "";
            if (!TextUtils.isEmpty(imgUrl)) {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(imgUrl).into(imageView);
            }
        }
    }

    public final void showGif(File mediaFile) {
        // Without a web view found during onFinishInflate, or without an existing file, the call
        // shows nothing.
        if (mediaFile != null && mediaFile.exists() && webView != null) {
            try {
                // File.toURL gives a file: URL. It serves both as the img source and as the base
                // URL, so the page can resolve the local file.
                String path = mediaFile.toURL().toString();
                webView.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(Color.BLACK);
                webView.getBackground().setAlpha(255);
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                StringBuilder html = new StringBuilder();
                html.append("<html><body");
                html.append(" leftmargin=\"0\"");
                html.append(" topmargin=\"0\"");
                html.append(" rightmargin=\"0\"");
                html.append(" bottommargin=\"0\"");
                html.append(">");
                html.append("<div>");
                html.append("<img");
                html.append(" style=\"-webkit-user-select: none;margin: auto;cursor: zoom-out;\"");
                html.append(" src=\"").append(path).append("\"");
                // A width of 100% stretches the GIF to the web view's width, and the height
                // follows the image's aspect ratio.
                html.append(" width=\"100%\" />");
                html.append("</div>");

                html.append("</body>");
                html.append("</html>");
                webView.loadDataWithBaseURL(path,
                        html.toString(), "text/html", "utf-8", null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {

    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as unhandled. MediaPlayer then calls the completion
        // listener, which does nothing here.
        return false;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // These children come from the view's own XML content, so they exist only after inflation
        // finishes. A missing media_video id would make the listener calls below fail.
        imageView = findViewById(R.id.media_iv);
        GifView gifView = findViewById(R.id.media_gif);
        videoView = findViewById(R.id.media_video);
        try {
            // attachToRoot true adds the web-view layout as a child of this view, so webView is
            // found by the lookup after the try block.
            LayoutInflater.from(getContext()).inflate(R.layout.app_recommend_media_webview, this, true);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Both Exception and Error fall back to the error layout, so a failure to inflate the
            // web view does not abort inflation of this view.
            LayoutInflater.from(getContext()).inflate(R.layout.app_recommend_media_error, this, true);
            TextView error = findViewById(R.id.media_error);
        } catch (Error error) {
            error.printStackTrace();
            LayoutInflater.from(getContext()).inflate(R.layout.app_recommend_media_error, this, true);
            TextView error1 = findViewById(R.id.media_error);
        }
        webView = findViewById(R.id.media_web_gif);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false marks the info event as not handled.
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
    }
}
