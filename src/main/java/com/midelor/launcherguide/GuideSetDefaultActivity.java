package com.midelor.launcherguide;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrovan.oreo.R;

import app.action.WorkRunnable;

/**
 * Shown over the system's default-apps screen: an animated hand shows where to tap to make this
 * launcher the default home app. A tap anywhere closes it.
 */
public class GuideSetDefaultActivity extends Activity implements View.OnClickListener {
    public View contentView;
    public ObjectAnimator enterAnimator;
    public ValueAnimator loopAnimator;
    public GuideSetDefaultView guideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_set_default_activity);
        contentView = findViewById(R.id.guide_content);
        guideView = findViewById(R.id.guide_view);
        TextView hint = findViewById(R.id.guide_hint);
        hint.setText(getString(R.string.guide_set_default_hint, getString(R.string.app_name)));
        // Starts hidden and 48 dp lower; the enter animation slides it up into place.
        contentView.setAlpha(0.0f);
        enterAnimator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y,
                getResources().getDisplayMetrics().density * 48, 0.0f);
        enterAnimator.setDuration(300);
        // A slow pulse of the hint while the guide is up.
        loopAnimator = ObjectAnimator.ofFloat(hint, View.ALPHA, 1.0f, 0.6f);
        loopAnimator.setDuration(800);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.setRepeatMode(ValueAnimator.REVERSE);
        findViewById(R.id.guide_root).setOnClickListener(this);
        // Shown once the settings screen below has come up.
        contentView.postDelayed(new WorkRunnable(this, 0), 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are cancelled so the endlessly repeating pulse does not outlive the activity.
        enterAnimator.cancel();
        loopAnimator.cancel();
        if (guideView != null) {
            // Zero repeats left, so the scene is not played again after the cancel below.
            guideView.remainingRepeats = 0;
            if (guideView.animatorSet != null) {
                guideView.animatorSet.cancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
