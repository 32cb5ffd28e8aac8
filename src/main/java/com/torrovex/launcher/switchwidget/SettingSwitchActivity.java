/*
 * Shows a screen where one switch widget's toggles appear as a four-column grid in that widget's
 * own order. onCreate reads the widget id from the launching intent and loads that widget's
 * comma-separated order from the "switch_order" preferences, or builds a default list. It stores
 * the result in list, which SwitchAdapter reads through getList for both its item count and each
 * cell's name. Two rows below the grid open the system settings screen or the launcher's own
 * settings.
 */
package com.torrovex.launcher.switchwidget;

import app.dock.LauncherUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.IronSource;
import com.welrovan.oreo.R;
import com.torrovex.launcher.BaseActivity;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.setting.SettingsActivity;
import com.torrovex.launcher.util.OsUtil;
import com.umeng.analytics.MobclickAgent;

import app.launcher.helpers.StatusBarUtils;

import ui.ActivityReleaser;

import wallpaper.WallpaperHelper;

import java.util.ArrayList;

public class SettingSwitchActivity extends BaseActivity {

    private View mParent;
    private RecyclerView switchRv;
    /**
     * Raw list of switch names as strings. It is null until onCreate fills it, and SwitchAdapter
     * reads it again on every call without keeping a copy.
     */
    private ArrayList list;
    /**
     * Key into the "switch_order" preferences; it is 0 when the intent carries no "WidgetId"
     * extra.
     */
    private int widgetid;
    private static final String EXTRA_INDEX = "extra_index";
    private static final String EXTRA_COUNT = "extra_count";
    private LinearLayout systemSettings;
    private LinearLayout launcherSetting;

    ArrayList getList() {
        return list;
    }

    /**
     * The index is the switch widget's id: onCreate reads it as "WidgetId" to find the stored order.
     */
    public static void startActivity(Launcher launcher, int index, int count) {
        Intent intentApplications = new Intent(launcher, SettingSwitchActivity.class);
        // The same index is stored under both EXTRA_INDEX and "WidgetId"; this class reads back
        // only "WidgetId".
        intentApplications.putExtra(EXTRA_INDEX, index);
        intentApplications.putExtra("WidgetId", index);
        intentApplications.putExtra(EXTRA_COUNT, count);
        launcher.startActivity(intentApplications);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switchwidget_settings);
        StatusBarUtils.setupStatusBar(getWindow());
        StatusBarUtils.setupNavigationBar(getWindow());
        mParent = findViewById(R.id.parent);
        widgetid = getIntent().getIntExtra("WidgetId", 0);
        TextView settingsTitle = findViewById(R.id.settings_title);
        Typeface typeface = LauncherUtils.getTypefaceFromPref(this);
        if (typeface != null) {
            int style = LauncherUtils.getTypefaceStyleFromPref(this);
            settingsTitle.setTypeface(typeface, style);
        }

        // Each widget id, written as a decimal string key, maps to a comma-separated list of
        // names. For example, widget 7 saved as "Wifi,GPS" gives a two-cell grid.
        SharedPreferences prefs = getSharedPreferences("switch_order", MODE_MULTI_PROCESS);
        ArrayList order = new ArrayList<String>();
        String s = prefs.getString(widgetid + "", "");
        // A missing key returns "", so the default order is used: ten names, or nine when the
        // Wi-Fi switch is hidden.
        if (TextUtils.isEmpty(s)) {
            if (!StatusBarUtils.isWifiHidden) order.add("Wifi");
            order.add("Data");
            order.add("Sound");
            order.add("Brightness");
            order.add("AirPlane");
            order.add("Bluetooth");
            order.add("Tiltlock");
            order.add("GPS");
            order.add("ScreenTimeout");
            order.add("Autosync");
        } else {
            // split drops trailing empty strings, but a name between two commas stays as "" and
            // reaches the adapter, which matches no template for it.
            String[] o = s.split(",");
            for (int i = 0; i < o.length; i++) {
                order.add(o[i]);
            }
        }

