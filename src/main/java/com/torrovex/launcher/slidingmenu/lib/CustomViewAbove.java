package com.torrovex.launcher.slidingmenu.lib;

/**
 * The sliding menu's content layer.
 */
public class CustomViewAbove {
    /** Told as the content layer is dragged between the content and the menu. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }
}
