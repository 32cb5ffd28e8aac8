/*
 * Lists the apps in the launcher model's all-apps data, minus those passed in, sorted by name,
 * with one row per app built by BadgeAppListAdapter. A caller opens this screen through
 * startMoreAppsActivity. That method turns the given apps into component names and sends them as
 * an intent extra. onCreate reads the names back, drops the matching apps from a copy of the
 * model's list and gives the rest to the RecyclerView. The shared layout's settings button is
 * hidden here.
 */
package com.torrovex.launcher.appbadge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.LauncherModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every other installed app with a badge switch (the apps of the default screen are left out).
 */
public class SetMoreAppsShowBadgeActivity extends AppCompatActivity {
    private static final String EXTRA_EXCLUDED = "extra_excluded_components";

    public static void startMoreAppsActivity(Context context, List<AppInfo> defaultApps) {
        // Apps with a null component are skipped. onCreate later matches each app's component
        // against this list with equals.
        ArrayList<ComponentName> excluded = new ArrayList<>();
        for (AppInfo info : defaultApps) {
            if (info.componentName != null) {
                excluded.add(info.componentName);
            }
        }
        Intent intent = new Intent(context, SetMoreAppsShowBadgeActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_EXCLUDED, excluded);
        // The caller's context may not be an activity, and starting an activity from a
        // non-activity context needs this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_badge_apps_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        findViewById(R.id.badge_setting_button).setVisibility(android.view.View.GONE);
        // Null when the extra is missing; then no app is left out.
        ArrayList<ComponentName> excluded = getIntent().getParcelableArrayListExtra(EXTRA_EXCLUDED);
        List<AppInfo> apps = new ArrayList<>();
        // The loop runs over a copy of the model's list, so changes made to that list meanwhile do
        // not disturb it.
        for (AppInfo info : new ArrayList<>(LauncherAppState.getInstance(this).getModel().mBgAllAppsList.data)) {
            if (excluded == null || !excluded.contains(info.componentName)) {
                apps.add(info);
            }
        }
        Collections.sort(apps, LauncherModel.getAppNameComparator());
        BadgeAppListAdapter adapter = new BadgeAppListAdapter(this, apps, true);
        RecyclerView list = findViewById(R.id.badge_app_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
