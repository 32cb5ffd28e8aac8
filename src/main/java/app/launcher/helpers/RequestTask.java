/*
 * Runnable that sends a keyed request with a Bundle through ActivityReleaser.request and hands the
 * string result to an optional callback on the same worker thread.
 */
package app.launcher.helpers;

import android.os.Bundle;

import java.io.IOException;

import ui.ActivityReleaser;

public final class RequestTask implements Runnable {
    public Bundle bundle;
    public final String key;
    public final StringCallback callback;

    public RequestTask(String str, Bundle bundle, StringCallback appViewCallback) {
        this.key = str;
        this.bundle = bundle;
        this.callback = appViewCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = null;
        try {
            // A null bundle is replaced and kept in the field, so later runs reuse it.
            if (this.bundle == null) {
                this.bundle = new Bundle();
            }
            str = ActivityReleaser.request(this.key, this.bundle);
        } catch (IOException e) {
            // On IOException str stays null, and the callback is still called with null.
            e.printStackTrace();
        }
        this.bundle.toString();
        if (this.callback != null) {
            this.callback.back(str);
        }
    }
}
