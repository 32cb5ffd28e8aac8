package com.welrovan.sidebar.view;

/**
 * One row of the calendar card: the title, the time range (null for all-day) and the calendar's
 * colour as stored by the provider.
 */
public final class CalendarEvent {
    public final String title;
    public final String timeRange;
    /**
     * Either the provider's decimal int or hex digits; CalendarEventAdapter.parseColor reads it,
     * and null shows red.
     */
    public final String color;

    public CalendarEvent(String title, String timeRange, String color) {
        this.title = title;
        this.timeRange = timeRange;
        this.color = color;
    }
}
