/*
 * Handles clicks for many unrelated screens through one listener class: the kind given at
 * construction picks a branch, and target holds the object that branch acts on, cast to the type
 * it expects. Most branches finish or dismiss a screen, start an activity or record an analytics
 * event. The longer ones apply or download a video wallpaper, persist a free-style layout, switch
 * a theme store tab, or launch an app picked in a style controller. A target of the wrong type for
 * its kind fails with ClassCastException on click, and kind 2 as well as any value above 16 falls
 * to the style controller branch.
 */
package app.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.da.config.activity.AppRecommendActivity;
import com.example.search.SearchActivity;
import com.extra.preferencelib.preferences.colorpicker.ui.ColorPickerPalette;
import com.google.gson.Gson;
import com.welrovan.oreo.R;
import com.welrovan.select.activities.ChoseAppsActivity;
import com.welrovan.select.activities.SelectAppsActivity;
import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.SidebarContainerView;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.livewallpaper.gardelia.VideoPreviewActivity;
import com.torrovex.launcher.util.ComponentKey;
import com.midelor.freestyle.FreeStyleSettingActivity;
import com.torrovex.ad.billing.PrimeActivity;
import com.torrovex.ad.billing.PrimeActivityNew;
import com.torrovex.ad.billing.UpgradePrimeDialogActivity;
import com.torrovex.launcher.util.Themes;
import com.umeng.analytics.MobclickAgent;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.galaxystylewidget.GalaxyWeatherWidget;

import ui.ActivityReleaser;

import storage.IconDatabase;

import common.AppUtils;

import app.colorpicker.ColorPickerDialog;
import app.colorpicker.ColorSelectListener;

import app.themestore.ThemeTabFragment;
import app.theme.list.ThemeListAdapter2;
import app.gardelia.VideoDownloadTask;

import tools.SidebarContext;

import thumbnail.VideoThumbnailTask;

import java.io.File;

import freestyle.CustomStyleController;
import freestyle.FreeStylePrefs;
import freestyle.StyleController;
import freestyle.StyleItemAdapter;

