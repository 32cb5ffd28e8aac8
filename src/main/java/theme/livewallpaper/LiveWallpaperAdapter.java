/*
 * Binds a list of WallpaperItem2 entries to grid cells and, when a preview is tapped, either
 * applies the chosen live wallpaper or downloads its files first. The constructor works out the
 * cell size once from the screen width, density and column count. onBindViewHolder loads the
 * thumbnail with Glide, sets a capitalized title and shows a size label only for video items.
 * onClick reads the list position back from the view's tag, stores the item in selectedItem and
 * dispatches on its type. Types whose files are found are applied through ActivityReleaser; the
 * rest open the shared progress dialog and start a DownloadTask with a type-specific callback.
 */
package theme.livewallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.dock.LauncherUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;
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

import theme.util.NetworkUtils;
import theme.util.ThemeApplyDialog;
import ui.ActivityReleaser;
import drawable.PlaceholderDrawable;
import recommend.AppRecommendHolder;
import common.AppUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The fields downloadTask, progressDialog, selectedItem and videoPath are state shared across
 * taps; each new download replaces downloadTask, and the dialog instance is reused.
 */
public final class LiveWallpaperAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public final Context context;
    /**
     * Raw list; every element is cast to WallpaperItem2 in both onBindViewHolder and onClick.
     */
    public ArrayList items;
    public final int itemHeight;
    public final int itemWidth;
    public DownloadTask downloadTask;
    public ThemeApplyDialog progressDialog;
    public WallpaperItem2 selectedItem;
    public String videoPath;
    public final GardeLiaService gardeLiaService;

    public LiveWallpaperAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        WallpaperManager.getInstance(context);
        this.gardeLiaService = new GardeLiaService();
        int integer = context.getResources().getInteger(R.integer.theme_grid_columns_online);
        // Splits the screen width, minus a 3-dp gap on each side of every column, evenly across
        // the columns, then takes off 12 dp more. Example: width 1080, density 3.0 and 3 columns
        // give (1080 − 4·3·3) / 3 = 348. If dipToPx returns 36, the width becomes 312.
        this.itemWidth = (((int) ((((float) LauncherUtils.screenWidth) - (((((float) integer) + 1.0f) * 3.0f) * LauncherUtils.screenDensity)) / integer)) - NetworkUtils.dipToPx(context, 12.0f));
        // Portrait cell of about 9:16; a width of 312 gives (int) 554.424 = 554.
        this.itemHeight = (int) (((float) this.itemWidth) * 1.777f);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String sizeText;
        ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        WallpaperItem2 item = (WallpaperItem2) this.items.get(i);
        Context context = this.context;
        Glide.with(context).load(item.imageUrl).placeholder(new PlaceholderDrawable(context)).into(itemViewHolder.thumbnail);
        // The position is stored as an Integer so onClick can find the item again when this view
        // is tapped.
        itemViewHolder.thumbnail.setTag(i);
        String title = item.title;
        // The title must be non-empty or substring throws; "nEBULA" becomes "Nebula".
        String first = title.substring(0, 1);
        String rest = title.substring(1);
        String capitalized = "" + first.toUpperCase() + rest.toLowerCase();
        itemViewHolder.titleView.setText(capitalized);
        // The badge view may be absent from the inflated layout, hence the null check before
        // hiding it.
        ImageView imageView = itemViewHolder.badge;
        if (imageView != null) {
            imageView.setVisibility(View.GONE);
        }
        String type = item.type;
        View view = itemViewHolder.sizeContainer;
        // Only video items reach the size text below. The listed types hide the size container,
        // and any other type returns leaving that container as the recycled view last had it.
        switch (type) {
            case "type_video_wallpaper":
                view.setVisibility(View.VISIBLE);
                // fileSize is an int and is shown as plain decimal digits with no unit added.
                sizeText = new StringBuilder().append("").append(item.fileSize).toString();
                break;
            case "type_water_ripple_wallpaper":
            case "gradient":
            case "bezier_clock":
            case "hypnotic_clock":
            case "space":
            case "particle":
            case "xperiaz01":
            case "xperiaz02":
            case "xperiaz03":
                view.setVisibility(View.GONE);
                return;
            default:
                return;
        }
        itemViewHolder.sizeView.setText(sizeText);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ItemViewHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.livewallpaper_list_item, viewGroup, false));
    }

    @Override
    public final void onClick(View view) {
        // Only taps on the preview image act. Its tag must be the Integer position set during
        // binding.
        if (view.getId() == R.id.iv_preview) {
            int intValue = (Integer) view.getTag();
            WallpaperItem2 item = (WallpaperItem2) this.items.get(intValue);
            this.selectedItem = item;
            String downloadUrl = item.downloadUrl;
            String separator = File.separator;
            // This storage-root subfolder is passed as both directory arguments of every download
            // below.
            String liveWallpaperDir = new StringBuilder().append(KKStoreTabHostActivity.sdCardPath).append(separator).append(".ThemePlay/wallpaper/LiveWallpaper").toString();
            String title = item.title;
            String zipName = new StringBuilder().append(title).append(".zip").toString();
            String type = item.type;
            Context context = this.context;
            String backgroundPath = item.backgroundPath;
            // Each type is applied right away when its files exist, else they are downloaded first
            if (type.equals("type_water_ripple_wallpaper")) {
                File file = new File(new StringBuilder().append(KKStoreTabHostActivity.sdCardPath).append(separator).append(backgroundPath).toString());
                String maskPath = item.maskPath;
                File maskFile = new File(KKStoreTabHostActivity.sdCardPath + separator + maskPath);
                // The ripple wallpaper is applied only when both the background and the mask
                // exist. Both are stored as paths relative to the storage root and are prefixed
                // here.
                if (file.exists() && maskFile.exists()) {
                    ActivityReleaser.setWaterRipplePaths(context, backgroundPath, maskPath);
                    return;
                }
                showDownloadDialog();
                startDownload(downloadUrl, liveWallpaperDir, liveWallpaperDir, zipName, new RippleZ01DownloadCallback(this, item, 0));
                return;
            }
            if (type.equals("type_video_wallpaper")) {
                String imageUrl = item.imageUrl;
                String videoUrl = item.videoUrl;
                // While GardeLiaService is running, every tap opens the video preview instead of
                // reapplying.
                boolean running = ActivityReleaser.isServiceRunning(context, GardeLiaService.class.getName());
                if (!running) {
                    // For a title "Rain", this is <external files dir>/GardeLia/Rain.mp4. It is
                    // kept in videoPath even when the file is missing.
                    this.videoPath = context.getExternalFilesDir(null) + separator + "GardeLia/" + title + ".mp4";
                    if (new File(this.videoPath).exists()) {
                        // The path and title are saved before applyWallpaper so the service can
                        // read them.
                        AppUtils.setVideoPath(context, this.videoPath);
                        AppUtils.setVideoTitle(context, title);
                        this.gardeLiaService.applyWallpaper(context);
                        return;
                    }
                    VideoPreviewActivity.launch(this.context, imageUrl, videoUrl, intValue, title);
                    return;
                }
                VideoPreviewActivity.launch(this.context, imageUrl, videoUrl, intValue, title);
                return;
            }
            if (type.equals("gradient")) {
                ActivityReleaser.applyWallpaperService(context, GradientWallpaperService.class);
                return;
            }
            if (type.equals("bezier_clock")) {
                // Clock items hold an absolute backgroundPath (see WallpaperItem2), so it is
                // checked as-is without the storage-root prefix.
                if (new File(backgroundPath).exists()) {
                    ActivityReleaser.setWallpaperTitle(context, title);
                    ActivityReleaser.setWallpaperPath(context, backgroundPath);
                    ActivityReleaser.applyWallpaperService(context, BezierWallpaperService.class);
                    return;
                }
                showDownloadDialog();
                startDownload(downloadUrl, liveWallpaperDir, liveWallpaperDir, zipName, new BezierZ02DownloadCallback(this, item, 0));
                return;
            }
            if (type.equals("hypnotic_clock")) {
                if (new File(backgroundPath).exists()) {
                    ActivityReleaser.setHypnoPath(context, backgroundPath);
                    ActivityReleaser.applyWallpaperService(context, Clock2WallpaperService.class);
                    return;
                }
                showDownloadDialog();
                startDownload(downloadUrl, liveWallpaperDir, liveWallpaperDir, zipName, new HypnoZ03DownloadCallback(this, item, 0));
                return;
            }
            if (type.equals("particle")) {
                // Particle and Xperia items store backgroundPath relative to the storage root, so
                // the root is prepended for the existence check, while the relative form is what
                // gets saved.
                if (new File(new StringBuilder().append(KKStoreTabHostActivity.sdCardPath).append(separator).append(backgroundPath).toString()).exists()) {
                    ActivityReleaser.setParticleTitle(context, title);
                    ActivityReleaser.setParticlePath(context, backgroundPath);
                    ActivityReleaser.applyWallpaperService(context, ParticleWallpaperServices.class);
                    return;
                }
                showDownloadDialog();
                startDownload(downloadUrl, liveWallpaperDir, liveWallpaperDir, zipName, new ParticleSpaceDownloadCallback(this, item, 0));
                return;
            }
            if (type.equals("xperiaz01")) {
                if (new File(new StringBuilder().append(KKStoreTabHostActivity.sdCardPath).append(separator).append(backgroundPath).toString()).exists()) {
                    ActivityReleaser.setXperiaZ01Path(context, backgroundPath);
                    ActivityReleaser.applyWallpaperService(context, XperiaZ01WallpaperServices.class);
                    return;
                }
                showDownloadDialog();
                startDownload(downloadUrl, liveWallpaperDir, liveWallpaperDir, zipName, new RippleZ01DownloadCallback(this, item, 1));
                return;
            }
            if (type.equals("xperiaz02")) {
                if (new File(new StringBuilder().append(KKStoreTabHostActivity.sdCardPath).append(separator).append(backgroundPath).toString()).exists()) {
                    ActivityReleaser.setXperiaZ02Path(context, backgroundPath);
                    ActivityReleaser.applyWallpaperService(context, XperiaZ02WallpaperServices.class);
                    return;
                }
                showDownloadDialog();
                startDownload(downloadUrl, liveWallpaperDir, liveWallpaperDir, zipName, new BezierZ02DownloadCallback(this, item, 1));
                return;
            }
            if (type.equals("xperiaz03")) {
                if (new File(new StringBuilder().append(KKStoreTabHostActivity.sdCardPath).append(separator).append(backgroundPath).toString()).exists()) {
                    ActivityReleaser.setXperiaZ03Path(context, backgroundPath);
                    ActivityReleaser.applyWallpaperService(context, XperiaZ03WallpaperServices.class);
                    return;
                }
                showDownloadDialog();
                startDownload(downloadUrl, liveWallpaperDir, liveWallpaperDir, zipName, new HypnoZ03DownloadCallback(this, item, 1));
                return;
            }
            if (type.equals("space")) {
                // Space items have no backgroundPath. The downloaded zip marks them as present,
                // and the folder named after the title is what the service is given.
                if (new File(item.zipPath).exists()) {
                    ActivityReleaser.setSpacePath(context, item.folderPath);
                    ActivityReleaser.applyWallpaperService(context, SpaceWallpaperServices.class);
                    return;
                }
                showDownloadDialog();
                startDownload(downloadUrl, liveWallpaperDir, liveWallpaperDir, zipName, new ParticleSpaceDownloadCallback(this, item, 1));
            }
        }
    }

    /**
     * The dialog is built on first use and reused afterwards; later calls only show it again.
     */
    public final void showDownloadDialog() {
        ThemeApplyDialog themeApplyDialog = this.progressDialog;
        if (themeApplyDialog == null) {
            this.progressDialog = new ThemeApplyDialog(this.context, R.style.ThemeCustomDialog, R.layout.theme_download_dialog);
            // Style 0 is the ProgressDialog spinner style.
            this.progressDialog.setProgressStyle(0);
            Window window = this.progressDialog.getWindow();
            if (window != null) {
                window.getAttributes().gravity = Gravity.CENTER;
            }
            this.progressDialog.setCancelable(true);
            // The dialog can be dismissed with Back but not by touching outside it; dismissal is
            // handled by DialogDismissListener.
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setOnDismissListener(new DialogDismissListener(this));
        }
        this.progressDialog.show();
    }

    /**
     * Arguments go to DownloadTask in order: URL, two directories and the zip file name. The
     * runnable is wrapped in an AppRecommendHolder set as the task's listener before execute, so
     * it is in place before the background work starts.
     */
    public final void startDownload(String str, String str2, String str3, String str4, Runnable runnable) {
        DownloadTask downloadTask = new DownloadTask(str, str2, str3, str4);
        this.downloadTask = downloadTask;
        this.downloadTask.listener = new AppRecommendHolder(this, runnable, false);
        this.downloadTask.execute(new Void[0]);
    }
}
