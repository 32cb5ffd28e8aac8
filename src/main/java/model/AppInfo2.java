package model;

import android.content.ComponentName;
import android.content.Intent;

import com.torrovex.launcher.FastBitmapDrawable;

/**
 * An installed app as the sidebar and the search screen list it: its component, launch intent and
 * icon.
 */
public class AppInfo2 {
    /**
     * A plain holder: this class sets no field, so each one may be null.
     */
    public CharSequence title;
    public ComponentName componentName;
    public Intent intent;
    public FastBitmapDrawable iconDrawable;
}