        // Must be assigned before the adapter is attached below, because getItemCount reads it
        // through getList.
        list = order;
        systemSettings = findViewById(R.id.switch_system_settings);
        launcherSetting = findViewById(R.id.switch_launcher_setting);
        systemSettings.setOnClickListener(mOnClickListener);
        launcherSetting.setOnClickListener(mOnClickListener);

        // On full-screen devices both header layouts get 1.5 times their top padding, so 40 px
        // becomes 60. The int cast truncates, so 25 px becomes 37.
        if (Utilities.isAllScreenDevice(this)) {
            LinearLayout linearLayout = findViewById(R.id.switch_top_layout);
            int paddingLeft = linearLayout.getPaddingLeft();
            int paddingTop = linearLayout.getPaddingTop();
            int paddingRight = linearLayout.getPaddingRight();
            int paddingBottom = linearLayout.getPaddingBottom();
            // paddingTop * 1.5
            paddingTop = (int) ((double) paddingTop * 1.5);
            linearLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            LinearLayout linearLayout1 = findViewById(R.id.linearLayout);
            int paddingLeft1 = linearLayout1.getPaddingLeft();
            int paddingTop1 = linearLayout1.getPaddingTop();
            int paddingRight1 = linearLayout1.getPaddingRight();
            int paddingBottom1 = linearLayout1.getPaddingBottom();
            // paddingTop * 1.5
            paddingTop1 = (int) ((double) paddingTop1 * 1.5);
            linearLayout1.setPadding(paddingLeft1, paddingTop1, paddingRight1, paddingBottom1);
        } else {
            // On other devices the content layout is raised by the navigation bar height. A height
            // of 0 leaves the layout's own bottom margin unchanged.
            int navBarHeight = Utilities.getNavBarHeight(getResources());
            if (navBarHeight != 0) {
                LinearLayout linearLayout = findViewById(R.id.linearLayout);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
                // The margin is changed on the existing params object in place. This runs in
                // onCreate, before the first layout pass.
                layoutParams.bottomMargin = navBarHeight;
            }
        }


        switchRv = findViewById(R.id.switch_draggable);
        // Four switches per row, filled row by row from the top, with no reversed order.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        switchRv.setLayoutManager(layoutManager);
        SwitchAdapter adapter = new SwitchAdapter(this);
        switchRv.setAdapter(adapter);
        switchRv.addItemDecoration(new SwitchItemDecoration());

        try {
            // peekDrawable can return null when no wallpaper is set, and passing null to
            // setBackground removes the parent's background.
            mParent.setBackground(WallpaperHelper.getInstance(this).wallpaperManager.peekDrawable());
        } catch (RuntimeException e) {
            // The wallpaper can't be read here: the screen keeps its own background.
        }
        Utilities.abx(this);
        OsUtil.showPremiumDialog(this, "setting");
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are told apart by comparing the view with the two stored rows; any other view
            // does nothing.
            if (v != null && v == systemSettings) {
                Intent mIntent = new Intent("android.settings.SETTINGS");
                // If no activity handles this settings action, the exception is caught and a short
                // toast is shown instead of a crash.
                try {
                    startActivity(mIntent);
                } catch (Exception e) {
                    Toast.makeText(SettingSwitchActivity.this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
                }
            } else if (v != null && v == launcherSetting) {
                Intent mIntent = new Intent(SettingSwitchActivity.this, SettingsActivity.class);
                mIntent.putExtra("fragmentID", 1);
                startActivity(mIntent);
            }
        }
    };

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ActivityReleaser.release(this);
    }

    @Override
    public final void setupWindowInsets(View rootView, boolean consumeTopInset) {
        // Ignores both arguments: insets always go to mParent, with the top inset consumed.
        super.setupWindowInsets(mParent, true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The analytics and ad SDK sessions pause and resume together with this activity's own
        // lifecycle.
        MobclickAgent.onPause(this);
        IronSource.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        IronSource.onResume(this);
    }
}
