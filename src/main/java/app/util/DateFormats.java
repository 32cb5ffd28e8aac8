package app.util;

import android.content.Context;
import android.util.TypedValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Day labels and unit conversions for the usage-time screens.
 */
public final class DateFormats {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    private DateFormats() {
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * The labels of the last seven days, index 0 today, index 6 six days ago (whatever dayOffset
     * is shown, the list covers the whole week so the screen can step through it).
     */
    public static ArrayList dateFormat(int dayOffset) {
        ArrayList labels = new ArrayList();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            labels.add(dateFormat.format(now - i * 86400000L));
        }
        return labels;
    }
}
