package usage;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import app.dock.LauncherUtils;

import config.ConfigurationHolder;

import events.EmptyUsageEvent;

import org.greenrobot.eventbus.EventBus;

import app.util.CompatUtils;
import app.util.DateFormats;
import app.util.UsageStatsUtils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

/**
 * Loads usage events and stats for one day and builds per-package sessions, totals and counts.
 */
public final class UsageTracker {
    public static UsageTracker instance;
    public final Context context;
    public ArrayList events;
    public ArrayList filteredEvents;
    public final ArrayList appUsages = new ArrayList();
    public ArrayList usageStats;
    public final ArrayList sessions = new ArrayList();

    public UsageTracker(Context context) {
        this.context = context;
    }

    // Drops the first event that does not start a foreground/background pair of the same class, then starts over
    public static void sanitizeEvents(ArrayList arrayList) {
        boolean reachedEnd = false;
        int i = 0;
        while (true) {
            if (i >= arrayList.size() - 1) {
                reachedEnd = true;
                break;
            } else if (!((UsageEvents.Event) arrayList.get(i)).getClassName().equals(((UsageEvents.Event) arrayList.get(i + 1)).getClassName())) {
                arrayList.remove(i);
                break;
            } else if (((UsageEvents.Event) arrayList.get(i)).getEventType() != 1) {
                UsageJobHelper.readPackageName((UsageEvents.Event) arrayList.get(i));
                DateUtils.formatSameDayTime(((UsageEvents.Event) arrayList.get(i)).getTimeStamp(), System.currentTimeMillis(), 2, 2).toString();
                arrayList.remove(i);
                break;
            } else if (((UsageEvents.Event) arrayList.get(i + 1)).getEventType() == 2) {
                i += 2;
            } else {
                UsageJobHelper.readPackageName((UsageEvents.Event) arrayList.get(i + 1));
                DateUtils.formatSameDayTime(((UsageEvents.Event) arrayList.get(i + 1)).getTimeStamp(), System.currentTimeMillis(), 2, 2).toString();
                arrayList.remove(i);
                break;
            }
        }
        if (!reachedEnd) {
            sanitizeEvents(arrayList);
        }
    }

