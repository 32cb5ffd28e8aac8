package rounded.corners.roundcorner.protectprocess;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.action.ActionRunnable;

/**
 * A one-pixel window that keeps the process in the foreground so the corner overlay stays; it goes
 * to the back of its task as soon as it is shown (ActionRunnable kind 9).
 */
public class OnePixelActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Places a 1×1 window at the top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        // A post on the decor view runs once the view is attached, after the window exists.
        window.getDecorView().post(new ActionRunnable(this, 9));
    }
}
