/*
 * Action mode callback that does nothing: onCreateActionMode returns false, which makes Android
 * cancel the action mode, so this callback never shows a contextual menu.
 */
package com.torrovex.launcher.folder;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

final class Folder$1 implements ActionMode.Callback {
    public Folder$1() {
    }

    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    public final void onDestroyActionMode(ActionMode actionMode) {
    }

    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }
}
