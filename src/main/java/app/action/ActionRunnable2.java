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

import common.AppRecommendHolder;

import com.android.billingclient.api.d0_2;
import com.android.billingclient.api.f0_2;
import com.android.billingclient.api.p_2;
import com.da.config.activity.AppRecommendActivity;
import com.da.config.view.MediaView;
import com.google.android.gms.internal.play_billing.zzai;
import com.ironsource.dy;
import com.welrovan.theme.store.ThemeApplyActivity;

import app.launcher.helpers.StatusBarUtils;
import app.launcher.helpers.TaskExecutor;

import callback.CallbackException;
import callback.ListenerKey;
import callback.ListenerQueue;
import callback.ListenerRegistry;

import executor.ExecutorDefaults;

import request.LoadRequest;

import theme.util.WallpaperUtils2;

import java.io.File;

/**
 * Runnable whose action is picked by kind. Cases 0 to 4 each expect their own target and arg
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
		this.kind = kind;
		this.arg = target;
		this.target = arg;
	}
    @Override
    public final void run() {
        switch(kind) {
		    case 0:
                // Any failure to launch, such as no matching activity, is printed and swallowed so
                // the posting thread keeps running.
                try {
                    ((Activity) target).startActivity((Intent) arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                com.android.billingclient.api.b client = (com.android.billingclient.api.b) target;
                com.android.billingclient.api.g result = f0_2.m;
                client.k(d0_2.a(24, 9, result));
                ((p_2) arg).d(result, zzai.zzk());
                return;
            case 2:
                com.material.widget.DelayedClick click = (com.material.widget.DelayedClick) arg;
                // The pending flag is cleared before the listener runs, so a click raised from
                // inside the listener can schedule again.
                click.scheduled = false;
                View view = (View) target;
                View.OnClickListener onClickListener = click.listener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                return;
            case 3:
                AppRecommendHolder holder = (AppRecommendHolder)arg;
                // The media file may arrive after the activity has started finishing. Touching its
                // views then is skipped.
                if(((AppRecommendActivity)holder.host).isFinishing()){
                    return;
                }
                File file = (File) target;
                if(file !=null && file.exists()){
                    String name = file.getName();
                    // Only the file suffix picks the viewer: .png shows an image, .gif shows an
                    // animation, and anything else is played as video.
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
            case 4:
                LoadRequest loadRequest = (LoadRequest) target;
                loadRequest.verifier.verify();
                // The request lock is taken first and the registry second. Other code taking both
                // locks must use the same order to avoid deadlock.
                synchronized (loadRequest.lock) {
                    synchronized (arg) {
                        ListenerQueue queue = ((ListenerRegistry) arg).listeners;
                        // Report the failure only while the request is still registered.
                        if (queue.entries.contains(new ListenerKey(loadRequest, ExecutorDefaults.DEFAULT))) {
                            ListenerRegistry registry = (ListenerRegistry) arg;
                            try {
                                loadRequest.notifyFailed(registry.failure, 5);
                            } catch (Throwable e) {
                                // Whatever the failure callback throws is wrapped unchecked. The
                                // registry's onCallbackDone below is then skipped.
                                throw new CallbackException(e);
                            }
                        }
                        ((ListenerRegistry) arg).onCallbackDone();
                    }
                }
                return;
            default:
                ThemeApplyActivity activity = (ThemeApplyActivity)arg;
                String filePath = (String)target;
                // When a delay is needed, the thread waits two seconds before decoding. An
                // interrupt just ends the wait early.
                if(StatusBarUtils.needsDelay()){
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                }
                Bitmap bitmap = null;
                try {
                    // Decode errors, including running out of memory, leave bitmap null, and the
                    // apply then stops silently.
                    bitmap = BitmapFactory.decodeFile(filePath);
                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                }
                if (bitmap == null) return;
                Resources res = activity.getResources();
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                PointF offset = WallpaperUtils2.getScreenSize(wm);
                Bitmap wallpaperBitmap = WallpaperUtils2.scaleBitmap(bitmap, offset);
                TaskExecutor.execute(new dy(activity, offset, 5, wallpaperBitmap));
                // The lock-screen flag only exists from Android N (API 24), so older devices skip
                // that call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    WallpaperUtils2.setWallpaper(activity, wallpaperBitmap, offset, WallpaperManager.FLAG_LOCK);
                }
                WallpaperUtils2.saveWallpaperPath(activity, filePath, offset);
                WallpaperUtils2.finishApply(activity);
				return;
    	}
    }
}
