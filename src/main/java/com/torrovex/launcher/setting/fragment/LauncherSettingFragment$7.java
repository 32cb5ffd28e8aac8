/*
 * Updates the rating dialog as the star value changes: the tip and button text, the hand image's
 * sideways offset and the background picture. The fragment supplies the strings and drawables, and
 * the views and the high-rating tip text come in through the constructor.
 */
package com.torrovex.launcher.setting.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.view.RatingBar;
import com.torrovex.launcher.view.RatingBar$OnRatingChangeListener;

final class LauncherSettingFragment$7 implements RatingBar$OnRatingChangeListener {
    final LauncherSettingFragment fragment;
    final TextView tip;
    final TextView rate;
    final String text;
    final RatingBar ratingBar;
    final ImageView hand;
    final RelativeLayout rateBg;

    public LauncherSettingFragment$7(LauncherSettingFragment fragment, TextView tip, TextView rate, String text,
                                     RatingBar ratingBar, ImageView hand, RelativeLayout rateBg) {
        this.fragment = fragment;
        this.tip = tip;
        this.rate = rate;
        this.text = text;
        this.ratingBar = ratingBar;
        this.hand = hand;
        this.rateBg = rateBg;
    }

    @Override
    public final void onRatingChange(float f) {
        LauncherSettingFragment launcherSettingFragment = this.fragment;
        TextView txttip = this.tip;
        TextView txtrate = this.rate;
        // Ratings up to 4 use the four-star strings; above 4, the tip shows the text passed in and
        // the button shows the rate text.
        if (f <= 4) {
            txttip.setText(launcherSettingFragment.getResources().getString(R.string.rate_four_star));
            txtrate.setText(launcherSettingFragment.getResources().getString(R.string.rate_four_btn));
        } else {
            txttip.setText(this.text);
            txtrate.setText(launcherSettingFragment.getResources().getString(R.string.rate_dialog_button_text));
        }
        RatingBar ratingBar = this.ratingBar;
        // The hand shifts left by one star slot per missing star, using the truncated rating. With
        // star width 40, padding 8 and rating 3, it moves (40 + 8) * -(5 - 3) = -96 pixels; at 5
        // it sits at 0.
        float starHeight = (ratingBar.getStarWidth() + ratingBar.getStarPadding()) * -(5 - (int) f);
        ImageView imgHand = this.hand;
        imgHand.setTranslationX(starHeight);
        // Backgrounds match exact whole values from 1 to 5; any other value, such as 3.5, leaves
        // the background as it was.
        if (f == 1) {
            this.rateBg.setBackground(launcherSettingFragment.getResources().getDrawable(R.drawable.rate_bg01));
            return;
        }
        if (f == 2) {
            this.rateBg.setBackground(launcherSettingFragment.getResources().getDrawable(R.drawable.rate_bg02));
            return;
        }
        if (f == 3) {
            this.rateBg.setBackground(launcherSettingFragment.getResources().getDrawable(R.drawable.rate_bg03));
        } else if (f == 4) {
            this.rateBg.setBackground(launcherSettingFragment.getResources().getDrawable(R.drawable.rate_bg04));
        } else if (f == 5) {
            this.rateBg.setBackground(launcherSettingFragment.getResources().getDrawable(R.drawable.rate_bg05));
        }
    }
}
