/*
 * Storage overview screen showing a circular usage chart, free space in GB and the number of
 * launcher apps. A StorageLoadTask started on creation fills in all three. The chart and the
 * clean-garbage row open the system internal storage settings, and the uninstalled-app row opens
 * the manage-package-storage screen. If a screen cannot be started, a toast says so, and each
 * click logs an analytics event. The toolbar back icon finishes the activity through
 * ActionClickListener with code 1.
 */
package com.welrovan.sidebar;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.launcher.helpers.StatusBarUtils;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.SpaceUsageDrawable;
import com.umeng.analytics.MobclickAgent;
import ui.ActivityReleaser;
import utils.DisplayUtils;

public class StorageManageActivity extends AppCompatActivity implements android.view.View.OnClickListener {

    public static final int NONE = 0;
    public Toolbar toolbar;
    /**
     * These view fields and usageDrawable are read by StorageLoadTask.onPostExecute; onCreate
     * assigns them all before starting the task.
     */
    public ImageView circleView;
    public TextView availableSpaceView;
    public TextView installedAppView;
    public SpaceUsageDrawable usageDrawable;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 the figures are reloaded whatever the resultCode is.
        if (requestCode == 1) {
            // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
            // on the serial default executor.
            new StorageLoadTask(this).executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view2) {
        Intent storageIntent;
        int id = view2.getId();
        if (id == R.id.sidebar_uninstalled_app) {
            storageIntent = new Intent("android.intent.action.MANAGE_PACKAGE_STORAGE");
            // A false return from tryStartActivity shows the unsupported toast; the analytics
            // event is logged either way.
            if (!StatusBarUtils.tryStartActivity(this,storageIntent)) {
                ActivityReleaser.makeToast(this,R.string.unsupport,0).show();
            }
            MobclickAgent.onEvent(this, "storage_home_app");
        } else if (id == R.id.sidebar_circle_view || id == R.id.sidebar_clean_garbage) {
            storageIntent = new Intent("android.settings.INTERNAL_STORAGE_SETTINGS");
            if (!StatusBarUtils.tryStartActivity(this,storageIntent)) {
                ActivityReleaser.makeToast(this,R.string.unsupport,0).show();
            }
            MobclickAgent.onEvent(this, "storage_home_cleaner");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.storage_manager_layout);
        View root = findViewById(R.id.root_view);
        if (root != null) {
            StatusBarUtils.applyStatusBarPadding(root, false);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_actionbar_back));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Code 1 takes ActionClickListener's default branch, which finishes this activity.
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 1));
        DisplayUtils.setStatusBarColor(this, Color.parseColor("#00a8ff"));
        // On API 21 and up the window is laid out behind the system bars with a transparent status
        // bar. The toolbar's parent therefore gets a top margin equal to the status bar height, so
        // it is not drawn under that bar.
        if (Build.VERSION.SDK_INT >= 21) {
            // Draw behind transparent system bars
            Window w = getWindow();
            // The translucent flags are cleared because setStatusBarColor takes effect only with
            // them off and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ((ViewGroup) toolbar.getParent()).getLayoutParams();
            mlp.topMargin = DisplayUtils.getStatusBarHeight(this);
            ((ViewGroup) toolbar.getParent()).setLayoutParams(mlp);
        }
        circleView = (ImageView) findViewById(R.id.sidebar_circle_view);
        circleView.setOnClickListener(this);
        // The drawable is kept in a field so the load task can set its sweepAngle and invalidate
        // it.
        usageDrawable = new SpaceUsageDrawable(this);
        circleView.setBackgroundDrawable(usageDrawable);
        availableSpaceView = (TextView) findViewById(R.id.sidebar_available_space);
        installedAppView = (TextView) findViewById(R.id.sidebar_installed_app);
        ((LinearLayout) findViewById(R.id.sidebar_uninstalled_app)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.sidebar_clean_garbage)).setOnClickListener(this);
        // The first load starts once every view the task writes to has been assigned.
        new StorageLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
