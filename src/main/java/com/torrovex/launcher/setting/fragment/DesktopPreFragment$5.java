package com.torrovex.launcher.setting.fragment;

import android.preference.Preference;

/**
 * The darker-overlay switch listener of DesktopPreFragment; fragment is the screen it belongs to,
 * read by DarkerOverlayDismissListener when the opacity dialog closes. (The decompiled listener
 * named it this$0, a name javac keeps for the anonymous subclass's own outer instance.)
 */
abstract class DesktopPreFragment$5 implements Preference.OnPreferenceChangeListener {
    final DesktopPreFragment fragment;

    /**
     * Binds only the screen; subclasses supply onPreferenceChange.
     */
    DesktopPreFragment$5(DesktopPreFragment fragment) {
        this.fragment = fragment;
    }
}
