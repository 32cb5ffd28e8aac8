package app.action;

import app.dispatch.TaskDispatcher;
import app.dispatch.ErrorLogger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.billingclient.api.d0_2;
import com.android.billingclient.api.f0_2;
import com.android.billingclient.api.v_2;
import com.android.wallpaperpicker.WallpaperCropActivity;
import com.android.wallpaperpicker.WallpaperPickerActivity;
import com.da.config.activity.AppRecommendActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.welrovan.oreo.R;
import com.torrovex.ad.billing.PrimeActivity;

import tasks.TaskQueue;
import logging.AppLog;
import loading.LoadResultHolder;
import loading.LoadStatus;
import handler.ActivityHandler;
import recommend.RecommendItem;
import recommend.AdLinkOpener;
import posting.PostQueue;
import posting.PendingPost;
import model.TaggedHolder;

/**
 * Runs one of several unrelated actions chosen by kind, in the same pattern as ThemeLoadTask.
 * target is not final because case 3 moves it on to each next task.
 */
public final class MultiActionTask implements Runnable {

    public final int kind;
    public final Object payload;
    public Object target;

    public MultiActionTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * isO is ignored.
     */
    public MultiActionTask(Object payload, Object target, int kind, boolean isO) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * kind 11 falls through to the default branch, which posts one pending post from this holder.
     */
    public MultiActionTask(PostQueue o) {
        kind = 11;
        payload = o;
        target = new TaggedHolder(10, false);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:

                // Unlike ThemeLoadTask, this starts the intent from the activity itself.
                try {

                    ((Activity) target).startActivity((Intent) payload);
                } catch (Exception e_1) {
                    e_1.printStackTrace();
                }
                return;
            case 1:
                // This reports the shared f0_2 result with codes 24 and 8, then passes it to the
                // listener with null.
                com.android.billingclient.api.g result = f0_2.m;
                ((com.android.billingclient.api.b) target).k(d0_2.a(24, 8, result));
                ((v_2) payload).a(result, null);
                return;
            case 2:
                AdError adError = new AdError(-1,
                        "Can't load Audience Network Dex. Please, check that audience_network.dex is inside of assets folder.");
                ((AdListener) target).onError((Ad) payload, adError);
                return;
            case 3:
                // Drains the queue on one thread: it runs the current task, then fetches the next
                // one. Throwables are logged, so one failing task does not stop the rest.
                int dispatchCount = 0;
                TaskQueue inner = (TaskQueue) payload;
                while (true) {
                    try {
                        Runnable jobBody = (Runnable) target;
                        jobBody.run();
                    } catch (Throwable thr) {
                        ErrorLogger.handleException(AppLog.INSTANCE, thr);
                    }
                    Runnable nextTask = inner.obtainNextTask();
                    if (nextTask == null) {
                        return;
                    }
                    target = nextTask;
                    dispatchCount = dispatchCount + 1;
                    // Yield if we reached the max dispatch quantity.
                    if (dispatchCount >= 16) {
                        // After 16 tasks, this runnable is handed back to the dispatcher when it
                        // asks for that, so other work gets a turn. If it does not, the loop goes
                        // on, and because the count is not reset the check repeats after every
                        // later task.
                        TaskDispatcher disp = inner.dispatcher;
                        if (disp.isDispatchNeeded(inner)) {
                            disp.dispatch(inner, this);
                            return;
                        }
                    }
                }
            case 4:
                LoadStatus loadStatus = (LoadStatus) target;
                // Status 2 enables the set-wallpaper button. Any other status shows a toast and
                // closes the crop screen.
                if (loadStatus.status == 2) {
                    WallpaperCropActivity cropActivity = ((WallpaperCropActivity) payload);
                    cropActivity.setWallpaperButton.setEnabled(true);
                } else {
                    WallpaperCropActivity cropActivity = ((WallpaperCropActivity) payload);
                    Toast.makeText(cropActivity, R.string.wallpaper_load_fail, Toast.LENGTH_LONG).show();
                    cropActivity.finish();
                }
                return;
            case 5:
                LoadResultHolder loadResultHolder = (LoadResultHolder) target;
                // Other statuses leave the button as it is.
                if (loadResultHolder.status == 2) {
                    ((WallpaperPickerActivity) payload).setWallpaperButtonEnabled(true);
                }
                return;
            case 6:
                LoadStatus loadStatus1 = (LoadStatus) target;
                if (loadStatus1.status == 2) {
                    ((WallpaperPickerActivity) payload).setWallpaperButtonEnabled(true);
                }
                return;
            case 7:
                // Any exception thrown by the handler is swallowed.
                try {
                    ((ActivityHandler) payload).checkActivity((Activity) target);
                } catch (Exception e) {
                }
                return;
            case 8:
                ((ActivityHandler) target).handleContext((Context) payload);
                return;
            case 9:
                PrimeActivity prime = (PrimeActivity) payload;
                if (null != prime.yearSubTextView) {
                    String price = (String) target;
                    // The price string is inserted exactly as given. Nothing happens while the
                    // view is null.
                    prime.yearSubTextView.setText("Yearly plan: " + price + "/year");

                }
                return;
            case 10:
                AppRecommendActivity host = (AppRecommendActivity) payload;
                RecommendItem item = ((AppRecommendActivity) host).recommendItem;
                // The item's url is parsed and opened with "big_resource" as the source tag.
                Uri link = Uri.parse(item.url);
                AdLinkOpener.open((Context) target, link, item.packageName, "big_resource");
                return;

            default:
                TaggedHolder holder = (TaggedHolder) target;

                // Each run takes one post. If the holder is empty it throws IllegalStateException,
                // so the task must be posted only after a post has been queued.
                PendingPost nextPost = holder.poll();
                if (nextPost != null) {
                    PostQueue queue = (PostQueue) payload;
                    queue.deliver(nextPost);
                    return;
                }
                throw new IllegalStateException("No pending post available");

        }
    }


}
