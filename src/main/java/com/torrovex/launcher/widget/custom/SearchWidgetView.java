/*
 * Search bar widget that inflates one layout holding three alternative presentations and shows one
 * of them, chosen by the stored "ui_desktop_search_bar_background" shape: shapes 0–2 a filled bar,
 * 3–4 a compact pill beside a date panel, and 5 a bar with no background. setSearchStyle reads the
 * shape, color and logo settings, hides all three containers and then reveals and styles the
 * chosen one; it runs once at inflate and again on every "search_style_action" broadcast. Two
 * flags track the broadcast receiver and the TimeChangeRegistry listener, so inflate, attach and
 * detach can each call register or unregister without doubling up. Taps start search, voice
 * search, a calendar view or the apps view, and long presses may be blocked by the desktop lock.
 */
package com.torrovex.launcher.widget.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import app.dock.LauncherUtils;

import app.launcher.helpers.TimeChangeListener;
import app.launcher.helpers.TimeChangeRegistry;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.qsb.QsbWidgetHostView;
import com.torrovex.launcher.setting.SearchDrawable;
import com.torrovex.launcher.theme.LauncherThemeUtil;
import com.torrovex.launcher.util.UIUtils;

import java.util.Objects;

import java.util.Calendar;

public class SearchWidgetView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener, TimeChangeListener {

    /**
     * Resource ids from pref_search_logo, indexed by the stored logo setting; mVoiceIds is read
     * with the same index, so entry i of both arrays belongs to the same logo choice.
     */
    private int[] mLogoIds;
    private int[] mVoiceIds;
    private View mSearchContent, mSearchLogo, mPixelContent, mPixelBg, mPixelDate;
    private ImageView mSearchVoice, mSearchNoBgLogo, mSearchNoBgVoice, mSearchNoBgBox;
    private View mSearchNoBgContent;
    /**
     * For shapes 0–4 this index is used on mLogoIds and mVoiceIds without a bounds check, so it
     * must be smaller than both lengths; only shape 5 checks the bounds.
     */
    private int mLogo;
    /**
     * 0–5 pick a presentation; any other value leaves all three containers hidden.
     */
    private int mShape;
    private int mColor;
    private SearchDrawable mDrawable;
    private TextView mDay;
    private TextView mYear;
    /**
     * True while mSearchStyleReceiver is registered; it is set only after a successful register
     * and cleared only after a successful unregister.
     */
    private boolean isRegisterSearchBR;
    /**
     * True while this view is in TimeChangeRegistry; cleared on detach so the next attach
     * registers again.
     */
    private boolean isRegisterTime;

    public SearchWidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing, so the date text is refreshed only through onTimeChange and onDateChange.
     */
    @Override
    public final void removeSecondUpdate() {

    }

    @Override
    public final void onTimeTick() {

    }

    @Override
    public final void onTimeChange() {
        // Reads the stored shape (default 1) instead of mShape; only shapes 3 and 4 have a date
        // panel to refresh.
        int shape = LauncherUtils.getIntCustomDefault(getContext(), 1, "ui_desktop_search_bar_background");
        if (shape != 3 && shape != 4) {
            return;
        }

        updateTime();
    }

    @Override
    public final void onDateChange() {
        // A date change is handled exactly like a time change.
        onTimeChange();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Drops any children declared in XML, so only the inflated search layout remains inside
        // this view.
        removeAllViews();
        int viewId = QsbWidgetHostView.defaultViewId;
        // Inflated without attaching so the child lookups and the styling can finish before
        // addView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.qsb_search, this,
                false);

        // Each array entry is resolved to its resource id; an entry that is not a resource becomes
        // 0.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.pref_search_logo);
        int len = typedArray.length();
        int[] resIds = new int[len];

