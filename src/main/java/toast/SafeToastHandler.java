package toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * Wraps a Toast's internal handler so that a toast shown after its window token went away
 * (BadTokenException on some API 25 builds) is dropped instead of crashing the process.
 */
public class SafeToastHandler extends Handler {
    private final Handler mImpl;

    public SafeToastHandler(Handler impl) {
        // Runs on the wrapped handler's looper, so messages are handled on the same thread as
        // before.
        super(impl.getLooper());
        mImpl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // This calls handleMessage below. Only BadTokenException is swallowed; other
            // exceptions still reach the looper.
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Hands every message to the toast's own handler, so its behaviour is otherwise unchanged.
        mImpl.handleMessage(msg);
    }
}
