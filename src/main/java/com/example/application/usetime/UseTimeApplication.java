/*
 * Registers lifecycle callbacks that receive this application. Its public fields start as 0, null
 * and 0.
 */
package com.example.application.usetime;

import android.app.Application;

import usetime.UsageLifecycleCallbacks;

public class UseTimeApplication extends Application {


  public Long startTime = 0L;
  public String lastPackage = null;
  public int resumeCount = 0;

  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(new UsageLifecycleCallbacks(this));
  }
}
