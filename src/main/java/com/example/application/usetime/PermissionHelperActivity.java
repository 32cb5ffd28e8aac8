/*
 * A transparent helper that opens the usage-access settings screen on its first resume and starts
 * a timer task that runs every pollIntervalMs. The next resume, usually on return from settings,
 * closes it. An intent whose "action" extra equals "action_finis_self" closes it from onCreate or
 * onNewIntent. Every exit path cancels the timer first.
 */
package com.example.application.usetime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.welrovan.oreo.R;

import java.util.Timer;

import usetime.PermissionCheckTask;

public class PermissionHelperActivity extends Activity {
  public static final int initialValue = 0;
  private static final Handler handler = new Handler();
  public boolean firstResume = true;//第一次进入
  public Timer pollTimer;
  public int pollCount = 0; //*初始为0，代表一次轮询都没开始
  public PermissionCheckTask pollTask;
  public final int maxPolls = 120;//*=120次轮询
  public final long pollIntervalMs = 1000L;//*=1秒

  /**
   * 取消所有计时器
   */
  public final void cancelTimers() {
    if (pollTask != null) {
      pollTask.cancel();
      pollTask = null;
    }
    if (pollTimer != null) {
      pollTimer.cancel();
      pollTimer = null;
    }
  }

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    cancelTimers();
    finish();
  }


  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.permissiom_helper_transparent_layout);

    Intent startIntent = getIntent();

    if (startIntent != null && startIntent.getExtras() != null
        && "action_finis_self".equals(startIntent.getStringExtra("action"))) {
      // 收到关闭自己的指令时，直接结束
      cancelTimers();
      finish();
      return;
    }

    pollCount = 0;
  }

  @Override
  public final void onDestroy() {
    cancelTimers();
    super.onDestroy();
  }

  @Override
  public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent != null && intent.getExtras() != null && "action_finis_self".equals(intent.getStringExtra("action"))) {
      cancelTimers();
      finish();
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // firstResume is cleared at the end whichever branch runs, so only the first resume starts
    // polling.
    if (!firstResume) { //第二次回来，就直接关闭
      cancelTimers();
      finish();
    } else {//第一次进入，跳转去申请权限
      try {//跳转到使用情况访问设置界面
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
      } catch (Exception ignore) {
        ignore.printStackTrace();
      }
      // Cancelling first ensures at most one timer and task exist at a time.
      cancelTimers();
      pollTimer = new Timer();
      pollCount = 0;
      pollTask = new PermissionCheckTask(this);//*使用当前类为参数构造计时器任务
      // Runs on the Timer's own thread with no initial delay, then every 1000 ms measured from
      // each run.
      pollTimer.schedule(pollTask, 0, pollIntervalMs); //*立即开始，之后每pollIntervalMs执行一次
    }
    firstResume = false;
  }
}
