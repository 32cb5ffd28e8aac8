/*
 * Single-method callback with no arguments or result, signalling completion.
 */
package app.theme.list;

public interface CompletionCallback {
    void onComplete();
}
