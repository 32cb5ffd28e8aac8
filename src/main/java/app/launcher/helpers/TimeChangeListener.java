/*
 * Receiver of clock events, for listeners held weakly by TimeChangeRegistry.
 */
package app.launcher.helpers;

public interface TimeChangeListener {
    void onDateChange();

    void onTimeChange();

    void onTimeTick();

    void removeSecondUpdate();
}
