package image.decode;

import java.io.File;

import app.action.ActionRunnable2;
import app.launcher.helpers.StringCallback;

import com.da.config.activity.AppRecommendActivity;

import recommend.AdLinkOpener;

/**
 * Told when a background step for a host screen has finished; for the recommend screen it shows
 * the suggested app's artwork once it is in the cache.
 */
public final class AppRecommendHolder implements StringCallback {
    public final Object host;
    public final Object payload;

    /**
     * The flag is accepted but never stored.
     */
    public AppRecommendHolder(Object host, Object payload, boolean flag) {
        this.host = host;
        this.payload = payload;
    }

    @Override
    public void back(String result) {
        if (host instanceof AppRecommendActivity) {
            AppRecommendActivity activity = (AppRecommendActivity) host;
            File media = AdLinkOpener.getMediaFile(activity, activity.adInfo.packageName);
            // The media file is looked up on the calling thread; only the showing step is posted
            // to the UI thread.
            activity.runOnUiThread(new ActionRunnable2(this, media, 3, false));
        } else if (payload instanceof Runnable) {
            ((Runnable) payload).run();
        }
    }
}
