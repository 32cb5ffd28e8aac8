/*
 * Bundles unrelated UI and background jobs behind one `Runnable`. The constructor records a target
 * and a type, and `run` casts the target to the class that type needs and performs that single
 * job. The jobs range from replaying guide animations, filling a search screen's top sites,
 * finishing billing setup and refreshing blurred drawables, to running a wrapped task at
 * background priority. The default job scans installed launcher themes and copies each theme's
 * wallpaper image into a file.
 */
package app.action;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Process;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;

import com.da.config.AdMobBean;
import com.example.search.SearchActivity;
import com.welrovan.sidebar.view.RippleView;
import com.welrovan.theme.store.MineWallpaperView;
import com.midelor.launcherguide.GuideSetDefaultActivity;
import com.midelor.launcherguide.GuideSetDefaultView;

import app.purchase.BillingManager;
import blur.BlurDrawable;
import blur.BlurListener;
import blur.BlurManager;
import app.icon.ChangeIconHelper;
import app.launcher.helpers.StatusBarUtils;
import ui.ActivityReleaser;
import suggest.SuggestionAdapter;
import model.ThemeInfo;
import common.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

// Runs one of several deferred tasks on the given target, chosen by type.
public final class WorkRunnable implements Runnable {
    /**
     * Chooses the job. Types 3, 4, negative values and anything above 8 fall to the default theme
     * scan.
     */
    public final int type;
    /**
     * Must match the class the chosen case casts to. For type 1 it is a `ChangeIconHelper` whose
     * data is a `SearchActivity`; for type 8 it is any `Runnable`.
     */
    public final Object target;

    public WorkRunnable(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                GuideSetDefaultActivity guideSetDefaultActivity = (GuideSetDefaultActivity) target;
                // The content is made fully opaque before the enter and loop animators start.
                guideSetDefaultActivity.contentView.setAlpha(1.0F);
                guideSetDefaultActivity.enterAnimator.start();
                guideSetDefaultActivity.loopAnimator.start();
                GuideSetDefaultView guideSetDefaultView = guideSetDefaultActivity.guideView;
                int remaining;
                // The guide view's animator set replays only while `remainingRepeats` is nonzero,
                // and each run uses one up. For example, 2 allows two more replays; after that,
                // runs only restart the activity's own animators.
                if (guideSetDefaultView != null && (remaining = guideSetDefaultView.remainingRepeats) != 0) {
                    AnimatorSet animatorSet = guideSetDefaultView.animatorSet;
                    if (animatorSet != null) {
                        animatorSet.start();
                    }
                    guideSetDefaultView.remainingRepeats = remaining - 1;
                    return;
                }
                break;
            }

            case 1: {
                String str = null;
                ChangeIconHelper changeIconHelper = (ChangeIconHelper) target;
                //add top site
                File file = AppUtils.findFile((SearchActivity) changeIconHelper.data, "TopSites.txt");
                if (file != null) {
                    str = AppUtils.readFile(file);
                }
                // `TextUtils.isEmpty` treats null and empty text alike, so a missing or empty file
                // hides the top sites section.
                if (!TextUtils.isEmpty(str)) {
                    ((SearchActivity) changeIconHelper.data).topSitesSection.rootView.setVisibility(View.VISIBLE);
                    ((SearchActivity) changeIconHelper.data).topSiteList = ActivityReleaser.parseList(str);
                    SuggestionAdapter suggestionAdapter = ((SearchActivity) changeIconHelper.data).suggestionAdapter;
                    suggestionAdapter.items = ((SearchActivity) changeIconHelper.data).topSiteList;
                    suggestionAdapter.notifyDataSetChanged();
                    return;
                }
                ((SearchActivity) changeIconHelper.data).topSitesSection.rootView.setVisibility(View.GONE);
                return;
            }
            case 2:
                ((RippleView) target).invalidate();
                return;
            case 5:
                ((AdMobBean) target).load();
                return;

