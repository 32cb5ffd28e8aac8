/*
 * Shows three icon outlines, previews the chosen one on up to five installed apps, and returns the
 * choice. onCreate takes the starting outline from the launching intent or the stored value,
 * connects the radio group to refreshIcons, and starts a thread that fills the shared appItems
 * list. refreshIcons copies icons under its lock and redraws the row on the UI thread, cutting
 * each bitmap with shapeIcon and getShapePath. The apply button stores the outline and finishes
 * with the outline and the switch state as the result.
 */
package com.extra.iconshape.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.extra.iconshape.databinding.ActivityIconShapeSettingBinding;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.action.ActionRunnable;
import app.launcher.helpers.StatusBarUtils;
import clicklisteners.ActionClickListener;
import shape.AppCheckItem;
import storage.IconDatabase;

/**
 * Lets the user pick the icon outline (squircle, square or teardrop) and whether it goes on all
 * icons, previewing it on a few installed apps. Apply stores the outline under
 * internal_icon_shape and returns it, with the fill-all choice, as the screen's result.
 */
public class IconShapeSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Preference key under which onClick stores the outline in IconDatabase.
     */
    public static final String KEY_ICON_SHAPE = "internal_icon_shape";
    public static final String EXTRA_ICON_SHAPE = "EXTRA_THEME_ICONSHAPE";
    public static final String EXTRA_ICON_SHAPE_FILL_ALL = "EXTRA_THEME_ICONSHAPE_FILL_ALL";
    public static final String SHAPE_SQUIRCLE = "squircle";
    public static final String SHAPE_SQUARE = "square";
    public static final String SHAPE_TEARDROP = "teardrop";
    /**
     * Upper bound on the number of apps that loadAppItems collects.
     */
    private static final int PREVIEW_APP_COUNT = 5;

    /** The apps shown in the preview; filled once from the launchable activities. */
    public static final ArrayList<AppCheckItem> appItems = new ArrayList<>();

    /** The preview icons, one per entry of appItems, loaded off the main thread. */
    public final List<Bitmap> icons = Collections.synchronizedList(new ArrayList<Bitmap>());

    public ActivityIconShapeSettingBinding binding;
    private String mShape = SHAPE_SQUIRCLE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityIconShapeSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(R.string.icon_shape_setting_title);

        // The shape handed in by the caller wins over the stored one.
        Intent intent = getIntent();
        // A missing or empty extra falls back to the stored value, and normalizeShape turns an
        // empty or unknown stored value into squircle.
        String shape = intent.getStringExtra(EXTRA_ICON_SHAPE);
        if (TextUtils.isEmpty(shape)) {
            shape = IconDatabase.getInstance(this).getString(IconDatabase.getPrefName(this), KEY_ICON_SHAPE, "");
        }
        mShape = normalizeShape(shape);
        // The button is checked before the listener is attached, so the initial selection does not
        // trigger a refresh.
        binding.shapeGroup.check(getShapeButtonId(mShape));
        binding.shapeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            mShape = getShapeForButton(checkedId);
            refreshIcons();
        });
        // Fill-all is not stored here; it starts from the intent extra and defaults to off.
        binding.toggleSwitch.setChecked(intent.getBooleanExtra(EXTRA_ICON_SHAPE_FILL_ALL, false));
        binding.fillAllRow.setOnClickListener(new ActionClickListener(this, 3));
        binding.applyButton.setOnClickListener(this);

        // icons belongs to this instance, while appItems is static and is kept across instances.
        icons.clear();
        new Thread(() -> {
            // Runs off the main thread because it queries the package manager and loads icons.
            loadAppItems();
            new ActionRunnable(this, 10).run();
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Only the apply button uses this listener; the fill-all row has its own.
        IconDatabase.getInstance(this).put(IconDatabase.getPrefName(this), KEY_ICON_SHAPE, mShape);
        Intent data = new Intent();
        data.putExtra(EXTRA_ICON_SHAPE, mShape);
        data.putExtra(EXTRA_ICON_SHAPE_FILL_ALL, binding.toggleSwitch.isChecked());
        setResult(RESULT_OK, data);
        finish();
    }

    /** Fills appItems with the first launchable apps, if it is still empty. */
    final void loadAppItems() {
        // Locks the shared list so two instances cannot fill it at once. Once the list is filled
        // it stays filled for the process, so later screens skip the query.
        synchronized (appItems) {
            if (!appItems.isEmpty()) {
                return;
            }
            PackageManager packageManager = getPackageManager();
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // Apps are taken in the order the package manager returns them.
            for (ResolveInfo info : packageManager.queryIntentActivities(launcherIntent, 0)) {
                if (appItems.size() >= PREVIEW_APP_COUNT) {
                    break;
                }
                AppCheckItem item = new AppCheckItem();
                // Each item gets an explicit launcher intent for its own component.
                item.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                item.icon = StatusBarUtils.drawableToBitmap(info.loadIcon(packageManager), getApplicationContext());
                appItems.add(item);
            }
        }
    }

    /** Redraws the preview row with the chosen outline; callable from any thread. */
    public void refreshIcons() {
        runOnUiThread(() -> {
            // Skips the redraw when the screen is closing, because the work may be posted after
            // finish.
            if (isFinishing()) {
                return;
            }
            ArrayList<Bitmap> bitmaps;
            synchronized (icons) {
                // Copies the list under its lock, because iterating a synchronized list requires
                // that lock to be held.
                bitmaps = new ArrayList<>(icons);
            }
            LinearLayout preview = binding.iconPreview;
            preview.removeAllViews();
            // 48 dp in pixels, e.g. 132 at density 2.75.
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            for (Bitmap icon : bitmaps) {
                ImageView view = new ImageView(this);
                view.setImageBitmap(shapeIcon(icon, mShape, size));
                // Zero width with weight 1 splits the row evenly among the icons.
                preview.addView(view, new LinearLayout.LayoutParams(0, size, 1f));
            }
        });
    }

    /**
     * Null, empty and unknown names all map to squircle.
     */
    static String normalizeShape(String shape) {
        if (SHAPE_SQUARE.equals(shape) || SHAPE_TEARDROP.equals(shape)) {
            return shape;
        }
        return SHAPE_SQUIRCLE;
    }

    static int getShapeButtonId(String shape) {
        if (SHAPE_SQUARE.equals(shape)) {
            return R.id.icon_shape_square;
        }
        if (SHAPE_TEARDROP.equals(shape)) {
            return R.id.icon_shape_teardrop;
        }
        return R.id.icon_shape_squircle;
    }

    /**
     * Any id other than square or teardrop, including the -1 of a cleared group, gives squircle.
     */
    static String getShapeForButton(int id) {
        if (id == R.id.icon_shape_square) {
            return SHAPE_SQUARE;
        }
        if (id == R.id.icon_shape_teardrop) {
            return SHAPE_TEARDROP;
        }
        return SHAPE_SQUIRCLE;
    }

    /** The icon scaled to size x size and cut to the outline. */
    static Bitmap shapeIcon(Bitmap icon, String shape, int size) {
        // Draws the outline as an opaque mask, then SRC_IN keeps the icon's pixels only where the
        // mask is, with the icon stretched to fill the square.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawPath(getShapePath(shape, size), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(icon, null, new Rect(0, 0, size, size), paint);
        return result;
    }

    static Path getShapePath(String shape, int size) {
        Path path = new Path();
        RectF box = new RectF(0, 0, size, size);
        if (SHAPE_SQUARE.equals(shape)) {
            // Rounded square with 10% corner radii, e.g. 13.2 px at size 132.
            path.addRoundRect(box, size * 0.1f, size * 0.1f, Path.Direction.CW);
        } else if (SHAPE_TEARDROP.equals(shape)) {
            // Round on three corners, nearly square at the bottom right.
            float round = size / 2f;
            float small = size * 0.1f;
            // The radii go top-left, top-right, bottom-right, bottom-left as x,y pairs, so only
            // the bottom-right corner is small.
            path.addRoundRect(box, new float[]{round, round, round, round, small, small, round, round},
                    Path.Direction.CW);
        } else {
            // Four cubic curves join the edge midpoints, with both control points on the corner,
            // giving corners rounder than the square's but flatter than a circle.
            float half = size / 2f;
            path.moveTo(0, half);
            path.cubicTo(0, 0, 0, 0, half, 0);
            path.cubicTo(size, 0, size, 0, size, half);
            path.cubicTo(size, size, size, size, half, size);
            path.cubicTo(0, size, 0, size, 0, half);
            path.close();
        }
        return path;
    }
}
