/*
 * Shows the usage records loaded for day offset 0 in a ring chart, along with a stored unlock
 * count. onCreate checks whether this app may read usage statistics and, if not, shows a dialog
 * that can only be closed with its button. onStart rebuilds the layout and the data each time the
 * screen becomes visible. The sorted records are copied into three index-aligned lists that go to
 * the chart, and a click on the chart opens the per-day detail screen.
 */
package com.example.application.usetime;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import app.util.UsageStatsUtils;

import dorvenia.ActionDialogListener;

import com.example.application.usetime.View.AnnularView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.oreo.R;

import usage.UsageRecord;
import usage.UsageTracker;

import java.util.ArrayList;

/**
 * Shows today's application usage times in an annular chart together with the unlock count.
 * Opens {@link AppsDetailActivity} when the chart is clicked.
 */

public class AppStatsApplicationActivity extends BaseActivity implements View.OnClickListener {

  public static final int initialValue = 0;
  public ArrayList appNames;//应用名称
  public ArrayList usageTimes;//使用时长
  public ArrayList appIds;//应用id
  public AnnularView annularView;
  public UsageTracker usageStatsHelper;
  public SharedPreferences prefs;
  public TextView unlockTimeView;

  @Override
  public void onClick(View v) {
    startActivity(new Intent(AppStatsApplicationActivity.this, AppsDetailActivity.class));
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
    // Any mode other than MODE_ALLOWED, including the default mode, leads to the dialog.
    if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
        Process.myUid(), getPackageName()) != AppOpsManager.MODE_ALLOWED) {
      // Because setCancelable(false) is set, back presses and outside touches do not dismiss the
      // dialog; only the positive button does.
      new MaterialAlertDialogBuilder(this, R.style.Lib_M3_Light_Dialog)
          .setMessage(R.string.use_time_request_permission_toast).setCancelable(false).
          setPositiveButton(R.string.got_it, new ActionDialogListener(this, 1)).show();
    }
  }

  @Override
  public final void onRestart() {
    super.onRestart();
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Inflating here rather than in onCreate lets the chart reload after the user returns from the
    // detail screen or the settings screen.
    setContentView(R.layout.layout_main);
    annularView = (AnnularView) findViewById(R.id.annular);
    unlockTimeView = findViewById(R.id.unlock_time);
    // Fresh lists on every start keep entries from piling up across repeated onStart calls.
    usageTimes = new ArrayList();
    appIds = new ArrayList();
    appNames = new ArrayList();
    usageStatsHelper = UsageTracker.getInstance(getApplicationContext());
    usageStatsHelper.loadUsage(0);
    ArrayList sortList = usageStatsHelper.sortAppUsages();
    // Index i in all three lists refers to the same record; appIds and appNames both hold the
    // package name.
    for (Object o : sortList) {//todo usageTimes以ms来记时吧
      appIds.add(((UsageRecord) o).packageName);
      usageTimes.add(((UsageRecord) o).totalTime);
      appNames.add(((UsageRecord) o).packageName);
    }
    annularView.setViewData(usageTimes, appNames, true);//数据准备好之后，传数据
    annularView.setVisibleCount(10);
    annularView.invalidate();
    annularView.setOnClickListener(this);
    prefs = getApplicationContext().getSharedPreferences("unlock_preferences", Context.MODE_PRIVATE);
    // The key is the decimal text of getDayRange()[1], and the count is 0 when no entry is stored
    // for that key.
    unlockTimeView.setText("" + prefs.getInt("" + UsageStatsUtils.getDayRange()[1], 0));
  }
}
