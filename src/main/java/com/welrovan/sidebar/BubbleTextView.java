package com.welrovan.sidebar;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.welrovan.oreo.R;

/**
 * A labelled tool in the sidebar's tools row, and the tools' launch helpers.
 */
public class BubbleTextView extends AppCompatTextView {
    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the sound (ringer) settings. */
    public static void openTools(Context context) {
        start(context, new Intent(Settings.ACTION_SOUND_SETTINGS));
    }

    /** Opens the calculator app. */
    public static void openCalculator(Context context) {
        // The app is picked by its calculator category. With none installed the launch fails and
        // the toast shows instead.
        start(context, Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets the start work from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.unsupport, Toast.LENGTH_SHORT).show();
        }
    }
}
