/*
 * Builds a new rating dialog on every click: it inflates the layout, sets the starting tip and
 * button text, and hands the views to the star listener and the button listener. The dialog uses
 * the theme from ActivityReleaser, and no reference to it is kept.
 */
package com.torrovex.launcher.setting.fragment;

import android.app.Activity;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;
import com.torrovex.launcher.view.RatingBar;

import ui.ActivityReleaser;

/**
 * Click listener of the rating entry (type 2): shows the five-star dialog. The stars drive the
 * tip, the button text and the hand (LauncherSettingFragment$7); the button sends low ratings to
 * the feedback client and five stars to the store (LauncherSettingFragment$8).
 */
final class AboutPreFragment$2 implements Preference.OnPreferenceClickListener {
    public final int type;
    final LauncherSettingFragment owner;

    public AboutPreFragment$2(LauncherSettingFragment fragment, int type) {
        this.type = type;
        this.owner = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSettingFragment fragment = owner;
        Activity activity = fragment.getActivity();
        // Once the fragment is detached there is no context to inflate with; returning false
        // reports the click as unhandled.
        if (activity == null) {
            return false;
        }
        // No parent is given because setView on the builder attaches the view later.
        View view = LayoutInflater.from(activity).inflate(R.layout.rate_dialog_layout, null);
        TextView tip = view.findViewById(R.id.rate_tip);
        TextView rate = view.findViewById(R.id.rate_button);
        RatingBar ratingBar = view.findViewById(R.id.rate_rating_bar);
        ImageView hand = view.findViewById(R.id.rate_hand);
        RelativeLayout rateBg = view.findViewById(R.id.rate_bg);
        // The same string is the first tip and is also passed to the star listener.
        String text = fragment.getResources().getString(R.string.rate_five_star);
        tip.setText(text);
        rate.setText(R.string.rate_dialog_button_text);
        ratingBar.setOnRatingChangeListener(new LauncherSettingFragment$7(fragment, tip, rate, text, ratingBar, hand, rateBg));
        rate.setOnClickListener(new LauncherSettingFragment$8(fragment, ratingBar));
        new MaterialAlertDialogBuilder(activity, ActivityReleaser.getDialogTheme(activity))
                .setView(view)
                .show();
        // True marks the click as handled.
        return true;
    }
}
