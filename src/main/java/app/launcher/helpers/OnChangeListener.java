/*
 * Callback with no arguments, run by NetworkStateCallback after each network is gained or lost.
 */
package app.launcher.helpers;

public interface OnChangeListener {
    void onChange();
}
