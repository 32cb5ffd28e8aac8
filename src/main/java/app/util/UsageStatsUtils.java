/*
 * Date helpers over the usage-stats service: a yesterday-to-today day range as yyyyMMdd integers,
 * and a filtered list of usage events.
 */
package app.util;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public abstract class UsageStatsUtils {
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("M-d-yyyy HH:mm:ss");
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Returns {yesterday, today} as yyyyMMdd integers; year-first digits make the two compare in
     * calendar order, and Calendar.add rolls back across month and year ends.
     */
    public static int[] getDayRange() {
        int[] range = new int[2];
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        Date now = new Date();
        Date yesterday = cal.getTime();
        range[0] = Integer.valueOf(dayFormat.format(yesterday));
        range[1] = Integer.valueOf(dayFormat.format(now));
        return range;
    }

    public static ArrayList queryUsageEvents(Context context, long beginTime, long endTime) {
        ArrayList events = new ArrayList();
        dateTimeFormat.format(Long.valueOf(beginTime));
        dateTimeFormat.format(Long.valueOf(endTime));
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
        while (usageEvents.hasNextEvent()) {
            // A fresh Event each pass is needed because getNextEvent fills the given object, and
            // every kept event is stored in the list.
            UsageEvents.Event event = new UsageEvents.Event();
            usageEvents.getNextEvent(event);
            // Keeps only types 1 and 2, the platform's move-to-foreground and move-to-background
            // events.
            if (event.getEventType() == 1 || event.getEventType() == 2) {
                event.getTimeStamp();
                event.getClassName();
                event.getEventType();
                events.add(event);
            }
        }
        return events;
    }
}
