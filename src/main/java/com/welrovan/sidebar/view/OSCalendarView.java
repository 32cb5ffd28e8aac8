/*
 * A square side-bar calendar card showing today's date, the weekday and up to two calendar events.
 * The constructor resolves an intent for opening a calendar app, attaches it to the card's click
 * and sets up the event list. onMeasure sizes the card from the screen and computes listOffset.
 * Each time the window becomes visible, the date labels are refreshed and events from 8:00 today
 * to 8:00 tomorrow are read from the calendar provider into events before the adapter is
 * refreshed.
 */
package com.welrovan.sidebar.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.ClickDispatcher;

import app.launcher.helpers.StatusBarUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class OSCalendarView extends BaseContainer {
    public final RecyclerView scheduleList;
    public final ViewGroup calendarParent;
    public final TextView weekText;
    public final TextView dayText;
    public final Typeface fontTypeface;
    /**
     * Filled each time the view becomes visible, with at most two entries, or one placeholder when
     * none are found; cleared only after the query returns.
     */
    public final ArrayList events = new ArrayList();
    public final CalendarEventAdapter eventAdapter;
    /**
     * Half of the space left in 88 percent of the card side after the week and day labels;
     * recomputed in onMeasure.
     */
    public int listOffset = 0;
    public TextView permissionText;

    public OSCalendarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ios_calendar_layout, this);
        calendarParent = (ViewGroup) findViewById(R.id.calendar_parent);
        weekText = (TextView) findViewById(R.id.calendar_week);
        dayText = (TextView) findViewById(R.id.calendar_day);
        permissionText = (TextView) findViewById(R.id.schedule_permission);
        fontTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Aileron-Bold.ttf");
        dayText.setTypeface(fontTypeface);
        scheduleList = (RecyclerView) findViewById(R.id.calendar_schedule);
        Intent data = null;
        PackageManager packageManager = getContext().getPackageManager();
        ComponentName componentName = new ComponentName("com.android.calendar", "com.android.calendar.AllInOneActivity");
        ActivityInfo componentInfo = null;
        ComponentName[] componentNameArr = {componentName};
        // Looks up a fixed calendar activity; if that package name is not found, retries with the
        // canonical name the package manager maps it to. If both lookups fail, componentInfo stays
        // null.
        try {
            componentInfo = packageManager.getActivityInfo(componentNameArr[0], 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                String[] currentToCanonicalPackageNames = packageManager.currentToCanonicalPackageNames(new String[]{componentNameArr[0].getPackageName()});
                componentInfo = packageManager.getActivityInfo(new ComponentName(currentToCanonicalPackageNames[0], componentNameArr[0].getClassName()), 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // Without a resolved activity, falls back to a generic MAIN intent with the APP_CALENDAR
        // category, leaving the choice of calendar app to the system.
        if (componentInfo == null) {
            Intent intent = new Intent("android.intent.action.MAIN");
            intent.addCategory("android.intent.category.APP_CALENDAR");
            data = intent;
        } else {
            String packageName = componentInfo.packageName;
            String name = componentInfo.name;
            Intent intent2 = new Intent("android.intent.action.MAIN");
            intent2.addCategory("android.intent.category.LAUNCHER");
            // Launches the resolved activity directly by its component, with a fixed set of launch
            // flags.
            intent2.setFlags(270532608);
            intent2.setComponent(new ComponentName(packageName, name));
            data = intent2;
        }
        // The chosen intent is handed to a ClickDispatcher of type 1 together with this view.
        this.calendarParent.setOnClickListener(new ClickDispatcher(1, this, data));
        eventAdapter = new CalendarEventAdapter(this);
        scheduleList.setLayoutManager(new LinearLayoutManager(getContext()));
        scheduleList.setAdapter(eventAdapter);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Side = (shorter screen edge minus 3 paddings) / 2. For example, with 1080 px width and
        // 16 px padding: (1080 - 48) / 2 = 516. The view and calendarParent are both given exactly
        // that size, since 1073741824 is MeasureSpec.EXACTLY.
        int min = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) - (getResources().getDimensionPixelSize(R.dimen.sidebar_container_padding) * 3)) / 2;
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(min, 1073741824);
        int makeMeasureSpec2 = MeasureSpec.makeMeasureSpec(min, 1073741824);
        setMeasuredDimension(makeMeasureSpec, makeMeasureSpec2);
        // calendarParent is measured first so that the week and day label heights read next are
        // current.
        calendarParent.measure(MeasureSpec.makeMeasureSpec(min, 1073741824), MeasureSpec.makeMeasureSpec(min, 1073741824));
        int oldOffset = listOffset;
        // Example: side 516, week label 40 px and day label 120 px give 516 * 0.88 - 160 = 294.08,
        // truncated to 294, then halved to 147.
        listOffset = (int) (((((double) min) * 0.88d) - ((double) weekText.getMeasuredHeight())) - ((double) dayText.getMeasuredHeight()));
        listOffset = (int) ((((double) listOffset) * 1.0d) / 2.0d);
        // The adapter is refreshed only when the offset changes, so repeated measure passes at the
        // same size do not rebind the list.
        if (listOffset != oldOffset && eventAdapter != null) {
            eventAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        // Runs every time the window becomes visible, so the date, the permission state and the
        // events are read again each time the card is shown.
        if (visibility == View.VISIBLE) {
            Calendar instance = Calendar.getInstance();
            // Calendar fields 5 and 7 are DAY_OF_MONTH and DAY_OF_WEEK; weekday values run from 1
            // (Sunday) to 7 (Saturday), which is why weekNames has an empty entry at index 0.
            int dayOfMonth = instance.get(5);
            int dayOfWeek = instance.get(7);
            if (dayText != null) {
                dayText.setText("" + dayOfMonth);
            }
            String[] weekNames = {"", "SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"};
            if (dayOfWeek < 8) {
                weekText.setText(weekNames[dayOfWeek]);
            }
            boolean loadEvents = true;
            // Only when needCheckPermission is set: without READ_CALENDAR the hint is shown and
            // events are not loaded. With the permission, the hint is removed from its parent and
            // the field nulled, so later calls skip it.
            if (StatusBarUtils.needCheckPermission) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_CALENDAR) != 0) {
                    if (permissionText != null) {
                        permissionText.setVisibility(View.VISIBLE);
                    }
                    loadEvents = false;
                } else if (permissionText != null) {
                    ViewGroup parent = (ViewGroup) permissionText.getParent();
                    if (parent != null) {
                        parent.removeView(permissionText);
                        permissionText = null;
                    }
                }
            }
            if (loadEvents) {
                try {
                    // Events between 8:00 today and 8:00 tomorrow
                    String[] selectionArgs = new String[2];
                    // The window is anchored at 8:00 of the current date even when the current
                    // time is earlier; 86400000 ms is 24 hours.
                    Calendar startOfRange = Calendar.getInstance();
                    startOfRange.setTime(new Date());
                    startOfRange.set(Calendar.HOUR_OF_DAY, 8);
                    startOfRange.set(Calendar.MINUTE, 0);
                    startOfRange.set(Calendar.SECOND, 0);
                    startOfRange.set(Calendar.MILLISECOND, 0);
                    selectionArgs[0] = "" + startOfRange.getTimeInMillis();
                    selectionArgs[1] = "" + (startOfRange.getTimeInMillis() + 86400000L);
                    // Matches only events that both start and end inside the window, sorted by
                    // start time, so an event crossing either bound is left out. Any exception,
                    // such as a SecurityException when the permission was not checked, skips the
                    // rest; because events is cleared only after the query returns, the previous
                    // entries stay.
                    Cursor query = getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{"title", "calendar_color", "dtstart", "dtend"}, "dtstart >= ? and dtend <= ? ", selectionArgs, "dtstart");
                    events.clear();
                    if (query != null) {
                        // Locale.ENGLISH fixes the AM/PM text; times are formatted in the default
                        // time zone.
                        DateFormat simpleDateFormat = new SimpleDateFormat("h:mm a", Locale.ENGLISH);
                        while (query.moveToNext()) {
                            String title = query.getString(0);
                            String color = query.getString(1);
                            long start = query.getLong(2);
                            long end = query.getLong(3);
                            String timeRange = null;
                            // No time range is given for zero-length events or for events lasting
                            // exactly 24 hours; otherwise an event from 9:00 to 10:30 gives 9:00
                            // AM - 10:30 AM.
                            if (!(start == end || end - start == 86400000L)) {
                                timeRange = simpleDateFormat.format(new Date(start)) + " - " + simpleDateFormat.format(new Date(end));
                            }
                            events.add(new CalendarEvent(title, timeRange, color));
                            // Stops after two events; the cursor is still closed below.
                            if (events.size() >= 2) {
                                break;
                            }
                        }
                        query.close();
                    }
                    if (events.size() == 0) {
                        // A placeholder row, so the list is not empty after a query that returned
                        // no rows or a null cursor.
                        events.add(new CalendarEvent(getResources().getString(R.string.calendar_no_events_today), "", "FF0000"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Refreshed even when events were not loaded, so the list redraws with its current
            // contents.
            if (eventAdapter != null) {
                eventAdapter.notifyDataSetChanged();
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }
}
