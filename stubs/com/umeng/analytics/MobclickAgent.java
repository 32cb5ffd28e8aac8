/*
 * Stand-in for Umeng's analytics SDK (com.umeng.umsdk:common). Maven Central serves it, but its
 * classes fail bytecode verification under the JVM that Robolectric runs on, so this replaces it:
 * the members the app calls, recording to the log what would have been reported.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " = " + label);
    }

    public static void onEvent(Context context, String eventId, java.util.Map<String, String> values) {
        Log.i(TAG, "event " + eventId + " = " + values);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void reportError(Context context, String error) {
        Log.w(TAG, "error " + error);
    }

    public static void reportError(Context context, Throwable error) {
        Log.w(TAG, "error", error);
    }

    /**
     * This only logs. Umeng's SDK saves the unsent statistics here before the process is killed.
     */
    public static void onKillProcess(Context context) {
        Log.d(TAG, "process ends");
    }
}
