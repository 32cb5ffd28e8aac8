/*
 * Screen that lists the apps the user has chosen to hide and lets them change that choice. The
 * hidden set is a string of package names joined by ';'; onCreate reads it and onActivityResult
 * rewrites it after the picker returns. initAll splits that string, keeps the installed apps whose
 * package matches, sorts them by name and hands them to SimpleHideAppsView. The click listeners
 * from HideAppsShowActivity$1 and Hotseat$2 read this activity's view and request code through the
 * static accessors, and a tip text shows whenever the filtered list is empty.
 */
package com.torrovex.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.helpers.PrefsHelper;

import com.welrovan.oreo.R;
import com.torrovex.launcher.hide.SimpleHideAppsView;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class HideAppsShowActivity extends BaseActivity {

    /**
     * Set in onCreate from "pref_hide_apps_isshowing", which startActivity sets to true before
     * launching.
     */
    public static boolean isHideAppsShow = false;

    private String appsPrefStr;
    private ArrayList<String> mShowPkgs = new ArrayList<>();
    private ArrayList<ComponentName> mShowComs = new ArrayList<>();
    private SimpleHideAppsView mHideAppsView;
    private TextView mNoHideAppTip;
    /**
     * Mode of the screen: 1001 is the default and the only value for which the list is rebuilt,
     * the picker opens and the notify button gets a listener.
     */
    private int mRequestCode = 1001;

    public static SimpleHideAppsView getHideAppsView(HideAppsShowActivity activity) {
        return activity.mHideAppsView;
    }

    /**
     * With isReset true the filtered list is rebuilt but the view is not asked to build its icons
     * again; resetInitApps uses that form.
     */
    private void initAll(boolean isReset) {

        if (mRequestCode == 1001) {
            if (mShowPkgs == null) {
                mShowPkgs = new ArrayList<>();
            } else {
                mShowPkgs.clear();
            }
            if (appsPrefStr != null) {
                // Example: "com.a;;com.b;" splits into com.a, an empty entry and com.b, since
                // Java's split drops trailing empties. The empty entry is skipped, leaving two
                // packages, and an empty preference string yields only an empty entry, so the list
                // stays empty.
                String[] packages = appsPrefStr.split(";");
                for (int i = 0; i < packages.length; i++) {
                    if (packages[i] == null || packages[i].isEmpty()) {
                        continue;
                    }
                    mShowPkgs.add(packages[i]);
                }
            }
            if (mHideAppsView != null) {
                ArrayList<String> mShowPkgs1 = mShowPkgs;
                // Works on a copy of the model's all-apps list, so clearing it below leaves the
                // model's list untouched.
                ArrayList<AppInfo> apps =
                        (ArrayList<AppInfo>) LauncherAppState.getInstance(mHideAppsView.getContext()).
                                getModel().mBgAllAppsList.data.clone();

                if (mHideAppsView.mShowApps == null) {
                    mHideAppsView.mShowApps = new ArrayList<>();
                } else {
                    mHideAppsView.mShowApps.clear();
                }
                // Keep only the installed apps whose package is in the hidden list
                for (int i = 0; i < apps.size(); i++) {
                    // The break ends only the inner loop, so each component is added at most once,
                    // yet every component of a listed package is kept. With com.a/.Main,
                    // com.a/.Other and com.b/.Main installed and only com.a listed, both com.a
                    // components are shown.
                    for (int j = 0; j < mShowPkgs1.size(); j++) {
                        if (apps.get(i).componentName.getPackageName().equals(mShowPkgs1.get(j))) {
                            mHideAppsView.mShowApps.add(apps.get(i));
                            break;
                        }
                    }
                }
                apps.clear();
                if (mHideAppsView.mShowApps.size() != 0 && !mHideAppsView.mShowApps.isEmpty()) {
                    Collections.sort(mHideAppsView.mShowApps, LauncherModel.getAppNameComparator());
                }
            }
        }

        if (mHideAppsView != null && !isReset) {
            // Runs after mShowApps is filled and sorted, so the view builds its icons from the
            // final list.
            mHideAppsView.initApps();
        }
    }

    public final void resetInitApps() {
        initAll(true);
    }

    public static int getRequestCode(HideAppsShowActivity activity) {
        return activity.mRequestCode;
    }

    /**
     * Entry point for other screens: marks the screen as showing in the preferences and opens it
     * in 1001 mode.
     */
    public static void startActivity(Activity fromActivity) {
        LauncherPrefs.putBoolean(fromActivity, "pref_hide_apps_isshowing", true);
        Intent i = new Intent(fromActivity, HideAppsShowActivity.class);
        i.putExtra("extra_request_code", 1001);
        fromActivity.startActivity(i);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing result intent leaves the hidden list as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 33:
                mRequestCode = 1001;
                // Rebuilds the preference string from the picked components. Picking com.a and
                // com.b gives "com.a;com.b;", whose trailing separator initAll's split ignores,
                // and two components of one package repeat its name.
                StringBuffer builder = new StringBuffer();
                ArrayList<ComponentName> result = data.getParcelableArrayListExtra("extra_selected");

                if (result != null) {
                    for (ComponentName pkg : result) {
                        builder.append(pkg.getPackageName()).append(";");
                    }
                    String prefStr = builder.toString();
                    // If the shortcut removal throws, the preference write after it is skipped,
                    // but appsPrefStr below still takes the new string, so the screen shows the
                    // new choice.
                    try {
                        LauncherModel.removeShortcutByHideSystemWide(this, prefStr);
                        LauncherPrefs.putString(this, "pref_hide_apps", prefStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    appsPrefStr = prefStr;
                    initAll(false);

                    if (mHideAppsView.mShowApps.size() == 0) {
                        mNoHideAppTip.setVisibility(View.VISIBLE);
                    } else {
                        mNoHideAppTip.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_apps_show_activity_layout);
        // The mode comes from the launching intent and falls back to 1001 when the extra is
        // absent.
        mRequestCode = getIntent().getIntExtra("extra_request_code", 1001);
        isHideAppsShow = LauncherPrefs.getBooleanCustomDefault(this, "pref_hide_apps_isshowing", false);
        mHideAppsView = (SimpleHideAppsView) findViewById(R.id.hide_app_viewgroup);
        mNoHideAppTip = (TextView) findViewById(R.id.hide_no_app_tip_title);
        // The stored package string that the first initAll call parses.
        appsPrefStr = PrefsHelper.getHideAppsPkg(this);

        RelativeLayout mLinearLayout = (RelativeLayout) findViewById(R.id.hide_apps_linearlayout);
        mHideAppsView.setParentView(mLinearLayout);

        ((ImageView) findViewById(R.id.hide_app_edit_button)).setOnClickListener(new HideAppsShowActivity$1(this, 0));

        ImageView mNotifyBt = (ImageView) findViewById(R.id.hide_app_notify_button);
        if (mRequestCode == 1001) {
            // Only 1001 mode wires the notify button; Hotseat$2 action 1 shows the notice dialog.
            mNotifyBt.setOnClickListener(new Hotseat$2(this, 1));
        }

        ImageView mTipIv = (ImageView) findViewById(R.id.hide_app_tip_button);
        mTipIv.setOnClickListener(new HideAppsShowActivity$1(this, 1));

        initAll(false);
        if (mHideAppsView.mShowApps.isEmpty()) {
            mNoHideAppTip.setVisibility(View.VISIBLE);
        } else {
            mNoHideAppTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void setupWindowInsets(View root, boolean isInMultiWindowMode) {
        // Both arguments are ignored: insets always go to root_view with the multi-window flag set
        // to true.
        super.setupWindowInsets(findViewById(R.id.root_view), true);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        boolean isShowTeachingView = Launcher.isShowTeachingView;
        overridePendingTransition(0, R.anim.app_open_animation_slide_up_out);
    }

    @Override
    public final void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the lists and the view's icons; mShowApps ends up null, which initAll handles
        // by allocating a new list.
        mShowPkgs.clear();
        mShowPkgs = null;
        mShowComs.clear();
        mShowComs = null;
        mHideAppsView.mShowApps.clear();
        mHideAppsView.mShowApps = null;
        mHideAppsView.removeAllViewsInLayout();
    }
}
