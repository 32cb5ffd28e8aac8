/*
 * Builds per-app foreground usage for one calendar day from the platform's usage events and
 * aggregated stats. loadUsage queries both for the day, keeps only foreground and background
 * events, splits them into consecutive per-package runs in buildSessions, sums those runs per app
 * in computeTotals, then posts a ConfigurationHolder on the shared EventBus; with no events it
 * posts EmptyUsageEvent instead. The steps share state through instance fields, so they must run
 * in that order.
 */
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
import app.util.UsageStatsUtils;

import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

public final class UsageTracker {
    public static UsageTracker instance;
    public final Context context;
    /**
     * Raw events for the queried day, replaced by each loadUsage call.
     */
    public ArrayList events;
    public ArrayList filteredEvents;
    /**
     * One UsageRecord per package in usageStats, filled by computeTotals and sorted by
     * sortAppUsages.
     */
    public final ArrayList appUsages = new ArrayList();
    /**
     * Aggregated stats for the day, limited to packages with foreground time above zero.
     */
    public ArrayList usageStats;
    /**
     * One entry per consecutive run of a package's events, built by buildSessions.
     */
    public final ArrayList sessions = new ArrayList();

    public UsageTracker(Context context) {
        this.context = context;
    }

    // Drops the first event that does not start a foreground/background pair of the same class, then starts over
    public static void sanitizeEvents(ArrayList arrayList) {
        boolean reachedEnd = false;
        int i = 0;
        while (true) {
            // Reaching the last index, or a list of 0 or 1 events, means every pair checked was
            // valid and ends the recursion.
            if (i >= arrayList.size() - 1) {
                reachedEnd = true;
                break;
            } else if (!((UsageEvents.Event) arrayList.get(i)).getClassName().equals(((UsageEvents.Event) arrayList.get(i + 1)).getClassName())) {
                arrayList.remove(i);
                break;
            } else if (((UsageEvents.Event) arrayList.get(i)).getEventType() != 1) {
                UsageJobHelper.readPackageName((UsageEvents.Event) arrayList.get(i));
                DateUtils.formatSameDayTime(((UsageEvents.Event) arrayList.get(i)).getTimeStamp(), System.currentTimeMillis(), 2, 2).toString();
                // The pair does not open with a foreground event, so that event goes.
                arrayList.remove(i);
                break;
            } else if (((UsageEvents.Event) arrayList.get(i + 1)).getEventType() == 2) {
                i += 2;
            } else {
                UsageJobHelper.readPackageName((UsageEvents.Event) arrayList.get(i + 1));
                DateUtils.formatSameDayTime(((UsageEvents.Event) arrayList.get(i + 1)).getTimeStamp(), System.currentTimeMillis(), 2, 2).toString();
                // The second event is not a background event, so the pair's first event is
                // removed; e.g. [fg, fg, bg] becomes [fg, bg], which then passes.
                arrayList.remove(i);
                break;
            }
        }
        if (!reachedEnd) {
            // Each level removes one event first, so recursion depth is bounded by the list
            // length.
            sanitizeEvents(arrayList);
        }
    }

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
            // Adding the zone offset before the remainder gives milliseconds since local midnight;
            // at 10:00 local the remainder is 36,000,000, so start is ten hours before now.
            start = end - ((end + TimeZone.getDefault().getOffset(end)) % 86400000L);
        } else {
            // Stepping back i-1 days and flooring to local midnight finds the end boundary; for i
            // = 1 that is today's midnight, so the window is all of yesterday.
            long currentTimeMillis = System.currentTimeMillis() - (((long) (i - 1)) * 86400000L);
            long dayStart = currentTimeMillis - ((currentTimeMillis + TimeZone.getDefault().getOffset(currentTimeMillis)) % 86400000L);
            end = dayStart - 1;
            start = dayStart - 86400000L;
        }
        return UsageStatsUtils.queryUsageEvents(this.context, start, end);
    }

    public final ArrayList filterEvents() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.events.size(); i++) {
            // Types 1 and 2 are the foreground and background moves; every other type is dropped
            // before pairing.
            if (((UsageEvents.Event) this.events.get(i)).getEventType() == 2 || ((UsageEvents.Event) this.events.get(i)).getEventType() == 1) {
                arrayList.add((UsageEvents.Event) this.events.get(i));
            }
        }
        return arrayList;
    }

    /**
     * Uses the same day window as queryEventsForDay, so stats and events cover one span.
     */
    public final ArrayList queryUsageStatsForDay(int i) {
        long start;
        long end;
        if (i == 0) {
            end = System.currentTimeMillis();
            start = end - ((end + TimeZone.getDefault().getOffset(end)) % 86400000L);
        } else {
            long currentTimeMillis = System.currentTimeMillis() - (((long) (i - 1)) * 86400000L);
            long dayStart = currentTimeMillis - ((currentTimeMillis + TimeZone.getDefault().getOffset(currentTimeMillis)) % 86400000L);
            end = dayStart - 1;
            start = dayStart - 86400000L;
        }
        Format dateTimeFormat = UsageStatsUtils.dateTimeFormat;
        dateTimeFormat.format(Long.valueOf(start));
        dateTimeFormat.format(Long.valueOf(end));
        ArrayList arrayList = new ArrayList();
        // Stats are merged per package over the window; zero-foreground packages are left out.
        for (Map.Entry<String, UsageStats> entry : ((UsageStatsManager) this.context.getSystemService("usagestats")).queryAndAggregateUsageStats(start, end).entrySet()) {
            UsageStats stats = entry.getValue();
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
        // Sorts in place by descending total time and returns appUsages itself, not a copy.
        Collections.sort(arrayList, new MultiKeyComparator(0));
        arrayList.size();
        return arrayList;
    }

    public final void loadUsage(int i) {
        this.events = queryEventsForDay(i);
        this.usageStats = queryUsageStatsForDay(i);
        // The steps run in this order because each reads fields the one before filled.
        if (this.events != null && this.events.size() != 0) {
            this.filteredEvents = filterEvents();
            buildSessions(0);
            computeTotals();
            reportUsage();
            return;
        }
        if (LauncherUtils.sCacheHelper == null) {
            LauncherUtils.sCacheHelper = new EventBus();
        }
        LauncherUtils.sCacheHelper.post(new EmptyUsageEvent());
        // With no events, a second EmptyUsageEvent follows only when the stats are also null or
        // empty.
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
        // Only the top-level call, starting at 0, clears sessions; recursive calls append to it.
        if (i == 0 && this.sessions != null) {
            this.sessions.clear();
        }
        ArrayList runEvents = new ArrayList();
        String runPackage = null;
        int nextStart = 0;
        for (int index = i; index < this.filteredEvents.size(); index++) {
            if (index == i) {
                UsageJobHelper.readEventType((UsageEvents.Event) this.filteredEvents.get(index));
                String packageName = ((UsageEvents.Event) this.filteredEvents.get(index)).getPackageName();
                runEvents.add((UsageEvents.Event) this.filteredEvents.get(index));
                runPackage = packageName;
            } else if (runPackage != null) {
                // The first event of another package ends the run and becomes the next start
                // index.
                if (!runPackage.equals(((UsageEvents.Event) this.filteredEvents.get(index)).getPackageName())) {
                    nextStart = index;
                    break;
                }
                runEvents.add((UsageEvents.Event) this.filteredEvents.get(index));
                if (index == this.filteredEvents.size() - 1) {
                    nextStart = index;
                }
            }
        }
        runEvents.size();
        // After cleaning, each odd index holds a background event directly after its foreground
        // partner.
        sanitizeEvents(runEvents);
        runEvents.size();
        long totalTime = 0;
        // Each pair adds background minus foreground time: foreground at 1,000 and background at
        // 61,000 add 60,000 ms.
        for (int pairEnd = 1; pairEnd < runEvents.size(); pairEnd += 2) {
            if (((UsageEvents.Event) runEvents.get(pairEnd)).getEventType() == 2 && ((UsageEvents.Event) runEvents.get(pairEnd - 1)).getEventType() == 1) {
                totalTime = (((UsageEvents.Event) runEvents.get(pairEnd)).getTimeStamp() - ((UsageEvents.Event) runEvents.get(pairEnd - 1)).getTimeStamp()) + totalTime;
            }
        }
        this.sessions.add(new PackageUsageEntry(runPackage, totalTime));
        // Each level adds one entry and recurses only while the next run starts before the last
        // index.
        if (nextStart < this.filteredEvents.size() - 1) {
            buildSessions(nextStart);
        }
    }

    public final void computeTotals() {
        ArrayList arrayList = this.usageStats;
        // Records are rebuilt only when stats exist: one per stats package, totalling its session
        // times; packages with sessions but no stats get no record.
        if (arrayList != null && !arrayList.isEmpty()) {
            this.appUsages.clear();
            for (int i = 0; i < this.usageStats.size(); i++) {
                String packageName = ((UsageStats) this.usageStats.get(i)).getPackageName();
                long totalTime = 0;
                for (int sessionIndex = 0; sessionIndex < this.sessions.size(); sessionIndex++) {
                    if (((PackageUsageEntry) this.sessions.get(sessionIndex)).packageName.equals(packageName)) {
                        totalTime += ((PackageUsageEntry) this.sessions.get(sessionIndex)).totalTime;
                    }
                }
                this.appUsages.add(new UsageRecord(0, totalTime, packageName));
            }
        }
        // Raises count by one for each run of the record's package; two separate runs add 2.
        for (int recordIndex = 0; recordIndex < this.appUsages.size(); recordIndex++) {
            String packageName = ((UsageRecord) this.appUsages.get(recordIndex)).packageName;
            for (int sessionIndex = 0; sessionIndex < this.sessions.size(); sessionIndex++) {
                if (TextUtils.equals(packageName, ((PackageUsageEntry) this.sessions.get(sessionIndex)).packageName)) {
                    ((UsageRecord) this.appUsages.get(recordIndex)).count++;
                }
            }
        }
    }

    public final void reportUsage() {
        ConfigurationHolder configurationHolder = new ConfigurationHolder(1);
        ArrayList arrayList = this.filteredEvents;
        if (arrayList != null && arrayList.size() > 0) {
            UsageJobHelper.readTimeStamp((UsageEvents.Event) this.filteredEvents.get(0));
            UsageJobHelper.readTimeStamp((UsageEvents.Event) arrayList.get(arrayList.size() - 1));
        }
        if (LauncherUtils.sCacheHelper == null) {
            LauncherUtils.sCacheHelper = new EventBus();
        }
        LauncherUtils.sCacheHelper.post(configurationHolder);
    }
}
