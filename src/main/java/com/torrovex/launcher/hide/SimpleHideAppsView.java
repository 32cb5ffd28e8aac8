/*
 * Shows the apps in mShowApps as a four-column grid of labelled icons; tapping one starts that
 * app's launcher activity. A caller fills the public mShowApps list and then calls initApps, which
 * drops every child and builds one TextView per app. After each rebuild it invalidates the parent
 * given to setParentView, if one was set. Nothing rebuilds the grid on its own when mShowApps
 * changes, so initApps must be called again after every change to the list.
 */
package com.torrovex.launcher.hide;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.torrovex.launcher.AppInfo;

import java.util.ArrayList;

/**
 * The hidden apps as a grid of icons (four a row); a tap opens the app.
 */
public class SimpleHideAppsView extends GridLayout {
    /**
     * Set once in the constructor. With the zero width and weight 1 given to each child in
     * initApps, every column gets a quarter of the grid's width.
     */
    private static final int COLUMNS = 4;

    /**
     * Public and replaceable by callers; a null list is allowed, and initApps then leaves the grid
     * empty.
     */
    public ArrayList<AppInfo> mShowApps = new ArrayList<>();
    private ViewGroup mParentView;

    public SimpleHideAppsView(Context context) {
        this(context, null);
    }

    public SimpleHideAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The column count is fixed before any child is added, so children placed with
        // spec(UNDEFINED) flow left to right and wrap after the fourth.
        setColumnCount(COLUMNS);
    }

    public void setParentView(ViewGroup parent) {
        mParentView = parent;
    }

    /**
     * Rebuilds one icon per app in mShowApps.
     */
    public void initApps() {
        // Unlike removeAllViews, this variant does not request a layout itself, so the
        // requestLayout at the end is what makes the emptied or rebuilt grid show.
        removeAllViewsInLayout();
        if (mShowApps != null) {
            // 48dp converted to pixels for the current screen, e.g. 144 px at a density of 3.0.
            int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getResources().getDisplayMetrics());
            for (final AppInfo info : mShowApps) {
                TextView icon = new TextView(getContext());
                icon.setGravity(Gravity.CENTER_HORIZONTAL);
                icon.setSingleLine(true);
                icon.setEllipsize(android.text.TextUtils.TruncateAt.END);
                icon.setTextColor(android.graphics.Color.WHITE);
                icon.setText(info.title);
                // A recycled bitmap cannot be drawn, so such an app, like one without a bitmap,
                // shows only its title.
                if (info.iconBitmap != null && !info.iconBitmap.isRecycled()) {
                    Drawable drawable = new BitmapDrawable(getResources(), info.iconBitmap);
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // without this line the icon would have empty bounds and not appear.
                    drawable.setBounds(0, 0, iconSize, iconSize);
                    icon.setCompoundDrawables(null, drawable, null, null);
                }
                icon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Built at tap time from the componentName of the AppInfo captured by this
                        // iteration, so each icon opens its own app.
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setComponent(info.componentName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If the activity cannot be started, e.g. the component no longer exists,
                        // the exception is printed and the tap does nothing.
                        try {
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // the columns share the grid's width
                LayoutParams lp = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
                // A zero width lets the column weight alone share out the space, giving four equal
                // columns.
                lp.width = 0;
                addView(icon, lp);
            }
        }
        requestLayout();
        if (mParentView != null) {
            mParentView.invalidate();
        }
    }
}
