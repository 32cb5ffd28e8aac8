/*
 * Fixed record of one theme choice; the constructor takes the title and wallpaper ids first, then
 * the package and the preview drawable name.
 */
package com.torrovex.launcher.welcomeguide;

final class ThemeInfo {
    final String themePkg;
    final int titleId;
    final String iconId;
    final int wallpaperId;

    public ThemeInfo(int titleId, int wallpaperId, String pkg, String iconId) {
        this.themePkg = pkg;
        this.titleId = titleId;
        this.iconId = iconId;
        this.wallpaperId = wallpaperId;
    }
}
