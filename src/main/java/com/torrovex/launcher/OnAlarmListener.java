/*
 * A callback interface with one method, onAlarm, that implementers fill in.
 */
package com.torrovex.launcher;

public interface OnAlarmListener {
    void onAlarm();
}
