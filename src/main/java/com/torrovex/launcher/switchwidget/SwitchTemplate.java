/*
 * Base class for one toggle in the switch grid. It holds the owning activity, a display name and
 * an integer state, while subclasses supply the setup, tap, state-change and teardown behaviour
 * that SwitchViewImageView calls.
 */
package com.torrovex.launcher.switchwidget;

import android.app.Activity;

public abstract class SwitchTemplate {
    protected String name;
    private final Activity activity;
    /**
     * Starts at 0; getStat and setStat only read and write it, without calling onStatChange.
     */
    private int stat = 0;

    public SwitchTemplate(Activity activity) {
        this.activity = activity;
    }

    public final Activity getContext() {
        return activity;
    }

    public abstract String getName();

    public abstract void onCreate(SwitchViewImageView switchViewImageView);

    public abstract void onDestroy();

    public abstract void onTap();

    public abstract void onStatChange(int stat);

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }
}
