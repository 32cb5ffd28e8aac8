package app.action;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Process;
import android.os.SystemClock;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;

import com.da.config.AdMobBean;
import com.example.search.SearchActivity;
import com.example.search.view.RippleView;
import com.welrovan.theme.store.MineWallpaperView;
import com.midelor.launcherguide.GuideSetDefaultActivity;
import com.midelor.launcherguide.GuideSetDefaultView;

import billing.BillingManager;
import blur.BlurDrawable;
import blur.BlurListener;
import blur.BlurManager;
import app.icon.ChangeIconHelper;
import app.launcher.helpers.StatusBarUtils;
import ui.ActivityReleaser;
import ripple.AnimatedDrawable;
import ripple.RippleEffectDrawable;
import suggestion.SuggestionAdapter;
import theme.ThemeInfo;
import common.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

// Runs one of several deferred tasks on the given target, chosen by type.
public final class WorkRunnable implements Runnable {
    /**
     * Selects the task in run(); any value outside 0 to 8 runs the theme wallpaper copy.
     */
    public final int type;
    /**
     * Must match the type cast by the chosen branch, or run() throws ClassCastException.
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
                guideSetDefaultActivity.contentView.setAlpha(1.0F);
                guideSetDefaultActivity.enterAnimator.start();
                guideSetDefaultActivity.loopAnimator.start();
                GuideSetDefaultView guideSetDefaultView = guideSetDefaultActivity.guideView;
                int remaining;
                // Each run replays the guide animation once while repeats remain and counts one
                // down; at zero it stops repeating.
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
                // An empty or missing TopSites.txt hides the top sites section rather than showing
                // an empty list.
                if (!TextUtils.isEmpty(str)) {
                    ((SearchActivity) changeIconHelper.data).topSitesSection.rootView.setVisibility(0);
                    ((SearchActivity) changeIconHelper.data).topSiteList = ActivityReleaser.parseList(str);
                    SuggestionAdapter suggestionAdapter = ((SearchActivity) changeIconHelper.data).suggestionAdapter;
                    suggestionAdapter.items = ((SearchActivity) changeIconHelper.data).topSiteList;
                    suggestionAdapter.notifyDataSetChanged();
                    return;
                }
                ((SearchActivity) changeIconHelper.data).topSitesSection.rootView.setVisibility(8);
                return;
            }
            case 2:
                ((RippleView) target).invalidate();
                return;
            case 3: {
                // Advances the drawable's animation by one frame.
                AnimatedDrawable animatedDrawable = (AnimatedDrawable) target;
                // Elapsed time over duration gives progress capped at 1: 150 ms into a 300 ms
                // animation gives 0.5.
                float min = Math.min(1.0F, ((float) (SystemClock.uptimeMillis() - animatedDrawable.startTime)) / animatedDrawable.duration);
                // At the end the raw value 1 is applied instead of the interpolated one, so the
                // final frame is exact.
                if (min == 1.0F) {
                    animatedDrawable.applyProgress(1.0F, animatedDrawable.state);
                    animatedDrawable.running = false;
                } else {
                    int state = animatedDrawable.state;
                    animatedDrawable.applyProgress(animatedDrawable.interpolator.getInterpolation(min), state);
                }
                if (animatedDrawable.running) {
                    // Rescheduling every 16 ms gives about 60 frames per second while running.
                    animatedDrawable.scheduleSelf(animatedDrawable.updateRunnable, SystemClock.uptimeMillis() + 16L);
                }
                return;
            }
            case 4: {
                // Advances the ripple and background fade animation by one frame.
                RippleEffectDrawable rippleDrawable = (RippleEffectDrawable) target;
                int mode = rippleDrawable.mode;
                // Modes -1 and 0 animate both the background and the ripple; mode 1 animates the
                // ripple only, and other modes do nothing.
                if (mode == -1 || mode == 0) {
                    PointF center = rippleDrawable.center;
                    int rippleDuration = rippleDrawable.rippleDuration;
                    int backgroundColor = rippleDrawable.backgroundColor;
                    int backgroundDuration = rippleDrawable.backgroundDuration;
                    if (rippleDrawable.state == 4) {
                        float backgroundProgress = Math.min(1.0F, ((float) (SystemClock.uptimeMillis() - rippleDrawable.startTime)) / ((float) backgroundDuration));
                        // Fading out scales the colour's own alpha: an alpha of 128 at half-faded
                        // progress gives about 0.25.
                        rippleDrawable.backgroundAlpha = ((1.0F - rippleDrawable.outInterpolator.getInterpolation(backgroundProgress)) * ((float) Color.alpha(backgroundColor))) / 255.0F;
                        float rippleProgress = Math.min(1.0F, ((float) (SystemClock.uptimeMillis() - rippleDrawable.startTime)) / ((float) rippleDuration));
                        rippleDrawable.rippleAlpha = 1.0F - rippleDrawable.outInterpolator.getInterpolation(rippleProgress);
                        // While fading out the ripple grows to 1.5 times maxRadius as its progress
                        // reaches 1.
                        rippleDrawable.setRipple(center.x, center.y, rippleDrawable.maxRadius * (1.0F + (rippleDrawable.outInterpolator.getInterpolation(rippleProgress) * 0.5F)));
                        // Only when both the background and the ripple finish does the drawable
                        // return to state 0.
                        if (backgroundProgress == 1.0F && rippleProgress == 1.0F) {
                            rippleDrawable.setState(0);
                        }
                    } else {
                        float backgroundProgress = Math.min(1.0F, ((float) (SystemClock.uptimeMillis() - rippleDrawable.startTime)) / ((float) backgroundDuration));
                        rippleDrawable.backgroundAlpha = (((float) Color.alpha(backgroundColor)) * rippleDrawable.inInterpolator.getInterpolation(backgroundProgress)) / 255.0F;
                        float rippleProgress = Math.min(1.0F, ((float) (SystemClock.uptimeMillis() - rippleDrawable.startTime)) / ((float) rippleDuration));
                        rippleDrawable.rippleAlpha = rippleDrawable.inInterpolator.getInterpolation(rippleProgress);
                        rippleDrawable.setRipple(center.x, center.y, rippleDrawable.maxRadius * rippleDrawable.inInterpolator.getInterpolation(rippleProgress));
                        if (backgroundProgress == 1.0F && rippleProgress == 1.0F) {
                            // The clock is reset so the next state starts its own progress from
                            // zero.
                            rippleDrawable.startTime = SystemClock.uptimeMillis();
                            // State 1 moves on to 2, any other incoming state to 4, which is the
                            // fade out.
                            rippleDrawable.setState(rippleDrawable.state == 1 ? 2 : 4);
                        }
                    }
                    if (rippleDrawable.isRunning()) {
                        rippleDrawable.scheduleSelf(rippleDrawable.updater, SystemClock.uptimeMillis() + 16);
                    }
                    rippleDrawable.invalidateSelf();
                    break;
                } else if (mode != 1) {
                    break;
                } else {
                    float progress = Math.min(1.0F, ((float) (SystemClock.uptimeMillis() - rippleDrawable.startTime)) / ((float) rippleDrawable.rippleDuration));
                    PointF center = rippleDrawable.center;
                    if (rippleDrawable.state == 4) {
                        rippleDrawable.setRipple(center.x, center.y, rippleDrawable.maxRadius * rippleDrawable.outInterpolator.getInterpolation(progress));
                        if (progress == 1.0F) {
                            rippleDrawable.setState(0);
                        }
                    } else {
                        rippleDrawable.setRipple(center.x, center.y, rippleDrawable.maxRadius * rippleDrawable.inInterpolator.getInterpolation(progress));
                        if (progress == 1.0F) {
                            rippleDrawable.startTime = SystemClock.uptimeMillis();
                            if (rippleDrawable.state == 1) {
                                rippleDrawable.setState(2);
                            } else {
                                // The radius is reset to 0 so the fade-out stage starts from an
                                // empty ripple.
                                rippleDrawable.setRipple(center.x, center.y, 0.0F);
                                rippleDrawable.setState(4);
                            }
                        }
                    }
                    if (rippleDrawable.isRunning()) {
                        rippleDrawable.scheduleSelf(rippleDrawable.updater, SystemClock.uptimeMillis() + 16);
                    }
                    rippleDrawable.invalidateSelf();
                    break;
                }
            }
            case 5:
                ((AdMobBean) target).load();
                return;

            case 6: {
                BillingManager billingManager = (BillingManager) target;
                billingManager.listener.onBillingClientSetupFinished();
                // The job runs at once if already connected, otherwise it is passed to
                // connectAndRun.
                JobRunnable jobRunnable = new JobRunnable(billingManager, 13);
                if (billingManager.connected) {
                    jobRunnable.run();
                } else {
                    billingManager.connectAndRun(jobRunnable);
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
                    // Blur is refreshed only when no live wallpaper is set.
                    if (blurManager.wallpaperManager.getWallpaperInfo() == null) {
                        BlurDrawable blurDrawable = (BlurDrawable) next;
                        if (StatusBarUtils.supportsBlur) {
                            ScriptIntrinsicBlur scriptIntrinsicBlur = blurDrawable.blurScript;
                            if (scriptIntrinsicBlur != null) {
                                try {
                                    // Errors from setting the radius are ignored so the blur is
                                    // still applied with the old radius.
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
                // Priority 10 lowers the thread below the default so the wrapped task does not
                // compete with the UI.
                Process.setThreadPriority(10);
                ((Runnable) target).run();
                return;
            default: {
                // Collects installed themes and copies each one's wallpaper resource to its target file.
                MineWallpaperView mineWallpaperView = (MineWallpaperView) target;
                ArrayList arrayList = mineWallpaperView.themeList;
                if (arrayList != null) {
                    // The list is cleared and refilled, so themes already gone do not stay in it.
                    arrayList.clear();
                } else {
                    mineWallpaperView.themeList = new ArrayList();
                }
                try {
                    PackageManager packageManager = mineWallpaperView.context.getPackageManager();
                    Intent intent = new Intent("com.gau.go.launcherex.theme");
                    Intent intent2 = new Intent("org.adw.launcher.THEMES");
                    Intent intent3 = new Intent("com.oplus.launcher.themes");
                    Intent intent4 = new Intent("android.intent.action.MAIN");
                    intent4.addCategory("com.fede.launcher.THEME_ICONPACK");
                    Intent intent5 = new Intent("android.intent.action.MAIN");
                    intent5.addCategory("com.anddoes.launcher.THEME");
                    // A package can match several of these intents; addThemes gets each result
                    // list in turn.
                    mineWallpaperView.addThemes(packageManager, packageManager.queryIntentActivities(intent, 0));
                    mineWallpaperView.addThemes(packageManager, packageManager.queryIntentActivities(intent2, 0));
                    mineWallpaperView.addThemes(packageManager, packageManager.queryIntentActivities(intent3, 0));
                    mineWallpaperView.addThemes(packageManager, packageManager.queryIntentActivities(intent4, 0));
                    mineWallpaperView.addThemes(packageManager, packageManager.queryIntentActivities(intent5, 0));
                } catch (Exception | OutOfMemoryError ignored) {
                }
                ArrayList themes = mineWallpaperView.themeList;
                int size = themes.size();
                for (int index = 0; index < size; index++) {
                    ThemeInfo themeInfo = (ThemeInfo) themes.get(index);
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        // Flag 2 ignores security, letting this process read the theme package's
                        // resources.
                        Resources resources = mineWallpaperView.context.createPackageContext(themeInfo.packageName, 2).getResources();
                        int stringId = resources.getIdentifier("theme_wallpaper", "string", themeInfo.packageName);
                        // A theme without a theme_wallpaper string, or whose string names no
                        // drawable, is skipped.
                        if (stringId <= 0) {
                            continue;
                        }
                        String string = resources.getString(stringId);
                        int drawableId = resources.getIdentifier(string, "drawable", themeInfo.packageName);
                        if (drawableId <= 0) {
                            continue;
                        }
                        inputStream = resources.openRawResource(drawableId);
                        fileOutputStream = new FileOutputStream(new File(themeInfo.wallpaperPath));
                        bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
                        // Both loops copy one byte at a time; the first runs while at least 1024
                        // bytes are reported available, the second copies the rest up to end of
                        // stream.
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
                        // Closing in finally runs on success, on skip and on error, so no stream
                        // is left open.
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
