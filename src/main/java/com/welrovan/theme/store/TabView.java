package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * One page of the theme store. The fragment (or pager) hosting it forwards its lifecycle here;
 * pages override the calls they need.
 */
public class TabView extends FrameLayout {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These are plain methods, not View callbacks: they run only when the host calls them, and the
     * defaults do nothing.
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    /**
     * Reloads what the page shows.
     */
    public void update() {
    }

    /**
     * Tells the page which theme package is the applied one.
     */
    public void setApply(String themePackage) {
    }

    /**
     * Forwarded from the host's onActivityResult; by default the result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