        for (int i = 0; i < len; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        // recycle() returns the TypedArray for reuse, so it must not be read after this point.
        typedArray.recycle();
        mLogoIds = resIds;

        // Built the same way as the logo ids, so index i here pairs with mLogoIds[i].
        typedArray = getResources().obtainTypedArray(R.array.pref_mic_logo);
        len = typedArray.length();
        resIds = new int[len];

        for (int i = 0; i < len; i++) {
            resIds[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        mVoiceIds = resIds;

        mSearchContent = view.findViewById(R.id.search_content);
        mSearchLogo = view.findViewById(R.id.search_button);
        mSearchVoice = (ImageView) view.findViewById(R.id.voice_button);

        mPixelContent = view.findViewById(R.id.search_g_content);
        mPixelBg = (View) view.findViewById(R.id.search_g);
        mPixelDate = view.findViewById(R.id.search_date);
        mDay = (TextView) view.findViewById(R.id.month_day);
        mYear = (TextView) view.findViewById(R.id.year_week);

        mSearchNoBgContent = view.findViewById(R.id.search_no_bg_content);
        mSearchNoBgLogo = view.findViewById(R.id.search_no_bg_logo);
        mSearchNoBgVoice = view.findViewById(R.id.search_no_bg_voice);
        mSearchNoBgBox = view.findViewById(R.id.search_no_bg_box);

        // Each container gets a long-click listener for the desktop lock check, while only
        // tappable parts get a click listener; onClick then dispatches by view id.
        mSearchContent.setOnClickListener(this);
        mSearchContent.setOnLongClickListener(this);
        mSearchVoice.setOnClickListener(this);
        mPixelContent.setOnLongClickListener(this);
        mPixelBg.setOnLongClickListener(this);
        mPixelBg.setOnClickListener(this);
        mPixelDate.setOnClickListener(this);
        mPixelDate.setOnLongClickListener(this);
        mSearchNoBgContent.setOnLongClickListener(this);
        mSearchNoBgLogo.setOnClickListener(this);
        mSearchNoBgVoice.setOnClickListener(this);
        mSearchNoBgBox.setOnClickListener(this);

        // Must come after the lookups above, because setSearchStyle returns without doing anything
        // while mSearchContent is null.
        setSearchStyle(getContext());
        addView(view);

        // The receiver is registered as not exported, so only broadcasts sent from inside this app
        // with this action restyle the widget.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("search_style_action");
        try {
            if (!isRegisterSearchBR) {
                ContextCompat.registerReceiver(getContext(), mSearchStyleReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                isRegisterSearchBR = true;
            }
        } catch (Exception e) {
            // A failed registration leaves isRegisterSearchBR false, so onAttachedToWindow tries
            // again.
            e.printStackTrace();
        }

        // Register time change listener for pixel interface
        // Registers for time updates for every shape; onTimeChange skips shapes without a date
        // panel, so switching to shape 3 or 4 later still gets updates.
        if (!isRegisterTime) {
            TimeChangeRegistry.register(getContext(), this);
            isRegisterTime = true;
        }
    }

    /**
     * Restores the registrations that onDetachedFromWindow removed when the view is attached
     * again; right after inflate both flags are already set and nothing happens.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isRegisterSearchBR) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("search_style_action");
            try {
                ContextCompat.registerReceiver(getContext(), mSearchStyleReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
                isRegisterSearchBR = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isRegisterTime) {
            TimeChangeRegistry.register(getContext(), this);
            isRegisterTime = true;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isRegisterSearchBR stays true if unregisterReceiver throws, so a later attach will not
        // register the receiver a second time.
        if (isRegisterSearchBR && mSearchStyleReceiver != null) {
            try {
                getContext().unregisterReceiver(mSearchStyleReceiver);
                isRegisterSearchBR = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Unregistered and flagged unconditionally, unlike the broadcast receiver.
        TimeChangeRegistry.unregister(this);
        isRegisterTime = false;
    }

    /**
     * For logos other than 0, 2 and 4, loads the logo drawable (the small search logo for logo 6
     * outside shapes 3 and 4) and the matching voice drawable, wraps each for tinting and applies
     * one fixed tint.
     */
    private void resetDrawable(Context context) {
        if (mLogo != 0 && mLogo != 2 && mLogo != 4) {
            Drawable drawable;
            if (mLogo == 6 && mShape != 3 && mShape != 4) {
                drawable = ContextCompat.getDrawable(context, R.drawable.search_logo_small);
            } else {
                drawable = ContextCompat.getDrawable(context, mLogoIds[mLogo]);
            }

            Drawable drawable2 = ContextCompat.getDrawable(context, mVoiceIds[mLogo]);

            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, -4342339);
            drawable2 = DrawableCompat.wrap(drawable2);
            DrawableCompat.setTint(drawable2, -4342339);
        }
    }

    private void setSearchStyle(Context context) {
        // Does nothing until onFinishInflate has looked up the child views.
        if (mSearchContent != null) {
            // The shape defaults to 1 and the color to the search_bar_default_color resource when
            // no value is stored.
            mShape = LauncherUtils.getIntCustomDefault(context, 1, "ui_desktop_search_bar_background");
            mColor = LauncherUtils.getIntCustomDefault(context, getResources().getColor(R.color.search_bar_default_color),
                     "ui_desktop_search_bar_color");

            String theme = LauncherThemeUtil.getThemePackageName(context,false);
            // For the four listed theme packages the icon cache's background color replaces the
            // stored color, unless the cache returns -1.
            if (TextUtils.equals(theme, "com.oro.launcher.wallpaper_adapter_samsung") ||
                    TextUtils.equals(theme, "com.oro.launcher.wallpaper_adapter_ios") ||
                    TextUtils.equals(theme, "com.oro.launcher.wallpaper_adapter_circle")||
                    TextUtils.equals(theme, "com.oro.launcher.wallpaper_adapter_native")) {
                int bgColor = LauncherAppState.getInstance(context).getIconCache().getColorBg();
                if (bgColor != -1)
                    mColor = bgColor;
            }

            // The logo index defaults to 0; SearchDrawable is rebuilt on every call from the
            // current shape, color and logo.
            mLogo = LauncherUtils.getIntCustomDefault(context, 0, "ui_desktop_search_bar_logo");
            mDrawable = new SearchDrawable(context, mShape, mColor, mLogo);

            // Hiding all three containers first guarantees that only the branch taken below
            // becomes visible.
            mSearchContent.setVisibility(View.GONE);
            mPixelContent.setVisibility(View.GONE);
            mSearchNoBgContent.setVisibility(View.GONE);

            if (mShape == 0 || mShape == 1 || mShape == 2) {
                resetDrawable(context);
                mSearchContent.setVisibility(View.VISIBLE);
                mSearchContent.setBackground(mDrawable);
                // Logo 6 shows the small search logo on the bar instead of its array entry; the
                // voice icon still comes from mVoiceIds.
                if (mLogo == 6) {
                    mSearchLogo.setBackground(ContextCompat.getDrawable(context, R.drawable.search_logo_small));
                } else {
                    mSearchLogo.setBackground(ContextCompat.getDrawable(context, mLogoIds[mLogo]));
                }
                mSearchVoice.setImageResource(mVoiceIds[mLogo]);
            } else if (mShape == 3 || mShape == 4) {
                // Only shape 3 resizes the pill: 100dp wide for logos 2 to 5 and 80dp for any
                // other logo, always 50dp tall; for example logo 3 gives 100dp and logo 6 gives
                // 80dp.
                if (mShape == 3) {
                    ViewGroup.LayoutParams lp = mPixelBg.getLayoutParams();
                    if (mLogo >= 2 && mLogo <= 5) {
                        lp.width = Utilities.pxFromDp(100, getResources().getDisplayMetrics());
                    } else {
                        lp.width = Utilities.pxFromDp(80, getResources().getDisplayMetrics());
                    }
                    lp.height = Utilities.pxFromDp(50, getResources().getDisplayMetrics());
                    mPixelBg.setLayoutParams(lp);
                }
                resetDrawable(context);
                mPixelContent.setVisibility(View.VISIBLE);
                mPixelBg.setBackground(mDrawable);
                // Fills the date panel right away instead of waiting for the next time change.
                updateTime();

            } else if (mShape == 5) {
                // An out-of-range logo keeps whatever icons were set before, but the container
                // below is still made visible.
                if (mLogo >= mLogoIds.length || mLogo >= mVoiceIds.length) {

                } else {
                    Drawable logo, voice, box;
                    logo = ContextCompat.getDrawable(context, mLogoIds[mLogo]);
                    voice = ContextCompat.getDrawable(context, mVoiceIds[mLogo]);

                    // Logos other than 0, 2 and 4 are tinted with mColor and use the plain box
                    // drawable; those three keep their own colors and use the colored box
                    // drawable.
                    if (mLogo != 0 && mLogo != 2 && mLogo != 4) {
                        box = ContextCompat.getDrawable(context, R.drawable.search_no_bg_box);

                        logo = DrawableCompat.wrap(logo);
                        DrawableCompat.setTint(logo, mColor);
                        mSearchNoBgLogo.setImageDrawable(logo);

                        voice = DrawableCompat.wrap(voice);
                        DrawableCompat.setTint(voice, mColor);
                        mSearchNoBgVoice.setImageDrawable(voice);

                        box = DrawableCompat.wrap(box);
                        DrawableCompat.setTint(box, mColor);
                        mSearchNoBgBox.setImageDrawable(box);
                    } else {
                        box = ContextCompat.getDrawable(context, R.drawable.search_no_bg_color_box);
                        mSearchNoBgLogo.setImageDrawable(logo);
                        mSearchNoBgVoice.setImageDrawable(voice);
                        mSearchNoBgBox.setImageDrawable(box);
                    }
                }
                mSearchNoBgContent.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTime() {
        // mDay is null until onFinishInflate has run, and then nothing is updated.
        if (mDay != null) {
            String[] weeks, months, weeks_first, months_short;
            Calendar c = Calendar.getInstance();

            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            int week = c.get(Calendar.DAY_OF_WEEK);

            String monthAndDay = null;
            String yearAndWeek = null;
            // Calendar.MONTH runs from 0 to 11 and indexes the month arrays directly, while
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence week - 1; a Sunday in March reads
            // weeks[0] and months[2].
            if (mShape == 3) {
                weeks = getResources().getStringArray(R.array.weeks);
                months = getResources().getStringArray(R.array.months);

                monthAndDay = String.format(getResources().getString(R.string.month_and_day), months[month], (day));
                yearAndWeek = String.format(getResources().getString(R.string.week_and_year), weeks[week - 1], year);

            } else if (mShape == 4) {
                weeks_first = getResources().getStringArray(R.array.first_weeks);
                months_short = getResources().getStringArray(R.array.short_months);

                monthAndDay = String.format(getResources().getString(R.string.week_and_day), weeks_first[week - 1], (day));
                yearAndWeek = String.format(getResources().getString(R.string.year_and_month), year, months_short[month]);
            }

            // For shapes other than 3 and 4 both strings stay null, which clears the two text
            // views.
            mDay.setText(monthAndDay);
            mYear.setText(yearAndWeek);
        }
    }

    @Override
    public final void onClick(View view) {
        Objects.toString(view);

        // The search bar, the pixel pill and the no-background logo start a text search; the voice
        // buttons start a voice search.
        if (view.getId() == R.id.search_content || view.getId() == R.id.search_g
                || view.getId() == R.id.search_no_bg_logo) {
            Launcher.getLauncher(view.getContext()).startSearch("", false, null, true);
        } else if (view.getId() == R.id.voice_button || view.getId() == R.id.search_no_bg_voice
                || view.getId() == R.id.search_no_bg_voice) {
            Launcher.getLauncher(view.getContext()).startVoice();
        } else if (view.getId() == R.id.search_date) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK lets startActivity run from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("content://com.android.calendar/");
                intent.setData(android.content.ContentUris.withAppendedId(Uri.withAppendedPath(uri, "time"), System.currentTimeMillis()));
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.search_no_bg_box) {
            Launcher.getLauncher(view.getContext()).showAppsView(true, false);
        }
    }

    @Override
    public final boolean onLongClick(View view) {
        Launcher launcher = Launcher.getLauncher(view.getContext());
        // The lock check runs only when "ui_desktop_lock_desktop" is set; otherwise the long press
        // is always consumed.
        if (LauncherUtils.getBooleanCustomDefault(launcher, "ui_desktop_lock_desktop", false)) {
            // Desktop locked.
            if (UIUtils.isUnlockOver5Minute()) {
                // Ask to unlock again once the last unlock is more than 5 minutes old
                UIUtils.showDesktopLockDialog(launcher);
                return false;
            }
        }

        view.getGlobalVisibleRect(new Rect());
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    /**
     * Restyles the widget with the receiver's context whenever a "search_style_action" broadcast
     * arrives while it is registered.
     */
    private final BroadcastReceiver mSearchStyleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setSearchStyle(context);
        }
    };
}
