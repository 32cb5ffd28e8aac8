/*
 * Carries out one of several click actions, chosen by the action code given at construction, on
 * the object passed with it. Each case casts target to the type that code expects, so pairing a
 * code with an object of another type throws ClassCastException on the first click. Codes 0 to 8
 * each serve one screen: closing the wallpaper preview, returning chosen apps, closing a video
 * preview, toggling an icon-shape switch, forwarding a dialog click, opening the calculator, and
 * opening the free-style picker in two ways. Code 8 drives the theme download button by its state,
 * and any other code recentres a wallpaper crop frame.
 */
package clicklisteners;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.extra.iconshape.activity.IconShapeSettingActivity;
import com.welrovan.cropper.cropwindow.CropOverlayView;
import com.welrovan.oreo.R;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.theme.store.DownLoadButton;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.livewallpaper.gardelia.VideoPreviewActivity;
import com.midelor.freestyle.FreeStyleSelectStyleActivity;
import com.midelor.freestyle.FreeStyleSettingActivity;
import com.umeng.analytics.MobclickAgent;

import common.AppUtils;
import ui.ActivityReleaser;
import dialogs.ActionDialog;
import app.theme.list.DownloadTask;
import freestyle.FreeStyleWidgetHolder;
import tools.SidebarContext;
import model.ThemeInfo;
import theme.util.NetworkUtils;
import theme.util.ThemeApplyDialog;
import app.launcher.helpers.StatusBarUtils;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Object the action works on; its runtime type must match what the case for action casts it
     * to.
     */
    public final Object target;
    /**
     * Selects the case in onClick; values 0 to 8 have their own handling and every other value
     * falls to the cropper case.
     */
    public final int action;

    public ActionClickListener(Object obj, int action) {
        this.action = action;
        this.target = obj;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                WallpaperPickerActivity activity = (WallpaperPickerActivity) target;
                // Only collapses when the preview is open; this removes the view that the picker
                // listener added at index 0 of previewContainer.
                if (activity.homePreviewShown) {
                    activity.previewCloseButton.setVisibility(View.GONE);
                    activity.previewTitle.setVisibility(View.GONE);
                    activity.previewCaption.setVisibility(View.GONE);
                    // Scrolls the tile strip back to its start so the list reopens at the first
                    // tile.
                    activity.tileScroll.scrollTo(0, 0);
                    activity.previewContainer.removeViewAt(0);
                    activity.stripBar.setVisibility(View.VISIBLE);
                    activity.previewButton.setVisibility(View.VISIBLE);
                    activity.previewSetButton.setVisibility(View.GONE);
                    activity.homePreviewShown = false;
                    return;
                }
                return;
            case 1:
                ChoseAppsActivity choseAppsActivity = (ChoseAppsActivity) target;
                Intent intent = new Intent();
                // The caller reads the selected apps back as a parcelable list under
                // "intent_key_apps".
                intent.putParcelableArrayListExtra("intent_key_apps", choseAppsActivity.selectedApps);
                // -1 is Activity.RESULT_OK, so the caller sees success with the list attached.
                choseAppsActivity.setResult(-1, intent);
                choseAppsActivity.finish();
                return;
            case 2:
                ((VideoPreviewActivity) target).finish();
                return;
            case 3:
                ((IconShapeSettingActivity) target).binding.toggleSwitch.toggle();
                return;
            case 4:
                ActionDialog actionDialog = (ActionDialog) target;
                // The dialog's own listener runs first with the same view; when it is null the
                // dialog is only dismissed.
                if (actionDialog.clickListener != null) {
                    actionDialog.clickListener.onClick(v);
                }
                actionDialog.dismiss();
                return;
            case 5:
                Context context = ((SidebarContext) target).context;
                // One analytics event is sent before the calculator opens and a second, tagged
                // "calc", after it.
                MobclickAgent.onEvent(context, "sidebar_click_tools");
                BubbleTextView.openCalculator(context);
                ActivityReleaser.logEvent(context, "new_click_sidebar_tools_bar_para", "calc");
                return;
            case 6:
                FreeStyleSettingActivity settingActivity = (FreeStyleSettingActivity) target;
                Intent selectIntent = new Intent(settingActivity, FreeStyleSelectStyleActivity.class);
                // Configures the existing widget, so the drop flag is false and the icon size is
                // the one the settings screen already holds.
                selectIntent.putExtra("appWidgetId", settingActivity.appWidgetId);
                selectIntent.putExtra("extra_is_drop_widget", false);
                selectIntent.putExtra("extra_desktop_icon_size", settingActivity.desktopIconSize);
                // The chosen style comes back to the settings activity's onActivityResult under
                // request code 4003.
                settingActivity.startActivityForResult(selectIntent, 4003);
                return;
            case 7:
                FreeStyleWidgetHolder freeStyleWidgetHolder = (FreeStyleWidgetHolder) target;
                // The icon size here is 48 dp turned into pixels with this view's display metrics.
                int iconSize = StatusBarUtils.dpToPx(48.0f, freeStyleWidgetHolder.getResources().getDisplayMetrics());
                Context holderContext = freeStyleWidgetHolder.getContext();
                Intent widgetIntent = new Intent(holderContext, FreeStyleSelectStyleActivity.class);
                widgetIntent.putExtra("appWidgetId", freeStyleWidgetHolder.appWidgetId);
                widgetIntent.putExtra("extra_is_drop_widget", true);
                widgetIntent.putExtra("extra_desktop_icon_size", iconSize);
                // Started from the holder's context without a result, since a view cannot receive
                // one; the drop flag is true for this path.
                holderContext.startActivity(widgetIntent);
                return;
            case 8:
                DownLoadButton downLoadButton = (DownLoadButton) target;
                ThemeDownloadActivity themeDownloadActivity = downLoadButton.hostActivity;
                // With no host activity the click does nothing.
                if (themeDownloadActivity != null) {
                    int buttonState = downLoadButton.state;
                    // Every state needs the network, so without it only a short toast (duration 0)
                    // is shown.
                    if (!NetworkUtils.isNetworkAvailable(themeDownloadActivity.getApplicationContext())) {
                        AppUtils.makeToast(themeDownloadActivity, R.string.network_error, 0).show();
                        return;
                    } else if (buttonState == 0) {
                        // State 0: start the download (or open the prime screen first)
                        if (themeDownloadActivity.themeInfo.isPrime && !themeDownloadActivity.isPurchased && !KKStoreTabHostActivity.isPrimeUser) {
                            Intent intent2 = new Intent("PrimeActivity");
                            intent2.setPackage(themeDownloadActivity.getPackageName());
                            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                            intent2.setFlags(268435456);
                            try {
                                themeDownloadActivity.startActivity(intent2);
                            } catch (Exception e) {
                                // If the short action name cannot be started, the prefixed one is
                                // tried; a second failure is dropped silently.
                                Intent intent3 = new Intent("com.welrovan.PrimeActivity");
                                intent3.setPackage(themeDownloadActivity.getPackageName());
                                intent3.setFlags(268435456);
                                try {
                                    themeDownloadActivity.startActivity(intent3);
                                } catch (Exception e2) {
                                }
                            }
                        } else if (!NetworkUtils.isNetworkAvailable(themeDownloadActivity.getApplicationContext()) || TextUtils.isEmpty(themeDownloadActivity.themeInfo.zipUrl)) {
                            // Reached when the network is gone or the theme has no zip URL to
                            // fetch.
                            AppUtils.makeToast(themeDownloadActivity, R.string.network_error, 0).show();
                        } else if (themeDownloadActivity.binding.downloadButton.state == 0) {
                            // Runs on the shared thread pool so the download does not wait behind
                            // other AsyncTasks; it saves the zip to the theme's filePath.
                            new DownloadTask(themeDownloadActivity, themeDownloadActivity.themeInfo.zipUrl, themeDownloadActivity.themeInfo.filePath, themeDownloadActivity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                        return;
                    } else if (buttonState == 2) {
                        // State 2: apply the downloaded theme and its wallpaper
                        ThemeInfo themeInfo = themeDownloadActivity.themeInfo;
                        // isApplying is set before anything is sent, so further taps while
                        // applying do nothing.
                        if (!themeInfo.isApplying) {
                            themeInfo.isApplying = true;
                            Intent downloadApplyIntent = new Intent("action_download_and_apply_theme");
                            downloadApplyIntent.putExtra("extra_theme_package_name", themeDownloadActivity.themeInfo.packageName);
                            downloadApplyIntent.setPackage(themeDownloadActivity.getPackageName());
                            themeDownloadActivity.sendBroadcast(downloadApplyIntent);
                            themeDownloadActivity.applyingDialog = new ThemeApplyDialog(themeDownloadActivity, R.style.ThemeApplyDialog, R.layout.theme_applying_dialog);
                            themeDownloadActivity.applyingDialog.setProgressStyle(0);
                            themeDownloadActivity.applyingDialog.setCancelable(true);
                            Window window = themeDownloadActivity.applyingDialog.getWindow();
                            if (window != null) {
                                // 17 is Gravity.CENTER; the window can be null, in which case the
                                // dialog keeps its default placement.
                                window.getAttributes().gravity = 17;
                            }
                            themeDownloadActivity.applyingDialog.setCancelable(false);
                            themeDownloadActivity.applyingDialog.setCanceledOnTouchOutside(false);
                            themeDownloadActivity.applyingDialog.show();
                            // The action is built from the package name, so for a package "a.b" it
                            // is "a.b.ACTION_APPLY_THEME"; the theme name serves as both file name
                            // and display name.
                            Intent applyIntent = new Intent(themeDownloadActivity.getPackageName() + ".ACTION_APPLY_THEME");
                            applyIntent.putExtra("EXTRA_THEME_FILE_NAME", themeDownloadActivity.themeInfo.name);
                            applyIntent.putExtra("EXTRA_THEME_PKG", themeDownloadActivity.themeInfo.packageName);
                            applyIntent.putExtra("EXTRA_THEME_NAME", themeDownloadActivity.themeInfo.name);
                            applyIntent.setPackage(themeDownloadActivity.getPackageName());
                            themeDownloadActivity.sendBroadcast(applyIntent);
                            // The name is trimmed before building paths, so " Ocean " looks under
                            // themeDir + "Ocean/". The jpg in themeDir is tried first, then the
                            // png, then a jpg under external storage's .ThemePlay folder; the
                            // first that exists is set.
                            String folderName = themeDownloadActivity.themeInfo.name.trim();
                            String jpgPath = AppUtils.themeDir + folderName + "/wallpaper.jpg";
                            String pngPath = AppUtils.themeDir + folderName + "/wallpaper.png";
                            if (AppUtils.fileExists(jpgPath)) {
                                themeDownloadActivity.setWallpaperFromPath(jpgPath);
                                return;
                            } else if (AppUtils.fileExists(pngPath)) {
                                themeDownloadActivity.setWallpaperFromPath(pngPath);
                                return;
                            } else {
                                // Errors while building or checking the external path are
                                // swallowed, and the wallpaper is then left as it was.
                                try {
                                    String externalJpgPath = Environment.getExternalStorageDirectory().getPath() + "/.ThemePlay/" + folderName + "/wallpaper.jpg";
                                    if (AppUtils.fileExists(externalJpgPath)) {
                                        themeDownloadActivity.setWallpaperFromPath(externalJpgPath);
                                        return;
                                    }
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        // Button states other than 0 and 2 ignore the click.
                        return;
                    }
                } else {
                    return;
                }
            default:
                WallpaperCropperActivity wallpaperCropperActivity = (WallpaperCropperActivity) target;
                // The refresh button puts the crop frame back in the middle of the picture.
                CropOverlayView cropOverlay = wallpaperCropperActivity.cropImageView.overlayView;
                // Before the crop window is first set up there is nothing to reset, so the click
                // is ignored.
                if (cropOverlay.cropWindowInitialized) {
                    cropOverlay.initCropWindow(cropOverlay.imageRect);
                    // Redraws the overlay so the recentred frame appears at once.
                    cropOverlay.invalidate();
                }
                return;
        }
    }
}
