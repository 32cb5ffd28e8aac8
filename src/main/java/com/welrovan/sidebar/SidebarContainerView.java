/*
 * Builds the sidebar as a ScrollView column of cards under a dimming overlay. update inflates each
 * card whose preference is on, binds it to its view holder and keeps the holder in a field. A card
 * that is off leaves its field null; the tools and calendar cards are always added. A receiver
 * registered in the constructor handles the sidebar update, the system close-dialogs broadcast and
 * an eye-protection tools update. Favorites live in one ';'-separated preference string, read by
 * loadFavorites and written by setFavorites.
 */
package com.welrovan.sidebar;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.StorageMemoryView;

import adapter.SideBarItemAdapter;
import sidebar.panel.AppsViewHolder;
import sidebar.panel.CleanupViewHolder;
import sidebar.panel.NewsViewHolder;
import sidebar.panel.ToolListViewHolder;
import tools.SidebarContext;

import java.util.ArrayList;

/**
 * The sidebar panel: a scrolling column of cards (favorite apps, memory clean, battery, storage,
 * tools, news, calendar). Which cards show is chosen in SiderBarConfigActivity; its broadcast
 * action_update_sidebar makes update() rebuild them.
 */
public class SidebarContainerView extends FrameLayout {
    /** 1: cards on the blurred wallpaper, parted by dividers; 2: each card on its own background. */
    public static int mode = 1;
    /**
     * The value is flattened component names, each followed by ';'.
     */
    public static final String PREF_FAVORITE_APPS = "pref_sidebar_favorite_apps";

    public final View rootView;
    public final LinearLayout scrollContent;
    public View overlayView;
    public AppsViewHolder appsHolder;
    public CleanupViewHolder cleanupHolder;
    public BatteryViewHolder batteryViewHolder;
    public StorageViewHolder storageViewHolder;
    public StorageMemoryView storageMemoryView;
    public NewsViewHolder newsViewHolder;
    public ToolListViewHolder toolListHolder;
    public SidebarContext toolsContext;
    public boolean delayedInitDone;
    public SidebarReceiver receiver;

    public SidebarContainerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.rootView = this;
        ScrollView scrollView = new ScrollView(context);
        scrollContent = new LinearLayout(context);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.sidebar_container_padding);
        // The top padding is three times the bottom padding.
        scrollContent.setPadding(0, padding * 3, 0, padding);
        // The column is full width and wraps its height, so the ScrollView has content to scroll.
        scrollView.addView(scrollContent, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Covers the cards until the first open has run its deferred setup (TaskRunnable kind 22).
        overlayView = new View(context);
        overlayView.setBackgroundColor(0x66000000);
        // Added after the ScrollView, so it draws over the cards.
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The cards are built once here, before the receiver is registered.
        update();
        receiver = new SidebarReceiver(this, 0);
        IntentFilter filter = new IntentFilter("action_update_sidebar");
        filter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        filter.addAction("action_update_tools_view_eye_protection");
        // Exported, so broadcasts from outside the app, such as the system close-dialogs
        // broadcast, are delivered.
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    /** Rebuilds the cards the settings keep shown, in their fixed order. */
    public void update() {
        Context context = getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Old cards go and the holders are cleared first, so a card now turned off leaves its
        // holder null; callers must check, as setFavorites does.
        scrollContent.removeAllViews();
        appsHolder = null;
        cleanupHolder = null;
        batteryViewHolder = null;
        storageViewHolder = null;
        newsViewHolder = null;
        // Indexes 0 to 4 stand for favorites, cleanup, battery, storage and news, in the order
        // checked here.
        if (SideBarItemAdapter.isCardShown(prefs, 0)) {
            // Inflated against the column without attaching, so the layout's params fit a
            // LinearLayout; addView attaches the card after its holder is set up.
            View card = inflater.inflate(R.layout.sidebar_favorites_card, scrollContent, false);
            appsHolder = new AppsViewHolder(context, card);
            appsHolder.setApps(loadFavorites(prefs));
            scrollContent.addView(card);
        }
        // No preference check here. The tools holder and its adapter are replaced on every update.
        View tools = inflater.inflate(R.layout.sidebar_tools_card, scrollContent, false);
        toolListHolder = new ToolListViewHolder(context, tools);
        toolsContext = new SidebarContext(context, toolListHolder.toolList);
        toolListHolder.toolList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        toolListHolder.toolList.setAdapter(toolsContext);
        scrollContent.addView(tools);
        if (SideBarItemAdapter.isCardShown(prefs, 1)) {
            View card = inflater.inflate(R.layout.sidebar_cleanup_card, scrollContent, false);
            cleanupHolder = new CleanupViewHolder(context, card);
            scrollContent.addView(card);
        }
        if (SideBarItemAdapter.isCardShown(prefs, 2)) {
            View card = inflater.inflate(R.layout.sidebar_battery_card, scrollContent, false);
            batteryViewHolder = new BatteryViewHolder(context, card);
            card.setOnClickListener(new app.click.ClickActionListener(this, 1));
            scrollContent.addView(card);
        }
        if (SideBarItemAdapter.isCardShown(prefs, 3)) {
            View card = inflater.inflate(R.layout.sidebar_storage_card, scrollContent, false);
            storageViewHolder = new StorageViewHolder(context, card);
            scrollContent.addView(card);
        }
        // The calendar card is always added, between storage and news, with no holder kept.
        scrollContent.addView(inflater.inflate(R.layout.sidebar_calendar_card, scrollContent, false));
        if (SideBarItemAdapter.isCardShown(prefs, 4)) {
            View card = inflater.inflate(R.layout.taboola_news_layout, scrollContent, false);
            newsViewHolder = new NewsViewHolder(context, card);
            scrollContent.addView(card);
        }
    }

    /** The favorite apps saved as flattened component names separated by ';'. */
    public static ArrayList loadFavorites(SharedPreferences prefs) {
        ArrayList components = new ArrayList();
        // An empty preference splits to a single "", which unflattens to null, giving an empty
        // list. The trailing ';' adds no empty entry because split drops trailing empties, and
        // unreadable entries are skipped.
        for (String flat : prefs.getString(PREF_FAVORITE_APPS, "").split(";")) {
            ComponentName component = ComponentName.unflattenFromString(flat);
            if (component != null) {
                components.add(component);
            }
        }
        return components;
    }

    /** Saves the favorites picked for the favorites card and shows them. */
    public void setFavorites(ArrayList components) {
        StringBuilder builder = new StringBuilder();
        for (Object component : components) {
            // Every element must be a ComponentName, or the cast throws ClassCastException.
            builder.append(((ComponentName) component).flattenToString()).append(';');
        }
        // apply writes to disk in the background but updates the in-memory value at once.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(PREF_FAVORITE_APPS, builder.toString()).apply();
        if (appsHolder != null) {
            // The holder gets its own copy, so later changes to the caller's list do not reach it.
            appsHolder.setApps(new ArrayList(components));
        }
    }

    /** Leaves the favorites edit mode, as the home key or the first open does. */
    public void close() {
        // The flag is static and shared by every AppsViewHolder. It is cleared even when the
        // favorites card is hidden; the adapter is refreshed only if a holder exists.
        if (AppsViewHolder.isEditMode) {
            AppsViewHolder.isEditMode = false;
            if (appsHolder != null) {
                appsHolder.adapter.notifyDataSetChanged();
            }
        }
    }
}
