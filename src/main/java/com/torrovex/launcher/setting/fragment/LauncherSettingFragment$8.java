/*
 * Handles the rating dialog's button: a star step of 4 or less opens the feedback screen, and a
 * higher one goes to AboutPreFragment.rate with the fragment's activity.
 */
package com.torrovex.launcher.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.feedback_client.MainActivity;
import com.torrovex.launcher.view.RatingBar;

final class LauncherSettingFragment$8 implements View.OnClickListener {
    final LauncherSettingFragment fragment;
    final RatingBar ratingBar;

    public LauncherSettingFragment$8(LauncherSettingFragment fragment, RatingBar ratingBar) {
        this.fragment = fragment;
        this.ratingBar = ratingBar;
    }

    @Override
    public final void onClick(View view) {
        LauncherSettingFragment launcherSettingFragment = this.fragment;
        // The step is read from the rating bar when the button is tapped, not from the last change
        // callback.
        if (this.ratingBar.getStarStep() <= 4) {
            Context context = launcherSettingFragment.getContext();
            Intent intent = new Intent("feedback.intent.openactivity");
            intent.setClass(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extras give the feedback screen the product identifier and a version code, both
            // as strings.
            intent.putExtra("product_version", "com.welrovan.oreo");
            intent.putExtra("product_version_code", "153");
            context.startActivity(intent);
        } else {
            AboutPreFragment.rate(launcherSettingFragment.getActivity());
        }
    }
}
