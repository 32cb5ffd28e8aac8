/*
 * Click handler for the folder icon color swatches. It clears the selection mark from the swatch
 * matching the folder's current icon color and marks the clicked swatch. It stores that color on
 * the folder info and in persisted preferences, recolors the folder icon's background and tints
 * the icon color button. The color picker is toggled at the end whatever was clicked.
 */
package com.torrovex.launcher.folder;

import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;


import com.welrovan.oreo.R;

import storage.IconDatabase;

final class Folder$3 implements View.OnClickListener {
    final Folder owner;

    public Folder$3(Folder folder) {
        this.owner = folder;
    }

    public final void onClick(View view) {
        Folder$FolderColor folderColorByView = this.owner.getFolderColorByView(view);
        int currentColor = this.owner.mInfo.mFolderIconColor;
        Folder$FolderColor color1 = Folder$FolderColor.FOLDER_COLOR_1;
        Folder$FolderColor color2 = Folder$FolderColor.FOLDER_COLOR_2;
        Folder$FolderColor color3 = Folder$FolderColor.FOLDER_COLOR_3;
        Folder$FolderColor color4 = Folder$FolderColor.FOLDER_COLOR_4;
        Folder$FolderColor color5 = Folder$FolderColor.FOLDER_COLOR_5;
        // The stored color is compared against the five swatch values; 0 is treated as the first
        // swatch, and a color matching none clears no mark.
        if (currentColor == -460819 || currentColor == 0) {
            ((ImageView) Folder.getColorViews(this.owner).get(color1)).setImageDrawable(null);
        } else if (currentColor == -6630913) {
            ((ImageView) Folder.getColorViews(this.owner).get(color2)).setImageDrawable(null);
        } else if (currentColor == -8985682) {
            ((ImageView) Folder.getColorViews(this.owner).get(color3)).setImageDrawable(null);
        } else if (currentColor == -1131138) {
            ((ImageView) Folder.getColorViews(this.owner).get(color4)).setImageDrawable(null);
        } else if (currentColor == -794227) {
            ((ImageView) Folder.getColorViews(this.owner).get(color5)).setImageDrawable(null);
        }
        // -1 marks a view that is none of the five swatches; in that case nothing is selected or
        // saved.
        int selectedColor = folderColorByView == color1 ? Folder$FolderColor.getColorValue(color1) : folderColorByView == color2 ? Folder$FolderColor.getColorValue(color2) : folderColorByView == color3 ? Folder$FolderColor.getColorValue(color3) : folderColorByView == color4 ? Folder$FolderColor.getColorValue(color4) : folderColorByView == color5 ? Folder$FolderColor.getColorValue(color5) : -1;
        if (selectedColor != -1) {
            ((ImageView) view).setImageResource(R.drawable.homescreen_folder_color_selected);
            this.owner.mInfo.mFolderIconColor = selectedColor;
            long id = this.owner.mInfo.id;
            IconDatabase prefs = IconDatabase.getInstance(this.owner.mLauncher);
            // The color is saved per folder under folder_icon_color_ plus the folder id in the
            // pref_folder_preview_icon store, so each folder keeps its own color.
            prefs.putInt(selectedColor, "pref_folder_preview_icon", "folder_icon_color_" + id);
            FolderIcon folderIcon = this.owner.mFolderIcon;
            if (folderIcon.mBackground != null) {
                FolderIcon.PreviewBackground.applyColor(folderIcon.mBackground, folderIcon.mInfo.mFolderIconColor);
            }
            this.owner.mFolderIcon.invalidate();
            Drawable drawable = ((ImageView) Folder.getIconColorButton(this.owner)).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                // The tint is set on a new BitmapDrawable built from the button's bitmap with
                // SRC_ATOP, which colors the bitmap's opaque pixels; a drawable that is not a
                // BitmapDrawable keeps its look.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(this.owner.getResources(), ((BitmapDrawable) drawable).getBitmap());
                bitmapDrawable.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                ((ImageView) Folder.getIconColorButton(this.owner)).setImageDrawable(bitmapDrawable);
            }
        }
        this.owner.toggleColorPicker();
    }
}
