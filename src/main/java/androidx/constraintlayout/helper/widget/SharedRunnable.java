/*
 * Gathers many small actions for unrelated screens and services into one Runnable type. The
 * constructor stores a target object and an integer kind. run() switches on the kind, casts the
 * target to the type that branch expects and performs one action on it. The actions include
 * refreshing a blur renderer, clearing chosen gallery photos, reloading favorites from a database
 * and refreshing cached recommendation data. Both fields are final, so each instance repeats the
 * same action every time it runs.
 */
package androidx.constraintlayout.helper.widget;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.da.config.AdMobBean;
import com.welrovan.auto.wallpaper.MuzeiWallpaperService;
import com.welrovan.auto.wallpaper.gallery.ChosenPhotoDao;
import com.welrovan.auto.wallpaper.gallery.GalleryDatabase;
import com.welrovan.auto.wallpaper.gallery.GallerySettingsActivity;
import com.welrovan.auto.wallpaper.quicksettings.NextArtworkTileService;
import com.welrovan.auto.wallpaper.render.MuzeiBlurRenderer;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.sidebar.SidebarTask;
import com.welrovan.theme.store.MineThemeView;
import com.torrovex.ad.billing.PrimeActivityNew;
import com.torrovex.launcher.allapps.AllAppsContainerView;
import com.torrovex.launcher.databinding.ActivityPrimeS20Binding;
import com.torrovex.launcher.graphics.PreviewSurfaceRenderer;
import com.torrovex.launcher.welcomeguide.ThemeSelectFragment;
import com.torrovex.launcher.welcomeguide.WallpaperSelectFragment;

import app.favorite.AppsListener;
import app.favorite.FavoriteItem;
import app.favorite.FavoriteManager;

import app.launcher.helpers.PrefsHelper;
import app.launcher.helpers.StatusBarUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.prime.PrimeAdapter;

import theme.util.HttpUtils;
import theme.util.NetworkUtils;


import recommend.AdLinkOpener;

public final class SharedRunnable implements Runnable {
    /**
     * Selects the branch in run(); 17 to 27 have their own cases and any other value takes the
     * default branch.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on; it must be an instance of the type that branch casts
     * to, or run() throws ClassCastException.
     */
    public final Object target;