    /**
     * Lazy singleton without locking; the first context passed is kept for every later call.
     */
    public static UsageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new UsageTracker(context);
        }
        return instance;
    }

    // Day 0 is today up to now; day i > 0 is the whole day i days back
    public final ArrayList queryEventsForDay(int i) {
        long start;
        long end;
        if (i == 0) {
            end = System.currentTimeMillis();
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            start = end - ((end + TimeZone.getDefault().getOffset(end)) % 86400000L);
        } else {
            long currentTimeMillis = System.currentTimeMillis() - (((long) (i - 1)) * 86400000L);
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            long dayStart = currentTimeMillis - ((currentTimeMillis + TimeZone.getDefault().getOffset(currentTimeMillis)) % 86400000L);
            end = dayStart - 1;
            start = dayStart - 86400000L;
        }
        return UsageStatsUtils.queryUsageEvents(this.context, start, end);
    }

    public final ArrayList filterEvents() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.events.size(); i++) {
            // Keeps only foreground (1) and background (2) events, in their original order.
            if (((UsageEvents.Event) this.events.get(i)).getEventType() == 2 || ((UsageEvents.Event) this.events.get(i)).getEventType() == 1) {
                arrayList.add((UsageEvents.Event) this.events.get(i));
            }
        }
        return arrayList;
    }

    public final ArrayList queryUsageStatsForDay(int i) {
        long start;
        long end;
        if (i == 0) {
            end = System.currentTimeMillis();
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            start = end - ((end + TimeZone.getDefault().getOffset(end)) % 86400000L);
        } else {
            long currentTimeMillis = System.currentTimeMillis() - (((long) (i - 1)) * 86400000L);
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            long dayStart = currentTimeMillis - ((currentTimeMillis + TimeZone.getDefault().getOffset(currentTimeMillis)) % 86400000L);
            end = dayStart - 1;
            start = dayStart - 86400000L;
        }
        Format dateTimeFormat = UsageStatsUtils.dateTimeFormat;
        // Formatted results are discarded.
        dateTimeFormat.format(Long.valueOf(start));
        dateTimeFormat.format(Long.valueOf(end));
        ArrayList arrayList = new ArrayList();
        for (Map.Entry<String, UsageStats> entry : ((UsageStatsManager) this.context.getSystemService("usagestats")).queryAndAggregateUsageStats(start, end).entrySet()) {
            UsageStats stats = entry.getValue();
            // Packages with no foreground time in the range are left out.
            if (stats.getTotalTimeInForeground() > 0) {
                arrayList.add(stats);
                CompatUtils.getUsagePackage(stats);
                CompatUtils.getForegroundTime(stats);
            }
        }
        return arrayList;
    }

    public final ArrayList sortAppUsages() {
        ArrayList arrayList = this.appUsages;
        arrayList.size();
        // Sorts appUsages in place, longest total time first, and returns the same list.
        Collections.sort(arrayList, new MultiKeyComparator(0));
        arrayList.size();
        return arrayList;
    }

    public final void loadUsage(int i) {
        this.events = queryEventsForDay(i);
        this.usageStats = queryUsageStatsForDay(i);
        // Sessions and totals are built only when there are events; otherwise an empty-usage event
        // is posted, and posted again if there are no stats either.
        if (this.events != null && this.events.size() != 0) {
            this.filteredEvents = filterEvents();
            buildSessions(0);
            computeTotals();
            reportUsage();
            return;
        }
        // The shared queue is created on first use.
        if (LauncherUtils.sCacheHelper == null) {
            LauncherUtils.sCacheHelper = new EventBus();
        }
        LauncherUtils.sCacheHelper.post(new EmptyUsageEvent());
        if (this.usageStats != null && this.usageStats.size() != 0) {
            return;
        }
        if (LauncherUtils.sCacheHelper == null) {
            LauncherUtils.sCacheHelper = new EventBus();
        }
        LauncherUtils.sCacheHelper.post(new EmptyUsageEvent());
    }

    // Sums the foreground time of the run of events from one package starting at index i, then continues with the next run
    public final void buildSessions(int i) {
        ArrayList arrayList = this.sessions;
        if (i == 0 && arrayList != null) {
            arrayList.clear();
        }
        ArrayList arrayList2 = new ArrayList();
        String str = null;
        int i7 = 0;
        for (int i8 = i; i8 < this.filteredEvents.size(); i8++) {
            if (i8 == i) {
                UsageJobHelper.readEventType((UsageEvents.Event) this.filteredEvents.get(i8));
                String packageName = ((UsageEvents.Event) this.filteredEvents.get(i8)).getPackageName();
                arrayList2.add((UsageEvents.Event) this.filteredEvents.get(i8));
                str = packageName;
            } else if (str != null) {
                if (!str.equals(((UsageEvents.Event) this.filteredEvents.get(i8)).getPackageName())) {
                    i7 = i8;
                    break;
                }
                arrayList2.add((UsageEvents.Event) this.filteredEvents.get(i8));
                if (i8 == this.filteredEvents.size() - 1) {
                    i7 = i8;
                }
            }
        }
        arrayList2.size();
        sanitizeEvents(arrayList2);
        arrayList2.size();
        long totalTime = 0;
        // Pairs are read at odd indexes after sanitizing; only a 1 followed by 2 adds its time
        // gap.
        for (int i9 = 1; i9 < arrayList2.size(); i9 += 2) {
            if (((UsageEvents.Event) arrayList2.get(i9)).getEventType() == 2 && ((UsageEvents.Event) arrayList2.get(i9 - 1)).getEventType() == 1) {
                totalTime = (((UsageEvents.Event) arrayList2.get(i9)).getTimeStamp() - ((UsageEvents.Event) arrayList2.get(i9 - 1)).getTimeStamp()) + totalTime;
            }
        }
        arrayList.add(new PackageUsageEntry(str, totalTime));
        // If the last run ends at the final index, or breaks at it, that final event gets no run
        // of its own.
        if (i7 < this.filteredEvents.size() - 1) {
            buildSessions(i7);
        }
    }

    /**
     * Builds appUsages only when stats exist; otherwise the previous appUsages stay and only their
     * counts are increased.
     */
    public final void computeTotals() {
        ArrayList arrayList = this.usageStats;
        ArrayList arrayList2 = this.sessions;
        ArrayList arrayList3 = this.appUsages;
        if (arrayList != null && !arrayList.isEmpty()) {
            arrayList3.clear();
            for (int i = 0; i < this.usageStats.size(); i++) {
                String packageName = ((UsageStats) this.usageStats.get(i)).getPackageName();
                long totalTime = 0;
                for (int i7 = 0; i7 < arrayList2.size(); i7++) {
                    if (((PackageUsageEntry) arrayList2.get(i7)).packageName.equals(packageName)) {
                        totalTime += ((PackageUsageEntry) arrayList2.get(i7)).totalTime;
                    }
                }
                String packageName2 = ((UsageStats) this.usageStats.get(i)).getPackageName();
                arrayList3.add(new UsageRecord(0, totalTime, packageName2));
            }
        }
        // Count is the number of runs for the package, added to any count already present.
        for (int i8 = 0; i8 < arrayList3.size(); i8++) {
            String str = ((UsageRecord) arrayList3.get(i8)).packageName;
            for (int i9 = 0; i9 < arrayList2.size(); i9++) {
                if (TextUtils.equals(str, ((PackageUsageEntry) arrayList2.get(i9)).packageName)) {
                    ((UsageRecord) arrayList3.get(i8)).count++;
                }
            }
        }
    }

    public final void reportUsage() {
        // The event timestamps read below are discarded; only the holder is posted.
        ConfigurationHolder configurationHolder = new ConfigurationHolder(1);
        ArrayList arrayList = this.filteredEvents;
        if (arrayList != null && arrayList.size() > 0) {
            UsageJobHelper.readTimeStamp((UsageEvents.Event) this.filteredEvents.get(0));
            ArrayList arrayList2 = this.filteredEvents;
            UsageJobHelper.readTimeStamp((UsageEvents.Event) arrayList2.get(arrayList2.size() - 1));
        }
        if (LauncherUtils.sCacheHelper == null) {
            LauncherUtils.sCacheHelper = new EventBus();
        }
        LauncherUtils.sCacheHelper.post(configurationHolder);
    }
}
