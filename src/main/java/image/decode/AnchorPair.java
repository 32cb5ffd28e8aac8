/*
 * Routes two callback interfaces through one object whose kind, fixed at construction, picks the
 * branch taken: back() either replaces a ThemeLatestView's themeList with a prepared list or
 * records a search hot-word, and the billing callbacks report setup results to a Runnable. primary
 * and secondary are untyped and cast on each use, so the constructor used must put the expected
 * objects in each slot. The two constructors differ in slot order: the four-argument one stores
 * its first argument in secondary, while the three-argument one stores it in primary.
 */
package image.decode;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import app.action.ActionRunnable;
import app.launcher.helpers.StringCallback;
import app.purchase.BillingManager;
import app.purchase.PurchaseTask;
import common.AppUtils;
import com.example.search.SearchActivity;
import com.welrovan.theme.store.ThemeLatestView;
import com.weather.widget.ViewRunnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// Holds two objects whose meaning depends on how the instance was built (string callbacks, the
// billing connection listener, an anchor pair).
public final class AnchorPair implements StringCallback, BillingClientStateListener {
    /**
     * Any value other than 1 selects the theme-list branch of back(); the billing callbacks never
     * read it.
     */
    public final int kind;
    public Object primary;
    public Object secondary;

    @Override
    public void back(String hotword) {
        Object lock;
        SearchActivity searchActivity;
        switch (this.kind) {
            default:
                lock = ((ThemeLatestView) this.secondary).themeList;
                // The clear and addAll run under the list's own lock, so other code holding that
                // lock never sees it empty or half-filled; the redraw is posted after the lock is
                // released.
                synchronized (lock) {
                    ((ThemeLatestView) this.secondary).themeList.clear();
                    ((ThemeLatestView) this.secondary).themeList.addAll((ArrayList) this.primary);
                }
                ((ThemeLatestView) this.secondary).post(new ViewRunnable((ThemeLatestView) this.secondary, 7));
                return;
            case 1:
                // A null or empty hotword skips the save, but the UI runnable below still runs.
                if (!TextUtils.isEmpty(hotword)) {
                    SearchActivity searchActivity2 = (SearchActivity) this.secondary;
                    // The timestamp is local wall-clock time to the second; commit() writes it to
                    // preferences synchronously, before the hot-word file is saved.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                    PreferenceManager.getDefaultSharedPreferences(searchActivity2).edit().putString("hotwords_time", time).commit();
                    Context context = (Context) this.primary;
                    AppUtils.saveToFile(context, hotword, "HotWord.txt");
                }
                searchActivity = (SearchActivity) this.secondary;
                // ActionRunnable receives this object, so the follow-up runs on the activity's UI
                // thread whatever thread delivered the callback.
                searchActivity.runOnUiThread(new ActionRunnable(this, 6));
                return;
        }
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult2) {
        // Response code 0 is the billing library's OK; only then is the manager's paused flag set
        // and the notifier run.
        int billingResult = billingResult2.getResponseCode();
        Runnable notifier = (Runnable) this.primary;
        BillingManager billingClientLifecycle = (BillingManager) this.secondary;
        if (billingResult == 0) {
            boolean oreoPurchasePaused = true;
            billingClientLifecycle.paused = oreoPurchasePaused;
            notifier.run();
        }

        // This check does not depend on the response code: a PurchaseTask notifier leads to the
        // broadcast whenever the manager holds an activity, including after it has already run
        // above on success.
        if (notifier instanceof PurchaseTask) {
            if (billingClientLifecycle.activity != null) {
                // setPackage limits delivery to that single package.
                Intent intent = new Intent("com.welrovan.oreo.SEND_PURCHASE_FAIL_INTENT");
                intent.setPackage("com.welrovan.oreo");
                billingClientLifecycle.activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * A lost connection is picked up by the next startConnection; nothing is done here.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    public AnchorPair(Object navigator, Object settingsStore, int kind, boolean initializeSettings) {
        this.kind = kind;
        this.secondary = navigator;
        this.primary = settingsStore;
    }
    public AnchorPair(int kind, Object navigator, Object settingsStore) {
        this.kind = kind;
        this.primary = navigator;
        this.secondary = settingsStore;
    }
}
