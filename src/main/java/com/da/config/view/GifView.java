/*
 * Plays an animated GIF from a raw resource using android.graphics.Movie. The constructor reads a
 * resource id and a play-once flag from styled attributes and decodes the movie. onMeasure scales
 * the movie to fit the measure spec while keeping its aspect ratio, and onLayout centres it
 * through offsetX and offsetY. onDraw picks the frame time from uptime since the first draw,
 * either looping or holding the last frame, and keeps redrawing with postInvalidateOnAnimation
 * only while visible is true. The visibility and screen-state callbacks update that flag and
 * restart the redraw chain.
 */
package com.da.config.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.welrovan.oreo.R;

import app.ads.GifViewStyleable;

public class GifView extends View {

    public int resourceId = 0;
    public Movie movie = null;
    public long startTime = 0;
    public int currentTime = 0;
    public float scale;
    public int movieWidth, movieHeight;
    public boolean visible = true;
    public boolean playOnce = false;
    public float offsetX = 0.0f;
    public float offsetY = 0.0f;

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs,
                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie frames are drawn on a software layer because Movie does not render on
        // hardware-accelerated canvases.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray ta = context.obtainStyledAttributes(attrs, GifViewStyleable.attrs,
                defStyleAttr, R.style.Widget_GifView);
        // -1 means no resource was given. movie then stays null, so onMeasure falls back to the
        // suggested minimum size and onDraw draws nothing.
        resourceId = ta.getResourceId(0, -1);
        playOnce = ta.getBoolean(1, false);
        ta.recycle();
        if (resourceId != -1) {
            movie = Movie.decodeStream(getResources().openRawResource(resourceId));
        }
    }

    /**
     * Requires a non-null movie and the scale set in onMeasure. The offsets are divided by scale
     * because the canvas is already scaled: offsetX 100 at scale 2 becomes 50, which lands at 100
     * pixels on screen.
     */
    public final void drawMovie(Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (movie != null) {
                if (!playOnce) {
                    long now = SystemClock.uptimeMillis();
                    // A startTime of 0 means playback has not begun, so the first drawn frame sets
                    // the time origin.
                    if (startTime == 0) {
                        startTime = now;
                    }
                    long duration = movie.duration();
                    // A zero duration would make the modulo below divide by zero, so 1000 ms is
                    // used instead.
                    if (duration == 0) {
                        duration = 1000;
                    }

                    // Example: with a duration of 800 ms and 2000 ms elapsed, the frame at 400 ms
                    // is drawn.
                    currentTime = (int) ((now - startTime) % duration);

                    drawMovie(canvas);

                    if (visible) {
                        postInvalidateOnAnimation();
                    }
                } else {
                    // Plays once from the first drawn frame, then holds the last frame.
                    long now = SystemClock.uptimeMillis();
                    if (startTime == 0) {
                        startTime = now;
                    }
                    // Elapsed time is clamped to the duration, so the last frame is held. Redraws
                    // stop once it is reached; with a zero duration, no redraw is ever requested.
                    currentTime = (int) Math.min(now - startTime, movie.duration());
                    drawMovie(canvas);
                    if (visible && currentTime < movie.duration()) {
                        postInvalidateOnAnimation();
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        // Example: a view 400 wide showing a movie scaled to 300 gets offsetX 50. The movieWidth
        // and movieHeight used here are the scaled values stored by onMeasure.
        offsetX = (this.getWidth() - movieWidth) / 2.0f;
        offsetY = (this.getHeight() - movieHeight) / 2.0f;
        visible = this.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();

            float scaleW = 1.0f;
            // An UNSPECIFIED mode leaves the factor at 1, meaning no constraint in that direction.
            if(MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                scaleW = movieWidth * 1.0f / MeasureSpec.getSize(widthMeasureSpec);
            }

            float scaleH = 1.0f;
            if(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                scaleH = movieHeight * 1.0f / MeasureSpec.getSize(heightMeasureSpec);
            }

            // Example: a 200x100 movie with exact 400x400 specs gives scaleW 0.5 and scaleH 0.25.
            // The larger factor wins, so scale is 2.0 and the view measures 400x200.
            scale = 1.0f / Math.max(scaleW, scaleH);
            // These locals shadow the fields of the same names, so the fields only receive the
            // scaled size on the next two lines.
            movieWidth = (int)(movieWidth * scale);
            movieHeight = (int)(movieHeight * scale);
            this.movieWidth = movieWidth;
            this.movieHeight = movieHeight;
            setMeasuredDimension(movieWidth, movieHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }

    }

    @Override
    public final void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen off stops the redraw loop at its next frame. Screen on restarts it.
        visible = screenState == SCREEN_STATE_ON;
        if (visible) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onVisibilityChanged(View v, int visibility) {
        super.onVisibilityChanged(v, visibility);
        visible = visibility == View.VISIBLE;
        if (visible) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
}
