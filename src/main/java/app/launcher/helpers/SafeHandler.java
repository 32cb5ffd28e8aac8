/*
 * Forwards each message to a target Handler and swallows WindowManager.BadTokenException, so a
 * message that touches a window which is already gone does nothing instead of crashing. Every mode
 * value takes the same path.
 */
package app.launcher.helpers;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

public final class SafeHandler extends Handler {
    public final int mode;
    public final Handler target;

    public SafeHandler(int mode, Handler target) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be built on a thread that has one.
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (mode) {
            case 0:
                try {
                    // The target's handleMessage runs directly on this handler's thread;
                    // exceptions other than BadTokenException still propagate.
                    target.handleMessage(message);
                    return;
                } catch (WindowManager.BadTokenException bt) {
                    // The window is already gone; ignore the message.
                    return;
                }
            default:
                try {
                    target.handleMessage(message);
                    return;
                } catch (WindowManager.BadTokenException bt) {
                    // The window is already gone; ignore the message.
                    return;
                }
        }
    }
}
