package com.torrovex.launcher.folder;

/** The five folder icon colours offered in the open folder's header. */
public enum Folder$FolderColor {
    /**
     * Packed ARGB colour ints, the int form Android uses for colours.
     */
    FOLDER_COLOR_1(-460819),
    FOLDER_COLOR_2(-6630913),
    FOLDER_COLOR_3(-8985682),
    FOLDER_COLOR_4(-1131138),
    FOLDER_COLOR_5(-794227);

    private final int colorValue;

    Folder$FolderColor(int colorValue) {
        this.colorValue = colorValue;
    }

    /**
     * Static, taking the constant; a null colour throws NullPointerException.
     */
    public static int getColorValue(Folder$FolderColor color) {
        return color.colorValue;
    }
}
