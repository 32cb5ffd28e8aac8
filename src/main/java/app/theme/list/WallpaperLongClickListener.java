/*
 * Handles a long press in the local wallpaper list by opening a dialog whose delete button hands
 * the pressed view to a DeleteWallpaperListener.
 */
package app.theme.list;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.welrovan.theme.store.WallpaperLocalView;

public final class WallpaperLongClickListener implements AdapterView.OnItemLongClickListener {
    public final WallpaperLocalView view;

    public WallpaperLongClickListener(WallpaperLocalView localView) {
        this.view = localView;
    }

    // Asks whether to delete the wallpaper named by the pressed item's tag
    @Override
    public boolean onItemLongClick(AdapterView adapter, View view, int position, long id) {
        // Id 0 is the entry that WallpaperPickListener uses to open the picker, so it offers no
        // delete; returning true still consumes the long press.
        if (id == 0) {
            return true;
        }

        AlertDialog dialog = new AlertDialog.Builder(this.view.activity).create();

        dialog.setTitle("deletewallpaper");
        dialog.setButton("delete", new DeleteWallpaperListener(this, view, dialog));
        dialog.show();
        return true;
    }


}
