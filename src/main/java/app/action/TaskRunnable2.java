/*
 * Runs one deferred action chosen by mode. Mode 0 starts an activity from target with the Intent
 * in extra, and prints the exception instead of throwing if the launch fails. Mode 2 removes the
 * preference key in extra through the editor in target and commits the change synchronously. Any
 * other mode does nothing.
 */
package app.action;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

public final class TaskRunnable2 implements Runnable {
    public final int mode;
    public final Object target;
    public final Object extra;

    public TaskRunnable2(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.extra = obj2;
    }

    public final void run() {
        int i = this.mode;
        Object obj = this.extra;
        Object obj2 = this.target;
        switch (i) {
            case 0:
                try {
                    ((Activity) obj2).startActivity((Intent) obj);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 2:
                ((SharedPreferences.Editor) obj2).remove((String) obj).commit();
                return;
        }
    }
}
