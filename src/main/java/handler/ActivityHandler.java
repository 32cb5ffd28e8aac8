/*
 * Three callbacks that receive either an activity or a context to act on.
 */
package handler;

import android.app.Activity;
import android.content.Context;

public interface ActivityHandler {
    void checkActivity(Activity activity);

    void handleContext(Context context);

    void handleActivity(Activity activity);
}
