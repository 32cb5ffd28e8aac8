/*
 * Shows a stack of widgets one at a time in a ViewFlipper, flipped by vertical flings. Each flip
 * widget's stack is a JSON array in shared preferences under flip_widget_ plus its id:
 * saveFlipWidget writes it, getFlipWidget reads it into two parallel lists, and reload turns those
 * lists into views. An attached view listens for its own key, so a save for its id rebuilds it.
 * When no view could be built, an empty view shows instead, and a tap on it opens the config
 * sheet.
 */
package com.torrovex.launcher.flip;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torrovex.launcher.CustomAppWidget;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherAppWidgetHost;
import com.torrovex.launcher.compat.AppWidgetManagerCompat;
import com.torrovex.launcher.widget.custom.BasicWidget;
import com.torrovex.launcher.widget.custom.FlipWidget;
import com.welrovan.oreo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The flip widget: a stack of widgets (system ones and the launcher's own) shown one at a time;
 * a vertical fling flips to the next or previous one. The stack of each flip widget is stored
 * under its widget id (saveFlipWidget / getFlipWidget) and edited in FlipWidgetConfigBottomSheet.
 */
public class FlipWidgetView extends BasicWidget implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String PREFS_NAME = "flip_widget_pref";
    private static final String KEY_PREFIX = "flip_widget_";

    private final ViewFlipper flipper;
    private final TextView emptyView;
    private final GestureDetector gestureDetector;

    public FlipWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flipper = new ViewFlipper(context);
        flipper.setInAnimation(context, android.R.anim.fade_in);
        flipper.setOutAnimation(context, android.R.anim.fade_out);
        addView(flipper, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflated with this view as parent only for its layout params, then added after the
        // flipper so it draws above it.
        emptyView = (TextView) LayoutInflater.from(context).inflate(R.layout.flip_widget_empty, this, false);
        emptyView.setOnClickListener(v -> openFlipWidgetConfig());
        addView(emptyView);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Needs at least two widgets and a mostly vertical fling: velocityX 300 with
                // velocityY -1200 passes, while velocityX 900 with velocityY 400 is refused and
                // returns false.
                if (flipper.getChildCount() < 2 || Math.abs(velocityY) < Math.abs(velocityX)) {
                    return false;
                }
                // A negative velocityY is an upward fling, which shows the next widget; a downward
                // fling shows the previous one.
                if (velocityY < 0) {
                    flipper.showNext();
                } else {
                    flipper.showPrevious();
                }
                return true;
            }
        });
    }

    @Override
    public void setAppWidget(int widgetId) {
        super.setAppWidget(widgetId);
        // The stack is keyed by the widget id, so it can only be loaded once the id is set.
        reload();
    }

    /** Builds the stack again from what is stored for this flip widget. */
    public void reload() {
        flipper.removeAllViews();
        ArrayList<ComponentName> customWidgetCNs = new ArrayList<>();
        ArrayList<Integer> appWidgetIds = new ArrayList<>();
        getFlipWidget(getContext(), customWidgetCNs, appWidgetIds, getWidgetId());
        // Without a Launcher context no system widget can be created, so only the launcher's own
        // widgets are built.
        Launcher launcher = getContext() instanceof Launcher ? (Launcher) getContext() : null;
        // getFlipWidget fills both lists in step, so index i names the same entry in each; a
        // non-null provider means a launcher widget, and null means a system widget looked up by
        // its id.
        for (int i = 0; i < appWidgetIds.size(); i++) {
            View view = null;
            ComponentName cn = customWidgetCNs.get(i);
            if (cn != null) {
                view = getCustomWidgetView(getContext(), launcher == null ? null : launcher.getAppWidgetHost(), cn, appWidgetIds.get(i));
            } else if (launcher != null) {
                // A system widget whose id has no provider info is skipped.
                AppWidgetProviderInfo info = AppWidgetManagerCompat.getInstance(launcher).getLauncherAppWidgetInfo(appWidgetIds.get(i));
                if (info != null) {
                    view = launcher.getAppWidgetHost().createView(launcher, appWidgetIds.get(i), info);
                }
            }
            if (view != null) {
                flipper.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        // The empty view also shows when entries are stored but none of them produced a view.
        emptyView.setVisibility(flipper.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Flings flip the stack; taps still reach the shown widget.
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered only while the view is attached and is removed on detach, so
        // a detached view does not reload.
        getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ((KEY_PREFIX + getWidgetId()).equals(key)) {
            reload();
        }
    }

    /** Opens the sheet to add, remove and reorder this flip widget's widgets. */
    public void openFlipWidgetConfig() {
        Context context = getContext();
        if (!(context instanceof Launcher)) {
            return;
        }
        Launcher launcher = (Launcher) context;
        // The grid size comes from the shape: wider than three times the height gives 4x1,
        // anything else 2x2. For example, 900x200 gives 4x1 and 400x400 gives 2x2.
        int spanX = getWidth() > getHeight() * 3 ? 4 : 2;
        int spanY = spanX == 4 && getWidth() > getHeight() * 3 ? 1 : 2;
        FlipWidgetConfigBottomSheet sheet = new FlipWidgetConfigBottomSheet(launcher, getWidgetId(), spanX, spanY,
                Math.max(getWidth(), 200), Math.max(getHeight(), 200));
        sheet.show(launcher.getSupportFragmentManager(), FlipWidgetConfigBottomSheet.TAG);
    }

    /** Stores a flip widget's stack: for each widget its id and, for the launcher's own, its provider. */
    public static void saveFlipWidget(Context context, ArrayList<ComponentName> customWidgetCNs, ArrayList<Integer> appWidgetIds, int flipWidgetId) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < appWidgetIds.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("id", appWidgetIds.get(i));
                // When the provider list is shorter, the missing entries count as system widgets,
                // which store only their id.
                ComponentName cn = i < customWidgetCNs.size() ? customWidgetCNs.get(i) : null;
                if (cn != null) {
                    object.put("cn", cn.flattenToString());
                }
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply updates the preferences in memory at once and writes to disk later; registered
        // listeners such as onSharedPreferenceChanged are told the key.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_PREFIX + flipWidgetId, array.toString()).apply();
    }

    /** Reads a flip widget's stack into the two lists (cleared first), in stored order. */
    public static void getFlipWidget(Context context, ArrayList<ComponentName> customWidgetCNs, ArrayList<Integer> appWidgetIds, int flipWidgetId) {
        customWidgetCNs.clear();
        appWidgetIds.clear();
        // A missing key reads as an empty array, which gives two empty lists.
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_PREFIX + flipWidgetId, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // The id is read and added before the provider, and getInt throws for an entry
                // without an id, so a failing entry adds to neither list and both lists stay the
                // same length.
                appWidgetIds.add(object.getInt("id"));
                String cn = object.optString("cn", "");
                // An empty or absent cn means a system widget; a string that unflattenFromString
                // cannot parse also becomes null and is treated the same way.
                customWidgetCNs.add(cn.isEmpty() ? null : ComponentName.unflattenFromString(cn));
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad entry, and the entries before it stay in the lists.
            e.printStackTrace();
        }
    }

    /**
     * The view of one of the launcher's own widgets: its layout inflated into a frame (the layout's
     * root is the frame's first child) and, for a BasicWidget, set up for the widget id.
     */
    public static View getCustomWidgetView(Context context, LauncherAppWidgetHost appWidgetHost, ComponentName cn, int appWidgetId) {
        CustomAppWidget widget;
        try {
            // The provider class is loaded by reflection and needs a no-argument constructor
            // reachable from here; any failure, including a class that is not a CustomAppWidget,
            // returns null, and reload then skips the entry.
            Class<?> widgetClass = Class.forName(cn.getClassName());
            if (widgetClass == FlipWidget.class) {
                // A flip widget inside a flip widget is not offered.
                return null;
            }
            widget = (CustomAppWidget) widgetClass.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        FrameLayout frame = new FrameLayout(context);
        // Inflated with the frame as parent only for its layout params, then added to the frame.
        View content = LayoutInflater.from(context).inflate(widget.getWidgetLayout(), frame, false);
        frame.addView(content);
        // Only a BasicWidget root is told the widget id; any other layout is shown as inflated.
        if (content instanceof BasicWidget) {
            ((BasicWidget) content).setAppWidget(appWidgetId);
        }
        return frame;
    }
}