            case 6: {
                BillingManager billingManager = (BillingManager) target;
                // The listener is told setup finished before the follow-up job of type 13 is
                // either run or queued.
                billingManager.listener.onBillingClientSetupFinished();
                // The job runs at once if already connected (paused is set once setup succeeds),
                // otherwise it is passed to startConnection.
                ActionRunnable jobRunnable = new ActionRunnable(billingManager, 13);
                if (billingManager.paused) {
                    jobRunnable.run();
                } else {
                    billingManager.startConnection(jobRunnable);
                }
                return;
            }
            case 7: {
                BlurManager blurManager = (BlurManager) target;
                ArrayList listeners = blurManager.listeners;
                int size = listeners.size();
                int index = 0;
                while (index < size) {
                    BlurListener next = (BlurListener) listeners.get(index);
                    index++;
                    // Blur is refreshed for a listener only when `getWallpaperInfo` returns null,
                    // which the platform does when the current wallpaper is not a live wallpaper.
                    // Every listener is treated as a `BlurDrawable`.
                    if (blurManager.wallpaperManager.getWallpaperInfo() == null) {
                        BlurDrawable blurDrawable = (BlurDrawable) next;
                        // The radius is copied from the drawable's config only when blur support
                        // is flagged and a script exists. A failure to set it is ignored, and the
                        // blur is still applied with whatever radius the script already had.
                        if (StatusBarUtils.supportsBlur) {
                            ScriptIntrinsicBlur scriptIntrinsicBlur = blurDrawable.blurScript;
                            if (scriptIntrinsicBlur != null) {
                                try {
                                    scriptIntrinsicBlur.setRadius(blurDrawable.config.radius);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        blurDrawable.applyBlur();
                        blurDrawable.invalidateSelf();
                    }
                }
                return;
            }
            case 8:
                // Priority 10 is Android's background level, where higher values mean lower
                // priority. The wrapped task runs on the current thread, and the lowered priority
                // remains after it returns.
                Process.setThreadPriority(10);
                ((Runnable) target).run();
                return;
            default: {
                // Collects installed themes and copies each one's wallpaper resource to its target file.
                MineWallpaperView mineWallpaperView = (MineWallpaperView) target;
                // The entry list is reused and emptied, or created if absent, so each scan starts
                // from an empty list.
                ArrayList arrayList = mineWallpaperView.themeEntries;
                if (arrayList != null) {
                    arrayList.clear();
                } else {
                    mineWallpaperView.themeEntries = new ArrayList();
                }
                try {
                    // Any query failure, out-of-memory included, is swallowed, keeping whatever
                    // entries were added before it.
                    PackageManager packageManager = mineWallpaperView.activity.getPackageManager();
                    Intent intent = new Intent("com.gau.go.launcherex.theme");
                    Intent intent2 = new Intent("org.adw.launcher.THEMES");
                    Intent intent3 = new Intent("com.oplus.launcher.themes");
                    Intent intent4 = new Intent("android.intent.action.MAIN");
                    intent4.addCategory("com.fede.launcher.THEME_ICONPACK");
                    Intent intent5 = new Intent("android.intent.action.MAIN");
                    intent5.addCategory("com.anddoes.launcher.THEME");
                    // A package can match several of these intents; addThemeEntries gets each result
                    // list in turn.
                    mineWallpaperView.addThemeEntries(packageManager, packageManager.queryIntentActivities(intent, 0));
                    mineWallpaperView.addThemeEntries(packageManager, packageManager.queryIntentActivities(intent2, 0));
                    mineWallpaperView.addThemeEntries(packageManager, packageManager.queryIntentActivities(intent3, 0));
                    mineWallpaperView.addThemeEntries(packageManager, packageManager.queryIntentActivities(intent4, 0));
                    mineWallpaperView.addThemeEntries(packageManager, packageManager.queryIntentActivities(intent5, 0));
                } catch (Exception | OutOfMemoryError ignored) {
                }
                ArrayList themes = mineWallpaperView.themeEntries;
                int size = themes.size();
                for (int index = 0; index < size; index++) {
                    ThemeInfo themeInfo = (ThemeInfo) themes.get(index);
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        // A theme package must declare a string resource named `theme_wallpaper`
                        // holding the name of a drawable in the same package. If either lookup
                        // yields no id, the theme is skipped and no file is written.
                        Resources resources = mineWallpaperView.activity.createPackageContext(themeInfo.packageName, 2).getResources();
                        int stringId = resources.getIdentifier("theme_wallpaper", "string", themeInfo.packageName);
                        if (stringId <= 0) {
                            continue;
                        }
                        String string = resources.getString(stringId);
                        int drawableId = resources.getIdentifier(string, "drawable", themeInfo.packageName);
                        if (drawableId <= 0) {
                            continue;
                        }
                        inputStream = resources.openRawResource(drawableId);
                        // The file at `themeInfo.path` is created or overwritten. A failure for
                        // one theme is printed and the loop moves on to the next theme.
                        fileOutputStream = new FileOutputStream(new File(themeInfo.path));
                        bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                        // The first loop copies one byte per pass while at least 1024 bytes are
                        // reported available. The second reads byte by byte until `read` returns
                        // -1, so the whole resource reaches the file whatever `available` reports.
                        while (inputStream.available() >= 1024) {
                            bufferedOutputStream.write(inputStream.read());
                        }
                        while (true) {
                            int read = inputStream.read();
                            if (read == -1) {
                                break;
                            }
                            bufferedOutputStream.write(read);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Streams are closed here whether the copy succeeded, failed or was
                        // skipped. The buffered stream is closed before the file stream beneath it
                        // so its buffered bytes can reach the file.
                        AppUtils.closeInput(inputStream);
                        AppUtils.closeOutput(bufferedOutputStream);
                        AppUtils.closeOutput(fileOutputStream);
                    }
                }
                return;
            }
        }
    }
}
