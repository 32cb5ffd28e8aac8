/*
 * Runs source selection and command delivery through one shared background thread. Selecting a
 * source cancels the previous source's daily alarm, marks the new one in the database, schedules
 * its daily alarm and sends it a next-artwork command. Commands go out as startService intents
 * carrying the command id, and an unreachable source is only logged. dailyIntent builds the
 * PendingIntent for both scheduling and cancelling, so the two match.
 */
package com.welrovan.auto.wallpaper.sources;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welrovan.auto.wallpaper.api.MuzeiArtSource;
import com.welrovan.auto.wallpaper.room.MuzeiDatabase;
import com.welrovan.auto.wallpaper.room.Source;
import com.welrovan.auto.wallpaper.room.SourceDao;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Selects wallpaper sources and sends them commands. A selected source is asked for the next
 * artwork once a day.
 */
public class SourceManager {
    private static final String TAG = "SourceManager";
    /**
     * Single thread, so selections and database-backed sends run one after another in call order.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /** The source a refresh was last asked of. */
    public static Source selectedSource;

    /**
     * Makes the source the selected one, asks it for artwork now and daily; callback (may be
     * null) runs on the main thread afterwards.
     */
    public static void selectSource(Context context, final ComponentName source, final Runnable callback) {
        if (context == null || source == null) {
            return;
        }
        // Application context, so the queued work does not hold on to an activity.
        final Context app = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            SourceDao dao = MuzeiDatabase.getInstance(app).sourceDao();
            Source current = dao.getCurrentSourceBlocking();
            // Reselecting the same source keeps its alarm, and scheduleDaily then replaces it with
            // one starting a day from now, since the PendingIntent is equal.
            if (current != null && !current.componentName.equals(source)) {
                cancelDaily(app, current.componentName);
            }
            dao.selectSource(source);
            scheduleDaily(app, source);
            startCommand(app, source, MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(callback);
            }
        });
    }

    /** Sends the command to selectedSource, or to the selected source when none was named. */
    public static void sendAction(Context context, final int commandId) {
        if (context == null) {
            return;
        }
        final Context app = context.getApplicationContext();
        // Read once so the field can't change between the null check and its use. When it is null,
        // the database lookup runs on EXECUTOR.
        final Source source = selectedSource;
        if (source != null) {
            startCommand(app, source.componentName, commandId);
            return;
        }
        EXECUTOR.execute(() -> {
            Source current = MuzeiDatabase.getInstance(app).sourceDao().getCurrentSourceBlocking();
            if (current != null) {
                startCommand(app, current.componentName, commandId);
            }
        });
    }

    static Intent commandIntent(Context context, ComponentName source, int commandId) {
        return new Intent(MuzeiArtSource.ACTION_HANDLE_COMMAND)
                .setComponent(source)
                .putExtra(MuzeiArtSource.EXTRA_COMMAND_ID, commandId);
    }

    static void startCommand(Context context, ComponentName source, int commandId) {
        try {
            // startService can throw, for example when the app may not start services from the
            // background or the component is gone. The command is then dropped after logging.
            context.startService(commandIntent(context, source, commandId));
        } catch (RuntimeException e) {
            Log.w(TAG, "Can't reach source " + source, e);
        }
    }

    private static PendingIntent dailyIntent(Context context, ComponentName source) {
        // The request code is the hash of the source's class name, so each source class has its
        // own alarm. FLAG_UPDATE_CURRENT reuses a matching PendingIntent, and FLAG_IMMUTABLE is
        // required on recent Android versions.
        return PendingIntent.getService(context, source.getClassName().hashCode(),
                commandIntent(context, source, MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    static void scheduleDaily(Context context, ComponentName source) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // RTC does not wake the device, so a due alarm waits until the device is awake. The
            // first run comes a day from now, and inexact repeating lets the system shift it.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, dailyIntent(context, source));
        }
    }

    static void cancelDaily(Context context, ComponentName source) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(dailyIntent(context, source));
        }
    }

    /** Unselects a source and stops its daily change. */
    public static class DisableSourceTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final ComponentName source;

        public DisableSourceTask(Context context, ComponentName source) {
            this.context = context.getApplicationContext();
            this.source = source;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on the AsyncTask background thread. A source with no row changes nothing, and
            // its alarm is still cancelled.
            MuzeiDatabase.getInstance(context).sourceDao().unselectSource(source);
            cancelDaily(context, source);
            return null;
        }
    }
}
