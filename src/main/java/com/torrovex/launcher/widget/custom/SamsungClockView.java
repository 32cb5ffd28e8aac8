/*
 * Draws a launcher clock widget that is either a bundled analog or digital layout or a custom
 * clock built at run time from images, fonts and a cfg.json list in a per-type resource directory.
 * The constructor inflates a default layout and keeps references to its analog parts. updateType
 * later replaces the whole content, either building child views from the config into a
 * ParallaxLayout or inflating a bundled layout chosen by the type key. Dial and hand images go
 * through helper setters that call AnalogClock's public setters on Android S and later, and write
 * its private fields by reflection below that. onMeasure squares the analog parts to the smaller
 * free side, and a click launches a clock intent or the alarm list.
 */
package com.torrovex.launcher.widget.custom;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.oreo.R;
import com.lib.request.PrefUtils;
import com.lib.request.util.IOUtil;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.dynamicui.ExtractedColors;
import com.torrovex.launcher.util.Themes;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.ParallaxLayout;

import app.dock.LauncherUtils;
import ui.ActivityReleaser;

import java.util.Objects;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as its own click listener. Its children are replaced each time updateType runs, so any
 * field that points at a child refers to whatever layout was inflated last.
 */
public class SamsungClockView extends BasicWidget implements View.OnClickListener {
    /**
     * Resolved once at construction. When it is null, onClick falls back to the system alarm list.
     */
    private final Intent mClockIntent;
    /**
     * Analog parts of the bundled layouts, looked up by id after each inflate and set to null
     * before a non-custom layout is inflated. onMeasure reads them only while the container is
     * non-null.
     */
    private ImageView mAnalogBg;
    /**
     * Last key passed to updateType, empty until then. It names both the subdirectory searched for
     * a custom clock and the bundled theme to use.
     */
    public String widgetType = "";
    private ImageView mAnalogForeground;
    private AnalogClock mAnalogClock;
    private AnalogClock mAnalogClock2Second;
    private View mAnalogClockContainer;


    public SamsungClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two launcher flags pick the parallax layout, and other builds get clock_widget.
        // Either way the ids below are looked up, and any id the chosen layout lacks leaves its
        // field null.
        if (Utilities.IS_RR_LAUNCHER || Utilities.IS_PARALLAX_LAUNCHER) {
            LayoutInflater.from(context).inflate(R.layout.parallax_clock_layout_21, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.clock_widget, this);
        }

        mAnalogBg = findViewById(R.id.analog_clock_background);
        mAnalogForeground = findViewById(R.id.analog_clock_foreground);
        mAnalogClock = findViewById(R.id.analog_clock);
        mAnalogClock2Second = findViewById(R.id.analog_clock2_second);
        mAnalogClockContainer = findViewById(R.id.analog_clock_container);

        // Reused on every click and not refreshed when updateType changes the layout.
        mClockIntent = LiuDigtalClock.getClockIntent(context);

