/*
 * Shows a focusable drop-down popup around a given view and can dim the host activity while it is
 * open. PopupWindowBuilder sets the options on a private instance, and create() builds the
 * PopupWindow from them, so every option must be set before create(). showAsDropDown applies the
 * window change just before showing. The popup's dismiss listener undoes that change through
 * restoreWindow before it passes the event on to the caller's listener.
 */
package com.torrovex.launcher.applock;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup menu that can dim the activity behind it while it shows.
 */
public class CustomPopWindow {
    /**
     * Window alpha set only by setBgDarkAlpha. Without that call mDarkAlpha stays 1, and
     * enableBackgroundDark adds the dim flag but leaves the alpha alone.
     */
    private static final float DEFAULT_DARK_ALPHA = 0.7f;

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private boolean mBackgroundDark;
    private float mDarkAlpha = 1f;
    private boolean mOutsideTouchDismiss;
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * The activity window that showAsDropDown changed, kept so restoreWindow can undo it. It is
     * reset to null afterwards, so a later restore does nothing.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        // Null until create() has run; before that, showing does nothing.
        if (mPopupWindow == null) {
            return;
        }
        // Only an Activity context has a window to change; with any other context the popup shows
        // undimmed.
        if (mBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.alpha = mDarkAlpha;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(lp);
        }
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void restoreWindow() {
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.alpha = 1f;
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(lp);
            mWindow = null;
        }
    }

    private CustomPopWindow build() {
        // The last argument makes the popup focusable.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(mOutsideTouchDismiss);
        // Runs however the popup closes, by dissmiss() or an outside touch, so the host window is
        // restored before the caller's listener hears of it.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreWindow();
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    /**
     * Each builder owns one CustomPopWindow, and each create() call rebuilds that same instance's
     * PopupWindow.
     */
    public static class PopupWindowBuilder {
        private final CustomPopWindow mWindow;

        public PopupWindowBuilder(Context context) {
            mWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark() {
            mWindow.mBackgroundDark = true;
            return this;
        }

        /**
         * Takes no value and always applies the fixed alpha.
         */
        public PopupWindowBuilder setBgDarkAlpha() {
            mWindow.mDarkAlpha = DEFAULT_DARK_ALPHA;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss() {
            mWindow.mOutsideTouchDismiss = true;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mWindow.mOnDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            return mWindow.build();
        }
    }
}