/**
 * Kind and target are fixed for the listener's lifetime and read again on every click.
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public ClickActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The widget is passed to WidgetWeatherActivity before the click event is logged,
                // and the widget's host, not the widget, is passed afterwards.
                com.weather.widget.galaxystylewidget.GalaxyWeatherWidget widget = (com.weather.widget.galaxystylewidget.GalaxyWeatherWidget) target;
				com.weather.widget.WidgetWeatherActivity.onWidgetClicked(widget);
                ActivityReleaser.logEvent(widget.getContext(), "new_click_weather");
                com.weather.widget.WidgetWeatherActivity.afterWidgetClicked(widget.host);
                break;
            case 1:
                // Opens the system power usage screen from the sidebar's context; if no activity
                // handles the action, the exception is ignored and the click does nothing.
                Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                intent.setFlags(268435456);
                try {
                    ((SidebarContainerView) this.target).getContext().startActivity(intent);
                } catch (Exception ignored) {
                }
                break;
            case 3:
                com.weather.widget.WidgetWeatherActivity weatherActivity = (com.weather.widget.WidgetWeatherActivity) target;
                // INVISIBLE, so the hint keeps its space in the layout.
                weatherActivity.hintView.setVisibility(View.INVISIBLE);
                break;
            case 4:
                // Only records the toolbar event against the search activity's context; nothing on
                // screen changes.
                com.umeng.analytics.MobclickAgent.onEvent(((com.example.search.SearchActivity) target).context, "search_SE_toolbar");
                break;
			case 5:
                Dialog dialog = (AlertDialog) target;
                // A null target passes the cast, so this check is what keeps a missing dialog from
                // throwing.
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 6:
				Activity choseActivity = (ChoseAppsActivity) target;
                // Cases 6 and 7 differ only in the activity type they cast to; each sets result
                // code 0 before finishing so the caller receives it.
                choseActivity.setResult(0);
				choseActivity.finish();
                break;
            case 7:
				Activity selectActivity = (SelectAppsActivity) target;
                selectActivity.setResult(0);
				selectActivity.finish();
                break;
            case 8:
                com.welrovan.theme.store.livewallpaper.gardelia.VideoPreviewActivity previewActivity = (com.welrovan.theme.store.livewallpaper.gardelia.VideoPreviewActivity) target;
                // The same button applies when the preview video is playing and downloads
                // otherwise. A null wallpaper info means no live wallpaper is running, and a
                // different package means another app's live wallpaper runs; both save the source
                // and name, then hand off to wallpaperHelper.apply and show the first-set message.
                if (previewActivity.videoView.isPlaying()) {
                    WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(previewActivity.getApplicationContext()).getWallpaperInfo();
                    if (wallpaperInfo == null || !wallpaperInfo.getPackageName().equals(previewActivity.getPackageName())) {
						AppUtils.saveVideoSource(previewActivity.context, previewActivity.videoSource);
						AppUtils.saveVideoName(previewActivity.context, previewActivity.videoName);
						previewActivity.wallpaperHelper.apply(previewActivity.context);
                        AppUtils.makeToast(previewActivity.context, R.string.first_set, 1).show();
                    } else {
                        // When this app's live wallpaper is already running, a change_video
                        // broadcast limited to this package is sent, then the new source and name
                        // are saved.
                        Intent changeIntent = new Intent("change_video");
						changeIntent.setPackage(previewActivity.getPackageName());
						previewActivity.sendBroadcast(changeIntent);
                        AppUtils.saveVideoSource(previewActivity.context, previewActivity.videoSource);
                        AppUtils.saveVideoName(previewActivity.context, previewActivity.videoName);
                        // For a remote video the old thumbnail is deleted and a new one generated
                        // at the same path, e.g. videoName "sea" and sdCardPath "/sdcard" give
                        // /sdcard/.ThemePlay/wallpaper/thumb/type_video_wallpapersea.png, which
                        // thumbDir and thumbName rebuild in two parts.
                        if (previewActivity.videoUrl != null) {
							String videoName = previewActivity.videoName;

                            StringBuilder thumbBuilder = new StringBuilder();
                            thumbBuilder.append(KKStoreTabHostActivity.sdCardPath);
                            String separator = File.separator;
                            thumbBuilder.append(separator).append(".ThemePlay/wallpaper/thumb").append(separator).append("type_video_wallpaper");
                            String thumbPath = thumbBuilder.append(videoName).append(".png").toString();
                            File file = new File(thumbPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            String thumbDir = KKStoreTabHostActivity.sdCardPath + separator + ".ThemePlay/wallpaper/thumb";
                            String thumbName = "type_video_wallpaper" + videoName + ".png";
                            // A failure starting the thumbnail task is ignored; the second-set
                            // toast and finish still follow.
                            try {
                                new VideoThumbnailTask(previewActivity.videoUrl, thumbDir, thumbName).execute(new Void[0]);
                            } catch (Exception ignored) {
                            }
                        }
                        AppUtils.makeToast(previewActivity.context, R.string.second_set, 1).show();
                    }
                    // Only the apply path finishes the preview; the download path below keeps it
                    // open.
                    previewActivity.finish();
                    break;
                } else {
                    // The button is made unclickable so further taps are not delivered while the
                    // download task, which also receives the button, is running.
                    previewActivity.downloadButton.setClickable(false);
					previewActivity.downloadTask = new VideoDownloadTask(previewActivity, previewActivity.videoUrl, previewActivity.imageUrl, previewActivity.videoName, previewActivity.downloadButton);
                    previewActivity.downloadTask.execute(new String[0]);
                    ActivityReleaser.logEvent(previewActivity.getApplicationContext(), "video_wp_click_download");
                    break;
                }
            case 9:
                // The tools click is logged twice under different event names, once before and
                // once after opening the tools from the sidebar's context.
                SidebarContext sidebarContext = (SidebarContext) target;
				Context toolsContext = sidebarContext.context;
                MobclickAgent.onEvent(toolsContext, "sidebar_click_tools");
                com.welrovan.sidebar.BubbleTextView.openTools(toolsContext);
                ActivityReleaser.logEventParam(toolsContext, "new_click_sidebar_tools_bar_para", "ring");
                break;
			case 10:
                com.torrovex.ad.billing.PrimeActivityNew primeActivity = (com.torrovex.ad.billing.PrimeActivityNew) this.target;
				primeActivity.finish();
                break;
			case 11:
                com.torrovex.ad.billing.UpgradePrimeDialogActivity upgradeActivity = (com.torrovex.ad.billing.UpgradePrimeDialogActivity) this.target;
				// The checkbox only writes a flag that suppresses later prompts; the upgrade
				// screen is launched and the click logged whether or not it is checked.
				if (upgradeActivity.dontShowAgain.isChecked()) {
					IconDatabase.getInstance(upgradeActivity).putBoolean("launcher_extra_pre_name", "no_show_popup_prime", true);
                }
				com.torrovex.ad.billing.PrimeActivity.launch(upgradeActivity);
				com.torrovex.launcher.util.Themes.onEvent(upgradeActivity.getApplicationContext(), "new_prime_after_ad_other_time_pop_click_p ", "upgrate");
                break;
			case 12:
                ((com.da.config.activity.AppRecommendActivity) this.target).finish();
                break;
			case 13:
                com.extra.preferencelib.preferences.colorpicker.ui.ColorPickerPalette colorPickerPalette = (com.extra.preferencelib.preferences.colorpicker.ui.ColorPickerPalette) this.target;
				ColorPickerDialog colorPickerDialog = colorPickerPalette.pickerDialog;
				// A new picker dialog is opened from the current dialog's activity, carrying over
				// its selected color and transparency setting, with the current dialog wrapped in
				// the ColorSelectListener.
				ColorPickerDialog.show(colorPickerDialog.getActivity(), colorPickerDialog.selectedColor, colorPickerDialog.allowTransparency, new ColorSelectListener(colorPickerDialog));
                break;
			case 14:
                FreeStyleSettingActivity settingActivity = (FreeStyleSettingActivity) this.target;
				// Only the ok button saves and sets a result; any other view id using this
				// listener just finishes the activity.
				int id = view.getId();
                if (id == R.id.ok) {
					StyleController controller = settingActivity.controller;
                    // Custom item lists are stored as Gson JSON; any other controller, or a custom
                    // one with null items, stores an empty string instead.
                    if ((controller instanceof CustomStyleController) && ((CustomStyleController) controller).items != null) {
                        FreeStylePrefs.saveItems(settingActivity, settingActivity.styleId, new Gson().toJson(((CustomStyleController) settingActivity.controller).items));
                    } else {
                        FreeStylePrefs.saveItems(settingActivity, settingActivity.styleId, "");
                    }
					// This cast needs the controller to also be a StyleItemAdapter. The style,
					// option, item count, saved mark, percent 100 and enabled flag are all written
					// under the same style id before result -1 is set.
					FreeStylePrefs.saveStyle(settingActivity, settingActivity.styleId, ((StyleItemAdapter) settingActivity.controller).getStyle());
					FreeStylePrefs.saveOption(settingActivity, settingActivity.styleId, settingActivity.option);
					FreeStylePrefs.saveItemCount(settingActivity, settingActivity.styleId, ((StyleItemAdapter) settingActivity.controller).getItemCount());
					FreeStylePrefs.markSaved(settingActivity, settingActivity.styleId);
					FreeStylePrefs.savePercent(settingActivity, settingActivity.styleId, 100);
					FreeStylePrefs.saveEnabled(settingActivity, settingActivity.styleId, true);
					settingActivity.setResult(-1);
                }
                settingActivity.finish();
                break;
			case 15:
				((PopupWindow) this.target).dismiss();
                break;
			case 16:
                // Only inside the store tab host, with both adapter and pager present and the
                // first page showing, the fragment tagged "f0" is switched to its page 1; in every
                // other state the click does nothing.
                Activity hostActivity = ((ThemeListAdapter2) this.target).activity;
                if (hostActivity instanceof KKStoreTabHostActivity) {
                    KKStoreTabHostActivity tabHost = (KKStoreTabHostActivity) hostActivity;
				    ThemeTabFragment themeTabFragment = null;
				    if (tabHost.tpAdapter != null && tabHost.viewpager != null) {
					    int currentItem = tabHost.viewpager.getCurrentItem();
					    if (currentItem == 0) {
						    Fragment fragment = tabHost.getSupportFragmentManager().findFragmentByTag("f" + currentItem);
						    if (fragment instanceof ThemeTabFragment) {
							    themeTabFragment = (ThemeTabFragment) fragment;
						    }
                        }
				    }
				    if (themeTabFragment != null) {
					    themeTabFragment.selectPage(1);
                    }
                }
                break;
			default:
                // The clicked view id is stored on the controller first, in every mode. Mode 0
                // shows the chooser; mode 1 launches the app named by the view's ComponentKey tag,
                // or shows the chooser when the tag is null; any other mode only records the id.
                StyleController clickController = (StyleController) target;
				clickController.clickedId = view.getId();
				int mode = clickController.mode;
				if (mode != 0) {
					if (mode == 1) {
                        ComponentKey componentKey = (ComponentKey) view.getTag();
                        if (componentKey == null) {
                            clickController.showChooser();
                            break;
                        } else {
                            // The launch intent targets the stored component with the main action;
                            // a failed start, e.g. for an app no longer installed, is swallowed.
                            Intent launchIntent = new Intent();
                            launchIntent.setFlags(268435456);
                            launchIntent.setAction("android.intent.action.MAIN");
                            launchIntent.setComponent(componentKey.componentName);
                            try {
								clickController.context.startActivity(launchIntent);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {
					clickController.showChooser();
                }
                break;
        }
    }
}
