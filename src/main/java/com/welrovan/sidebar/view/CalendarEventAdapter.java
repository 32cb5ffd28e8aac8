/*
 * Feeds the calendar card's RecyclerView from the events list held by the OSCalendarView given at
 * construction. The adapter keeps no copy of that list, so the item count and each bound row read
 * it directly at bind time. Each row shows the title, an optional time line and a colour mark
 * parsed from the provider's stored value. When the card's listOffset is positive, each row also
 * takes it as a fixed height.
 */
package com.welrovan.sidebar.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

/**
 * Lists the calendar card's events: title, time range and a colour mark.
 */
public final class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.EventHolder> {
    /**
     * Both the rows (events) and the row height (listOffset) are read live from this view, so
     * whoever changes the list must notify the adapter.
     */
    public final OSCalendarView calendarView;

    public CalendarEventAdapter(OSCalendarView calendarView) {
        this.calendarView = calendarView;
    }

    /**
     * Holds the three child views, looked up once per inflated row, so binding does not search the
     * tree again.
     */
    static final class EventHolder extends RecyclerView.ViewHolder {
        final View mark;
        final TextView title;
        final TextView time;

        EventHolder(View view) {
            super(view);
            mark = view.findViewById(R.id.event_color);
            title = (TextView) view.findViewById(R.id.event_title);
            time = (TextView) view.findViewById(R.id.event_time);
        }
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout params resolve against it.
        return new EventHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_event_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        // The cast expects every entry in events to be a CalendarEvent.
        CalendarEvent event = (CalendarEvent) calendarView.events.get(position);
        holder.title.setText(event.title);
        holder.time.setText(event.timeRange);
        // All-day events (null or empty range) hide the time line. Rows are recycled, so VISIBLE
        // has to be set back explicitly for timed events.
        holder.time.setVisibility(event.timeRange == null || event.timeRange.isEmpty() ? View.GONE : View.VISIBLE);
        holder.mark.setBackgroundColor(parseColor(event.color));
        // Rows share the space the card leaves below the date.
        if (calendarView.listOffset > 0) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.height = calendarView.listOffset;
            holder.itemView.setLayoutParams(lp);
        }
    }

    /**
     * Null or unparseable values give red. A decimal int such as "-16776961" has its alpha forced
     * to 0xFF and becomes opaque blue. A value with hex letters, such as "3F51B5", fails parseInt
     * and is then read as "#3F51B5".
     */
    private static int parseColor(String color) {
        if (color == null) {
            return Color.RED;
        }
        try {
            // The provider stores an int; the empty-day row carries hex digits.
            return Integer.parseInt(color) | 0xFF000000;
        } catch (NumberFormatException e) {
            try {
                return Color.parseColor("#" + color);
            } catch (IllegalArgumentException e2) {
                return Color.RED;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the same live list that onBindViewHolder indexes.
        return calendarView.events.size();
    }
}
