/*
 * Shows the current date in a text view and refreshes it when the time change registry reports a
 * time or date change. The view registers with the registry when attached to a window and
 * unregisters on detach, so callbacks only arrive while it is attached. Tapping the date opens a
 * calendar view at the current moment.
 */
package com.torrovex.launcher.widget.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;

import app.launcher.helpers.TimeChangeListener;
import app.launcher.helpers.TimeChangeRegistry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DigitalClockWidgetView extends FrameLayout implements View.OnClickListener, TimeChangeListener {
    private TextView mDay;

    public DigitalClockWidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalClockWidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so a detached view
        // does not stay in the registry.
        TimeChangeRegistry.register(getContext(), this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TimeChangeRegistry.unregister(this);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain a view with this id, since the next line calls it
        // directly. The date is filled at once so it shows before any change event arrives.
        this.mDay = findViewById(R.id.digital_date);
        mDay.setOnClickListener(this);
        updateTime();
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setFlags(268435456);
            // Appends the current epoch milliseconds to the calendar time URI, so the calendar
            // opens on the present moment.
            intent.setData(android.content.ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/time"), System.currentTimeMillis()));
            getContext().startActivity(intent);
        } catch (Exception e) {
            // Any exception, such as no activity to handle the intent, is printed and swallowed
            // rather than thrown out of the click.
            e.printStackTrace();
        }
    }

    @Override
    public final void onTimeChange() {
        updateTime();
    }

    /**
     * Time and date changes refresh the date text; ticks do nothing here.
     */
    @Override
    public final void onDateChange() {
        updateTime();
    }

    @Override
    public final void onTimeTick() {
    }

    @Override
    public final void removeSecondUpdate() {

    }

    /**
     * Skips work while mDay is still null, since the registry could call back before inflation
     * finishes.
     */
    private void updateTime() {
        if (mDay != null) {
            Date date = new Date();

            // A new formatter is built on each call from the resource pattern and the default
            // locale, so a changed locale or pattern shows on the next update.
            SimpleDateFormat date_format = new SimpleDateFormat(
                    getResources().getString(R.string.digital_date_format), Locale.getDefault());
            String date_text = date_format.format(date);
            mDay.setText(date_text);
        }
    }
}
