/*
 * Builds a large, bold, centered TextView styled as the fast-scroll popup bubble. Its background
 * is tinted with the dark-mode theme color when there is one, otherwise with an accent color
 * chosen by the drawer background style. The constructor also configures an AnimatorSet that fades
 * the text from opaque to clear over 500ms after a 200ms delay, with a listener built from this
 * instance. The static accessors give code outside the instance the drag layer and the text view,
 * and updatePopupBgColor re-tints the background later.
 */
package com.torrovex.launcher.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.LauncherAnimUtils;
import com.torrovex.launcher.dragndrop.DragLayer;
import com.torrovex.launcher.util.Themes;

import app.launcher.helpers.PrefsHelper;

public final class RulerViewTextToast {
    private final DragLayer mDragLayer;
    final Context mContext;
    private final TextView mText1;

    public RulerViewTextToast(Context context, DragLayer dragLayer) {
        mDragLayer = dragLayer;
        mContext = context;
        mText1 = new TextView(context);
        TextView mText1 = this.mText1;
        mText1.setTextSize(42.0f);
        context.getResources().getDimension(R.dimen.container_fastscroll_popup_size);
        this.mText1.setTypeface(Typeface.DEFAULT_BOLD);
        int darkModeColor = Themes.getDarkModeColor(context, 2);
        Drawable drawable = context.getResources().getDrawable(R.drawable.container_fastscroll_popup_bg);
        // Any value other than -1 is used as the tint; -1 falls back to an accent color.
        if (darkModeColor != -1) {
            drawable.setColorFilter(darkModeColor, PorterDuff.Mode.SRC_ATOP);
            this.mText1.setBackgroundDrawable(drawable);
        } else {
            // With the "Light" drawer style the accent comes from the color resource; otherwise it
            // comes from the theme's colorAccent attribute.
            if (TextUtils.equals("Light", PrefsHelper.getDrawerBgColorStyle(context))) {
                drawable.setColorFilter(context.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            } else {
                drawable.setColorFilter(Themes.getAttrColor(context, R.attr.colorAccent), PorterDuff.Mode.SRC_ATOP);
            }
            this.mText1.setBackgroundDrawable(drawable);
        }
        this.mText1.setTextColor(context.getResources().getColor(17170443));
        this.mText1.setFocusable(false);
        this.mText1.setGravity(Gravity.CENTER);
        AnimatorSet animatorSet = LauncherAnimUtils.createAnimatorSet();
        this.mText1.setLayerType(2, null);
        // Fades the view's alpha from 1 to 0; the set below adds the start delay.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.mText1, "alpha", 1.0f, 0.0f);
        animatorSet.setStartDelay(200);
        fadeOut.setDuration(500);
        animatorSet.play(fadeOut);
        animatorSet.addListener(new RulerViewTextToast$1(this));
        context.getResources().getDrawable(R.drawable.ic_drawer_recent_section).setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        context.getResources().getDimension(R.dimen.container_fastscroll_popup_size);
    }

    public static DragLayer getDragLayer(RulerViewTextToast toast) {
        return toast.mDragLayer;
    }

    public static TextView getTextView(RulerViewTextToast toast) {
        return toast.mText1;
    }

    /**
     * Replaces the tint with BubbleTextView.dimmedColor in the same SRC_ATOP mode, and does
     * nothing when the view has no background.
     */
    public final void updatePopupBgColor() {
        Drawable background = mText1.getBackground();
        if (background != null) {
            background.setColorFilter(BubbleTextView.dimmedColor, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
