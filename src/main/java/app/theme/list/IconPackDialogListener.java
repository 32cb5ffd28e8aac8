/*
 * Handles the choice made in an icon pack's action dialog: item 0 applies the pack at the stored
 * position, item 1 uninstalls the named package, and any other item does nothing.
 */
package app.theme.list;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.welrovan.theme.store.MineIconPackView;

import theme.util.NetworkUtils;

public final class IconPackDialogListener implements DialogInterface.OnClickListener {

    public final MineIconPackView view;
    public final String packName;
    public final int position;

    public IconPackDialogListener(MineIconPackView mineIconPackView, int i, String str) {
        this.view = mineIconPackView;
        this.position = i;
        this.packName = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MineIconPackView view = this.view;
        if (which == 0) {
            view.applyTheme(this.position);
            return;
        } else if (which == 1) {
            // When the pack being removed is the applied one, the entry at position 0 is applied
            // first, so applyPackage stops naming the uninstalled package.
            if (TextUtils.equals(view.applyPackage, this.packName)) {
                view.applyTheme(0);
            }
            NetworkUtils.uninstallPackage(view.context, this.packName);
        }
    }
}
