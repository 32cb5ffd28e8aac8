/*
 * Shows the app's version name and, one second after creation finishes, posts a delayed
 * TaskRunnable on the main looper. onDestroy drops that task if the screen closes sooner.
 */
package com.welrovan.auto.wallpaper.settings;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.oreo.R;

import app.action.TaskRunnable;

/** About the auto-change wallpaper: its logo, drawn in after a moment, and the version. */
public class AboutActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wallpaper_about_activity);
        TextView version = findViewById(R.id.about_version);
        try {
            // If the package info can't be found, the field is left blank instead of failing.
            version.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setText(null);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // TaskRunnable kind 21 starts the logo's animation.
        handler.postDelayed(new TaskRunnable(this, 21), 1000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, including the delayed TaskRunnable, so it
        // never runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
