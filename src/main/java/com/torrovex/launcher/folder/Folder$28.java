package com.torrovex.launcher.folder;

import android.content.Context;


import storage.IconDatabase;

import app.colorpicker.ColorSelectionListener;

final class Folder$28 implements ColorSelectionListener {
    final Folder this$0;

    public Folder$28(Folder folder) {
        this.this$0 = folder;
    }

    /**
     * The chosen colour is stored with the folder id before it is applied. The icon background
     * takes the colour only in One UI 3 style.
     */
    public final void onColorSelected(int i) {
        Context context = this.this$0.getContext();
        long id = this.this$0.mInfo.id;
        IconDatabase prefs = IconDatabase.getInstance(context);
        prefs.putInt(i, IconDatabase.getPrefName(context), "pref_folder_background_color_" + id);
        Folder.applyBackgroundColor(this.this$0, i);
        if (this.this$0.mFolderIcon != null && Folder.IS_ONE_UI3_STYLE) {
            this.this$0.mFolderIcon.mBackground.setBgColor(i);
            this.this$0.mFolderIcon.invalidate();
        }
        // The background preview is refreshed on every selection.
        Folder.updateBackgroundPreview(this.this$0);
    }
}
