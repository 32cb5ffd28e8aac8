package com.material.widget;

/**
 * Hears a switch turned on or off.
 */
public interface TextureHolder {
    /**
     * Called with the switch's new state, true when it was turned on.
     */
    void onCheckedChanged(boolean isChecked);
}
