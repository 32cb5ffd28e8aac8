package com.torrovex.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * One-shot timer on the main thread: setting it again moves the deadline, and the listener hears
 * onAlarm once the deadline passes.
 */
public class Alarm implements Runnable {
    private long mAlarmTriggerTime;
    private boolean mWaitingForCallback;
    private final Handler mHandler;
    private OnAlarmListener mAlarmListener;
    private boolean mAlarmPending = false;

    public Alarm() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setOnAlarmListener(OnAlarmListener alarmListener) {
        mAlarmListener = alarmListener;
    }

    /** Sets the alarm to go off in a certain number of milliseconds, replacing any earlier one. */
    public void setAlarm(long millisecondsInFuture) {
        // Uptime clock, so time in deep sleep does not count toward the delay.
        long currentTime = SystemClock.uptimeMillis();
        mAlarmPending = true;
        long oldTriggerTime = mAlarmTriggerTime;
        mAlarmTriggerTime = currentTime + millisecondsInFuture;
        // A callback already posted for an earlier deadline is replaced by one for the new one.
        if (mWaitingForCallback && oldTriggerTime > mAlarmTriggerTime) {
            // Removed only when the new deadline is earlier; a later one is caught in run, which
            // posts again.
            mHandler.removeCallbacks(this);
            mWaitingForCallback = false;
        }
        if (!mWaitingForCallback) {
            mHandler.postDelayed(this, mAlarmTriggerTime - currentTime);
            mWaitingForCallback = true;
        }
    }

    /**
     * Only clears the flag; a callback already posted stays queued and does nothing when it runs.
     */
    public void cancelAlarm() {
        mAlarmPending = false;
    }

    public boolean alarmPending() {
        return mAlarmPending;
    }

    @Override
    public void run() {
        mWaitingForCallback = false;
        if (mAlarmPending) {
            long currentTime = SystemClock.uptimeMillis();
            if (mAlarmTriggerTime > currentTime) {
                // The deadline moved later since this callback was posted: wait again.
                mHandler.postDelayed(this, Math.max(0, mAlarmTriggerTime - currentTime));
                mWaitingForCallback = true;
            } else {
                mAlarmPending = false;
                if (mAlarmListener != null) {
                    mAlarmListener.onAlarm();
                }
            }
        }
    }
}
