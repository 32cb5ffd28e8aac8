/*
 * Color picker callback. It stores the chosen background color for this folder, keyed by its id,
 * and applies it to the folder. When an icon exists and Folder.IS_ONE_UI3_STYLE is set, it
 * recolors the icon's background; then it refreshes the background preview.
 */
package com.torrovex.launcher.folder;

import android.content.Context;

import storage.IconDatabase;

import app.colorpicker.ColorSelectionListener;

final class Folder$28 implements ColorSelectionListener {
    final Folder owner;

    public Folder$28(Folder folder) {
        this.owner = folder;
    }

    public final void onColorSelected(int i) {
        Context context = this.owner.getContext();
        long id = this.owner.mInfo.id;
        IconDatabase prefs = IconDatabase.getInstance(context);
        prefs.putInt(i, IconDatabase.getPrefName(context), "pref_folder_background_color_" + id);
        Folder.applyBackgroundColor(this.owner, i);
        if (this.owner.mFolderIcon != null && Folder.IS_ONE_UI3_STYLE) {
            this.owner.mFolderIcon.mBackground.setBgColor(i);
            this.owner.mFolderIcon.invalidate();
        }
        Folder.updateBackgroundPreview(this.owner);
    }
}
