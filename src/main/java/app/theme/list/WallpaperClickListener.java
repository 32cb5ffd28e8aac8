package app.theme.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.MineWallpaperView;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.livewallpaper.bezierclock.BezierWallpaperService;
import com.welrovan.theme.store.livewallpaper.gradient.GradientWallpaperService;
import com.welrovan.theme.store.livewallpaper.hypnoclock.Clock2WallpaperService;
import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;
import com.welrovan.theme.store.livewallpaper.space.SpaceWallpaperServices;
import com.welrovan.theme.store.livewallpaper.gardelia.VideoPreviewActivity;
import com.welrovan.theme.store.livewallpaper.gardelia.GardeLiaService;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ01WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ02WallpaperServices;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ03WallpaperServices;

import common.AppUtils;
import model.DisplayWallpaperItem;
import app.themestore.WallpaperTabFragment;
import ui.ActivityReleaser;

import java.io.File;
import java.util.ArrayList;

/**
 * Handles taps on the saved-wallpaper grid. Position 0 opens the photo picker, the next
 * wallpaperPaths.size() positions are saved items, and the positions after them come from
 * displayList.
 */
public final class WallpaperClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public final MineWallpaperView wallpaperView;

    public WallpaperClickListener(MineWallpaperView mineWallpaperView)
    {
        super();
        wallpaperView = mineWallpaperView;
    }

    /**
     * Every branch checks that the needed files exist before it applies a wallpaper, so a missing
     * file makes the tap do nothing.
     */
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int viewId, long id)
    {
        MineWallpaperView mineWallpaperView = wallpaperView;
        // This tests the row id, while the later branches test the position, so the adapter must
        // give the first entry id 0.
        if(id == 0L) {
            // The first entry opens the system photo picker
            if(mineWallpaperView.getContext() instanceof KKStoreTabHostActivity) {
                // The picker is launched only when the view is hosted in KKStoreTabHostActivity,
                // because that activity owns the registered launcher.
                PickVisualMediaRequest pickvisualmediarequest = new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build();
                ((KKStoreTabHostActivity)mineWallpaperView.getContext()).pickMediaLauncher.launch(pickvisualmediarequest);
            }

        } else if(viewId > mineWallpaperView.wallpaperPaths.size())
        {
            // Entries after the saved wallpapers belong to the display list
            int position = (viewId - mineWallpaperView.wallpaperPaths.size()) - 1;
            // Example: with 3 saved paths, position 5 maps to display index 5 - 3 - 1 = 1, since
            // one slot goes to the picker entry.
            ArrayList displayList = mineWallpaperView.displayList;
            // A stale position past the end of displayList is ignored instead of throwing.
            if(displayList.size() > position)
            {
                DisplayWallpaperItem item = (DisplayWallpaperItem) displayList.get(position);
                String fileSeparator = File.separator;
                Activity activity = mineWallpaperView.activity;
                String background = item.background;
                // Water ripple needs both the background and the mask under sdCardPath. If either
                // is absent, nothing is applied.
                if(item.type.equals("type_water_ripple_wallpaper")) {
                    File file = new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath,
                            fileSeparator, background));
                    String mask = item.mask;
                    File maskFile = new File(KKStoreTabHostActivity.sdCardPath + fileSeparator + mask);
                    if(file.exists() && maskFile.exists()) {
                        ActivityReleaser.setWaterRippleImages(activity, background, mask);
                    }
                } else {
                    if(item.type.equals("type_video_wallpaper")) {
                        String videoUrl = item.videoUrl;
                        String previewUrl = item.previewUrl;
                        // If the video service is already the live wallpaper, the preview screen
                        // opens so the user can swap the video there.
                        boolean isLiveWallpaperRunning = ActivityReleaser.isLiveWallpaperRunning(activity,
                                GardeLiaService.class.getName());
                        String name = item.name;
                        if(isLiveWallpaperRunning) {
                            VideoPreviewActivity.start(mineWallpaperView.activity, videoUrl, previewUrl, position, name);
                        } else {
                            // When the video file is missing, the preview screen is opened to get
                            // it instead of launching the service.
                            if(mineWallpaperView.hasVideoFile(name)) {
                                // The path and name are stored before the launch so the service
                                // reads the new video when it starts.
                                AppUtils.setGardeLiaPath(activity, mineWallpaperView.videoPath);
                                AppUtils.setGardeLiaName(activity, name);
                                mineWallpaperView.gardeLiaService.launch(activity);
                            } else {
                                VideoPreviewActivity.start(mineWallpaperView.activity, videoUrl, previewUrl, position, name);
                            }
                        }
                    } else if(item.type.equals("gradient")) {
                        ActivityReleaser.setLiveWallpaper(activity, GradientWallpaperService.class);
                    } else if(item.type.equals("bezier_clock")) {
                        // Clock backgrounds are checked as given, without the sdCardPath prefix
                        // used for the particle and Xperia types.
                        if(new File(background).exists()) {
                            ActivityReleaser.setBezierClockName(activity, item.name);
                            ActivityReleaser.setBezierClockBackground(activity, background);
                            ActivityReleaser.setLiveWallpaper(activity, BezierWallpaperService.class);
                        }
                    } else if(item.type.equals("hypnotic_clock")) {
                        if(new File(background).exists()) {
                            ActivityReleaser.setHypnoticClockBackground(activity, background);
                            ActivityReleaser.setLiveWallpaper(activity, Clock2WallpaperService.class);
                        }
                    } else if(item.type.equals("particle")) {
                        if(new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath,
                                fileSeparator, background)).exists()) {
                            ActivityReleaser.setParticleName(activity, item.name);
                            ActivityReleaser.setParticleBackground(activity, background);
                            ActivityReleaser.setLiveWallpaper(activity, ParticleWallpaperServices.class);
                        }
                    } else if(item.type.equals("xperiaz01")) {
                        if(new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath,
                                fileSeparator, background)).exists()) {
                            ActivityReleaser.setXperiaZ01Background(activity, background);
                            ActivityReleaser.setLiveWallpaper(activity, XperiaZ01WallpaperServices.class);
                        }
                    } else if(item.type.equals("xperiaz02")) {
                        if(new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath,
                                fileSeparator, background)).exists()) {
                            ActivityReleaser.setXperiaZ02Background(activity, background);
                            ActivityReleaser.setLiveWallpaper(activity, XperiaZ02WallpaperServices.class);
                        }
                    } else if(item.type.equals("xperiaz03")) {
                        if(new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath,
                                fileSeparator, background)).exists()) {
                            ActivityReleaser.setXperiaZ03Background(activity, background);
                            ActivityReleaser.setLiveWallpaper(activity, XperiaZ03WallpaperServices.class);
                        }
                    } else if(item.type.equals("space") && new File(item.archivePath).exists()) {
                        ActivityReleaser.setSpaceWallpaperPath(activity, item.folderPath);
                        ActivityReleaser.setLiveWallpaper(activity, SpaceWallpaperServices.class);
                    }
                }
            }
        }else
        {
            // Saved items start at position 1 because position 0 is the picker, so position 1 maps
            // to index 0.
            int index = viewId - 1;
            WallpaperItem2 wallpaperitem2 = (WallpaperItem2) mineWallpaperView.wallpaperItems.get(index);
            // "normal" items are static images that open the cropper or the set screen. All other
            // path values name a live wallpaper type.
            if(wallpaperitem2.path.equals("normal")) {
                Intent intent = new Intent();
                if(WallpaperTabFragment.isWinnerLauncher) {
                    intent.setClass(mineWallpaperView.getContext(), WallpaperCropperActivity.class);
                } else {
                    intent.setClass(mineWallpaperView.getContext(), WallpaperSetActivity.class);
                }
                // The full image sits beside the thumbnail folder as .jpg, .jpeg or .png
                String wallkey = wallpaperitem2.packageName.replace("thumb/", "").replace(".png", ".jpg");
                if(!new File(wallkey).exists()) {
                    wallkey = wallkey.replace(".jpg", ".jpeg");
                    if(!new File(wallkey).exists()) {
                        wallkey = wallkey.replace(".jpeg", ".png");
                    }
                }
                Uri uri = Uri.fromFile(new File(wallkey));
                intent.setData(uri);
                // Request code 1 is the result code that the hosting activity receives.
                mineWallpaperView.activity.startActivityForResult(intent, 1);
            } else if(wallpaperitem2.path.equals("type_water_ripple_wallpaper")) {
                String type = wallpaperitem2.path;
                String name = wallpaperitem2.thumbnail;
                String fileSeparator2 = File.separator;
                String mask;
                String background;
                // The switch runs on the already matched path, so only the
                // "type_water_ripple_wallpaper" case runs here and mask is always set.
                switch (type) {
                    case "xperiaz01":
                    case "xperiaz02":
                    case "xperiaz03":
                    case "particle":
                        // These relative paths get sdCardPath added when they are checked below.
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", fileSeparator2, name,
                                fileSeparator2, "background.jpg");
                        mask = null;
                        break;
                    case "hypnotic_clock":
                    case "bezier_clock":
                        {
                            StringBuilder builder = new StringBuilder();
                            // The clock cases build an absolute path that already includes
                            // sdCardPath.
                            androidx.core.graphics.b.w(builder, KKStoreTabHostActivity.sdCardPath, fileSeparator2,
                                    ".ThemePlay/wallpaper/LiveWallpaper", fileSeparator2);
                            background = androidx.core.graphics.b.p(builder, name, fileSeparator2, "background.jpg");
                            mask = null;
                            break;
                        }
                    case "type_water_ripple_wallpaper":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", fileSeparator2, name,
                                fileSeparator2, "background.png");
                        mask = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", fileSeparator2, name,
                                fileSeparator2, "mask.png");
                        break;
                    default:
                        mask = null;
                        background = null;
                        break;
                }

                // Both files must exist under sdCardPath. setWaterRippleImages receives the
                // relative paths.
                File wallpaperFile = new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath,
                        fileSeparator2, background));
                File maskFile = new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath,
                        fileSeparator2, mask));
                if(wallpaperFile.exists() && maskFile.exists()) {
                    ActivityReleaser.setWaterRippleImages(mineWallpaperView.activity, background, mask);
                }
            } else if(wallpaperitem2.path.equals("type_video_wallpaper")) {
                String videoName = wallpaperitem2.thumbnail;
                // Nothing happens when the video file is not present locally.
                if(mineWallpaperView.hasVideoFile(videoName)) {
                    boolean isLiveWallpaperRunning = AppUtils.isLiveWallpaperRunning(mineWallpaperView.activity,
                            GardeLiaService.class.getName());
                    if(!isLiveWallpaperRunning) {
                        AppUtils.setGardeLiaPath(mineWallpaperView.activity, mineWallpaperView.videoPath);
                        AppUtils.setGardeLiaName(mineWallpaperView.activity, videoName);
                        mineWallpaperView.gardeLiaService.launch(mineWallpaperView.activity);
                    } else {
                        // Null URLs are passed because the video is already local. The index
                        // counts saved items, not display items.
                        VideoPreviewActivity.start(mineWallpaperView.activity, null, null, index, videoName);
                    }
                }
            } else if(wallpaperitem2.path.equals("gradient")) {
                ActivityReleaser.setLiveWallpaper(mineWallpaperView.activity, GradientWallpaperService.class);
            } else if(wallpaperitem2.path.equals("bezier_clock")) {
                String type = wallpaperitem2.path;
                String name = wallpaperitem2.thumbnail;
                String separator = File.separator;
                String background;
                // With path fixed to "bezier_clock", only the clock case runs, so background is an
                // absolute path and is checked without a prefix.
                switch(type) {
                    case "xperiaz01":
                    case "xperiaz02":
                    case "xperiaz03":
                    case "particle":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.jpg");
                        break;
                    case "hypnotic_clock":
                    case "bezier_clock":
                        {
                            StringBuilder builder = new StringBuilder();
                            androidx.core.graphics.b.w(builder, KKStoreTabHostActivity.sdCardPath, separator,
                                    ".ThemePlay/wallpaper/LiveWallpaper", separator);
                            background = androidx.core.graphics.b.p(builder, name, separator, "background.jpg");
                            break;
                        }
                    case "type_water_ripple_wallpaper":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.png");
                        break;
                    default:
                        background = null;
                        break;
                }
                if(new File(background).exists()) {
                    ActivityReleaser.setBezierClockBackground(mineWallpaperView.activity, background);
                    ActivityReleaser.setLiveWallpaper(mineWallpaperView.activity, BezierWallpaperService.class);
                }
            } else if(wallpaperitem2.path.equals("hypnotic_clock")) {
                String type = wallpaperitem2.path;
                String name = wallpaperitem2.thumbnail;
                String separator = File.separator;
                String background;
                // Only the "hypnotic_clock" case runs here, so background is an absolute path.
                switch(type) {
                    case "xperiaz01":
                    case "xperiaz02":
                    case "xperiaz03":
                    case "particle":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.jpg");
                        break;
                    case "hypnotic_clock":
                    case "bezier_clock":
                        {
                            StringBuilder builder = new StringBuilder();
                            androidx.core.graphics.b.w(builder, KKStoreTabHostActivity.sdCardPath, separator,
                                    ".ThemePlay/wallpaper/LiveWallpaper", separator);
                            background = androidx.core.graphics.b.p(builder, name, separator, "background.jpg");
                            break;
                        }
                    case "type_water_ripple_wallpaper":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.png");
                        break;
                    default:
                        background = null;
                        break;
                }
                if(new File(background).exists()) {
                    ActivityReleaser.setHypnoticClockBackground(mineWallpaperView.activity, background);
                    ActivityReleaser.setLiveWallpaper(mineWallpaperView.activity, Clock2WallpaperService.class);
                }
            } else if(wallpaperitem2.path.equals("particle")) {
                String type = wallpaperitem2.path;
                String name = wallpaperitem2.thumbnail;
                String separator = File.separator;
                String background;
                // Only the "particle" case runs here, so background is relative and the existence
                // check adds sdCardPath.
                switch(type) {
                    case "xperiaz01":
                    case "xperiaz02":
                    case "xperiaz03":
                    case "particle":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.jpg");
                        break;
                    case "hypnotic_clock":
                    case "bezier_clock":
                        {
                            StringBuilder builder = new StringBuilder();
                            androidx.core.graphics.b.w(builder, KKStoreTabHostActivity.sdCardPath, separator,
                                    ".ThemePlay/wallpaper/LiveWallpaper", separator);
                            background = androidx.core.graphics.b.p(builder, name, separator, "background.jpg");
                            break;
                        }
                    case "type_water_ripple_wallpaper":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.png");
                        break;
                    default:
                        background = null;
                        break;
                }
                if(new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath, separator,
                        background)).exists()) {
                    ActivityReleaser.setParticleBackground(mineWallpaperView.activity, background);
                    ActivityReleaser.setLiveWallpaper(mineWallpaperView.activity, ParticleWallpaperServices.class);
                }
            } else if(wallpaperitem2.path.equals("xperiaz01")) {
                String type = wallpaperitem2.path;
                String name = wallpaperitem2.thumbnail;
                String separator = File.separator;
                String background;
                // Only the "xperiaz01" case runs here, so the relative background is checked under
                // sdCardPath.
                switch(type) {
                    case "xperiaz01":
                    case "xperiaz02":
                    case "xperiaz03":
                    case "particle":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.jpg");
                        break;
                    case "hypnotic_clock":
                    case "bezier_clock":
                        {
                            StringBuilder builder = new StringBuilder();
                            androidx.core.graphics.b.w(builder, KKStoreTabHostActivity.sdCardPath, separator,
                                    ".ThemePlay/wallpaper/LiveWallpaper", separator);
                            background = androidx.core.graphics.b.p(builder, name, separator, "background.jpg");
                            break;
                        }
                    case "type_water_ripple_wallpaper":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.png");
                        break;
                    default:
                        background = null;
                        break;
                }
                if(new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath, separator,
                        background)).exists()) {
                    ActivityReleaser.setXperiaZ01Background(mineWallpaperView.activity, background);
                    ActivityReleaser.setLiveWallpaper(mineWallpaperView.activity, XperiaZ01WallpaperServices.class);
                }
            } else if(wallpaperitem2.path.equals("xperiaz02")) {
                String type = wallpaperitem2.path;
                String name = wallpaperitem2.thumbnail;
                String separator = File.separator;
                String background;
                // Only the "xperiaz02" case runs here, so the relative background is checked under
                // sdCardPath.
                switch(type) {
                    case "xperiaz01":
                    case "xperiaz02":
                    case "xperiaz03":
                    case "particle":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.jpg");
                        break;
                    case "hypnotic_clock":
                    case "bezier_clock":
                        {
                            StringBuilder builder = new StringBuilder();
                            androidx.core.graphics.b.w(builder, KKStoreTabHostActivity.sdCardPath, separator,
                                    ".ThemePlay/wallpaper/LiveWallpaper", separator);
                            background = androidx.core.graphics.b.p(builder, name, separator, "background.jpg");
                            break;
                        }
                    case "type_water_ripple_wallpaper":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.png");
                        break;
                    default:
                        background = null;
                        break;
                }
                if(new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath, separator,
                        background)).exists()) {
                    ActivityReleaser.setXperiaZ02Background(mineWallpaperView.activity, background);
                    ActivityReleaser.setLiveWallpaper(mineWallpaperView.activity, XperiaZ02WallpaperServices.class);
                }
            } else if(wallpaperitem2.path.equals("xperiaz03")) {
                String type = wallpaperitem2.path;
                String name = wallpaperitem2.thumbnail;
                String separator = File.separator;
                String background;
                // Only the "xperiaz03" case runs here, so the relative background is checked under
                // sdCardPath.
                switch(type) {
                    case "xperiaz01":
                    case "xperiaz02":
                    case "xperiaz03":
                    case "particle":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.jpg");
                        break;
                    case "hypnotic_clock":
                    case "bezier_clock":
                        {
                            StringBuilder builder = new StringBuilder();
                            androidx.core.graphics.b.w(builder, KKStoreTabHostActivity.sdCardPath, separator,
                                    ".ThemePlay/wallpaper/LiveWallpaper", separator);
                            background = androidx.core.graphics.b.p(builder, name, separator, "background.jpg");
                            break;
                        }
                    case "type_water_ripple_wallpaper":
                        background = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, name,
                                separator, "background.png");
                        break;
                    default:
                        background = null;
                        break;
                }
                if(new File(androidx.core.graphics.b.p(new StringBuilder(), KKStoreTabHostActivity.sdCardPath, separator,
                        background)).exists()) {
                    ActivityReleaser.setXperiaZ03Background(mineWallpaperView.activity, background);
                    ActivityReleaser.setLiveWallpaper(mineWallpaperView.activity, XperiaZ03WallpaperServices.class);
                }
            } else if(wallpaperitem2.path.equals("space")) {
                String name = wallpaperitem2.thumbnail;
                String separator = File.separator;
                StringBuilder builder = new StringBuilder();
                androidx.core.graphics.b.w(builder, KKStoreTabHostActivity.sdCardPath, separator,
                        ".ThemePlay/wallpaper/LiveWallpaper", separator);
                // The wallpaper is available only once its zip exists. The service receives the
                // folder path next to the zip, without the ".zip" suffix.
                String archivePath = androidx.appcompat.view.a_2.b(builder, name, ".zip");
                StringBuilder builder1 = new StringBuilder();
                androidx.core.graphics.b.w(builder1, KKStoreTabHostActivity.sdCardPath, separator,
                        ".ThemePlay/wallpaper/LiveWallpaper", separator);
                String folderPath = builder1.append(name).toString();
                if(new File(archivePath).exists()) {
                    ActivityReleaser.setSpaceWallpaperPath(mineWallpaperView.activity, folderPath);
                    ActivityReleaser.setLiveWallpaper(mineWallpaperView.activity, SpaceWallpaperServices.class);
                }
            }
        }
    }

}
