package freestyle;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;

import com.torrovex.launcher.util.ComponentKey;
import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWidgetView;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import y3.Shape;
import y3.ShapePoint;

/**
 * Runs one free-style widget: which style (arrangement of icon slots) it shows, the app in each
 * slot, what a tap on a slot does and the icons' animation. Mode 0 (editing) opens the app chooser
 * for the tapped slot; mode 1 (desktop) starts the slot's app, or opens the chooser for an empty
 * slot; other modes only show. The built-in styles fill their slots with the apps in label order;
 * the custom style (CustomStyleController) keeps the apps the user picked.
 */
public class StyleController implements StyleItemAdapter {
    public static final int STYLE_CIRCLE = 0;
    public static final int STYLE_HEART = 1;
    public static final int STYLE_GRID = 2;
    public static final int STYLE_CUSTOM = 3;
    public static final int STYLE_COUNT = 4;
    /** Animation options: none, icons bounce in turn, icons fade in turn. */
    public static final int OPTION_COUNT = 3;

    public final Context context;
    public final int styleId;
    public int style;
    public int option;
    public int mode;
    public int clickedId;
    public FreeStyleWidgetView view;
    public final ArrayList<ComponentKey> slots = new ArrayList<>();

    public StyleController(Context context, int styleId, int style) {
        this.context = context;
        this.styleId = styleId;
        this.style = style;
    }

    /** The controller for a style: the custom style gets a CustomStyleController. */
    public static StyleController create(Context context, int styleId, int style) {
        // Any style outside 0..3 also gets the custom controller, so a built-in controller never
        // holds an unknown style.
        if (style == STYLE_CUSTOM || style < 0 || style >= STYLE_COUNT) {
            return new CustomStyleController(context, styleId);
        }
        return new StyleController(context, styleId, style);
    }

    /** The slots of a style as a shape. */
    public static Shape createShape(Context context, int style) {
        ArrayList<ShapePoint> points = new ArrayList<>();
        switch (style) {
            case STYLE_CIRCLE:
                for (int i = 0; i < 8; i++) {
                    // The -π/2 offset puts slot 0 at the top, since screen y grows downward: i = 0
                    // gives (0.5, 0.14) and i = 2 gives (0.86, 0.5).
                    double angle = Math.PI * 2 * i / 8 - Math.PI / 2;
                    points.add(new ShapePoint((float) (0.5 + 0.36 * Math.cos(angle)), (float) (0.5 + 0.36 * Math.sin(angle))));
                }
                return new Shape(context, points, 0, 5);
            case STYLE_HEART:
                for (int i = 0; i < 10; i++) {
                    double t = Math.PI * 2 * i / 10;
                    // Heart curve: x spans ±16 and y spans about -17..5; dividing by 40 keeps the
                    // heart within about ±0.43 of the centre.
                    double x = 16 * Math.pow(Math.sin(t), 3);
                    double y = 13 * Math.cos(t) - 5 * Math.cos(2 * t) - 2 * Math.cos(3 * t) - Math.cos(4 * t);
                    // y is subtracted because screen y grows downward: t = 0 gives the top notch
                    // at (0.5, 0.325), and t = π gives the tip at (0.5, 0.875).
                    points.add(new ShapePoint((float) (0.5 + x / 40), (float) (0.45 - y / 40)));
                }
                return new Shape(context, points, 0, 6);
            case STYLE_GRID:
                for (int row = 0; row < 3; row++) {
                    for (int column = 0; column < 3; column++) {
                        // A 3×3 grid with slots at 0.2, 0.5 and 0.8 on each axis.
                        points.add(new ShapePoint(0.2f + column * 0.3f, 0.2f + row * 0.3f));
                    }
                }
                return new Shape(context, points, 0, 4);
            default:
                // The custom style and any other value get a 2×2 layout.
                points.addAll(Arrays.asList(new ShapePoint(0.25f, 0.3f), new ShapePoint(0.75f, 0.3f),
                        new ShapePoint(0.25f, 0.7f), new ShapePoint(0.75f, 0.7f)));
                return new Shape(context, points, 0, 4);
        }
    }

    @Override
    public int getStyle() {
        return style;
    }

    @Override
    public int getItemCount() {
        // Before a view is attached the count comes from the shape; afterwards the view's own slot
        // count is used.
        return view == null ? createShape(context, style).points.size() : view.getSlotCount();
    }

    public void attach(FreeStyleWidgetView view) {
        this.view = view;
        view.animationController = this;
    }

    /** The launchable apps in label order. */
    public List<ResolveInfo> queryApps() {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Copied into a new list so the sort below works on this list only.
        List<ResolveInfo> apps = new ArrayList<>(packageManager.queryIntentActivities(intent, 0));
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
        return apps;
    }

    /** Fills the slots: the built-in styles take the apps in label order. */
    public void loadSlots(int count) {
        // Slots are rebuilt from scratch on every load. Slots beyond the number of launchable apps
        // stay null and show as empty.
        slots.clear();
        List<ResolveInfo> apps = queryApps();
        for (int i = 0; i < count; i++) {
            if (i < apps.size()) {
                ResolveInfo info = apps.get(i);
                // Keyed to the current user's profile.
                slots.add(new ComponentKey(new ComponentName(info.activityInfo.packageName, info.activityInfo.name), Process.myUserHandle()));
            } else {
                slots.add(null);
            }
        }
    }

    /** Shows the style and the slots' apps on the view. */
    public void update() {
        if (view == null) {
            return;
        }
        // An embedded view keeps the shape it has; only its slots are bound again.
        if (!view.embedded) {
            view.setStyleShape(createShape(context, style));
        }
        loadSlots(view.getSlotCount());
        view.bindItems(slots, this);
    }

    /** Lets the user pick the app for the tapped slot. */
    public void showChooser() {
        if (view == null) {
            return;
        }
        final int index = view.indexOfSlot(clickedId);
        // A clickedId that matches no slot does nothing.
        if (index < 0) {
            return;
        }
        // These apps are kept for the click handler, so `which` picks from the same order the
        // labels were built in.
        final List<ResolveInfo> apps = queryApps();
        PackageManager packageManager = context.getPackageManager();
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < apps.size(); i++) {
            labels[i] = apps.get(i).loadLabel(packageManager);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.freestyle_choose_app)
                .setItems(labels, (dialog, which) -> {
                    ResolveInfo info = apps.get(which);
                    setSlot(index, new ComponentKey(new ComponentName(info.activityInfo.packageName, info.activityInfo.name), Process.myUserHandle()));
                })
                .show();
    }

    /** Puts an app in a slot and shows it. */
    public void setSlot(int index, ComponentKey key) {
        // Pads with nulls so set() works for an index past the current end.
        while (slots.size() <= index) {
            slots.add(null);
        }
        slots.set(index, key);
        if (view != null) {
            view.bindItems(slots, this);
        }
    }

    /** Moves to the next animation option and plays it. */
    public void previewNextAnimation() {
        // Cycles 0 → 1 → 2 → 0.
        option = (option + 1) % OPTION_COUNT;
        if (view != null) {
            view.playAnimation(option);
        }
    }
}
