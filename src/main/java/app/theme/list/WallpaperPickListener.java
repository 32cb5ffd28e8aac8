/*
 * Handles taps in the local wallpaper list. The entry with id 0 opens a system image picker that
 * allows several images. Every other entry opens WallpaperSetActivity with a file URI built from
 * the stored thumbnail path. All branches start for a result with request code 1.
 */
package app.theme.list;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.store.WallpaperLocalView;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.File;

public final class WallpaperPickListener implements AdapterView.OnItemClickListener {

    public final WallpaperLocalView localView;

    public WallpaperPickListener(WallpaperLocalView localView) {
        this.localView = localView;
    }

    @Override
    public void onItemClick(AdapterView adapter, View view, int position, long id) {
        if (id == 0) {
            int defaultValue = WallpaperLocalView.defaultValue;
            // Devices whose Build.BRAND equals the checked string get an ACTION_GET_CONTENT
            // picker; all others get ACTION_OPEN_DOCUMENT with the openable category.
            boolean isXiaomi = TextUtils.equals("Xiaomi", Build.BRAND);
            Activity activity = this.localView.activity;
            if (!isXiaomi) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

                // resolveActivity returns the default handler, and pinning it as the component
                // skips the chooser; when nothing resolves, the intent is wrapped in a chooser
                // instead.
                ComponentName canHandle = intent.resolveActivity(activity.getPackageManager());

                if (canHandle != null) {
                    intent.setComponent(canHandle);
                } else {
                    intent = Intent.createChooser(intent, "");
                }

                activity.startActivityForResult(intent, 1);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            ComponentName canHandle = intent.resolveActivity(activity.getPackageManager());

            if (canHandle != null) {
                intent.setComponent(canHandle);
            } else {
                intent = Intent.createChooser(intent, "");
            }

            activity.startActivityForResult(intent, 1);
            return;
        }

        Intent intent = new Intent(this.localView.getContext(), WallpaperSetActivity.class);
        // The position is reduced by one to index localWallpapers, so position 3 reads index 2.
        intent.setData(Uri.fromFile(new File(
                (String) this.localView.localWallpapers.get(position - 1))));
        this.localView.activity.startActivityForResult(intent, 1);
    }
}
