/*
 * Lets the user pick which apps must be unlocked with a drawn pattern, and gates launches of those
 * apps. onCreate reads the saved selection into mSelectApps and preselects matching messaging and
 * photo apps on first use. It then sorts a copy of the all-apps list by label and binds it through
 * SelectorAdapter; ItemClick toggles entries and onStop writes the list back. The overflow menu
 * and the Done button start the pattern chooser, and a centred popup stores when an unlock lapses.
 * The static askUnlock and onUnlocked share static fields, so for each start askUnlock must run
 * before onUnlocked.
 */
package com.torrovex.launcher.applock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.auto.wallpaper.gallery.AccessGuideClickListener;
import com.welrovan.oreo.R;
import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.BaseActivity;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.LauncherApplication;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.locker.ChooseLockPattern;
import com.torrovex.launcher.locker.UnlockPatternActivity;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.umeng.analytics.MobclickAgent;

import ui.ActivityReleaser;

import app.launcher.helpers.StatusBarUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import permission.BluetoothPermissionDialogListener;

public class AppLockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Copy of the model's all-apps list, sorted by title in onCreate; the adapter and ItemClick
     * read it, and it is null after onDestroy.
     */
    ArrayList<AppInfo> mApps;
    LauncherModel mModel;
    Drawable mDefaultDrawable;

    /**
     * Raw tokens of the saved selection string, used only to build mSelectApps in onCreate.
     */
    final ArrayList<String> mSelectPkgs = new ArrayList<String>();
    /**
     * The current selection: it sets each row's check state and is what onStop saves. Every add is
     * guarded by a contains check, so entries stay unique.
     */
    ArrayList<ComponentName> mSelectApps = new ArrayList<ComponentName>();
    private Button mDone;
    private ListView mListView;
    private LinearLayout mButtonLayout;
    /**
     * The saved selection as read at creation; empty means nothing saved yet, which is one
     * condition of the first-use preselection.
     */
    private String mOldPkgs;
    private TextView mNum;
    private RelativeLayout mHead;
    private LinearLayout mWithNumLayout;
    private LinearLayout mWithoutNumLayout;
    private ImageView mMore;
    /**
     * The popup shown last, from either menu, so that its listeners can dismiss it through
     * getCustomPopWindow.
     */
    private CustomPopWindow mCustomPopWindow;
    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lock_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }
        mMore = findViewById(R.id.app_lock_more);
        if (mMore != null) {
            mMore.setOnClickListener(this);
        }
        StatusBarUtils.setupStatusBar(this, true);
        LauncherAppState app = LauncherAppState.getInstance(this);
        mModel = app.getModel();
        mDefaultDrawable = app.getIconCache().getFullResDefaultActivityIcon();

        // A missing preference reads as the empty default.
        mOldPkgs = LauncherPrefs.getStringCustomDefault(LauncherApplication.getContext(), "pref_app_lock_selected_apps","");

        mListView = findViewById(R.id.appList);
        mButtonLayout = findViewById(R.id.button_layout);
        mDone = findViewById(R.id.app_lock_done);
        mHead = findViewById(R.id.app_lock_head);
        mNum = findViewById(R.id.app_lock_num);
        mWithNumLayout = findViewById(R.id.text_tip_with_num_layout);
        mWithoutNumLayout = findViewById(R.id.text_tip_without_num_layout);
        mDone.setOnClickListener(this);
        mSelectPkgs.clear();

        mSelectApps.clear();
        if (mOldPkgs != null && mOldPkgs != "") {
            // Tokens are flattened ComponentNames joined by ';', the format onStop writes. For
            // "com.a/.Main;com.b/.X;" split gives two tokens, because String.split drops trailing
            // empty strings.
            String[] appline = mOldPkgs.split(";");
            mSelectPkgs.addAll(Arrays.asList(appline));
            for (int i = 0; i < mSelectPkgs.size(); i++) {
                // unflattenFromString gives null for a token with no '/', and such tokens are
                // dropped.
                ComponentName componentName = ComponentName.unflattenFromString(mSelectPkgs.get(i));
                if (componentName != null) {
                    mSelectApps.add(componentName);
                }

            }
        }
        // A separate list, so the sort below does not reorder the model's own data.
        mApps = new ArrayList<AppInfo>(mModel.mBgAllAppsList.data);
        int num = 0;

        if(ActivityReleaser.hasItems(mApps)) {
            for(int i = 0;i < mApps.size();i++) {
                String pkg = mApps.get(i).componentName.getPackageName();
                // Matching is by substring of the package name, so any package containing "photo",
                // for example, counts. num counts entries, not packages: a package with two listed
                // activities adds 2.
                if(pkg.contains("sms") || pkg.contains("photo") || pkg.contains("camera") ||  pkg.contains("gallery")
                        || pkg.contains("messages") || pkg.contains("email") || pkg.contains("com.facebook.katana")
                        || pkg.contains("com.instagram.android") || pkg.contains("com.whatsapp")
                        || pkg.contains("com.facebook.orca") || pkg.contains("com.snapchat.android")
                        || pkg.contains("com.tencent.mm") || pkg.contains("com.tencent.moblieqq")
                        || pkg.contains("com.sina.weibo")){
                    num++;
                    // Preselection happens only while the first-use flag is still true and nothing
                    // is saved; the contains check keeps an app already in the list from being
                    // added twice.
                    if(LauncherPrefs.getBooleanCustomDefault(this, "pref_first_use_app_lock", true) && TextUtils.isEmpty(mOldPkgs)){
                        if(!mSelectApps.contains(mApps.get(i).componentName)) {
                            mSelectApps.add(mApps.get(i).componentName);
                        }
                    }
                }
            }

            // The flag is cleared right after the scan, so the preselection can happen at most
            // once even if the user never saves a selection.
            LauncherPrefs.putBoolean(AppLockActivity.this,"pref_first_use_app_lock",false);
        }
        // The count fills the tip shown while no pattern is set.
        mNum.setText(num+"");

        Collections.sort(mApps, new Comparator<AppInfo>() {
            final Collator mCollator = Collator.getInstance();
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                final String label1 = lhs.title.toString().trim();
                final String label2 = rhs.title.toString().trim();
                if (label1.equals(label2)) {
                    // same label, internal alphabetic sort
                    return lhs.componentName.compareTo(rhs.componentName);
                }
                return mCollator.compare(label1, label2);
            }
        });

        mListView.setAdapter(new SelectorAdapter(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the pattern chooser updates the screen. With
        // no pattern saved, the Done button and the count tip show and the overflow icon is
        // hidden; once a pattern exists, the overflow icon shows and the button is removed.
        if(TextUtils.isEmpty(LauncherPrefs.getStringCustomDefault(this, "pref_app_lock_unlock_pattern",""))){
            mMore.setVisibility(View.INVISIBLE);
            if(null != mButtonLayout) {
                mButtonLayout.setVisibility(View.VISIBLE);
            }
            mWithNumLayout.setVisibility(View.VISIBLE);
            mWithoutNumLayout.setVisibility(View.INVISIBLE);
        }else{
            mMore.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.GONE);
            mWithNumLayout.setVisibility(View.INVISIBLE);
            mWithoutNumLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After these fields are cleared, the adapter's null checks make it show nothing.
        mOldPkgs = null;
        mApps.clear();
        mApps = null;
        mSelectApps.clear();
        mSelectApps = null;
        mDefaultDrawable = null;
    }

    @Override
    public final void onStop() {
        // Saved on every stop, including when leaving for the pattern chooser, so askUnlock sees
        // the current selection. Two apps give "a/.A;b/.B;" with a trailing ';'; an empty
        // selection writes "".
        ArrayList<ComponentName> result = mSelectApps;
        final StringBuffer sb = new StringBuffer();
        if (result != null) {
            for (ComponentName name : result) {
                if (name != null) {
                    sb.append(name.flattenToString());
                    sb.append(";");
                }
            }
        }
        String lockedApps = sb.toString();
        LauncherPrefs.putString(LauncherApplication.getContext(), "pref_app_lock_selected_apps", lockedApps);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.app_lock_more:
                View view = LayoutInflater.from(this).inflate(R.layout.app_lock_popu_memu, null);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is dismissed before acting, so it does not stay over the
                        // screen that is started.
                        if (getCustomPopWindow(AppLockActivity.this) != null) {
                            getCustomPopWindow(AppLockActivity.this).dissmiss();
                        }
                        int id = view.getId();
                        switch (id) {
                            case R.id.menu1:
                                // The same request code 1103 is used here and by the Done button.
                                ChooseLockPattern.startChooseLockActivity(AppLockActivity.this, 1103);
                                break;
                            case R.id.menu2:
                                showCenterPopupMenu(AppLockActivity.this);
                                break;
                            default:
                                break;
                        }
                    }
                };

                view.findViewById(R.id.menu1).setOnClickListener(listener);
                view.findViewById(R.id.menu2).setOnClickListener(listener);

                CustomPopWindow.PopupWindowBuilder builder = new CustomPopWindow.PopupWindowBuilder(this);
                builder.setView(view);
                builder.enableBackgroundDark();
                builder.setBgDarkAlpha();

                CustomPopWindow window = builder.create();
                // Anchored below the overflow icon, 20 px lower.
                window.showAsDropDown(mMore, 0, 20);
                mCustomPopWindow = window;
                break;
            case R.id.app_lock_done:
                // Sends one event whose map holds keys type0, type1 and so on, each mapped to an
                // app label. The index comes from mSelectApps, so a package no longer installed
                // throws NameNotFoundException and leaves a gap in the keys.
                HashMap<String,String> map = new HashMap<String, String>();
                PackageManager packageManager = getPackageManager();
                for (int i = 0; i < mSelectApps.size(); i++) {
                    try {
                        ComponentName componentName = mSelectApps.get(i);
                        if (componentName != null) {
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(componentName.getPackageName(), 0);
                            String appName= packageManager.getApplicationLabel(applicationInfo).toString().trim();
                            map.put("type"+i,""+appName);

                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                MobclickAgent.onEvent(this,"applock_protect_clicked_para",map);
                ChooseLockPattern.startChooseLockActivity(this, 1103);
                break;
        }
    }

    /**
     * Two icons act as a pair of radio marks for pref_app_lock_time, which defaults to the
     * exit_app value. A stored value that matches neither case leaves both icons as the layout
     * sets them.
     */
    public static void showCenterPopupMenu(final AppLockActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.app_lock_popu_memu_center, null);
        final ImageView view1 = view.findViewById(R.id.iv_memu1);
        final ImageView view2 = view.findViewById(R.id.iv_menu2);

        String pref_app_lock_time = LauncherPrefs.getStringCustomDefault(activity, "pref_app_lock_time", "pref_app_lock_time_exit_app");
        if(TextUtils.equals(pref_app_lock_time,"pref_app_lock_time_turns_off")){
            view1.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_lock_popu_select));
            view2.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_lock_popu_unselect));
        }else if(TextUtils.equals(pref_app_lock_time,"pref_app_lock_time_exit_app")){
            view2.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_lock_popu_select));
            view1.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_lock_popu_unselect));
        }
        // Each choice saves at once, toasts and dismisses the popup; only the screen-off choice
        // also logs an event. Cancel only dismisses.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.menu1:
                        view1.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_lock_popu_select));
                        view2.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_lock_popu_unselect));
                        LauncherPrefs.putString(activity, "pref_app_lock_time", "pref_app_lock_time_turns_off");
                        Toast.makeText(activity,activity.getResources().getString(R.string.app_lock_save_successfully),Toast.LENGTH_SHORT).show();

                        if (getCustomPopWindow(activity) != null) {
                            getCustomPopWindow(activity).dissmiss();
                        }
                        MobclickAgent.onEvent(activity,"applock_lockscreentime_screenoff");
                        break;
                    case R.id.menu2:
                        view2.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_lock_popu_select));
                        view1.setImageDrawable(activity.getResources().getDrawable(R.drawable.app_lock_popu_unselect));
                        LauncherPrefs.putString(activity, "pref_app_lock_time", "pref_app_lock_time_exit_app");
                        Toast.makeText(activity,activity.getResources().getString(R.string.app_lock_save_successfully),Toast.LENGTH_SHORT).show();

                        if (getCustomPopWindow(activity) != null) {
                            getCustomPopWindow(activity).dissmiss();
                        }
                        break;
                    case R.id.btn_cancel:
                        //don't save
                        if (getCustomPopWindow(activity) != null) {
                            getCustomPopWindow(activity).dissmiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        view.findViewById(R.id.menu1).setOnClickListener(listener);
        view.findViewById(R.id.menu2).setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);

        CustomPopWindow.PopupWindowBuilder builder = new CustomPopWindow.PopupWindowBuilder(activity);

        builder.setView(view);
        builder.enableBackgroundDark();
        builder.setBgDarkAlpha();
        // Touching outside also dismisses the popup without saving.
        builder.enableOutsideTouchableDissmiss();
        builder.setOnDissmissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("TAG", "onDismiss");
            }
        });

        CustomPopWindow window = builder.create();
        int width= LauncherAppState.getIDP(activity).getDeviceProfile(activity).widthPx;
        int height= LauncherAppState.getIDP(activity).getDeviceProfile(activity).heightPx;
        // The offsets are taken from the device profile's full width and height. If pxFromDp
        // returns 450 and 930 px at a density of 3 on a 1080×2340 screen, the x offset is
        // 540-450=90 and the y offset is 1170-930=240, both measured from the header.
        window.showAsDropDown(activity.mHead, width/2-Utilities.pxFromDp(150,activity.getResources().getDisplayMetrics()), height/2-Utilities.pxFromDp(310,activity.getResources().getDisplayMetrics()));
        activity.mCustomPopWindow = window;
    }

    /**
     * Returns null until a popup has been shown.
     */
    public static CustomPopWindow getCustomPopWindow(AppLockActivity activity) {
        return activity.mCustomPopWindow;
    }

    /** Request code of the pattern a locked app asks for before the launcher starts it. */
    public static final int REQUEST_UNLOCK_APP = 1104;
    /** Apps opened with the right pattern under pref_app_lock_time_turns_off: open until the screen turns off. */
    private static final HashSet<String> sUnlockedApps = new HashSet<String>();
    /**
     * Intent held between askUnlock and onUnlocked. It holds one intent only, so a second
     * askUnlock before the pattern result replaces the first.
     */
    private static Intent sPendingApp;
    /**
     * Flattened name of the app just unlocked. It lets the next askUnlock for that exact app pass
     * once, so the relaunch is not caught again.
     */
    private static String sStartingApp;

    /**
     * Whether starting this app from the launcher must wait for the app lock's pattern: it is one
     * of the apps chosen here and a pattern is set. If so the pattern screen is started instead.
     */
    public static boolean askUnlock(Activity launcher, Intent intent, Bitmap icon) {
        ComponentName cn = intent.getComponent();
        // Returns false, leaving the launch alone, unless the intent has a component, a pattern is
        // saved and the exact flattened name is in the saved list. A launch naming a different
        // activity of the same package is not matched.
        if (cn == null || TextUtils.isEmpty(LauncherPrefs.getStringCustomDefault(launcher, "pref_app_lock_unlock_pattern", ""))
                || !Arrays.asList(LauncherPrefs.getStringCustomDefault(launcher, "pref_app_lock_selected_apps", "").split(";")).contains(cn.flattenToString())) {
            return false;
        }
        if (cn.flattenToString().equals(sStartingApp)) {
            // the start the pattern was just drawn for
            sStartingApp = null;
            return false;
        }
        // Filled only in the screen-off mode, where an unlocked app stays open until the screen
        // turns off.
        if (sUnlockedApps.contains(cn.flattenToString())) {
            return false;
        }
        // For example, with "com.x/.Main;" saved and a pattern set, a start of com.x/.Main reaches
        // here. The intent is kept, the pattern screen starts and true is returned, so the caller
        // must not start the app itself.
        sPendingApp = intent;
        UnlockPatternActivity.startUnlockActivity(launcher, null, icon, REQUEST_UNLOCK_APP);
        return true;
    }

    /** The right pattern was drawn: returns the app that asked for it, to be started, or null. */
    public static Intent onUnlocked(Context context) {
        Intent app = sPendingApp;
        // Cleared first, so a second result with no new askUnlock returns null instead of
        // relaunching.
        sPendingApp = null;
        if (app == null) {
            return null;
        }
        // askUnlock stores only intents with a component, so getComponent is not null here.
        // Setting sStartingApp before returning lets the caller's start of the returned intent
        // pass askUnlock once.
        sStartingApp = app.getComponent().flattenToString();
        if (TextUtils.equals(LauncherPrefs.getStringCustomDefault(context, "pref_app_lock_time",
                "pref_app_lock_time_exit_app"), "pref_app_lock_time_turns_off")) {
            // The receiver is registered only when the set is empty, that is, on the first unlock
            // since it was last cleared. On screen off it clears the set and unregisters itself,
            // so the next unlock registers a new one. The application context keeps it alive after
            // the activity ends, and RECEIVER_NOT_EXPORTED keeps other apps from sending it the
            // broadcast.
            if (sUnlockedApps.isEmpty()) {
                ContextCompat.registerReceiver(context.getApplicationContext(), new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        sUnlockedApps.clear();
                        context.getApplicationContext().unregisterReceiver(this);
                    }
                }, new IntentFilter(Intent.ACTION_SCREEN_OFF), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
            // In the exit_app mode nothing is added, so each start asks again except the one let
            // through by sStartingApp.
            sUnlockedApps.add(sStartingApp);
        }
        return app;
    }

    public void ItemClick(View v) {
        // v must be a row bound by getView, whose tag is its AppInfo; the toggle changes both
        // mSelectApps and that row's checkbox.
        final AppInfo info = (AppInfo) v.getTag();
        CheckBox mark = (CheckBox) v.findViewById(R.id.mark);
        String pkg = info.componentName.getPackageName();
        ComponentName cn = info.componentName;
        boolean contains = false;
        if(mSelectApps != null) {
            contains = mSelectApps.contains(cn);
        }
        if (contains) {

            if(mSelectApps != null && mSelectApps.size() != 0) {
                mSelectApps.remove(info.componentName);
            }
            mark.setChecked(false);
        } else {

            if(mSelectApps != null) {
                mSelectApps.add(info.componentName);
            }
            mark.setChecked(true);
        }
    }

    /**
     * Reads the outer mApps and mSelectApps directly; the activity field gives the inflater and
     * the fallback icon.
     */
    final class SelectorAdapter extends BaseAdapter {
        final AppLockActivity activity;

        public SelectorAdapter(AppLockActivity activity) {

            this.activity = activity;
        }

        @Override
        public int getCount() {
            if(mApps != null)
            return mApps.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if(mApps != null) {
                return mApps.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every field below is reset on each bind.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.app_lock_list_item, null, false);
            }
            if(mApps == null) {
                return convertView;
            }
            AppInfo info = mApps.get(position);
            ImageView view = (ImageView) convertView.findViewById(R.id.icon);
            CheckBox mark = (CheckBox) convertView.findViewById(R.id.mark);
            final TextView textView = (TextView) convertView.findViewById(R.id.appName);
            textView.setText(info.title);
            // A missing or recycled bitmap falls back to the launcher's default icon.
            if (info.iconBitmap == null || info.iconBitmap.isRecycled()) {
                view.setImageDrawable(activity.mDefaultDrawable);
            } else {
                view.setImageBitmap(info.iconBitmap);
            }
            ComponentName cn = info.componentName;
            boolean contains = false;
            if(mSelectApps != null) {
                contains = mSelectApps.contains(cn);
            }
            // Recomputed every time, because a recycled row still carries the check state of the
            // app it showed before.
            mark.setChecked(contains);
            // The tag is what ItemClick reads to know which app was tapped.
            convertView.setTag(info);
            return convertView;
        }

    }

    @Override
    public final void onBackPressed() {
        // The button layout is visible only while no pattern is saved (see onResume), so only then
        // does back ask the user to confirm before leaving.
        if (mButtonLayout.getVisibility() != View.VISIBLE){
            super.onBackPressed();
        }else {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, ActivityReleaser.getDialogTheme(this));
            builder.setTitle(R.string.app_lock_privacy_at_risk).setMessage(R.string.app_lock_privacy_at_risk_message)
                    .setPositiveButton(R.string.app_lock_protect, new AccessGuideClickListener(this, 3))
                    .setNegativeButton(R.string.app_lock_privacy_at_risk_exit, new BluetoothPermissionDialogListener(this, 2));
            builder.show();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the activity but is still passed on to super.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void setupWindowInsets(View container, boolean insetsStatusBar) {
        if (container == null) return;
        View toolbarContainer = findViewById(R.id.toolbar_container);
        ViewCompat.setOnApplyWindowInsetsListener(container, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                // The toolbar container gets a top padding equal to the larger of the status bar
                // and cutout tops, so with 63 and 80 px it gets 80. The container itself is padded
                // for the navigation bar on the left, right and bottom. The insets are returned
                // unchanged, so the children still receive them.
                Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets displayCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
                Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                if (toolbarContainer != null)
                    toolbarContainer.setPadding(0, Math.max(statusBarInsets.top, displayCutoutInsets.top), 0, 0);
                v.setPadding(navBarInsets.left, 0, navBarInsets.right, navBarInsets.bottom);
                return insets;
            }
        });
    }


}
