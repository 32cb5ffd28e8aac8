/*
 * Confirm-button handler for the wallpaper delete dialog: it takes the pressed item's tag as a
 * base file name, deletes the matching .jpg wallpaper and .png thumbnail, reloads the local list
 * and closes the dialog.
 */
package app.theme.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.WallpaperLocalView;

import theme.util.WallpaperUtils;

public final class DeleteWallpaperListener implements DialogInterface.OnClickListener {

    public final WallpaperLongClickListener owner;
    public final View view;
    public final AlertDialog dialog;

    public DeleteWallpaperListener(WallpaperLongClickListener owner, View view, AlertDialog dialog) {
        super();
        this.owner = owner;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String tag = this.view.getTag().toString();
        WallpaperUtils.deleteWallpaper(tag + ".jpg");
        WallpaperUtils.deleteThumbnail(tag + ".png");
        WallpaperLocalView localView = this.owner.view;
        // Re-reads the thumbnail paths from storage, so after the notify the adapter no longer
        // lists the deleted file.
        localView.localWallpapers = WallpaperUtils.listThumbnailPaths();
        localView.adapter.notifyDataSetChanged();
        this.dialog.cancel();
    }
}
