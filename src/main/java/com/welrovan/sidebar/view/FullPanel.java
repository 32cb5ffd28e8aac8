package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

/**
 * The eye protection filter: a warm, half-transparent overlay over the whole screen that lets
 * touches through. show() adds it, hide() removes it. The eye protection screen and the sidebar's
 * tool share one.
 */
public class FullPanel {
    /** The eye protection screen's bars, 0-100: the filter's colour (amber to red) and brightness. */
    public static final String PREF_COLOR = "pref_eye_protection_color";
    public static final String PREF_BRIGHTNESS = "pref_eye_protection_brightness";
    private static FullPanel sInstance;

    public final Context context;
    public final View filterView;
    public boolean showing;

    public FullPanel(Context context) {
        // Keeps the application context so the shared panel does not hold the activity that made
        // it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.filterView = new View(this.context);
        // Tinted once here; later bar changes need updateFilter.
        updateFilter();
    }

    /**
     * Not synchronized; the first caller's context is kept and later ones ignored.
     */
    public static FullPanel create(Context context) {
        if (sInstance == null) {
            sInstance = new FullPanel(context);
        }
        return sInstance;
    }

    /** Tints the filter as the bars are set; by default amber at 30% (0x4DFFB400). */
    public void updateFilter() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int brightness = prefs.getInt(PREF_BRIGHTNESS, 50);
        // Alpha 0x4D * (150 - brightness) / 100 runs from 115 at 0 to 77 at 50 and 38 at 100.
        // Green 0xB4 - colour runs from 180 to 80, so higher colour is redder. Both stay in 0-255
        // only for bar values of 0-100.
        filterView.setBackgroundColor(Color.argb(0x4D * (150 - brightness) / 100, 0xFF, 0xB4 - prefs.getInt(PREF_COLOR, 0), 0));
    }

    public int windowType() {
        // From API 26 apps may only add overlays of TYPE_APPLICATION_OVERLAY.
        return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
    }

    public void show() {
        // Adding the same view twice would throw.
        if (showing) {
            return;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, windowType(),
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                PixelFormat.TRANSLUCENT);
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(filterView, lp);
            // Set only after a successful add, so a refused show can be tried again.
            showing = true;
        } catch (Exception e) {
            // Without the overlay permission the window is refused.
            e.printStackTrace();
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        try {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(filterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even if removal threw, so the next show adds the view again.
        showing = false;
    }
}
