package app.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Day labels and unit conversions for the usage-time screens.
 */
public final class DateFormats {
    /**
     * SimpleDateFormat is not thread-safe, so this shared instance must be used from one thread.
     * The locale is fixed when the class loads.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    private DateFormats() {
    }

    /**
     * The usage chart gives its sizes (412 across, text 30 and 38) as pixels of a screen 1080 px
     * wide; these scale them to this screen's width, so the ring and its labels fit on any phone.
     */
    public static float spToPx(Context context, float sp) {
        // Scales by width only and ignores density. For example, 412 on a 720 px wide screen gives
        // 412 * 720 / 1080 ≈ 274.7.
        return sp * context.getResources().getDisplayMetrics().widthPixels / 1080f;
    }

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero; 274.7 becomes 274.
        return (int) spToPx(context, dp);
    }

    /**
     * The labels of the last seven days, index 0 today, index 6 six days ago (whatever dayOffset
     * is shown, the list covers the whole week so the screen can step through it).
     */
    public static ArrayList dateFormat(int dayOffset) {
        ArrayList labels = new ArrayList();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 7; i++) {
            // 86400000 ms is 24 hours. The long literal keeps i * 86400000L from overflowing int.
            labels.add(dateFormat.format(now - i * 86400000L));
        }
        return labels;
    }
}
