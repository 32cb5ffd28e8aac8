/*
 * Drives a sidebar container view from a fragment as its sliding menu opens and closes. onCreate
 * stores the host activity, onCreateView builds a SidebarContainerView with it and returns that
 * view's root, and onDestroy unregisters the container's receiver. onSlidMenuOpened runs the
 * container's delayed setup once, starts a memory clean task, and updates the battery, storage,
 * memory and news cards. onSlidMenuClosed scrolls back to the top, cancels the tasks that opening
 * started and refreshes news that has gone stale. The sidebarView field is the state both menu
 * callbacks share, and each checks it for null before touching any card.
 */
package com.torrovex.launcher.slidingmenu;

import app.action.TaskRunnable;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.BatteryViewHolder;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.sidebar.SidebarReceiver;
import com.welrovan.sidebar.StorageViewHolder;
import com.welrovan.sidebar.view.BatteryManageView;
import com.welrovan.sidebar.view.CleanupToolView;
import com.welrovan.sidebar.view.MemoryCleanCallback;
import com.welrovan.sidebar.view.StorageManageView;
import com.welrovan.sidebar.view.StorageMemoryView;
import com.taboola.android.TBLClassicUnit;

import sidebar.panel.CleanupViewHolder;
import sidebar.panel.NewsViewHolder;
import theme.util.WallpaperUtils;

