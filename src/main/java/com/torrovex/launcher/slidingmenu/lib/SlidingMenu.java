package com.torrovex.launcher.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A menu that slides in from the left over the content. The menu is the first child.
 */
public class SlidingMenu extends FrameLayout {
    private static final int DURATION = 250;
    private boolean mMenuShowing;
    private boolean mSlidingEnabled = true;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View getMenu() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu(boolean animate) {
        if (!mSlidingEnabled) {
            return;
        }
        mMenuShowing = true;
        View menu = getMenu();
        if (menu != null) {
            menu.setVisibility(VISIBLE);
            if (animate) {
                menu.setTranslationX(-Math.max(menu.getWidth(), 1));
                menu.animate().translationX(0).setDuration(DURATION).start();
            } else {
                menu.setTranslationX(0);
            }
        }
    }

    public void showContent(boolean animate) {
        mMenuShowing = false;
        final View menu = getMenu();
        if (menu != null) {
            if (animate) {
                menu.animate().translationX(-Math.max(menu.getWidth(), 1)).setDuration(DURATION)
                        .withEndAction(() -> menu.setVisibility(GONE)).start();
            } else {
                menu.setVisibility(GONE);
            }
        }
    }

    public void toggle(boolean animate) {
        if (mMenuShowing) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return mSlidingEnabled;
    }
}
