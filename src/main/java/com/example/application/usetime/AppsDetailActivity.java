/*
 * Lists app usage for one of seven days, with arrows that step between day offsets 0 and 6.
 * onCreate colours the status bar, loads usage for offset 0 and builds the views, then calls
 * showDay. Each arrow click first calls loadUsage with the new offset and then showDay. showDay
 * builds a new adapter from the tracker's current sort, so the tracker must already hold the
 * chosen day's data. The tracker is a shared instance obtained through getInstance.
 */
package com.example.application.usetime;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.helpers.StatusBarUtils;
import app.util.DateFormats;

import usage.UsageTracker;

import usetime.ui.UsageAdapter;

import com.welrovan.oreo.R;

import java.util.ArrayList;

public class AppsDetailActivity extends BaseActivity implements View.OnClickListener {
  public RecyclerView recyclerView;
  public ImageView arrowRight, arrowLeft;//前进，后退
  /**
   * Stays within 0..6 and indexes dateLabels; onClick guards both ends.
   */
  public int dayOffset = 0;
  public TextView titleDateView;
  public UsageTracker usageStatsHelper;
  public ArrayList dateLabels;//最近7天的日期

  /**
   * Only the arrow at the reached end changes. At 6 just the left arrow is disabled, at 0 just the
   * right one, and any other offset enables both. For example, stepping 1→0 disables right and
   * leaves left enabled from the earlier call.
   */
  public final void showDay(int dayOffset) {
    if (dayOffset == 6) {//最后一天
      arrowLeft.setImageResource(R.drawable.turn_left_off);
      arrowLeft.setEnabled(false);
    } else {
      if (dayOffset == 0) {//第一天
        arrowRight.setEnabled(false);
        arrowRight.setImageResource(R.drawable.turn_right_off);
      } else {
        arrowLeft.setImageResource(R.drawable.turn_left);
        arrowRight.setImageResource(R.drawable.turn_right);
        arrowLeft.setEnabled(true);
        arrowRight.setEnabled(true);
      }
    }
    // Needs dateLabels to contain an entry at index dayOffset.
    titleDateView.setText((String) dateLabels.get(dayOffset));
    arrowLeft.setOnClickListener(this);
    arrowRight.setOnClickListener(this);
    // Reads whatever the last loadUsage call left in the tracker, which is why callers load before
    // calling this.
    UsageAdapter adapter = new UsageAdapter(this, usageStatsHelper.sortAppUsages());
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The pre-increment passes the new value. For example, at offset 2 a left click loads offset
      // 3 and shows it.
      case R.id.arrow_left:
        if (dayOffset < 6) {
          usageStatsHelper.loadUsage(++dayOffset);//往前一天
          showDay(dayOffset);
        }
        break;
      case R.id.arrow_right:
        if (dayOffset > 0) {
          usageStatsHelper.loadUsage(--dayOffset);//往后一天
          showDay(dayOffset);
        }
        break;

    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_apps_details);
    Window window = this.getWindow();        // 沉浸式状态栏
    int color = getResources().getColor(R.color.blue);
    if (Build.VERSION.SDK_INT < 21) {

      // This branch assumes the content view is a FrameLayout, because the child's LayoutParams
      // are cast to FrameLayout.LayoutParams.
      ViewGroup content = ((ViewGroup) window.findViewById(android.R.id.content));


      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); //透明


      int top = StatusBarUtils.getStatusBarHeight(this);

      View parentChild = content.getChildAt(0);
      if (parentChild != null) {

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parentChild.getLayoutParams();
        // The margin and height checks stop the child from being shifted twice when it already has
        // room for the status bar.
        if (lp != null && lp.topMargin < top && lp.height != top) {

          parentChild.setFitsSystemWindows(false);
          lp.topMargin += top;
          parentChild.setLayoutParams(lp);
        }
      }
      View statusBarView = content.getChildAt(0);
      // The child is recoloured if it already has status-bar height; otherwise a coloured bar of
      // that height is inserted at index 0.
      if (statusBarView != null && statusBarView.getLayoutParams() != null && statusBarView.getLayoutParams().height == top) {
        statusBarView.setBackgroundColor(color);
      } else {

        statusBarView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, top);
        statusBarView.setBackgroundColor(color);

        content.addView(statusBarView, 0, lp);
      }

    } else if (Build.VERSION.SDK_INT >= 21) {

      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      window.setStatusBarColor(color);
    }

    int oldUi = getWindow().getDecorView().getSystemUiVisibility();
    // Removes only the light-status-bar bit, so the status bar icons are no longer drawn dark; the
    // change is applied only when clearSystemUi is set.
    int newUi = oldUi & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;

    if (StatusBarUtils.clearSystemUi) {
      getWindow().getDecorView().setSystemUiVisibility(newUi);
    }


    // Labels are computed once, from offset 0, before any navigation happens.
    dateLabels = DateFormats.dateFormat(dayOffset);
    usageStatsHelper = UsageTracker.getInstance(getApplicationContext());
    usageStatsHelper.loadUsage(dayOffset);
    arrowLeft = findViewById(R.id.arrow_left);
    arrowRight = findViewById(R.id.arrow_right);

    titleDateView = (TextView) findViewById(R.id.title_date);
    recyclerView = (RecyclerView) findViewById(R.id.rv_show_statistics);
    // Runs after every view is looked up, because showDay touches all of them.
    showDay(dayOffset);
  }

}