public class SampleListFragment extends Fragment {
    /**
     * Host activity, stored in onCreate; used as the context for the container view and to
     * unregister its receiver.
     */
    private FragmentActivity mContext;
    /**
     * Set in onCreateView and null before that, which is why onDestroy and both menu callbacks
     * check it first.
     */
    public SidebarContainerView sidebarView;

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.mContext.getResources().getConfiguration();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Android calls onCreate before onCreateView, so mContext is already set when the
        // container is built.
        this.mContext = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Every view creation builds a new container and replaces the reference the menu callbacks
        // use.
        this.sidebarView = new SidebarContainerView(this.mContext, null);
        // The container's own root view becomes the fragment's view, so layoutInflater and
        // viewGroup are not used.
        return this.sidebarView.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SidebarContainerView sidebarContainerView = this.sidebarView;
        // The receiver is unregistered through the same activity, and only when the container
        // holds one.
        if (sidebarContainerView != null) {
            SidebarReceiver receiver = sidebarContainerView.receiver;
            if (receiver != null) {
                this.mContext.unregisterReceiver(receiver);
            }
        }
    }

    public final void onSlidMenuClosed() {
        StorageManageView storageManageView;
        BatteryManageView batteryManageView;
        SidebarContainerView sidebarContainerView = this.sidebarView;
        // The card work below is skipped until the container has scroll content; its parent is
        // cast to ScrollView and reset to the top, so the next open starts there.
        if (sidebarContainerView != null && sidebarContainerView.scrollContent != null) {
            ((ScrollView) sidebarContainerView.scrollContent.getParent()).scrollTo(0, 0);
            CleanupViewHolder cleanupViewHolder = sidebarContainerView.cleanupHolder;
            if (cleanupViewHolder != null) {
                CleanupToolView cleanupToolView = cleanupViewHolder.cleanupView;
                if (cleanupToolView != null) {
                    // Cancels the clean task that onSlidMenuOpened stored here and clears the
                    // field, so a later open starts a fresh task.
                    if (cleanupToolView.callback != null) {
                        cleanupToolView.callback.cancel(true);
                        cleanupToolView.callback = null;
                    }
                }
            }
            BatteryViewHolder batteryViewHolder = sidebarContainerView.batteryViewHolder;
            if (batteryViewHolder != null) {
                BatteryManageView batteryManageView2 = batteryViewHolder.batteryView;
                if (batteryManageView2 != null) {
                    if (batteryManageView2 == null) {
                        batteryManageView = null;
                    } else {
                        batteryManageView = batteryManageView2;
                    }
                    batteryManageView.getClass();
                }
            }
            StorageViewHolder storageViewHolder = sidebarContainerView.storageViewHolder;
            if (storageViewHolder != null) {
                StorageManageView storageManageView2 = storageViewHolder.storageView;
                if (storageManageView2 != null) {
                    if (storageManageView2 == null) {
                        storageManageView = null;
                    } else {
                        storageManageView = storageManageView2;
                    }
                    storageManageView.getClass();
                }
            }
            StorageMemoryView storageMemoryView = sidebarContainerView.storageMemoryView;
            // Stops any running refresh task of the memory view and drops the reference.
            if (!(storageMemoryView == null || storageMemoryView.refreshTask == null)) {
                storageMemoryView.refreshTask.cancel(true);
                storageMemoryView.refreshTask = null;
            }
            NewsViewHolder newsViewHolder = sidebarContainerView.newsViewHolder;
            if (newsViewHolder != null && newsViewHolder.taboolaUnit != null) {
                TBLClassicUnit tBLClassicUnit = newsViewHolder.taboolaUnit;
                tBLClassicUnit.scrollTo(0, 0);
                long currentTimeMillis = System.currentTimeMillis();
                // Refresh the news when the last load is more than ten minutes old
                if (currentTimeMillis - newsViewHolder.lastLoadTime > 600000) {
                    tBLClassicUnit.refresh();
                    newsViewHolder.scrollView.setVisibility(View.VISIBLE);
                    // A lastLoadTime of -1 means the unit was never loaded, so content is also
                    // fetched and the progress bar shown. In that case the check above always
                    // passes, since now minus -1 is now plus 1, which is far above 600000.
                    if (newsViewHolder.lastLoadTime == -1) {
                        tBLClassicUnit.fetchContent();
                        newsViewHolder.progressBar.setVisibility(View.VISIBLE);
                    }
                    newsViewHolder.failView.setVisibility(View.INVISIBLE);
                    // Written only when the news is fetched again, so the ten minute check in a
                    // later close measures from the last fetch, not from the previous close.
                    newsViewHolder.lastLoadTime = currentTimeMillis;
                }
            }
        }
    }

    public final void onSlidMenuOpened() {
        SidebarContainerView sidebarContainerView = this.sidebarView;
        if (sidebarContainerView != null) {
            // The flag is set right after posting, so opening again within the 300 ms delay does
            // not post the setup task a second time.
            if (!sidebarContainerView.delayedInitDone) {
                sidebarContainerView.rootView.postDelayed(new TaskRunnable(sidebarContainerView, 22), 300);
                sidebarContainerView.delayedInitDone = true;
            }
            if (sidebarContainerView.scrollContent != null) {
                CleanupViewHolder cleanupViewHolder = sidebarContainerView.cleanupHolder;
                if (cleanupViewHolder != null) {
                    CleanupToolView cleanupToolView = cleanupViewHolder.cleanupView;
                    if (cleanupToolView != null) {
                        cleanupToolView.getClass();
                        // A new clean task is created on each open and stored in the view's
                        // callback field, where onSlidMenuClosed finds it to cancel.
                        // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of
                        // waiting in the default serial queue.
                        MemoryCleanCallback callback = new MemoryCleanCallback(cleanupToolView);
                        cleanupToolView.callback = callback;
                        callback.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                    }
                }
                BatteryViewHolder batteryViewHolder = sidebarContainerView.batteryViewHolder;
                if (batteryViewHolder != null) {
                    BatteryManageView batteryManageView = batteryViewHolder.batteryView;
                    if (batteryManageView != null) {
                        if (batteryManageView == null) {
                            batteryManageView = null;
                        }
                        // Reads the sticky battery broadcast without registering a receiver
                        Intent intent = ContextCompat.registerReceiver(batteryManageView.context, null,
                                new IntentFilter("android.intent.action.BATTERY_CHANGED"), 4);
                        // The previous percent is kept both to decide whether anything changed and
                        // to pass to updateBatteryImage.
                        int lastPercent = batteryManageView.batteryLevel;
                        if (intent != null && intent.getExtras() != null) {
                            Bundle extras = intent.getExtras();
                            batteryManageView.batteryStatus = extras.getInt("level");
                            int scale = extras.getInt("scale");
                            // The percent uses integer arithmetic, level * 100 / scale: level 57
                            // with scale 100 gives 57, and level 130 with scale 200 gives 65. The
                            // text and image are updated only when the result differs from the
                            // last percent.
                            if ((batteryManageView.batteryLevel = batteryManageView.batteryStatus * 100 / scale) != lastPercent) {
                                batteryManageView.powerText.setText(Html.fromHtml(String.format(batteryManageView.context.getResources()
                                        .getString(R.string.remain_power_card2), Integer.valueOf(batteryManageView.batteryLevel), "%")));
                                batteryManageView.updateBatteryImage(lastPercent);
                            }
                        } else {
                            // Without a sticky intent or its extras, both values are set to 100
                            // and the generic battery_manage text is shown.
                            batteryManageView.batteryStatus = 100;
                            batteryManageView.batteryLevel = 100;
                            batteryManageView.powerText.setText(batteryManageView.context.getResources().getString(R.string.battery_manage));
                            batteryManageView.updateBatteryImage(lastPercent);
                        }
                    }
                }
                StorageViewHolder storageViewHolder = sidebarContainerView.storageViewHolder;
                if (storageViewHolder != null) {
                    StorageManageView storageManageView = storageViewHolder.storageView;
                    if (storageManageView != null) {
                        if (storageManageView == null) {
                            storageManageView = null;
                        }
                        storageManageView.getClass();
                        // The byte count that getSpaceBytes returns for the data directory is
                        // formatted into the text shown on the card.
                        String formatFileSize = WallpaperUtils.formatFileSize(storageManageView.getSpaceBytes(Environment.getDataDirectory().getAbsolutePath()));
                        // Comparing against the last shown text skips the text and angle updates
                        // when the formatted size has not changed.
                        if (!TextUtils.equals(formatFileSize, storageManageView.lastSizeText)) {
                            storageManageView.usageText.setText(Html.fromHtml(String.format(storageManageView.context.getResources().getString(R.string.remain_storage_card2), formatFileSize)));
                            storageManageView.lastSizeText = formatFileSize;
                            // The angle is the usedSpace share of totalSpace over a full circle,
                            // truncated to int. For example, 48 used out of 64 gives 0.75 * 360 =
                            // 270.
                            int i = (int) ((((float) storageManageView.usedSpace) / ((float) storageManageView.totalSpace)) * 360.0f);
                            storageManageView.storageImage.setAngle(i);
                        }
                    }
                }
                StorageMemoryView storageMemoryView = sidebarContainerView.storageMemoryView;
                if (storageMemoryView != null) {
                    // The memory view is refreshed on every open, unlike the battery and storage
                    // cards, which change only when their values differ.
                    storageMemoryView.refresh();
                }
                NewsViewHolder newsViewHolder = sidebarContainerView.newsViewHolder;
                if (newsViewHolder != null) {
                    TBLClassicUnit tBLClassicUnit = newsViewHolder.taboolaUnit;
                    // On open, news is fetched only when it was never loaded; later reloads happen
                    // on close, once ten minutes have passed. Setting lastLoadTime here starts
                    // that ten minute interval.
                    if (newsViewHolder.lastLoadTime == -1 && tBLClassicUnit != null) {
                        tBLClassicUnit.fetchContent();
                        newsViewHolder.scrollView.setVisibility(View.VISIBLE);
                        newsViewHolder.progressBar.setVisibility(View.VISIBLE);
                        newsViewHolder.failView.setVisibility(View.INVISIBLE);
                        newsViewHolder.lastLoadTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }
}
