/*
 * Builds the badge app list once in onCreate from the saved choices plus the default SMS and
 * dialer packages, then hands it to a BadgeAppListAdapter shown in a vertical RecyclerView. The
 * adapter also gets this activity and a notification-access guide for when a switch needs that
 * access. Each onResume tells the adapter whether the user is prime, and a result for request code
 * 1234 redraws the rows.
 */
package com.torrovex.launcher.appbadge;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.text.TextUtils;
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
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.util.OsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Notification badges (prime): the phone and messaging apps plus the apps already chosen, each
 * with a switch, a row to choose more apps, and a button to the badge settings.
 */
public class DefaultBadgeAppsActivity extends AppCompatActivity {
    private BadgeAppListAdapter mAdapter;
    private final List<AppInfo> mApps = new ArrayList<>();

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
        findViewById(R.id.badge_setting_button).setOnClickListener(new BadgeAppListAdapter$3(this, 1));

        // mApps must be filled before the adapter is made from it.
        loadDefaultApps();
        mAdapter = new BadgeAppListAdapter(this, mApps, false);
        mAdapter.setActivity(this);
        mAdapter.setGuideAnimManager(new NotificationAccessGuideAnimManager(this));
        RecyclerView list = findViewById(R.id.badge_app_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
    }

    private void loadDefaultApps() {
        List<String> packages = new ArrayList<>();
        // The saved choice is a semicolon-separated package list; an empty or missing value adds
        // nothing, e.g. "a.b;c.d" gives two packages.
        String selected = LauncherPrefs.getStringCustomDefault(this, "pref_show_badge_app", "");
        if (!TextUtils.isEmpty(selected)) {
            Collections.addAll(packages, selected.split(";"));
        }
        String sms = Telephony.Sms.getDefaultSmsPackage(this);
        // Default apps are added only when not already listed, so each package appears once;
        // either default may be null when none is set.
        if (sms != null && !packages.contains(sms)) {
            packages.add(sms);
        }
        TelecomManager telecom = (TelecomManager) getSystemService(TELECOM_SERVICE);
        String dialer = telecom != null ? telecom.getDefaultDialerPackage() : null;
        if (dialer != null && !packages.contains(dialer)) {
            packages.add(dialer);
        }
        mApps.clear();
        // Iterates over a copy of the model's app list. Matching is by package, so a package with
        // two launcher activities yields two rows.
        for (AppInfo info : new ArrayList<>(LauncherAppState.getInstance(this).getModel().mBgAllAppsList.data)) {
            if (info.componentName != null && packages.contains(info.componentName.getPackageName())) {
                mApps.add(info);
            }
        }
        // Rows are shown in the model's app-name order.
        Collections.sort(mApps, LauncherModel.getAppNameComparator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume so a change of prime status while away is shown on return.
        mAdapter.updateChargeState(OsUtil.isPrimeUser(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
