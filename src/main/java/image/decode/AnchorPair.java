package image.decode;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.action.ActionRunnable;
import app.imageload.Key;
import app.imageload.Options;
import app.imageload.OrientationEncoder;
import app.launcher.helpers.StringCallback;
import app.loader.LoadData;
import app.purchase.BillingManager;
import app.purchase.PurchaseTask;
import common.AppUtils;
import com.example.search.SearchActivity;
import com.welrovan.theme.store.ThemeLatestView;
import com.weather.widget.ViewRunnable;
import datafetch.DataCallback;
import datafetch.DataFetcher;
import engine.DataCacheKey;
import engine.DiskCacheStrategy;
import engine.Resource;
import engine.SourceGenerator;
import recycle.BitmapPool;
import registry.DecoderEntry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

// Holds two objects whose meaning depends on how the instance was built (registry lists, load callbacks, UI callbacks, billing result).
public final class AnchorPair
        implements OrientationEncoder, StringCallback, DataCallback {
    /**
     * kind selects the branch in back(); what primary and secondary hold depends on which
     * constructor built the instance.
     */
    public final int kind;
    public Object primary;
    public Object secondary;

    @Override
    public void onLoadFailed(Exception e) {
        // Reports only when this pair's LoadData is still the request's current one; a callback
        // for any other LoadData is ignored.
        SourceGenerator request = (SourceGenerator) secondary;
        LoadData loadData = (LoadData) primary;
        LoadData current = request.loadData;
        if (current != null && current == loadData) {
            DataCacheKey loadKey = request.originalKey;
            DataFetcher fetcher = loadData.fetcher;
            int dataSource = fetcher.getDataSource();
            request.callback.onDataFetcherFailed(loadKey, e, fetcher, dataSource);
        }
    }

    @Override
    public int getOrientation(Options options) {
        return 2;
    }

    @Override
    public void onResourceReady(Object data) {
        SourceGenerator request = (SourceGenerator) secondary;
        LoadData loadData = (LoadData) primary;
        LoadData current = request.loadData;
        if (current != null && current == loadData) {
            DiskCacheStrategy cacheStrategy = request.helper.diskCacheStrategy;
            // Cacheable non-null data is stored and the job rescheduled, so onDataFetcherReady is
            // not called on that path; null data always goes straight to onDataFetcherReady.
            if (data != null && cacheStrategy.isDataCacheable(loadData.fetcher.getDataSource())) {
                request.dataToCache = data;
                request.callback.reschedule();
                return;
            }
            Key sourceKey = loadData.sourceKey;
            DataFetcher fetcher = loadData.fetcher;
            int dataSource = fetcher.getDataSource();
            request.callback.onDataFetcherReady(sourceKey, data, fetcher, dataSource, request.originalKey);
        }
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        Resource drawableResource = (Resource) data;
        // The resource must hold a BitmapDrawable, or the cast fails; its bitmap is rewrapped with
        // the pool in primary before encoding.
        BitmapResource bitmapResource = new BitmapResource(((BitmapDrawable) drawableResource.get()).getBitmap(), (BitmapPool) this.primary);
        Boolean resource = ((BitmapEncoder) this.secondary).encode(bitmapResource, file, options);
        return resource;
    }

    @Override
    public void back(String hotword) {
        Object lock;
        SearchActivity searchActivity;
        switch (this.kind) {
            default:
                lock = ((ThemeLatestView) this.secondary).themeList;
                // Clear and refill happen under the list's own lock, so other code locking it
                // never sees it half filled; the UI refresh is posted after the lock is released.
                synchronized (lock) {
                    ((ThemeLatestView) this.secondary).themeList.clear();
                    ((ThemeLatestView) this.secondary).themeList.addAll((ArrayList) this.primary);
                }
                ((ThemeLatestView) this.secondary).post(new ViewRunnable((ThemeLatestView) this.secondary, 7));
                return;
            case 1:
                // A null or empty hotword skips saving, but the UI callback below still runs.
                if (!TextUtils.isEmpty(hotword)) {
                    SearchActivity searchActivity2 = (SearchActivity) this.secondary;
                    // Formatted with the default locale and time zone.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
                    // commit() writes synchronously on the calling thread.
                    PreferenceManager.getDefaultSharedPreferences(searchActivity2).edit().putString("hotwords_time", time).commit();
                    Context context = (Context) this.primary;
                    AppUtils.saveToFile(context, hotword, "HotWord.txt");
                }
                searchActivity = (SearchActivity) this.secondary;
                searchActivity.runOnUiThread(new ActionRunnable(this, 6));
                return;
        }
    }

    /**
     * Records name once in the order list and returns its entry list, creating an empty one on
     * first use; synchronized with findMatchingTypes so both see the list and map together.
     */
    public synchronized List getOrCreateList(String name) {
        List list;
        if (!((ArrayList) this.primary).contains(name)) {
            ((ArrayList) this.primary).add(name);
        }
        if ((list = (List) ((HashMap) this.secondary).get((Object) name)) == null) {
            list = new ArrayList();
            ((HashMap) this.secondary).put((Object) name, (Object) list);
        }
        return list;
    }

    /**
     * Walks names in registration order, so earlier names' resource classes come first, each added
     * once. Example: matches yielding A, B, A give [A, B].
     */
    public synchronized ArrayList findMatchingTypes(Class modelClass, Class resourceClass) {
        ArrayList result = new ArrayList();
        ArrayList names = (ArrayList) this.primary;
        int size = names.size();
        int i = 0;
        while (i < size) {
            Object item = names.get(i);
            ++i;
            String name = (String) item;
            List entries = (List) ((HashMap) this.secondary).get((Object) name);
            // Names with no list in the map are skipped.
            if (entries == null) continue;
            for (DecoderEntry entry : (List<DecoderEntry>) entries) {
                if (entry.dataClass.isAssignableFrom(modelClass) && resourceClass.isAssignableFrom(entry.resourceClass)
                        && !result.contains(entry.resourceClass)) {
                    result.add(entry.resourceClass);
                }
            }
        }
        return result;
    }

    public void onPurchaseResult(com.android.billingclient.api.g billingResult2) {
        int billingResult = billingResult2.a;
        Runnable notifier = (Runnable) this.primary;
        BillingManager billingClientLifecycle = (BillingManager) this.secondary;
        // A result code of 0 marks the manager paused and runs the notifier.
        if (billingResult == 0) {
            boolean oreoPurchasePaused = true;
            billingClientLifecycle.paused = oreoPurchasePaused;
            notifier.run();
        }

        if (notifier instanceof PurchaseTask) {
            if (billingClientLifecycle.activity != null) {
                Intent intent = new Intent("com.welrovan.oreo.SEND_PURCHASE_FAIL_INTENT");
                intent.setPackage("com.welrovan.oreo");
                billingClientLifecycle.activity.sendBroadcast(intent);
            }
        }
    }

    /**
     * Stores the first argument as secondary and the second as primary, the reverse of the
     * constructor below.
     */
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

    /**
     * Kind 3 gets two lists; every other kind gets a list and a map, the shape getOrCreateList and
     * findMatchingTypes cast to.
     */
    public AnchorPair(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3: {
                this.primary = new ArrayList();
                this.secondary = new ArrayList();
                return;
            }

            default:
                this.primary = new ArrayList();
                this.secondary = new HashMap();
                return;

        }
    }
}
