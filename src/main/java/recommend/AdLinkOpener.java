package recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens a recommended app's link and finds the media cached for it.
 */
public final class AdLinkOpener {
    /** Recommended items waiting to be shown. */
    public static ArrayList pendingAds = new ArrayList();

    /**
     * Opens the link in the Play Store app when it is there, else in whatever handles it; the
     * source is added to a store link as the referrer.
     */
    public static void open(Context context, Uri link, String packageName, String source) {
        Uri uri = link;
        boolean storeLink = "market".equals(link.getScheme()) || "play.google.com".equals(link.getHost());
        if (storeLink && link.getQueryParameter("referrer") == null) {
            uri = link.buildUpon().appendQueryParameter("referrer", "utm_source%3D" + source).build();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (storeLink) {
            intent.setPackage("com.android.vending");
            try {
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                intent.setPackage(null);
            }
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The media kept for a package under <external cache>/zmob_cache/<package>/: the first of
     * media.png, media.gif and media.mp4 that exists, or null.
     */
    public static File getMediaFile(Context context, String packageName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null || packageName == null) {
            return null;
        }
        File dir = new File(new File(cacheDir, "zmob_cache"), packageName);
        for (String name : new String[]{"media.png", "media.gif", "media.mp4"}) {
            File file = new File(dir, name);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }
}
