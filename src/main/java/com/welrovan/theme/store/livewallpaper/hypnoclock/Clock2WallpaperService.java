/*
 * Runs an OpenGL ES 1 renderer on the wallpaper surface by handing a GLSurfaceView the engine's
 * own SurfaceHolder. When the GL surface is created, one texture name is generated per drawable,
 * and each drawable is passed to ClockRenderer with the sprite indices that use it.
 * onSurfaceChanged sets the viewport, the landscape flag and a perspective projection. Rendering
 * runs continuously while the wallpaper is visible and pauses while it is hidden.
 */
package com.welrovan.theme.store.livewallpaper.hypnoclock;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.welrovan.oreo.R;

import app.clock.ClockRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The hypnotic clock live wallpaper: the 45 sprites of {@link ClockRenderer} turned by the time
 * of day, each drawn as a shadow pass then a colour pass.
 */
public class Clock2WallpaperService extends WallpaperService {

    /** Texture slot -> drawable and the sprites that use it (the mapping of ClockRenderer). */
    static final int[] TEXTURES = {
            R.drawable.hypnoclock_part_0, R.drawable.hypnoclock_part_1, R.drawable.hypnoclock_part_2,
            R.drawable.hypnoclock_part_3, R.drawable.hypnoclock_part_4, R.drawable.hypnoclock_part_5,
            R.drawable.hypnoclock_part_6, R.drawable.hypnoclock_part_7, R.drawable.hypnoclock_part_8,
            R.drawable.hypnoclock_part_9, R.drawable.hypnoclock_part_10, R.drawable.hypnoclock_part_11,
            R.drawable.hypnoclock_part_12, R.drawable.hypnoclock_part_13, R.drawable.hypnoclock_part_14,
            R.drawable.hypnoclock_part_15, R.drawable.hypnoclock_part_16, R.drawable.hypnoclock_part_17,
            R.drawable.hypnoclock_part_18, R.drawable.hypnoclock_part_19, R.drawable.hypnoclock_part_20,
            R.drawable.hypnoclock_part_21, R.drawable.hypnoclock_part_22, R.drawable.hypnoclock_part_23};
    /**
     * Row i goes with TEXTURES[i], so both arrays must keep 24 entries in the same order. Every
     * sprite index from 0 to 44 appears in exactly one row, so each sprite has exactly one
     * texture.
     */
    static final int[][] SPRITES = {
            {0, 1, 27, 32, 42}, {2, 33, 38}, {6, 7, 13, 23}, {3, 35}, {4, 5, 19, 29}, {21},
            {10, 11, 15}, {8, 16}, {9, 22}, {14}, {18, 34}, {12}, {17}, {24}, {25}, {26, 28, 37},
            {30, 31}, {36}, {39}, {40}, {41}, {43}, {44}, {20}};

    @Override
    public Engine onCreateEngine() {
        return new ClockEngine();
    }

    final class ClockEngine extends Engine implements GLSurfaceView.Renderer {
        private WallpaperGLSurfaceView glView;
        private final ClockRenderer clock = new ClockRenderer();

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            clock.metrics = getResources().getDisplayMetrics();
            clock.smoothMotion = true;
            glView = new WallpaperGLSurfaceView(Clock2WallpaperService.this);
            // GLSurfaceView accepts the client version only before setRenderer, which is what
            // starts its rendering thread.
            glView.setEGLContextClientVersion(1);
            glView.setRenderer(this);
            glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Resuming and pausing the view keeps its continuous render loop from drawing
                // while the wallpaper is hidden.
                glView.onResume();
            } else {
                glView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The view is never attached to a window, so this call is what ends its rendering
            // thread.
            glView.onDetachedFromWindow();
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            gl.glClearColor(0f, 0f, 0f, 1f);
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            // clock.textureIds must hold at least 24 entries. The textures are rebuilt on each
            // surface creation because a new GL context does not keep the old ones.
            gl.glGenTextures(TEXTURES.length, clock.textureIds, 0);
            for (int i = 0; i < TEXTURES.length; i++) {
                clock.loadTexture(gl, Clock2WallpaperService.this, i, TEXTURES[i], SPRITES[i]);
            }
            // Set only after every texture has loaded.
            clock.initialized = true;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            gl.glViewport(0, 0, width, height);
            // A surface wider than it is tall selects the landscape layout.
            clock.setLayout(width > height);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            // Math.max(1, height) avoids dividing by zero on a zero-height surface; 1080x1920
            // gives an aspect of 0.5625.
            GLU.gluPerspective(gl, 45f, width / (float) Math.max(1, height), 0.1f, 100f);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glLoadIdentity();
            // Places the scene 6 units back, between the near (0.1) and far (100) planes.
            gl.glTranslatef(0f, 0f, -6f);
            // All 45 drawSprite calls finish before any updateAndDraw runs; with blending on and
            // no depth test enabled, the second loop's output lands over the first.
            for (int sprite = 0; sprite < 45; sprite++) {
                clock.drawSprite(gl, false, sprite);
            }
            for (int sprite = 0; sprite < 45; sprite++) {
                clock.updateAndDraw(gl, false, sprite);
            }
        }

        /** A GLSurfaceView drawing on the wallpaper's surface. */
        final class WallpaperGLSurfaceView extends GLSurfaceView {
            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // Returning the wallpaper's holder makes GLSurfaceView create its EGL surface on
                // the wallpaper instead of its own.
                return getSurfaceHolder();
            }

            @Override
            public void onDetachedFromWindow() {
                // Declared public so the engine's onDestroy can call it; it adds nothing to
                // GLSurfaceView's behaviour.
                super.onDetachedFromWindow();
            }
        }
    }
}
