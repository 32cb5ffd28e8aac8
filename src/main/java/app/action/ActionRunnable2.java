/*
 * Runs one of three deferred actions chosen by kind: starting an intent from an activity, showing
 * a downloaded media file on a recommendation screen, or decoding an image file and applying it as
 * wallpaper. Both inputs live in untyped fields, so each branch casts target and arg to the types
 * it needs. The second constructor places its first two values in the opposite slots. The
 * wallpaper branch calls WallpaperUtils2 in a fixed order: read the screen size, scale the bitmap,
 * set the home and lock wallpapers, record the path, then finish the apply screen.
 */
package app.action;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import image.decode.AppRecommendHolder;

import com.da.config.activity.AppRecommendActivity;
import com.da.config.view.MediaView;
import com.welrovan.theme.store.ThemeApplyActivity;

import app.launcher.helpers.StatusBarUtils;
import app.launcher.helpers.TaskExecutor;

import theme.util.WallpaperUtils2;

import java.io.File;

/**
 * Runnable whose action is picked by kind. Cases 0 and 3 each expect their own target and arg
 * types, and any other kind applies a wallpaper. A mismatched type fails with ClassCastException
 * when run.
 */
public final class ActionRunnable2 implements Runnable {
    public final int kind;
	public final Object target, arg;

	public ActionRunnable2(int kind, Object target, Object arg) {
		this.kind = kind;
		this.target = target;
		this.arg = arg;
	}

	// The first two values are stored the other way round in this variant.
	public ActionRunnable2(Object target, Object arg,int kind,boolean flag) {
		// With this constructor, new ActionRunnable2(a, b, k, f) leaves target == b and arg == a,
		// and the boolean is not stored anywhere.
		this.kind = kind;
		this.arg = target;
		this.target = arg;
	}
    @Override
    public final void run() {
        switch(kind) {
		    case 0:
                // Any exception from startActivity, such as no activity matching the intent, is
                // printed and swallowed, so run still returns normally.
                try {
                    ((Activity) target).startActivity((Intent) arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 3:
                AppRecommendHolder holder = (AppRecommendHolder)arg;
                // All work is skipped once the host activity is finishing, so the media view of a
                // closing screen is left alone.
                if(((AppRecommendActivity)holder.host).isFinishing()){
                    return;
                }
                File file = (File) target;
                if(file !=null && file.exists()){
                    String name = file.getName();
                    // The display is chosen by name suffix only: .png is shown as a still image,
                    // .gif as an animation, and anything else, e.g. clip.mp4, goes to the video
                    // view and starts playing.
                    if(name.endsWith(".png")){
                        ((AppRecommendActivity)holder.host).mediaView.showImage(file);
                    }else if(name.endsWith(".gif")){
                        ((AppRecommendActivity)holder.host).mediaView.showGif(file);
                    }else{
                        MediaView mediaView = ((AppRecommendActivity)holder.host).mediaView;
                        if (file.exists()) {
                            mediaView.videoView.setVideoPath(file.getAbsolutePath());
                            mediaView.videoView.setVisibility(View.VISIBLE);
                            mediaView.videoView.start();
                        }
                    }
                }
                return;
            default:
                ThemeApplyActivity activity = (ThemeApplyActivity)arg;
                String filePath = (String)target;
                // Where StatusBarUtils asks for a delay, the running thread blocks for two seconds
                // before decoding; an interrupt just ends the wait early.
                if(StatusBarUtils.needsDelay()){
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                }
                Bitmap bitmap = null;
                // A decode failure, including running out of memory on a large image, leaves
                // bitmap null, and the branch then returns without setting, saving or finishing
                // anything.
                try {
                    bitmap = BitmapFactory.decodeFile(filePath);
                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                }
                if (bitmap == null) return;
                Resources res = activity.getResources();
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                // The screen size is both the target the bitmap is scaled to and the value passed
                // along as the offset with each set call and the saved path.
                PointF offset = WallpaperUtils2.getScreenSize(wm);
                Bitmap wallpaperBitmap = WallpaperUtils2.scaleBitmap(bitmap, offset);
                // The home screen wallpaper is set in the background; the lock screen one below.
                TaskExecutor.execute(() -> WallpaperUtils2.setWallpaper(activity, wallpaperBitmap, offset, WallpaperManager.FLAG_SYSTEM));
                // The lock screen flag exists only from API 24, so older devices get only the home
                // wallpaper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    WallpaperUtils2.setWallpaper(activity, wallpaperBitmap, offset, WallpaperManager.FLAG_LOCK);
                }
                // Path and size are saved and the apply screen finished right after the home
                // wallpaper task is queued, without waiting for it.
                WallpaperUtils2.saveWallpaperPath(activity, filePath, offset);
                WallpaperUtils2.finishApply(activity);
				return;
    	}
    }
}