    public SharedRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only the favorites branch assigns it; it stays null if the query throws, and that branch
        // checks for null before reading or closing.
        Cursor cursor = null;
        // Index for the favorites listener loop.
        int i = 0;
        switch (this.kind) {
            case 17:
                MuzeiBlurRenderer muzeiBlurRenderer = ((MuzeiWallpaperService.MuzeiWallpaperEngine) this.target).blurRenderer;
                // A null renderer means nothing is refreshed and the branch just returns.
                if (muzeiBlurRenderer != null) {
                    muzeiBlurRenderer.refresh();
                    return;
                }
                return;
            case 18:
                SparseIntArray sparseIntArray = GallerySettingsActivity.idMap;
                GallerySettingsActivity gallerySettingsActivity = (GallerySettingsActivity) this.target;
                ChosenPhotoDao chosenPhotoDao = GalleryDatabase.getInstance(gallerySettingsActivity).chosenPhotoDao();
                // Files are deleted from the list getAll() returns before deleteAll() removes the
                // rows; in the reverse order getAll() would return nothing and the files would
                // stay on disk.
                ChosenPhotoDao.deleteFiles(gallerySettingsActivity, chosenPhotoDao.getAll());
                chosenPhotoDao.deleteAll();
                return;
            case 19:
                SidebarTask sidebarTask = (SidebarTask) this.target;
                // getClass() throws NullPointerException when target is null, before the host is
                // touched.
                sidebarTask.getClass();
                int sidebarMode = SidebarContainerView.mode;
                ((SidebarContainerView) sidebarTask.host).update();
                return;
            case 20:
                PreviewSurfaceRenderer.renderPreview((PreviewSurfaceRenderer) this.target);
                return;
            case 21:
                int tileState = NextArtworkTileService.tileState;
                NextArtworkTileService nextArtworkTileService = (NextArtworkTileService) this.target;
                try {
                    // Opens the live wallpaper picker preselected on this app's wallpaper service
                    // and collapses the quick settings panel; 268435456 is 0x10000000,
                    // Intent.FLAG_ACTIVITY_NEW_TASK, which a start from a service context needs.
                    nextArtworkTileService.startActivityAndCollapse(new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER").putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(nextArtworkTileService, MuzeiWallpaperService.class)).addFlags(268435456));
                    return;
                } catch (ActivityNotFoundException unused) {
                    try {
                        // Falls back to the generic live wallpaper chooser when no activity
                        // handles the direct change intent.
                        nextArtworkTileService.startActivityAndCollapse(new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER").addFlags(268435456));
                        return;
                    } catch (ActivityNotFoundException unused2) {
                        // When neither intent resolves, a long toast is the only feedback.
                        Toast.makeText(nextArtworkTileService, R.string.error_wallpaper_chooser, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            case 22:
                FavoriteManager favoriteManager = (FavoriteManager) this.target;
                favoriteManager.getClass();
                try {
                    // Reads every row and column of the favorite table; a failure is only logged
                    // and leaves cursor null, so the list below ends up empty.
                    cursor = favoriteManager.dbHelper.getReadableDatabase().query("favorite", null, null, null, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Holding the items lock across the clear and the refill means code synchronizing
                // on the list never sees it half-loaded.
                synchronized (favoriteManager.items) {
                    favoriteManager.items.clear();
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            // Column indexes are looked up by name again for each row.
                            int columnIndex = cursor.getColumnIndex("_id");
                            int columnIndex2 = cursor.getColumnIndex("componentname");
                            int columnIndex3 = cursor.getColumnIndex("package");
                            int columnIndex4 = cursor.getColumnIndex("installed");
                            int columnIndex5 = cursor.getColumnIndex("count");
                            int columnIndex6 = cursor.getColumnIndex("lastAccess");
                            String string = cursor.getString(columnIndex2);
                            ComponentName unflattenFromString = ComponentName.unflattenFromString(string);
                            // Rows whose stored component string does not parse into a
                            // ComponentName are skipped.
                            if (unflattenFromString != null) {
                                FavoriteItem favoriteItem = new FavoriteItem(unflattenFromString);
                                favoriteItem.rowId = cursor.getInt(columnIndex);
                                favoriteItem.componentName = ComponentName.unflattenFromString(string);
                                favoriteItem.packageName = cursor.getString(columnIndex3);
                                favoriteItem.count = cursor.getInt(columnIndex5);
                                // The installed column is stored into the hidden field as a long.
                                favoriteItem.hidden = cursor.getLong(columnIndex4);
                                favoriteItem.lastAccess = cursor.getLong(columnIndex6);
                                favoriteManager.items.add(favoriteItem);
                            }
                        } while (cursor.moveToNext());
                    }
                    // The cursor is closed inside the lock after the list is rebuilt, and close
                    // failures are swallowed.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception unused3) {
                        }
                    }
                }
                // After the reload, each entry in hiddenItems hears about both recent and install
                // changes; each must be an AllAppsContainerView or the cast throws.
                ArrayList arrayList = favoriteManager.hiddenItems;
                int size = arrayList.size();
                while (i < size) {
                    Object obj = arrayList.get(i);
                    i++;
                    ((AllAppsContainerView) ((AppsListener) obj)).onRecentChange();
                    AllAppsContainerView allAppsContainerView = (AllAppsContainerView) ((AppsListener) obj);
                    allAppsContainerView.onAppInstallChange();
                }
                return;
            case 23:
                boolean adMobEnabled = AdMobBean.enabled;
                AdMobBean adMobBean = (AdMobBean) this.target;
                adMobBean.getClass();
                // Registers the target as an observer of the whole process lifecycle, not of a
                // single activity.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(adMobBean);
                return;
            case 24:
                int level = PrimeActivityNew.defaultLevel;
                PrimeActivityNew primeActivityNew = (PrimeActivityNew) this.target;
                ActivityPrimeS20Binding binding = primeActivityNew.getBinding();
                PrimeAdapter primeAdapter = new PrimeAdapter(primeActivityNew);
                // A new PrimeAdapter replaces whatever adapter the binding's recycler view held.
                binding.recyclerView.setAdapter(primeAdapter);
                return;
            case 25:
                ThemeSelectFragment themeSelectFragment = (ThemeSelectFragment) this.target;
                themeSelectFragment.getClass();
                // The default gradient wallpaper is applied only when StatusBarUtils reports none
                // set; otherwise nothing changes.
                if (!StatusBarUtils.isWallpaperSet()) {
                    NetworkUtils.setWallpaperResource(themeSelectFragment.getActivity(), themeSelectFragment.getResources(), R.drawable.ic_wallpaper_gradient_1);
                    return;
                }
                return;
            case 26:
                WallpaperSelectFragment.notifyItemsChanged((WallpaperSelectFragment) this.target);
                return;
            case 27:
                Application application = (Application) this.target;
                Context applicationContext = application.getApplicationContext();
                SharedPreferences sharedPreferences;
                try {
                    // Mode 0 is Context.MODE_PRIVATE; if opening the preferences throws, the
                    // branch logs and stops.
                    sharedPreferences = application.getSharedPreferences("mix_ad_pref", 0);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                // Default -1 means no request was recorded, so on a first run now minus -1 is far
                // above the 12 hour limit.
                long lastRequestTime = sharedPreferences.getLong("last_req_times", -1L);
                File externalCacheDir = application.getExternalCacheDir();
                // Without an external cache directory the whole refresh is skipped.
                if (externalCacheDir != null) {
                    File file = new File(externalCacheDir, "da_cache");
                    File file2 = new File(file, "recommend_data.json");
                    // Refresh the recommend data when missing or older than 12 hours.
                    if ((!file2.exists() || System.currentTimeMillis() - lastRequestTime > 43200000L)
                            && !TextUtils.isEmpty("https://server.example/personal/config.php")) {
                        SharedPreferences requestPrefs = applicationContext.getSharedPreferences("mix_ad_pref", 0);
                        long currentTimeMillis = System.currentTimeMillis();
                        // This >= test on a fresh read of the timestamp gates the request, so a
                        // missing file with a recent timestamp still sends nothing. For example,
                        // last 1,000,000 and now 11,000,000 gives 10,000,000 ms, under 43,200,000.
                        // A gap of exactly 43,200,000 fails the strict test above but passes here.
                        if (currentTimeMillis - requestPrefs.getLong("last_req_times", -1L) >= 43200000L) {
                            try {
                                String response = null;
                                // The request parameters go into a Bundle handed to
                                // HttpUtils.request, including the advertising id from
                                // PrefsHelper.
                                Bundle bundle = new Bundle();
                                String gaid = PrefsHelper.getAdvertisingId(applicationContext);
                                bundle.putString("application", "appName");
                                bundle.putString("app_name", "");
                                bundle.putString("placement_id", "recommend");
                                bundle.putString("gaid", gaid);
                                byte[] responseBytes = HttpUtils.request(bundle);
                                // A null byte result leaves response null, which the emptiness
                                // test below treats as no data.
                                if (responseBytes != null) {
                                    response = HttpUtils.readString(responseBytes);
                                }
                                // An empty body or an empty JSON array leaves the timestamp
                                // untouched, so the next run tries again.
                                if (!TextUtils.isEmpty(response) && !TextUtils.equals("[]", response)) {
                                    String recommendData = AdLinkOpener.parseResponse(applicationContext, response);
                                    // The new timestamp is committed synchronously and the old
                                    // recents and recommend_data keys are removed before the
                                    // parsed data is saved.
                                    requestPrefs.edit().putLong("last_req_times", currentTimeMillis)
                                            .remove("recents").remove("recommend_data").commit();
                                    AdLinkOpener.saveRecommendData(applicationContext, recommendData);
                                }
                                ArrayList cachedItems = AdLinkOpener.cachedItems;
                            } catch (IOException e3) {
                                e3.printStackTrace();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    }
                }
                return;
            default:
                int mode = MineThemeView.DEFAULT_MODE;
                ((MineThemeView) this.target).notifyAdapterChanged();
                return;
        }
    }
}
