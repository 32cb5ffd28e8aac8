package wallpaper.crop;

import com.android.wallpaperpicker.WallpaperCropActivity;

/**
 * One load of a picture into the crop screen: the source, what to run when it is shown, and the
 * tiles it gave. The activity compares it with its current request, so a late load of an older
 * picture is dropped.
 */
public final class CropLoadRequest {
    public final WallpaperCropActivity activity;
    public final LoadStatus source;
    public final Runnable postExecute;
    public final boolean touchEnabled;
    /**
     * The constructor leaves this null; it is filled in once the load has its tiles.
     */
    public ImageTileSource result;

    public CropLoadRequest(WallpaperCropActivity activity, LoadStatus source, Runnable postExecute, boolean touchEnabled) {
        this.activity = activity;
        this.source = source;
        this.postExecute = postExecute;
        this.touchEnabled = touchEnabled;
    }
}
