package com.torrovex.launcher.util;

/**
 * Told when the Home key is pressed while the launcher is already in front.
 */
public interface HomeListener$OnHomePressedListener {
    /**
     * Takes no arguments; the implementer decides what a repeated Home press does.
     */
    void onHomePressed();
}