        // The whole widget is the tap target, not only the clock face.
        setOnClickListener(this);
    }

    /**
     * Replaces the dial with a drawable resource. On S and later the public setDial takes an Icon.
     * Earlier releases have no such setter, so the private mDial field is written by reflection.
     * Any failure there is printed and the dial is left as it was.
     */
    private void setAnalogClockDail(AnalogClock analogClock, int resId) {
        if (Utilities.ATLEAST_S) {
            Icon icon = Icon.createWithResource(getContext(), resId);
            analogClock.setDial(icon);
        } else {
            try {
                Field dailField = AnalogClock.class.getDeclaredField("mDial");
                dailField.setAccessible(true);
                dailField.set(analogClock, getResources().getDrawable(resId));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * File-based variant used for config dials. If the file is missing, or BitmapFactory cannot
     * decode it and returns null, the current dial is left untouched. A bad dial entry therefore
     * keeps whatever was set before, which in updateType is the empty placeholder.
     */
    private static void setAnalogClockDial(AnalogClock analogClock, File file) {
        if (!file.exists()) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
        if (bitmap != null) {
            if (Utilities.ATLEAST_S) {
                Icon icon = Icon.createWithBitmap(bitmap);
                analogClock.setDial(icon);
            } else {
                try {
                    Field dailField = AnalogClock.class.getDeclaredField("mDial");
                    dailField.setAccessible(true);
                    dailField.set(analogClock, new BitmapDrawable(bitmap));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Same two-path pattern as setAnalogClockDail, applied to the hour hand through setHourHand or
     * the mHourHand field.
     */
    private void setAnalogClockHour(AnalogClock analogClock, int resId) {
        if (Utilities.ATLEAST_S) {
            Icon icon = Icon.createWithResource(getContext(),
                    resId);
            analogClock.setHourHand(icon);
        } else {
            try {
                Field dailField = AnalogClock.class.getDeclaredField("mHourHand");
                dailField.setAccessible(true);
                dailField.set(analogClock, getResources().getDrawable(resId));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Minute-hand counterpart of the same pattern, writing mMinuteHand below S.
     */
    private void setAnalogClockMinute(AnalogClock analogClock, int resId) {
        if (Utilities.ATLEAST_S) {
            Icon icon = Icon.createWithResource(getContext(), resId);
            analogClock.setMinuteHand(icon);
        } else {
            try {
                Field dailField = AnalogClock.class.getDeclaredField("mMinuteHand");
                dailField.setAccessible(true);

                Drawable drawable = getResources().getDrawable(resId);
                drawable.setBounds(new Rect(0, analogClock.getWidth(), analogClock.getHeight(), 0));
                dailField.set(analogClock, drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second-hand setter that can also remove the hand: on S and later, a resId of 0 passes null
     * to setSecondHand.
     */
    private void setAnalogClockSecond(AnalogClock analogClock, int resId) {
        if (Utilities.ATLEAST_S) {
            if (resId == 0) {
                analogClock.setSecondHand(null);
            } else {
                Icon icon = Icon.createWithResource(getContext(), resId);
                analogClock.setSecondHand(icon);
            }
        } else {
            try {
                Field dailField = AnalogClock.class.getDeclaredField("mSecondHand");
                dailField.setAccessible(true);
                // Starts as null. When the id cannot be resolved, the caught NotFoundException
                // leaves null to be written into the field instead of aborting the call.
                Drawable second = null;
                try {
                    second = getResources().getDrawable(resId);
                } catch (Resources.NotFoundException ignored) {

                }
                dailField.set(analogClock, second);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Lets the parent measure normally first, then re-measures the analog parts as a square of
     * clockSize pixels. This keeps the dial and hands round and aligned inside a cell that is not
     * square.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Inner size after padding: a 400 by 300 px spec with 10 px padding on every side gives
        // 380 by 280.
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();

        // The smaller side wins, so the example above yields a 280 px square.
        int clockSize = Math.min(availableWidth, availableHeight);
        // The other three views are measured without their own null checks, so whenever the
        // container is found they must be found too. The non-custom branch of updateType nulls the
        // container, and only the clock_widget path looks it up again, so after the theme-10
        // layout this block is skipped.
        if (mAnalogClockContainer != null) {
            mAnalogClockContainer.measure(
                    MeasureSpec.makeMeasureSpec(clockSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(clockSize, MeasureSpec.EXACTLY)
            );

            mAnalogClock.measure(MeasureSpec.makeMeasureSpec(clockSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(clockSize, MeasureSpec.EXACTLY));
            mAnalogClock2Second.measure(MeasureSpec.makeMeasureSpec(clockSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(clockSize, MeasureSpec.EXACTLY));

            mAnalogBg.measure(MeasureSpec.makeMeasureSpec(clockSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(clockSize, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Applies one config item's view_info to a freshly created child. It first sets size and
     * margins as fractions of a defWidth by defHeight box, then, for text views only, centring,
     * font, colour, size and text. An item without view_info or position returns at once, so the
     * child keeps default layout params and gets no styling.
     */
    private static void setupChildViewInfo(int defWidth, int defHeight, com.torrovex.launcher.widget.custom.ParallaxItemInfo parallaxItemInfo, View clockView, File dir, ParallaxLayout.ParallaxLayoutParams parallaxLayoutParams) {
        ViewInfo viewInfo = parallaxItemInfo.getView_info();

        Objects.toString(viewInfo);
        if (viewInfo == null || viewInfo.getPosition() == null) {
            return;
        }
        ViewPosition viewPosition = viewInfo.getPosition();
        // Width and height are fractions of the box: with defWidth 300 px and a position width of
        // 0.5, the child is 150 px wide.
        parallaxLayoutParams.width = (int) (viewPosition.getWidth() * defWidth);
        parallaxLayoutParams.height = (int) (viewPosition.getHeight() * defHeight);
        // x and y place the child within the space left over, so 0 is flush with the top or left
        // edge and 1 with the far edge. Continuing the example, y 0.5 gives a top margin of (300 -
        // 150) * 0.5 = 75 px, which centres the child.
        parallaxLayoutParams.topMargin = (int) ((defHeight - parallaxLayoutParams.height) * viewPosition.getY());
        parallaxLayoutParams.leftMargin = (int) ((defWidth - parallaxLayoutParams.width) * viewPosition.getX());
        clockView.setLayoutParams(parallaxLayoutParams);

        // Stays null for image and analog clock children, so every text step below that needs it
        // is skipped for them.
        TextView textView = null;
        if (clockView instanceof TextView) {
            textView = (TextView) clockView;
            textView.setGravity(Gravity.CENTER);
        }
        // The font name is resolved against the config directory. A missing or unreadable font
        // file throws, and the exception is swallowed, keeping the default typeface.
        if (!TextUtils.isEmpty(viewInfo.getText_font())) {
            try {
                Typeface typeface = Typeface.createFromFile(new File(dir, viewInfo.getText_font()));
                if (typeface != null) {
                    if (textView != null) {
                        textView.setTypeface(typeface);
                    }
                }
            } catch (Exception e) {
            }
        }

        // text_color holds either a single colour or two colours separated by one space.
        if (!TextUtils.isEmpty(viewInfo.getText_color()) && textView != null) {
            String dark_normal = viewInfo.getText_color();
            String[] texts = dark_normal.split(" ");

            // With two colours, the first applies in the selected state and the second everywhere
            // else. If either fails to parse, both stay -1, which is opaque white. For example,
            // "#FF0000 #00FF00" shows green unless the view is selected.
            if (texts.length > 1) {
                int[] textColor = new int[]{-1, -1};
                try {
                    textColor = new int[]{Color.parseColor(texts[0]), Color.parseColor(texts[1])};
                } catch (Exception ignored) {

                }

                // Order matters: ColorStateList uses the first matching state set, and the empty
                // set matches everything, so it must come last.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                };
                textView.setTextColor(new ColorStateList(states, textColor
                ));
            } else {
                // A single value that Color.parseColor rejects is ignored, and the view keeps its
                // current colour.
                try {
                    textView.setTextColor(Color.parseColor(viewInfo.getText_color()));
                } catch (Exception e) {

                }
            }
        }
        if (textView != null) {
            // text_size is scaled by the system density and truncated to whole pixels: 14 at
            // density 2.0 becomes 28 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((int) (viewInfo.getText_size() * Resources.getSystem().getDisplayMetrics().density)));
            // For a TextClock, the text is a date-time pattern used for both the 12- and 24-hour
            // formats, so the display does not follow the system setting. Other text views show
            // the text literally.
            if (!TextUtils.isEmpty(viewInfo.getText())) {
                if (textView instanceof TextClock) {
                    String format = viewInfo.getText();
                    ((TextClock) textView).setFormat12Hour(format);
                    ((TextClock) textView).setFormat24Hour(format);
                } else {
                    textView.setText(viewInfo.getText());
                }
            }
        }
    }


    /**
     * Starts the resolved clock intent if there is one, otherwise the system alarm list. Any
     * exception, such as no activity handling the intent, is swallowed, so a tap that cannot be
     * handled does nothing.
     */
    @Override
    public final void onClick(View v) {
        if (mClockIntent != null) {
            try {
                getContext().startActivity(mClockIntent);
            } catch (Exception ex) {
            }
        } else {
            final Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
            try {
                getContext().startActivity(intent);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The new sizes are not stored. invalidate only redraws, and the square sizing is recomputed
     * in onMeasure.
     */
    @Override
    public final void updateAppWidgetSize(Object options, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        invalidate();
    }

    /**
     * Rebuilds the widget for a type key. If a directory of that name exists under the
     * parallax_clock_cfg resource dir, a custom clock is built from its cfg.json. Otherwise a
     * bundled layout is chosen by the key. An empty key only updates the stored field.
     */
    @Override
    public final void updateType(String widgetType) {
        this.widgetType = widgetType;
        if (!TextUtils.isEmpty(widgetType)) {
            File baseDir = new File(PrefUtils.Companion.getResourceDir(getContext(), "parallax_clock_cfg"), widgetType);
            if (baseDir.exists()) {
                // Clears the previous layout, since inflating with this view as root appends
                // children rather than replacing them.
                removeAllViews();
                LayoutInflater.from(getContext()).inflate(R.layout.parallax_clock_layout_custom_view, this);
                ParallaxLayout parallaxView = findViewById(R.id.parallax_view);
                // cfg.json holds a JSON array of items. If the file is missing, the list stays
                // empty and the custom layout shows no children.
                File configFile = new File(baseDir, "cfg.json");
                // Stays empty unless the parse below succeeds, so every failure path ends with
                // nothing built.
                ArrayList arrayList = new ArrayList();
                if (configFile.exists()) {
                    FileInputStream fileInputStream = null;
                    String configJson = null;
                    BufferedReader bufferedReader = null;
                    try {
                        FileInputStream openedStream = new FileInputStream(configFile);
                        try {
                            // Lines are appended without separators, which is harmless for JSON
                            // because line breaks between tokens are only whitespace.
                            bufferedReader = new BufferedReader(new InputStreamReader(openedStream, "UTF-8"));
                            StringBuffer sb = new StringBuffer();
                            while (true) {
                                String temp = bufferedReader.readLine();
                                if (temp == null) {
                                    break;
                                }
                                sb.append(temp);
                            }
                            configJson = sb.toString();
                        } catch (Exception e) {
                            // On a read error, both streams are closed and configJson becomes
                            // empty, so the parse step below is skipped.
                            fileInputStream = openedStream;
                            IOUtil.closeQuietly(fileInputStream);
                            if (bufferedReader != null) {
                                configJson = "";
                                try {
                                    bufferedReader.close();
                                } catch (IOException e2) {
                                }
                            } else {
                                configJson = "";
                            }
                        } catch (Throwable th) {
                            // Other throwables also close both streams and are rethrown. The outer
                            // catch handles only Exception, so errors reach the caller.
                            fileInputStream = openedStream;
                            IOUtil.closeQuietly(fileInputStream);
                            if (bufferedReader != null) {
                                try {
                                    bufferedReader.close();
                                } catch (IOException e3) {
                                }
                            }
                            throw th;
                        }
                        // Normal path: both streams are closed once the whole file has been read.
                        IOUtil.closeQuietly(openedStream);
                        bufferedReader.close();
                    } catch (Exception ignored) {
                    }
                    // Gson needs the TypeToken to know the element type of the list. A malformed
                    // file throws, the exception is ignored, and the list stays empty.
                    if (!TextUtils.isEmpty(configJson)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<ParallaxItemInfo>>() {
                        }.getType();
                        try {
                            arrayList = gson.fromJson(configJson, type);
                        } catch (Exception ignored) {
                        }
                    }
                }

                if (ActivityReleaser.isNotEmpty(arrayList)) {
                    Iterator iterator = arrayList.iterator();
                    // shared by the hour, minute, second and dial items
                    AnalogClock analogClock = null;
                    // used only by the dial_heart item
                    AnalogClock analogClock2 = null;

                    while (iterator.hasNext()) {
                        com.torrovex.launcher.widget.custom.ParallaxItemInfo parallaxItemInfo = (com.torrovex.launcher.widget.custom.ParallaxItemInfo) iterator.next();
                        // Fresh params for each item. setupChildViewInfo fills in size and
                        // margins, and the translation is added just before the child is attached.
                        ParallaxLayout.ParallaxLayoutParams lp = new ParallaxLayout.ParallaxLayoutParams();
                        View clockView = null;
                        // A type that matches no case leaves clockView null, so the item is
                        // skipped.
                        switch (parallaxItemInfo.getType()) {
                            // Each item is laid out in a box 150 dp square, converted to pixels:
                            // at density 2.75 that is (int) 412.5 = 412 px.
                            case "tv_clock":
                                TextClock clockTextView = new TextClock(getContext());
                                clockView = clockTextView;
                                com.torrovex.launcher.widget.custom.SamsungClockView.setupChildViewInfo(
                                        (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                        (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                        parallaxItemInfo,
                                        clockTextView,
                                        baseDir,
                                        lp
                                );
                                break;
                            // An image that cannot be decoded gives a null bitmap, so the view is
                            // still added but shows nothing.
                            case "img":
                                ImageView iv = new ImageView(getContext());
                                clockView = iv;
                                try {
                                    Bitmap bitmap = BitmapFactory.decodeFile(new File(baseDir, parallaxItemInfo.getRes_name()).getAbsolutePath());
                                    iv.setImageBitmap(bitmap);
                                } catch (Exception e) {
                                }
                                com.torrovex.launcher.widget.custom.SamsungClockView.setupChildViewInfo(
                                        (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                        (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                        parallaxItemInfo,
                                        iv,
                                        baseDir,
                                        lp
                                );
                                break;
                            // Hour, minute, second and dial items all feed one AnalogClock. The
                            // first of them creates it, fills every part with the empty
                            // placeholder so unnamed parts do not show the platform's default
                            // artwork, and marks it for adding. Later items only swap in their own
                            // image and leave clockView null, so the clock is added once.
                            case "hour":
                                if (analogClock == null) {
                                    analogClock = new AnalogClock(getContext());
                                    clockView = analogClock;
                                    setAnalogClockDail(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockHour(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockMinute(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockSecond(analogClock, R.drawable.ic_empty_dial);
                                    com.torrovex.launcher.widget.custom.SamsungClockView.setupChildViewInfo(
                                            (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                            (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                            parallaxItemInfo,
                                            analogClock,
                                            baseDir,
                                            lp
                                    );
                                }
                                // Same decode-and-set pattern as setAnalogClockDial, applied to
                                // the hour hand. A missing or undecodable file keeps the
                                // placeholder.
                                File hourfile = new File(baseDir, parallaxItemInfo.getRes_name());
                                if (hourfile.exists()) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(hourfile.getAbsolutePath(), null);
                                    if (bitmap != null) {
                                        if (Utilities.ATLEAST_S) {
                                            Icon icon = Icon.createWithBitmap(bitmap);
                                            analogClock.setHourHand(icon);
                                        } else {
                                            try {
                                                Field dailField = AnalogClock.class.getDeclaredField("mHourHand");
                                                dailField.setAccessible(true);
                                                dailField.set(analogClock, new BitmapDrawable(bitmap));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                break;
                            // When this item creates the clock, setupChildViewInfo is not called,
                            // so its size and position come only from the default params plus the
                            // translation.
                            case "minute":
                                if (analogClock == null) {
                                    analogClock = new AnalogClock(getContext());
                                    clockView = analogClock;
                                    setAnalogClockDail(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockHour(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockMinute(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockSecond(analogClock, R.drawable.ic_empty_dial);
                                }
                                File minuteFile = new File(baseDir, parallaxItemInfo.getRes_name());
                                if (minuteFile.exists()) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(minuteFile.getAbsolutePath(), null);
                                    if (bitmap != null) {
                                        if (Utilities.ATLEAST_S) {
                                            Icon icon = Icon.createWithBitmap(bitmap);
                                            analogClock.setMinuteHand(icon);
                                        } else {
                                            try {
                                                Field dailField = AnalogClock.class.getDeclaredField("mMinuteHand");
                                                dailField.setAccessible(true);
                                                dailField.set(analogClock, new BitmapDrawable(bitmap));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                break;
                            // Second-hand image, following the same creation and decode rules as
                            // the minute item.
                            case "second":
                                if (analogClock == null) {
                                    analogClock = new AnalogClock(getContext());
                                    clockView = analogClock;
                                    setAnalogClockDail(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockHour(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockMinute(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockSecond(analogClock, R.drawable.ic_empty_dial);
                                }
                                File secondfile = new File(baseDir, parallaxItemInfo.getRes_name());
                                if (secondfile.exists()) {
                                    Bitmap bitmap = BitmapFactory.decodeFile(secondfile.getAbsolutePath(), null);
                                    if (bitmap != null) {
                                        if (Utilities.ATLEAST_S) {
                                            Icon icon = Icon.createWithBitmap(bitmap);
                                            analogClock.setSecondHand(icon);
                                        } else {
                                            try {
                                                Field dailField = AnalogClock.class.getDeclaredField("mSecondHand");
                                                dailField.setAccessible(true);
                                                dailField.set(analogClock, new BitmapDrawable(bitmap));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                break;
                            // The dial image goes through setAnalogClockDial, which ignores a
                            // missing or undecodable file.
                            case "dial":
                                if (analogClock == null) {
                                    analogClock = new AnalogClock(getContext());
                                    clockView = analogClock;
                                    setAnalogClockDail(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockHour(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockMinute(analogClock, R.drawable.ic_empty_dial);
                                    setAnalogClockSecond(analogClock, R.drawable.ic_empty_dial);
                                    com.torrovex.launcher.widget.custom.SamsungClockView.setupChildViewInfo(
                                            (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                            (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                            parallaxItemInfo,
                                            analogClock,
                                            baseDir,
                                            lp
                                    );
                                }
                                setAnalogClockDial(analogClock, new File(baseDir, parallaxItemInfo.getRes_name()));
                                break;
                            // A second, separate clock with placeholder hands and a dial from the
                            // config. It is created once however many dial_heart items appear, and
                            // later ones only replace its dial.
                            case "dial_heart":
                                if (analogClock2 == null) {
                                    analogClock2 = new AnalogClock(getContext());
                                    clockView = analogClock2;
                                    setAnalogClockDail(analogClock2, R.drawable.ic_empty_dial);
                                    setAnalogClockHour(analogClock2, R.drawable.ic_empty_dial);
                                    setAnalogClockMinute(analogClock2, R.drawable.ic_empty_dial);
                                    setAnalogClockSecond(analogClock2, R.drawable.ic_empty_dial);
                                    com.torrovex.launcher.widget.custom.SamsungClockView.setupChildViewInfo(
                                            (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                            (int) (150 * Resources.getSystem().getDisplayMetrics().density),
                                            parallaxItemInfo,
                                            analogClock2,
                                            baseDir,
                                            lp
                                    );
                                }
                                setAnalogClockDial(analogClock2, new File(baseDir, parallaxItemInfo.getRes_name()));
                                break;
                        }

                        // Translation is given in dp and converted with the system density: tran_x
                        // 10 at density 3.0 shifts the child by 30 px.
                        if (clockView != null) {
                            lp.translationX = (int) (parallaxItemInfo.getTran_x() * Resources.getSystem().getDisplayMetrics().density);
                            lp.translationY = (int) (parallaxItemInfo.getTran_y() * Resources.getSystem().getDisplayMetrics().density);
                            parallaxView.addView(clockView, lp);
                        }
                    }
                }
                // Asks for a new layout pass over the replaced children.
                requestLayout();
            } else {
                // No config directory for this key: the current children are dropped and a bundled
                // layout is used instead.
                removeAllViews();


                // Cleared so that onMeasure skips the analog block unless the clock_widget branch
                // below looks the views up again.
                mAnalogClockContainer = null;
                mAnalogClock = null;
                mAnalogClock2Second = null;
                mAnalogBg = null;

                // The theme-10 key uses a digital layout whose calendar, temperature and weather
                // views share one colour.
                if (TextUtils.equals(widgetType, "clock_theme_key_10")) {
                    LayoutInflater.from(getContext()).inflate(R.layout.parallax_clock_layout_2, this);
                    TextView digitalClockCalendar = this.findViewById(R.id.digital_clock_calendar);
                    if (digitalClockCalendar != null) {
                        Context context = getContext();
                        // A result of -1 is taken as no override, and the colour is then derived
                        // from preferences.
                        int clockMinutesTextColor = Themes.getDarkModeColor(context, 1);
                        if (clockMinutesTextColor == -1) {
                            // Stored dark desktop text colour, defaulting to the workspace icon
                            // text colour resource.
                            clockMinutesTextColor = LauncherUtils.getIntCustomDefault(context, ContextCompat.getColor(context, R.color.workspace_icon_text_color), "ui_desktop_text_color_dark");
                            boolean isEnableColorMode = LauncherUtils.getBooleanCustomDefault(context, "pref_enable_color_mode", false);
                            // Colour mode forces wallpaper fitting off. Otherwise wallpaper
                            // fitting defaults to on.
                            boolean pref_theme_desktop_auto_fit_wallpaper = isEnableColorMode ? false : LauncherUtils.getBooleanCustomDefault(context, "pref_theme_desktop_auto_fit_wallpaper", true);
                            if (pref_theme_desktop_auto_fit_wallpaper && context instanceof Launcher) {
                                ExtractedColors extractedColors = ((Launcher) context).mExtractedColors;
                                if (extractedColors != null) {
                                    // With wallpaper fitting on and a Launcher context, the
                                    // extracted colours are asked for index 3, with the stored
                                    // colour passed as the default.
                                    clockMinutesTextColor = extractedColors.getColor(3, clockMinutesTextColor);
                                }
                            }
                        }
                        // The temperature text and weather icon are optional in the layout, and
                        // each takes the same colour when present.
                        digitalClockCalendar.setTextColor(clockMinutesTextColor);
                        TextView digitalClockTemperature = this.findViewById(R.id.digital_clock_temperature);
                        if (digitalClockTemperature != null) {
                            digitalClockTemperature.setTextColor(clockMinutesTextColor);
                        }
                        ImageView digitalClockWeather = this.findViewById(R.id.digital_clock_weather);
                        if (digitalClockWeather != null) {
                            digitalClockWeather.setColorFilter(clockMinutesTextColor);
                        }
                    }
                } else {
                    // Every other key uses clock_widget. Its parts are looked up again and given
                    // the theme-1 artwork as a baseline, which the branches below override for
                    // specific keys.
                    LayoutInflater.from(getContext()).inflate(R.layout.clock_widget, this);

                    mAnalogBg = findViewById(R.id.analog_clock_background);
                    mAnalogForeground = findViewById(R.id.analog_clock_foreground);
                    mAnalogClock = findViewById(R.id.analog_clock);
                    mAnalogClock2Second = findViewById(R.id.analog_clock2_second);
                    mAnalogClockContainer = findViewById(R.id.analog_clock_container);

                    // mAnalogBg, mAnalogClock2Second and mAnalogClock are used without null
                    // checks, so clock_widget must define those ids. Only the foreground is
                    // treated as optional.
                    mAnalogBg.setVisibility(View.VISIBLE);
                    mAnalogClock2Second.setVisibility(View.INVISIBLE);
                    setAnalogClockDail(mAnalogClock, R.drawable.clock_theme_dial_num_1);
                    setAnalogClockHour(mAnalogClock, R.drawable.clock_theme_hour_1_green);
                    setAnalogClockMinute(mAnalogClock, R.drawable.clock_theme_minute_1_green);
                    setAnalogClockSecond(mAnalogClock, R.drawable.clock_theme_second_1);

                    // Baseline look: transparent background and no foreground. Keys with no branch
                    // below keep exactly this look.
                    mAnalogBg.setBackgroundColor(Color.TRANSPARENT);
                    if (mAnalogForeground != null) {
                        mAnalogForeground.setVisibility(View.GONE);
                    }
                    // Key 1 adds the default background image to the baseline. Its dial and hand
                    // calls repeat the baseline values.
                    if (TextUtils.equals(widgetType, "clock_theme_key_1")) {
                        mAnalogBg.setVisibility(View.VISIBLE);
                        mAnalogBg.setImageResource(R.drawable.clock_theme_background_def);
                        setAnalogClockDail(mAnalogClock, R.drawable.clock_theme_dial_num_1);
                        setAnalogClockHour(mAnalogClock, R.drawable.clock_theme_hour_1_green);
                        setAnalogClockMinute(mAnalogClock, R.drawable.clock_theme_minute_1_green);
                        setAnalogClockSecond(mAnalogClock, R.drawable.clock_theme_second_1);
                    } else if (TextUtils.equals(widgetType, "clock_theme_key_13")) {
                        mAnalogBg.setVisibility(View.VISIBLE);
                        mAnalogBg.setBackgroundColor(Color.TRANSPARENT);
                        mAnalogBg.setImageResource(R.drawable.clock_theme_13_bg);
                        if (mAnalogForeground != null) {
                            mAnalogForeground.setVisibility(View.VISIBLE);
                            mAnalogForeground.setImageResource(R.drawable.clock_theme_dial_num_13);
                        }
                        setAnalogClockDail(mAnalogClock, R.drawable.clock_theme_dial_num_13);
                        setAnalogClockHour(mAnalogClock, R.drawable.clock_theme_hour_13);
                        setAnalogClockMinute(mAnalogClock, R.drawable.clock_theme_minute_13);
                        setAnalogClockSecond(mAnalogClock, R.drawable.clock_theme_second_13);
                    }
                }
            }
        }
    }
}
