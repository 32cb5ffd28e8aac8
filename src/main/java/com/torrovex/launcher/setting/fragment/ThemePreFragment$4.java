/*
 * Stores the icon theme package for the chosen icon shape and always accepts the change. Each
 * named shape maps to one theme package, "Use system default" picks one by launcher flag, and any
 * other value stores nothing.
 */
package com.torrovex.launcher.setting.fragment;

import android.preference.Preference;
import android.text.TextUtils;

import com.welrovan.theme.IconThemeBase;
import com.torrovex.launcher.LauncherApplication;
import com.torrovex.launcher.Utilities;

final class ThemePreFragment$4 implements Preference.OnPreferenceChangeListener {
    public ThemePreFragment$4() {}

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        CharSequence value = (CharSequence) o;
        // Values are compared as the literal English entry strings; entries with any other text
        // fall through and store nothing.
        if (TextUtils.equals("Use system default", value)) {
            // O or P launchers use the base package, and GN8 or GS8 launchers use the s8 package,
            // the same one Squircle uses; with none of these flags nothing is stored.
            if (Utilities.IS_O_LAUNCHER || Utilities.IS_P_LAUNCHER) {
                IconThemeBase.setThemePackageName(LauncherApplication.getContext(),
                        "com.oro.launcher.o");
                return true;
            }
            if (!Utilities.IS_GN8_LAUNCHER && !Utilities.IS_GS8_LAUNCHER) {
                return true;
            }
            IconThemeBase.setThemePackageName(LauncherApplication.getContext(), "com.oro.launcher.o.s8");
            return true;
        }
        if (TextUtils.equals("Square", value)) {
            IconThemeBase.setThemePackageName(LauncherApplication.getContext(),
                    "com.oro.launcher.o.square");
            return true;
        }
        if (TextUtils.equals("Circle", value)) {
            IconThemeBase.setThemePackageName(LauncherApplication.getContext(),
                    "com.oro.launcher.o.round");
            return true;
        }
        if (TextUtils.equals("Squircle", value)) {
            IconThemeBase.setThemePackageName(LauncherApplication.getContext(),
                    "com.oro.launcher.o.s8");
            return true;
        }
        if (TextUtils.equals("Teardrop", value)) {
            IconThemeBase.setThemePackageName(LauncherApplication.getContext(),
                    "com.oro.launcher.o.teardrop");
        }
        // Teardrop and unknown values reach this line, and the new value is still accepted.
        return true;
    }
}
