/*
 * Settings screen for the sidebar. onCreate reads the stored enable flag and mirrors it into a
 * switch and into a SideBarItemAdapter. The adapter lists five card titles: favorites, memory,
 * battery, storage and news. Leaving through back or the toolbar's up arrow sends an
 * action_update_sidebar broadcast limited to this app's package, so the sidebar can reload.
 * Analytics sessions follow onResume and onPause.
 */
package com.welrovan.sidebar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.helpers.StatusBarUtils;

import com.welrovan.oreo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import adapter.SideBarItemAdapter;

public class SiderBarConfigActivity extends AppCompatActivity {

    public static final int NONE = 0;
    public boolean sideBarEnabled;
    public SwitchCompat enableSwitch;
    public RecyclerView recyclerView;
    public final SiderBarConfigActivity selfActivity = this;
    /**
     * Raw list holding the five card titles added in onCreate; it is handed to the adapter.
     */
    public final ArrayList cardTitles = new ArrayList();
    public SideBarItemAdapter adapter;
    public Toolbar toolbar;

    @Override
    public void onBackPressed() {
        // The broadcast is sent after the superclass handles back, so it goes out each time the
        // user leaves this way.
        super.onBackPressed();
        // Tell the launcher to reload the sidebar with the new settings
        Intent myIntent = new Intent();
        myIntent.setAction("action_update_sidebar");
        // setPackage limits delivery to receivers inside this app.
        myIntent.setPackage(this.getPackageName());
        this.sendBroadcast(myIntent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdge.enable(this);
        setContentView(R.layout.siderbar_config);
        StatusBarUtils.applyStatusBarStyle(this, true);
        // When the preference has never been written, the default comes from a boolean resource.
        sideBarEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_desktop_enable_side_bar", getResources().getBoolean(R.bool.pref_desktop_enable_side_bar_default));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.siderbar_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        enableSwitch = (SwitchCompat) this.findViewById(R.id.sidebar_switch);
        // The switch is checked before its listener is attached, so restoring the stored state
        // does not fire the listener.
        enableSwitch.setChecked(sideBarEnabled);
        enableSwitch.setOnCheckedChangeListener(new SideBarSwitchListener(this, 0));

        View view = findViewById(R.id.toolbar_container);
        // Insets arrive on the decor view. toolbar_container gets the top status-bar padding, and
        // the decor view gets the navigation-bar padding.
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new InsetsPaddingListener(view));
        cardTitles.add(selfActivity.getResources().getString(R.string.favorites_app_text));
        cardTitles.add(selfActivity.getResources().getString(R.string.memory_card_text));
        cardTitles.add(selfActivity.getResources().getString(R.string.battery_card_text));
        cardTitles.add(selfActivity.getResources().getString(R.string.storage_card_text));
        cardTitles.add(selfActivity.getResources().getString(R.string.news_card_text));

        // The adapter's enabled flag is copied from the preference before the adapter is attached
        // to the RecyclerView.
        this.adapter = new SideBarItemAdapter(this.cardTitles,this.recyclerView);
        this.adapter.enabled = this.sideBarEnabled;
        this.adapter.notifyDataSetChanged();
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed, so it also sends the update broadcast.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and its white color are set again on every resume; the title display was
        // turned off for the action bar in onCreate.
        this.toolbar.setTitle(R.string.siderbar_config_title);
        this.toolbar.setTitleTextColor(Color.WHITE);
        MobclickAgent.onResume(this);
    }
}
