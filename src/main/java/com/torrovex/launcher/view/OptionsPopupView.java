/*
 * Builds a small floating menu of two tappable rows, attaches it to the launcher's drag layer at a
 * requested point and removes it again when closed. showDefaultOptions creates the view, fills its
 * rows through addOption, attaches it and positions it. A row's click goes through startOption,
 * which closes the menu before launching its activity. handleClose either fades the view out or
 * drops it at once, and isOfType lets the floating-view code find this menu by its type bit.
 */
package com.torrovex.launcher.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.dragndrop.DragLayer;
import com.torrovex.launcher.setting.SettingsActivity;
import com.welrovan.oreo.R;

/**
 * The home screen's own menu, opened at a point of the empty workspace: wallpapers and the
 * launcher's settings.
 */
public class OptionsPopupView extends AbstractFloatingView {
    private final Launcher mLauncher;

    public OptionsPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        setOrientation(VERTICAL);
        // The white fill with 12 dp corners is set in code, so the menu looks the same whatever
        // attributes it is inflated with.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(Utilities.pxFromDp(12, getResources().getDisplayMetrics()));
        setBackground(bg);
    }

    /** Opens the menu centred on (x, y) of the drag layer. */
    public static OptionsPopupView showDefaultOptions(Launcher launcher, float x, float y) {
        DragLayer dragLayer = launcher.getDragLayer();
        // Without a drag layer there is nowhere to attach the menu, so callers get null and must
        // allow for it.
        if (dragLayer == null) {
            return null;
        }
        OptionsPopupView popup = new OptionsPopupView(launcher, null);
        popup.addOption(R.string.wallpaper_button_text, v -> {
            // Wrapping ACTION_SET_WALLPAPER in a chooser lets the user pick among the apps that
            // handle it, under the row's own label as title.
            Intent intent = Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                    launcher.getString(R.string.wallpaper_button_text));
            popup.startOption(intent);
        });
        popup.addOption(R.string.settings_button_text, v -> popup.startOption(new Intent(launcher, SettingsActivity.class)));
        int width = Utilities.pxFromDp(180, launcher.getResources().getDisplayMetrics());
        dragLayer.addView(popup, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Marked open right after being attached, so from here on the floating-view code treats it
        // as shown.
        popup.mIsOpen = true;
        // Measuring now, with the width fixed and the height left free, gives the stacked height
        // of the rows before any layout pass has run, which the clamping below needs.
        popup.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
        // Centred on x, then kept inside the drag layer. With a 1080 px layer, a 540 px menu and x
        // = 1000, the centred left edge 1000 - 270 = 730 is cut to 1080 - 540 = 540. A layer
        // narrower than the menu gives a negative limit, which Math.max raises to 0.
        float left = Math.max(0, Math.min(x - width / 2f, dragLayer.getWidth() - width));
        float top = Math.max(0, Math.min(y - popup.getMeasuredHeight() / 2f, dragLayer.getHeight() - popup.getMeasuredHeight()));
        popup.setX(left);
        popup.setY(top);
        return popup;
    }

    private void addOption(int labelResId, View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        row.setText(labelResId);
        row.setTextColor(0xDE000000);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int pad = Utilities.pxFromDp(16, getResources().getDisplayMetrics());
        row.setPadding(pad, 0, pad, 0);
        row.setOnClickListener(listener);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utilities.pxFromDp(48, getResources().getDisplayMetrics())));
    }

    private void startOption(Intent intent) {
        // The menu closes first, so it is gone even when the launch below fails.
        close(true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mLauncher.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // Nothing here can handle it: the menu just closes.
        }
    }

    @Override
    protected void handleClose(boolean animate) {
        final ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        if (parent == null) {
            return;
        }
        if (animate) {
            // The parent is captured before the animation starts, so after the 150 ms fade the end
            // action removes the view from that same group.
            animate().alpha(0f).setDuration(150).withEndAction(() -> parent.removeView(this)).start();
        } else {
            parent.removeView(this);
        }
    }

    @Override
    protected boolean isOfType(int type) {
        // True whenever the requested mask contains this menu's bit, so a mask that combines
        // several types also matches.
        return (type & TYPE_OPTIONS_POPUP) != 0;
    }

    private static final int TYPE_OPTIONS_POPUP = 8;
}
