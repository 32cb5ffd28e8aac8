/*
 * Shows the feedback replies in a plain list and starts the service that fetches them. The
 * activity listens for that service's update broadcast for as long as it exists: the receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.example.feedback_client;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarReceiver;

import java.util.ArrayList;

/**
 * Feedback chat: lists the replies the feedback service fetches (newest first, delivered through
 * SidebarReceiver kind 4), and keeps the time of the newest one in the "cache" prefs.
 */
public class MainActivity extends AppCompatActivity {
    public static final String PRODUCT_NAME = "com.welrovan.oreo";

    /**
     * The adapter is built over this same list, so whatever fills it shows once the adapter is
     * told the data changed.
     */
    public final ArrayList messages = new ArrayList();
    /**
     * This holds an editor, not the preferences themselves, so values written through it take
     * effect only when it is committed or applied.
     */
    public SharedPreferences.Editor prefs;
    public ArrayAdapter adapter;
    private SidebarReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_main_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        prefs = getSharedPreferences("cache", Context.MODE_PRIVATE).edit();
        // Each message is shown through its toString() in a single-line platform row.
        adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, messages);
        ListView list = findViewById(R.id.feedback_message_list);
        list.setAdapter(adapter);
        findViewById(R.id.feedback_faq_button).setOnClickListener(v ->
                startActivity(new Intent(this, FeedbackFAQActivity.class)));

        mReceiver = new SidebarReceiver(this, 4);
        // The receiver is not exported, so only broadcasts from inside the app reach it.
        ContextCompat.registerReceiver(this, mReceiver, new IntentFilter(GetFeedBackService.UPDATE_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        // The list starts empty; the service is started only after the receiver is registered, so
        // its first update has somewhere to arrive.
        startService(new Intent(this, GetFeedBackService.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(mReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the screen and does not open a parent activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
