package callback;

import android.util.Log;

import app.launcher.helpers.StringCallback;

/**
 * Answer of a background task whose caller waits for nothing (the theme wallpaper set from the
 * apply screen): the end of the task is only logged.
 */
public final class ResultCallback implements StringCallback {
    private static final String TAG = "ResultCallback";

    @Override
    public void back(String str) {
        // The result string is ignored; only the end of the task is logged.
        Log.d(TAG, "task finished");
    }
}
