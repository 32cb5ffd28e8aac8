/*
 * Opens a delete confirmation dialog on a long press of a MineWallpaperView item, handing the
 * chosen item to DeleteWallpaperListener2; the entry with id 0 gets no dialog. Returning true
 * consumes the press either way.
 */
package app.theme.list;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.MineWallpaperView;

public final class WallpaperLongClickListener2 implements AdapterView.OnItemLongClickListener {
    public final MineWallpaperView view;

    public WallpaperLongClickListener2(MineWallpaperView view) {
        this.view = view;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (id == 0) {
            return true;
        }
        // position - 1 lines list positions up with wallpaperItems, since the first list entry has
        // no item.
        WallpaperItem2 wallpaperItem = (WallpaperItem2) this.view.wallpaperItems.get(position - 1);
        new AlertDialog.Builder(this.view.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert).setMessage(R.string.theme_lib_message_delete_wallpaper).setPositiveButton(R.string.theme_lib_delete, new DeleteWallpaperListener2(this, wallpaperItem, view)).setNegativeButton(R.string.theme_lib_cancel, null).show();
        return true;
    }
}
