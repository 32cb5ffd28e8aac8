/*
 * Hosts the home-screen search bar: the outer view is a frame whose padding is forced to zero, and
 * the nested fragment owns the search content. The fragment starts with an empty wrapper frame.
 * Only a request-code-1 result with RESULT_OK stores the widget id, inflates qsb_search, caches
 * logo/mic resource ids and view references, wires listeners, applies the style and adds the
 * layout. Style is re-read from preferences on a "search_style_action" broadcast or through
 * applySearchStyle. Shapes 3 and 4 also register for time changes so their date text stays
 * current.
 */
package com.torrovex.launcher.qsb;

import app.dock.LauncherUtils;

import android.app.Activity;
import android.app.Fragment;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.welrovan.oreo.R;
import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.Workspace;
import com.torrovex.launcher.setting.QuickAction;
import com.torrovex.launcher.setting.SearchDrawable;
import com.torrovex.launcher.setting.SearchStyleActivity;
import com.torrovex.launcher.util.Themes;
import com.torrovex.launcher.util.UIUtils;

import storage.IconDatabase;

import app.launcher.helpers.TimeChangeListener;
import app.launcher.helpers.TimeChangeRegistry;

import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * View container for qsb search box.
 */
public class QsbContainerView extends FrameLayout {

    public QsbContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QsbContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Declared final so no subclass can override this and apply other padding; the search content
     * always fills the container's bounds.
     */
    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // Requested padding is always ignored.
        super.setPadding(0, 0, 0, 0);
    }

    /**
     * Fragment hosting the search bar.
     */
    public static class QsbFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, TimeChangeListener {

        /**
         * Created in onCreate; onDestroy calls stopListening, and a picker result other than
         * RESULT_OK calls deleteHost.
         */
        private QsbWidgetHost mQsbWidgetHost;
        /**
         * The fragment's root view; onActivityResult replaces its children, and the quick-menu
         * remove action clears them through getWrapper.
         */
        private FrameLayout mWrapper;

        /**
         * Null until onActivityResult inflates the layout, so setSearchStyle does nothing before
         * then.
         */
        private View mSearchContent;
        private View mSearchLogo;
        private ImageView mSearchVoice;

        /**
         * Date-style layout, shown for shapes 3 and 4; mDay and mYear hold its two text lines.
         */
        private View mPixelContent;
        private View mPixelDate;
        private TextView mDay;
        private TextView mYear;

        private View mPixelBg;

        /**
         * Layout without a background bar, shown only for shape 5.
         */
        private View mSearchNoBgContent;
        private ImageView mSearchNoBgLogo;
        private ImageView mSearchNoBgVoice;
        private ImageView mSearchNoBgBox;

        /**
         * Style values read from preferences in setSearchStyle; mLogo indexes both id arrays
         * below.
         */
        private SearchDrawable mDrawable;
        private int mShape;
        private int mColor;
        private int mLogo;

        /**
         * Resource ids from the pref_search_logo and pref_mic_logo typed arrays, filled in
         * onActivityResult, so mLogo must be below each length before it is used as an index.
         */
        private int[] mLogoIds;
        private int[] mVoiceIds;

        public QuickAction mQuickAction;

        /**
         * getActivity() is null once the fragment is detached, so a late broadcast is ignored
         * instead of restyling with no context.
         */
        private final BroadcastReceiver mSearchStyleReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (getActivity() != null) {
                    setSearchStyle(getActivity());
                }
            }
        };

        /**
         * For logo indices 0, 2 and 4, returns without loading anything. Otherwise it loads the
         * logo and mic drawables for mLogo and tints both wrapped drawables grey. Example: mLogo 6
         * with mShape 1 takes search_logo_small, while mLogo 6 with mShape 3 takes mLogoIds[6].
         */
        private void resetDrawable(Context context) {
            if (mLogo == 0 || mLogo == 2 || mLogo == 4) return;

            Drawable logo;
            Drawable voice;

            if (mLogo == 6 && (mShape != 3 && mShape != 4)) {
                logo = ContextCompat.getDrawable(context, R.drawable.search_logo_small);
            } else {
                logo = ContextCompat.getDrawable(context, mLogoIds[mLogo]);
            }
            // mLogo is used here without a bounds check against mVoiceIds.
            voice = ContextCompat.getDrawable(context, mVoiceIds[mLogo]);

            DrawableCompat.setTint(DrawableCompat.wrap(logo), 0xFFBDBDBD);
            DrawableCompat.setTint(DrawableCompat.wrap(voice), 0xFFBDBDBD);
        }

        /**
         * Reads the shape (default 1), colour and logo (default 0) from preferences, builds the
         * background drawable, then shows exactly one of the three layouts for shapes 0–5. Any
         * other shape leaves all three hidden.
         */
        private void setSearchStyle(Context context) {
            if (mSearchContent == null) return;

            mShape = LauncherUtils.getIntCustomDefault(context, 1, "ui_desktop_search_bar_background");
            // With colour mode on, the colour comes from the theme and is also applied to the date
            // text; otherwise it comes from the saved bar colour, with the resource default as the
            // fallback.
            if (LauncherUtils.getBooleanCustomDefault(context, "pref_enable_color_mode", false)) {
                mColor = Themes.getDarkModeColor(context, 1);
                // Only mDay is null-checked; mYear is assumed to be present whenever mDay is.
                if (mDay != null) {
                    mDay.setTextColor(mColor);
                    mYear.setTextColor(mColor);
                }
            } else {
                mColor = LauncherUtils.getIntCustomDefault(context, getResources().getColor(R.color.search_bar_default_color), "ui_desktop_search_bar_color");
            }
            mLogo = LauncherUtils.getIntCustomDefault(context, 0, "ui_desktop_search_bar_logo");

            // Built before branching because shapes 0–4 use it as their background; shape 5 does
            // not.
            mDrawable = new SearchDrawable(context, mShape, mColor, mLogo);

            // Hides every layout first so that switching shapes never leaves the previous layout
            // visible.
            mSearchContent.setVisibility(View.GONE);
            mPixelContent.setVisibility(View.GONE);
            mSearchNoBgContent.setVisibility(View.GONE);

            // Shapes 0–2 use the standard bar with the drawable as its background.
            if (mShape == 0 || mShape == 1 || mShape == 2) {
                resetDrawable(context);

                mSearchContent.setVisibility(View.VISIBLE);
                mSearchContent.setBackgroundDrawable(mDrawable);
                // Logo 6 uses the small logo in the bar, matching the choice made in resetDrawable
                // for these shapes.
                if (mLogo == 6) {
                    mSearchLogo.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.search_logo_small));
                } else {
                    mSearchLogo.setBackgroundDrawable(ContextCompat.getDrawable(context, mLogoIds[mLogo]));
                }
                mSearchVoice.setImageResource(mVoiceIds[mLogo]);
            } else if (mShape == 3 || mShape == 4) {
                // Shape 3 sizes its background box from the logo: indices 2–5 get 100dp, all
                // others 80dp, and the height is always 50dp. Example: mLogo 3 gives 100dp wide,
                // and mLogo 6 gives 80dp.
                if (mShape == 3) {
                    ViewGroup.LayoutParams params = mPixelBg.getLayoutParams();
                    if (mLogo < 2 || mLogo > 5) {
                        params.width = Utilities.pxFromDp(80, getResources().getDisplayMetrics());
                    } else {
                        params.width = Utilities.pxFromDp(100, getResources().getDisplayMetrics());
                    }
                    params.height = Utilities.pxFromDp(50, getResources().getDisplayMetrics());
                    mPixelBg.setLayoutParams(params);
                }

                resetDrawable(context);

                mPixelContent.setVisibility(View.VISIBLE);
                mPixelBg.setBackgroundDrawable(mDrawable);

                // Fills the date text immediately instead of waiting for the next time-change
                // callback.
                updateTime();
            } else if (mShape == 5) {
                // The only bounds check on mLogo. If it fails, the shape-5 views keep their
                // previous backgrounds but are still made visible.
                if (mLogo < mLogoIds.length && mLogo < mVoiceIds.length) {
                    Drawable logo = ContextCompat.getDrawable(context, mLogoIds[mLogo]);
                    Drawable voice = ContextCompat.getDrawable(context, mVoiceIds[mLogo]);
                    // Logos 0, 2 and 4 keep their own colours on the colour box. Other logos are
                    // wrapped and tinted with mColor together with the plain box.
                    if (mLogo == 0 || mLogo == 2 || mLogo == 4) {
                        Drawable box = ContextCompat.getDrawable(context, R.drawable.search_no_bg_color_box);
                        mSearchNoBgLogo.setBackground(logo);
                        mSearchNoBgVoice.setBackground(voice);
                        mSearchNoBgBox.setBackground(box);
                    } else {
                        Drawable box = ContextCompat.getDrawable(context, R.drawable.search_no_bg_box);
                        mSearchNoBgLogo.setBackground(DrawableCompat.wrap(logo));
                        DrawableCompat.setTint(mSearchNoBgLogo.getBackground(), mColor);

                        mSearchNoBgVoice.setBackground(DrawableCompat.wrap(voice));
                        DrawableCompat.setTint(mSearchNoBgVoice.getBackground(), mColor);

                        mSearchNoBgBox.setBackground(DrawableCompat.wrap(box));
                        DrawableCompat.setTint(mSearchNoBgBox.getBackground(), mColor);
                    }
                }
                mSearchNoBgContent.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Formats two date lines using the layout of mShape. Calendar.MONTH is zero-based, so it
         * indexes the month arrays directly, and DAY_OF_WEEK runs from 1 (Sunday) to 7, so week-1
         * gives 0–6. Example: a Tuesday gives DAY_OF_WEEK 3 and weeks[2].
         */
        private void updateTime() {
            if (mDay == null) return;

            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int week = cal.get(Calendar.DAY_OF_WEEK);

            String today = null;
            String weekyear = null;

            // Shape 3 shows "month day" over "weekday year"; shape 4 shows "weekday day" over
            // "year month" with the short-name arrays.
            if (mShape == 3) {
                String[] weeks = getResources().getStringArray(R.array.weeks);
                String[] months = getResources().getStringArray(R.array.months);
                today = String.format(getResources().getString(R.string.month_and_day), months[month], day);
                weekyear = String.format(getResources().getString(R.string.week_and_year), weeks[week-1], year);
            } else if (mShape == 4) {
                String[] weeks = getResources().getStringArray(R.array.first_weeks);
                String[] months = getResources().getStringArray(R.array.short_months);
                today = String.format(getResources().getString(R.string.week_and_day), weeks[week-1], day);
                weekyear = String.format(getResources().getString(R.string.year_and_month), year, months[month]);
            }

            // For any shape other than 3 or 4 both strings stay null, which clears the text.
            mDay.setText(today);
            mYear.setText(weekyear);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Created with the hosting activity, so onCreate must run before onDestroy or
            // onActivityResult touch the host.
            mQsbWidgetHost = new QsbWidgetHost(getActivity());
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Left empty here; content is added only after a successful widget-picker result.
            mWrapper = new FrameLayout(getActivity());
            return mWrapper;
        }

        @Override
        public void onResume() {
            super.onResume();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("search_style_action");
            // Not exported, so only broadcasts from this app restyle the bar. Registration happens
            // on every resume, while unregistering happens only in onDestroy.
            ContextCompat.registerReceiver(getActivity(), mSearchStyleReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

            // Reads the preference directly instead of mShape, because mShape stays unset until
            // the search layout exists.
            int shape = LauncherUtils.getIntCustomDefault(getActivity(), 1, "ui_desktop_search_bar_background");
            if (shape == 3 || shape == 4) {
                TimeChangeRegistry.register(getActivity(), this);
            }
        }

        /**
         * Static accessors let the anonymous quick-menu listener and other classes reach the
         * wrapper and the private style method.
         */
        public static FrameLayout getWrapper(QsbFragment fragment) {
            return fragment.mWrapper;
        }

        public static void applySearchStyle(QsbFragment fragment, Context context) {
            fragment.setSearchStyle(context);
        }

        @Override
        public void onTimeChange() {
            // Re-reads the shape so that a switch away from shapes 3 and 4 stops date updates
            // without unregistering.
            if (getActivity() == null) return;

            int shape = LauncherUtils.getIntCustomDefault(getActivity(), 1, "ui_desktop_search_bar_background");
            if (shape == 3 || shape == 4) {
                updateTime();
            }
        }

        /**
         * Only the coarse time-change callback is used; the tick, second and date callbacks do
         * nothing.
         */
        @Override
        public void onTimeTick() {
        }

        @Override
        public void removeSecondUpdate() {
        }

        @Override
        public void onDateChange() {
        }

        @Override
        public void onDestroy() {
            // unregisterReceiver throws if the receiver is not registered, so that failure is
            // caught and logged. The time registry is unregistered whatever the shape.
            mQsbWidgetHost.stopListening();
            try {
                getActivity().unregisterReceiver(mSearchStyleReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TimeChangeRegistry.unregister(this);
            super.onDestroy();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // On RESULT_OK, saves the returned widget id (-1 when absent) under "qsb_widget_id"
            // and rebuilds the search layout; any other result deletes the host.
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    int widgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                    IconDatabase.getInstance(getActivity()).putInt(widgetId, "com.welrovan.oreo_preferences", "qsb_widget_id");

                    if (mWrapper != null && getActivity() != null) {
                        // Clears earlier content so that repeated results do not stack layouts.
                        mWrapper.removeAllViews();
                        FrameLayout wrapper = mWrapper;
                        Activity activity = getActivity();

                        int viewId = QsbWidgetHostView.defaultViewId;
                        View view = LayoutInflater.from(wrapper.getContext()).inflate(R.layout.qsb_search, wrapper, false);

                        // Each typed-array entry is read as a resource id, with 0 used when an
                        // entry has none; array position corresponds to the saved logo index.
                        TypedArray logos = getResources().obtainTypedArray(R.array.pref_search_logo);
                        int logosLength = logos.length();
                        int[] logoIds = new int[logosLength];
                        for (int i=0; i<logosLength; i++) {
                            logoIds[i] = logos.getResourceId(i, 0);
                        }
                        mLogoIds = logoIds;

                        TypedArray voices = getResources().obtainTypedArray(R.array.pref_mic_logo);
                        int voicesLength = voices.length();
                        int[] voiceIds = new int[voicesLength];
                        for (int i=0; i<voicesLength; i++) {
                            voiceIds[i] = voices.getResourceId(i, 0);
                        }
                        mVoiceIds = voiceIds;

                        mSearchContent = view.findViewById(R.id.search_content);
                        mSearchLogo = view.findViewById(R.id.search_button);
                        mSearchVoice = view.findViewById(R.id.voice_button);

                        mPixelContent = view.findViewById(R.id.search_g_content);
                        mPixelBg = view.findViewById(R.id.search_g);
                        mPixelDate = view.findViewById(R.id.search_date);
                        mDay = view.findViewById(R.id.month_day);
                        mYear = view.findViewById(R.id.year_week);

                        mSearchNoBgContent = view.findViewById(R.id.search_no_bg_content);
                        mSearchNoBgLogo = view.findViewById(R.id.search_no_bg_logo);
                        mSearchNoBgVoice = view.findViewById(R.id.search_no_bg_voice);
                        mSearchNoBgBox = view.findViewById(R.id.search_no_bg_box);

                        // Every clickable part routes to this fragment; onClick and onLongClick
                        // tell them apart by view id.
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

                        // Applies the style before the view is attached, so only the layout for
                        // the saved shape appears.
                        setSearchStyle(activity);

                        mWrapper.addView(view);
                    }
                } else {
                    mQsbWidgetHost.deleteHost();
                }
            }
        }

        /**
         * Maps view ids to actions: the search bar, the date-style box and the no-background logo
         * start a search with an empty query; the mic buttons start voice search; the date opens
         * the calendar; the no-background box opens the apps view.
         */
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.search_content
                    || viewId == R.id.search_g
                    || viewId == R.id.search_no_bg_logo) {
                Launcher.getLauncher(v.getContext()).startSearch("", false, null, true);
            } else if (viewId == R.id.voice_button
                    || viewId == R.id.search_no_bg_voice
                    || viewId == R.id.search_no_bg_voice) {
                Launcher.getLauncher(v.getContext()).startVoice();
            } else if (viewId == R.id.search_date
                    || viewId == R.id.digital_click_container) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(android.content.ContentUris.withAppendedId(Uri.parse("content://com.android.calendar/time"), System.currentTimeMillis()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (viewId == R.id.search_no_bg_box) {
                Launcher.getLauncher(v.getContext()).showAppsView(true, false);
            }
        }

        /**
         * Shows an edit/remove quick menu anchored to the pressed view, unless the desktop is
         * locked and isUnlockOver5Minute returns true. Returns true when the menu is shown. In the
         * locked case it shows the lock dialog and returns false.
         */
        @Override
        public boolean onLongClick(View v) {
            Launcher launcher = Launcher.getLauncher(v.getContext());

            if (!LauncherUtils.getBooleanCustomDefault(launcher, "ui_desktop_lock_desktop", false)
                    || !UIUtils.isUnlockOver5Minute()) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);

                // The view's on-screen rectangle is used to position the menu.
                mQuickAction = new QuickAction(getActivity(), v, rect, v, new QuickAction.onActionListener() {
                    @Override
                    public void onActionClick(int viewId) {
                        // 105 and 102 are the ids given to the edit and remove items added below.
                        if (viewId == 105) {
                            try {
                                Intent intent = new Intent(getActivity(), SearchStyleActivity.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (viewId == 102) {
                            // Remove clears the search content, then removes one child from the
                            // current workspace page. The first QsbBlockerView found is removed.
                            // In a vertical-bar layout, a QsbContainerView that comes first is
                            // removed instead. Only one view is removed because of the break.
                            QsbFragment.getWrapper(QsbFragment.this).removeAllViews();

                            Launcher launcher = Launcher.getLauncher(v.getContext());
                            Workspace workspace = launcher.mWorkspace;
                            if (workspace != null) {
                                int currentScreenIndex = workspace.getCurrentPage();
                                long currentScreenId = workspace.getScreenIdForPageIndex(currentScreenIndex);
                                CellLayout layout = workspace.getScreenWithId(currentScreenId);
                                ViewGroup cl = layout.getShortcutsAndWidgets();
                                for (int i=0; i<cl.getChildCount(); i++) {
                                    View view = cl.getChildAt(i);
                                    if (view instanceof QsbBlockerView) {
                                        cl.removeView(view);
                                        break;
                                    } else if (launcher.getDeviceProfile().isVerticalBarLayout()) {
                                        if (view instanceof QsbContainerView) {
                                            cl.removeView(view);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        // Undoes the workspace blur that is added after the menu is shown.
                        launcher.removeBlurWorkspace();
                    }

                    @Override
                    public void onTypeClick(String item) {

                    }
                });
                mQuickAction.setItemNum(2);
                mQuickAction.addItem(105, R.drawable.qm_edit, R.string.quickmenu_edit);
                mQuickAction.addItem(102, R.drawable.qm_remove, R.string.quickmenu_remove);
                mQuickAction.show();

                // The blur keeps only a weak reference to the pressed view, so it does not keep
                // that view alive.
                launcher.addBlurWorkspace().targetViewRef = new WeakReference<>(v);
            } else {
                UIUtils.showDesktopLockDialog(launcher);
                return false;
            }

            return true;
        }
    }
}
