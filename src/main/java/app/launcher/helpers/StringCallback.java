/*
 * Receives one string result, which RequestTask passes as null when its request threw.
 */
package app.launcher.helpers;

public interface StringCallback {
    void back(String str);
}
