/*
 * Lets the user pick what a launcher gesture does and stores the choice in launcher preferences.
 * The three tabs offer built-in launcher actions, installed launchable apps, and shortcut
 * providers. The intent extras "preference_key" and "fling_gesture" set which gesture key is
 * written and whether anything is written at all. Each successful pick passes through endActivity,
 * which updates the matching static gesture flag on Workspace and then finishes the activity.
 * Shortcut picks take a detour through a second activity, and their result comes back in
 * onActivityResult before endActivity runs.
 */
package com.torrovex.launcher.gesture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.oreo.R;
import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.BaseActivity;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.Workspace;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.umeng.analytics.MobclickAgent;

import app.launcher.helpers.StatusBarUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppChooserActivity extends BaseActivity {

    /**
     * Public constant; no code in this class reads it.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Request code that lets onActivityResult tell shortcut-creation results apart from other
     * results.
     */
    private static final int REQUEST_CREATE_SHORTCUT = 1;
    private ListView mLOShortcutsList;
    private ListView mAppsList;
    private ListView mShortcutsList;
    /**
     * Adapter for the built-in actions. It is the only adapter built with a leading "do nothing"
     * row.
     */
    private ActivityListAdapter mLOShortcutsAdapter;
    private ActivityListAdapter mAppsAdapter;
    private ActivityListAdapter mShortcutsAdapter;
    /**
     * Holds this activity so the anonymous listeners and the inner adapter can use it as a
     * Context.
     */
    private AppChooserActivity mContext;
    /**
     * Any non-zero value stops every preference write below, but the pick still ends the activity.
     */
    private int mFlingGesture = 0;
    /**
     * Base preference key for the gesture being configured. Derived keys add "_string" or
     * "_shortcut_intent" to it.
     */
    private String mPreferenceKey;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Defaults to 0 when the extra is absent, which is the only case where choices are saved.
        mFlingGesture = getIntent().getIntExtra("fling_gesture", 0);
        // May be null when the extra is absent. endActivity checks for null before comparing it.
        mPreferenceKey = getIntent().getStringExtra("preference_key");

        // view tabs
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_chooser, null);

        ViewGroup tabs = (ViewGroup)mView.findViewById(R.id.dialog_tabs);
        final ViewPager mTabPager = (ViewPager)mView.findViewById(R.id.pager);
        // add a nice margin between the pages
        int pageMarginPx =
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // Converts 16dp to pixels for the current screen density, so at density 2.0 pages sit 32px
        // apart.
        mTabPager.setPageMargin(pageMarginPx);
        // Tabs are added in order, so page 0 is actions, page 1 is apps and page 2 is shortcuts.
        // The page listener below depends on that order.
        SimplePagedTabsHelper helper = new SimplePagedTabsHelper(mContext, tabs, mTabPager);
        helper.addTab(R.string.shortcut_actions, R.id.lo_shortcuts_list);
        helper.addTab(R.string.group_applications, R.id.apps_list);
        helper.addTab(R.string.group_shortcuts, R.id.shortcuts_list);

        mLOShortcutsList = (ListView)mView.findViewById(R.id.lo_shortcuts_list);
        mLOShortcutsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Starts as -1 so that a tag of -1 on an action entry can be told apart and
                // ignored.
                int gesture = -1;
                boolean value = false;
                // Row 0 is the adapter's "do nothing" row, and getItemId returns -1 only for that
                // row. Picking it saves 0 and ends with value false, so endActivity recalculates
                // the flag instead of forcing it on.
                if (id == -1 && position == 0) {
                    // Do nothing
                    value = false;
                    gesture = 0;
                } else {
                    // Subtracts 1 because the default row takes position 0. With ten actions the
                    // list shows 11 rows, and position 3 reads mInfos index 2.
                    gesture = mLOShortcutsAdapter.mInfos
                            .get(position - (mLOShortcutsAdapter.mAllowUseDefault ? 1 : 0)).gestureTag;
                    // A -1 tag leaves the preference untouched and keeps the chooser open.
                    if (gesture == -1) {
                        return;
                    }
                    value = true;
                }

                // save the gesture as action
                if (mFlingGesture == 0) {
                    // The tag is stored as a decimal string, so picking the app drawer action
                    // writes "5".
                    LauncherPrefs.putString(mContext, mPreferenceKey, gesture + "");
                }
                endActivity(value);
            }
        });

        mAppsList = (ListView)mView.findViewById(R.id.apps_list);
        mAppsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The apps adapter has no default row, so the list position indexes mInfos
                // directly.
                AppInfo info = mAppsAdapter.mInfos.get(
                        position - (mAppsAdapter.mAllowUseDefault ? 1 : 0));
                // Builds "package;class;title;" with a trailing separator, for example
                // "pkg;pkg.MainActivity;Title;".
                StringBuffer sb = new StringBuffer();
                if (info != null) {
                    sb.append(info.componentName.getPackageName());
                    sb.append(";");
                    sb.append(info.componentName.getClassName());
                    sb.append(";");
                    sb.append(info.title);
                    sb.append(";");
                }
                String appString = sb.toString();
                // The string is empty only when the entry was null. In that case a toast reports
                // the failure and the activity stays open.
                if (TextUtils.isEmpty(appString)) {
                    Toast.makeText(mContext, R.string.pref_gesture_app_unsave,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // save the gesture as action
                    if (mFlingGesture == 0) {
                        // The value "7" marks the gesture as an app launch. The app itself is
                        // stored separately under the "_string" key.
                        LauncherPrefs.putString(mContext, mPreferenceKey, "7");
                        // The key gets the suffix, so "pref_gesture_swipe_up" becomes
                        // "pref_gesture_swipe_up_string". The app string is written only when the
                        // result is one of the nine keys listed below; any other key still gets
                        // "7".
                        String preferenceKeyId = mPreferenceKey + "_string";
                        if (preferenceKeyId.equals("pref_gesture_swipe_down_string")) {
                            LauncherPrefs.putString(mContext, "pref_gesture_swipe_down_string", appString);
                        } else if(preferenceKeyId.equals("pref_gesture_swipe_up_string")) {
                            LauncherPrefs.putString(mContext, "pref_gesture_swipe_up_string", appString);
                        } else if (preferenceKeyId.equals("pref_gesture_pinch_in_string")) {
                            LauncherPrefs.putString(mContext, "pref_gesture_pinch_in_string", appString);
                        } else if (preferenceKeyId.equals("pref_gesture_pinch_out_string")) {
                            LauncherPrefs.putString(mContext, "pref_gesture_pinch_out_string", appString);
                        } else if (preferenceKeyId.equals("pref_gesture_desktop_double_tap_string")) {
                            LauncherPrefs.putString(mContext, "pref_gesture_desktop_double_tap_string", appString);
                        } else if (preferenceKeyId.equals("pref_gesture_two_fingers_up_string")) {
                            LauncherPrefs.putString(mContext, "pref_gesture_two_fingers_up_string", appString);
                        } else if (preferenceKeyId.equals("pref_gesture_two_fingers_down_string")) {
                            LauncherPrefs.putString(mContext, "pref_gesture_two_fingers_down_string", appString);
                        } else if (preferenceKeyId.equals("pref_gesture_two_fingers_rotate_ccw_string")) {
                            LauncherPrefs.putString(mContext, "pref_gesture_two_fingers_rotate_ccw_string", appString);
                        } else if (preferenceKeyId.equals("pref_gesture_two_fingers_rotate_cw_string")) {
                            LauncherPrefs.putString(mContext, "pref_gesture_two_fingers_rotate_cw_string", appString);
                        }
                        Toast.makeText(mContext, R.string.pref_gesture_app_save,
                                Toast.LENGTH_SHORT).show();
                    }
                    // Runs even when mFlingGesture is non-zero, so a pick always closes the
                    // chooser.
                    endActivity(true);
                }
            }
        });

        mShortcutsList = (ListView)mView.findViewById(R.id.shortcuts_list);
        mShortcutsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds an ACTION_CREATE_SHORTCUT intent aimed at the chosen provider. The
                // provider's reply arrives in onActivityResult under REQUEST_CREATE_SHORTCUT.
                Intent shortcutIntent = mShortcutsAdapter.getIntent(position);
                startActivityForResult(shortcutIntent, REQUEST_CREATE_SHORTCUT);
            }
        });

        // The adapters are built here only while all three are still null. The actions adapter
        // needs no query intent because its entries are fixed, and only the apps adapter reads the
        // launcher model's app list.
        if (mLOShortcutsAdapter == null && mAppsAdapter == null && mShortcutsAdapter == null) {
            // init action shortcuts adapter
            mLOShortcutsAdapter = new ActivityListAdapter(null, true, false);

            // init applications adapter
            Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            mAppsAdapter = new ActivityListAdapter(mainIntent, false, true);

            // init shortcuts adapter
            Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT).addCategory(Intent.CATEGORY_DEFAULT);
            mShortcutsAdapter = new ActivityListAdapter(shortcutsIntent, false, false);
        }
        // Each list is bound to its adapter only when every list and every adapter exists.
        if (mLOShortcutsAdapter != null && mLOShortcutsList != null
                && mAppsAdapter != null && mAppsList != null
                && mShortcutsAdapter != null && mShortcutsList != null) {
            mLOShortcutsList.setAdapter(mLOShortcutsAdapter);
            mAppsList.setAdapter(mAppsAdapter);
            mShortcutsList.setAdapter(mShortcutsAdapter);
        }

        // The toolbar lives inside the inflated layout, so it can be found only after this call.
        setContentView(mView);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The up arrow is routed through onOptionsItemSelected to onBackPressed. The title
                // is hidden, which leaves the toolbar to the tab strip.
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
        StatusBarUtils.setupStatusBar(this, true);
        mTabPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 2 is the shortcuts tab, the third one added. Its list is redrawn each time
                // that tab is selected.
                if (position == 2) {
                    mShortcutsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * With value true, turns on the Workspace flag for the gesture family of mPreferenceKey. With
     * value false, which comes from the "do nothing" row, it recalculates the flag from the
     * partner gesture in the same family. It always calls finish at the end.
     */
    private void endActivity(boolean value) {
        if (mPreferenceKey != null) {
            if (value) {
                // Paired gestures share one flag, so configuring either swipe direction turns on
                // the swipe flag.
                if (mPreferenceKey.equals("pref_gesture_swipe_down") || mPreferenceKey.equals("pref_gesture_swipe_up")) {
                    Workspace.mSwipeGestureOn = true;
                } else if (mPreferenceKey.equals("pref_gesture_pinch_in") || mPreferenceKey.equals("pref_gesture_pinch_out")) {
                    Workspace.mPinchGestureOn = true;
                } else if (mPreferenceKey.equals("pref_gesture_desktop_double_tap")) {
                    Workspace.mDoubleTapGestureOn = true;
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_up") || mPreferenceKey.equals("pref_gesture_two_fingers_down")) {
                    Workspace.sTwoFingersUpDownOn = true;
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_rotate_ccw") || mPreferenceKey.equals("pref_gesture_two_fingers_rotate_cw")) {
                    Workspace.sTwoFingersRotateOn = true;
                }
            } else {
                // Clearing one direction leaves the flag on if the partner key still holds a
                // non-zero action. For example, clearing swipe down reads swipe up, whose default
                // "5" parses to 5, so the flag stays true.
                if (mPreferenceKey.equals("pref_gesture_swipe_down")) {
                    // The stored value must parse as an integer, because Integer.parseInt throws
                    // NumberFormatException on anything else.
                    Workspace.mSwipeGestureOn = Integer.parseInt(
                            LauncherPrefs.getStringCustomDefault(mContext, "pref_gesture_swipe_up", "5")) == 0 ? false : true;
                } else if (mPreferenceKey.equals("pref_gesture_swipe_up")) {
                    Workspace.mSwipeGestureOn = Integer.parseInt(
                            LauncherPrefs.getStringCustomDefault(mContext, "pref_gesture_swipe_down", "2")) == 0 ? false : true;
                } else if (mPreferenceKey.equals("pref_gesture_pinch_in")) {
                    Workspace.mPinchGestureOn = Integer.parseInt(
                            LauncherPrefs.getStringCustomDefault(mContext, "pref_gesture_pinch_out", "0")) == 0 ? false : true;
                } else if (mPreferenceKey.equals("pref_gesture_pinch_out")) {
                    Workspace.mPinchGestureOn = Integer.parseInt(
                            LauncherPrefs.getStringCustomDefault(mContext, "pref_gesture_pinch_in", "13")) == 0 ? false : true;
                } else if (mPreferenceKey.equals("pref_gesture_desktop_double_tap")) {
                    // Double tap has no partner gesture, so clearing it turns its flag off
                    // directly.
                    Workspace.mDoubleTapGestureOn = false;
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_up")) {
                    Workspace.sTwoFingersUpDownOn = Integer.parseInt(
                            LauncherPrefs.getStringCustomDefault(mContext, "pref_gesture_two_fingers_down", "0")) == 0 ? false : true;
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_down")) {
                    Workspace.sTwoFingersUpDownOn = Integer.parseInt(
                            LauncherPrefs.getStringCustomDefault(mContext, "pref_gesture_two_fingers_up", "1")) == 0 ? false : true;
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_rotate_ccw")) {
                    Workspace.sTwoFingersRotateOn = Integer.parseInt(
                            LauncherPrefs.getStringCustomDefault(mContext, "pref_gesture_two_fingers_rotate_cw", "0")) == 0 ? false : true;
                } else if (mPreferenceKey.equals("pref_gesture_two_fingers_rotate_cw")) {
                    Workspace.sTwoFingersRotateOn = Integer.parseInt(
                            LauncherPrefs.getStringCustomDefault(mContext, "pref_gesture_two_fingers_rotate_ccw", "0")) == 0 ? false : true;
                }
            }
        }
        finish();
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results for other request codes, leave the activity open.
        if (requestCode == REQUEST_CREATE_SHORTCUT && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The shortcut intent is stored as a URI with its label added as an extra, and the
                // gesture key is set to "8" to mark a shortcut action. When the result
                // lacks EXTRA_SHORTCUT_INTENT, nothing is saved.
                Intent shortcutIntent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
                if (shortcutIntent != null && mFlingGesture == 0) {
                    // Stores the shortcut's label inside the intent itself, so a single URI string
                    // keeps both the intent and its name.
                    shortcutIntent.putExtra("shortcut_extra_name", data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                    LauncherPrefs.putString(mContext, mPreferenceKey + "_shortcut_intent", shortcutIntent.toUri(0));
                    LauncherPrefs.putString(mContext, mPreferenceKey, "8");
                }
            }
            // Called for any OK result, so the swipe or other flag is turned on even when no
            // shortcut intent was saved.
            endActivity(true);
        }
    }

    /**
     * Wraps an AppInfo list for one tab. With mAllowUseDefault set, it shows a virtual row at
     * position 0, and every position-based method subtracts that one-row offset before indexing
     * mInfos.
     */
    final class ActivityListAdapter extends BaseAdapter {
        private final Intent mQueryIntent;
        private final PackageManager mPackageManager;
        /**
         * Not final because the hidden-apps path replaces the initial empty list with a clone of
         * the model's list.
         */
        private ArrayList<AppInfo> mInfos;
        private final boolean mAllowUseDefault;

        /**
         * intent is the query used to find activities and is null for the actions tab.
         * allowUseDefault selects the fixed action list. isShowHidden selects the launcher model's
         * app list over a package-manager query.
         */
        public ActivityListAdapter(Intent intent, boolean allowUseDefault,
                boolean isShowHidden) {
            super();
            mQueryIntent = intent;
            PackageManager pm = mContext.getPackageManager();
            mPackageManager = pm;
            mAllowUseDefault = allowUseDefault;
            mInfos = new ArrayList<>();
            if (!allowUseDefault) {
                if (isShowHidden) {
                    // ArrayList.clone makes a shallow copy, so the filtering and sorting below
                    // change this adapter's list and not the model's list, although both share the
                    // same AppInfo objects.
                    mInfos = (ArrayList<AppInfo>)LauncherAppState.getInstance(mContext).
                            getModel().mBgAllAppsList.data.clone();
                    Launcher.hideAndPfolderAppIfNeeds(mContext, mInfos);
                    Collections.sort(mInfos, LauncherModel.getAppNameComparator());
                } else {
                    // Asks the package manager for every activity matching the intent. For the
                    // shortcuts tab these are the shortcut-creation providers.
                    List<ResolveInfo> availableActivities = pm.queryIntentActivities(intent, 0);
                    for (ResolveInfo ri : availableActivities) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.iconBitmap = Utilities.createIconBitmap(ri.loadIcon(pm), mContext);
                        appInfo.title = ri.loadLabel(pm);
                        appInfo.componentName = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                        mInfos.add(appInfo);
                    }
                    // Sorts by String.compareTo on the titles. This comparison is case-sensitive,
                    // so uppercase titles sort before lowercase ones.
                    Collections.sort(mInfos, new Comparator() {
                        @Override
                    public int compare(Object lhs, Object rhs) {
                        AppInfo l = (AppInfo)lhs;
                        AppInfo r = (AppInfo)rhs;
                        return l.title.toString().compareTo(r.title.toString());
                    }});
                }
            } else {
                // Each action is added with its gesture tag, the number the actions list saves as
                // the preference value.
                add(R.drawable.lo_action_allapps, R.string.shortcut_appdrawer, 5);
                add(R.drawable.lo_action_hide_app, R.string.shortcut_hide_app, 1);
                add(R.drawable.lo_action_system_setting, R.string.shortcut_system_settings, 3);
                add(R.drawable.lo_action_system_setting, R.string.shortcut_gestures_settings, 13);
                add(R.drawable.lo_action_edit_mode, R.string.shortcut_edit_mode, 9);
                add(R.drawable.lo_action_expand_notification_bar, R.string.shortcut_expand_notificationbar, 2);
                add(R.drawable.lo_action_recent_apps, R.string.shortcut_recent_apps, 10);
                add(R.drawable.lo_action_default_screen, R.string.shortcut_default_page, 6);
                add(R.drawable.lo_action_search, R.string.shortcut_search, 11);
                add(R.drawable.lo_action_voice, R.string.shortcut_voice, 12);
            }
        }

        private void add(int resIcon, int resString, int type) {
            Resources res = mContext.getResources();
            AppInfo info = new AppInfo();
            // Turns the drawable resource into a launcher-style icon bitmap, so action rows render
            // the same way as app rows.
            info.iconBitmap = Utilities.createIconBitmap(res.getDrawable(resIcon), mContext);
            info.title = res.getString(resString);
            info.gestureTag = type;
            mInfos.add(info);
        }

        /**
         * Returns null for the default row. Otherwise it copies the query intent, with its action
         * and category, and aims it at the chosen component.
         */
        public Intent getIntent(int index) {
            int offset = mAllowUseDefault ? 1 : 0;
            if (mAllowUseDefault && index == 0) {
                return null;
            }
            return new Intent(mQueryIntent).setComponent(mInfos.get(index - offset).componentName);
        }

        @Override
        public int getCount() {
            // One extra row for "do nothing" when the default row is allowed.
            return mInfos.size() + (mAllowUseDefault ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            int offset = mAllowUseDefault ? 1 : 0;
            if (mAllowUseDefault && position == 0) {
                return null;
            }
            return mInfos.get(position - offset);
        }

        @Override
        public long getItemId(int position) {
            int offset = mAllowUseDefault ? 1 : 0;
            if (mAllowUseDefault && position == 0) {
                // -1 is the marker the actions list click handler checks for the default row.
                return -1;
            }
            try {
                // Action entries built by add never get a componentName. If this lookup throws,
                // the catch falls back to the position as the id.
                return mInfos.get(position - offset).componentName.hashCode();
            } catch (Exception e) {
                return position;
            }
        }

        @Override public View getView(int position, View view, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (view == null) {
                view =
                        LayoutInflater.from(mContext)
                                .inflate(R.layout.list_item_intent, parent, false);
            }
            int offset = mAllowUseDefault ? 1 : 0;
            // The default row is drawn from fixed resources instead of mInfos.
            if (mAllowUseDefault && position == 0) {
                final TextView text = (TextView)view.findViewById(android.R.id.text1);
                text.setText(AppChooserActivity.this.getString(R.string.pref_gesture_action_default));
                final ImageView icon = (ImageView)view.findViewById(android.R.id.icon);
                icon.setImageResource(R.drawable.lo_action_do_nothing);
                return view;
            }
            AppInfo info = mInfos.get(position - offset);
            final TextView text = (TextView)view.findViewById(android.R.id.text1);
            text.setText(info.title);
            final ImageView icon = (ImageView)view.findViewById(android.R.id.icon);
            // Wraps the stored bitmap in a drawable for the image view on every bind. This handles
            // recycled rows as well.
            icon.setImageDrawable(new BitmapDrawable(info.iconBitmap));

            return view;
        }
    }

    @Override public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button. The item is still passed on to
        // super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public final void onResume() {
        super.onResume();
        // Starts the analytics session for this screen. It is paired with MobclickAgent.onPause
        // below.
        MobclickAgent.onResume(this);
    }

    @Override public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void setupWindowInsets(View view, boolean applyInsets) {
        // Without a view there is nothing to attach the insets listener to.
        if (view == null) {
            return;
        }
        ViewGroup group = findViewById(R.id.toolbar_container);
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public @NonNull WindowInsetsCompat onApplyWindowInsets(@NonNull final View mView, @NonNull final WindowInsetsCompat insets) {
                Insets systemWindowInsetTop = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets displayCutoutTop = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                Insets systemBarInsetBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                if (group != null) {
                    // Pads the toolbar container by the larger of the status bar and display
                    // cutout tops. This keeps the toolbar below a notch that is taller than the
                    // status bar.
                    group.setPadding(0, Math.max(systemWindowInsetTop.top, displayCutoutTop.top), 0, 0);
                }

                // Pads the view's sides and bottom with the navigation bar insets, so the lists do
                // not run under the bar in any orientation.
                mView.setPadding(
                        systemBarInsetBottom.left, 0,
                        systemBarInsetBottom.right, systemBarInsetBottom.bottom);
                // Returns the insets unconsumed, so child views still receive them.
                return insets;
            }
        });
    }
}
