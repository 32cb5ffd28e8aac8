package com.torrovex.launcher.setting.fragment;

import android.preference.Preference;

/**
 * The darker-overlay switch listener of DesktopPreFragment; this$0 is the screen it belongs to,
 * read by DarkerOverlayDismissListener when the opacity dialog closes.
 */
abstract class DesktopPreFragment$5 implements Preference.OnPreferenceChangeListener {
    final DesktopPreFragment this$0;

    DesktopPreFragment$5(DesktopPreFragment fragment) {
        this.this$0 = fragment;
    }
}
