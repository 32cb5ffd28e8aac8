package listener;

import android.app.Activity;
import android.content.DialogInterface;

import com.torrovex.launcher.locker.ChooseLockPattern;

/**
 * "Confirm" of the "set an unlock pattern first" dialog: opens the pattern setup.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final Activity activity;

    public ConfirmClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The setup is started from the activity that showed the dialog; which button was pressed
        // is not checked.
        ChooseLockPattern.startChooseLockActivity(activity, 1103);
    }
}
