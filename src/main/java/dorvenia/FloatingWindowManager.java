/*
 * Keeps one process-wide instance that owns a CornerView and shows it as a full-screen overlay
 * that is neither focusable nor touchable. On each call, show picks a path. Below API 25 without
 * overlay permission, it borrows a toast's internal TN object, rewrites its window params and next
 * view, and invokes its private show, keeping the private hide for later. Otherwise it adds the
 * view directly through WindowManager. isShowing stops a second add, and applyStyle saves the
 * chosen drawable and redraws the same CornerView.
 */
package dorvenia;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import rounded.corners.roundcorner.CornerView;

/**
 * Shows the corner overlay in a full-screen window that takes no touches. With overlay permission
 * it is a window of its own; below Android 7.1 without the permission it rides on a toast window,
 * shown and hidden through the toast's hidden TN object (useReflection).
 */
public final class FloatingWindowManager {
    private static FloatingWindowManager instance;

    public final Context context;
    public final WindowManager windowManager;
    public final CornerView cornerView;
    public View floatingView;
    public boolean isShowing;
    public boolean useReflection;
    public Method hideMethod;
    public Object reflectionTarget;

    private FloatingWindowManager(Context context) {
        // Holds the application context, so the singleton does not keep whichever activity first
        // asked for it.
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        this.cornerView = new CornerView(this.context);
    }

    /**
     * Synchronized so that two first calls cannot build two instances; the context passed on later
     * calls is ignored.
     */
    public static synchronized FloatingWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatingWindowManager(context);
        }
        return instance;
    }

    public void show() {
        if (isShowing) {
            return;
        }
        cornerView.update(true, true, true);
        floatingView = cornerView;
        // NOT_TOUCHABLE passes every touch to whatever is underneath, and LAYOUT_NO_LIMITS lets
        // the corners reach over the system bars.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // From API 25 on, the toast path is never taken. Without permission there, the direct
        // addView below is tried and its failure is caught.
        if (Build.VERSION.SDK_INT < 25 && !Settings.canDrawOverlays(context)) {
            useReflection = true;
            try {
                Toast toast = new Toast(context);
                toast.setView(cornerView);
                Field tnField = Toast.class.getDeclaredField("mTN");
                tnField.setAccessible(true);
                reflectionTarget = tnField.get(toast);
                Field paramsField = reflectionTarget.getClass().getDeclaredField("mParams");
                paramsField.setAccessible(true);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsField.get(reflectionTarget);
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.flags = flags;
                Field nextViewField = reflectionTarget.getClass().getDeclaredField("mNextView");
                nextViewField.setAccessible(true);
                // Setting mNextView makes TN's show attach the corner view in place of the toast's
                // own layout.
                nextViewField.set(reflectionTarget, cornerView);
                Method showMethod = reflectionTarget.getClass().getDeclaredMethod("show");
                showMethod.setAccessible(true);
                hideMethod = reflectionTarget.getClass().getDeclaredMethod("hide");
                hideMethod.setAccessible(true);
                showMethod.invoke(reflectionTarget);
                // On any reflective failure, isShowing stays false and the method still returns,
                // so the direct path is not tried.
                isShowing = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        useReflection = false;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                flags, PixelFormat.TRANSLUCENT);
        try {
            windowManager.addView(cornerView, params);
            isShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Cleared so that floatingView only refers to a view that was actually attached.
            floatingView = null;
        }
    }

    /**
     * Saves the chosen style (a drawable resource id) and redraws the corners with it.
     */
    public void applyStyle(int style) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_style_selected", style).apply();
        // The field is set directly and invalidate triggers the redraw; the preference write above
        // keeps the choice on disk.
        cornerView.style = style;
        cornerView.invalidate();
    }
}
