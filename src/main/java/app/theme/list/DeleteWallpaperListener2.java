/*
 * Handles the confirm button of a delete dialog for one entry in the MineWallpaperView list: it
 * removes that entry's files from storage, then rebuilds the view's lists and refreshes its
 * adapter. Plain "normal" images are removed through WallpaperUtils by the tag of the tapped view.
 * Live and video wallpapers are removed from folders under the app's external files directory.
 */
package app.theme.list;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.welrovan.theme.store.MineWallpaperView;

import java.io.File;

import theme.util.WallpaperUtils;

public final class DeleteWallpaperListener2
        implements DialogInterface.OnClickListener
{

    /**
     * Gives access to the MineWallpaperView whose lists are rebuilt after the deletion.
     */
    public final WallpaperLongClickListener2 holder;
    /**
     * The item's path field picks the branch as a type, and its thumbnail field names the live or
     * video files.
     */
    public final WallpaperItem2 item;
    /**
     * Its tag string is the base file name: tag "abc" removes abc.jpg, abc.png and abc.jpeg, plus
     * the abc.png thumbnail.
     */
    public final View tagView;

    public DeleteWallpaperListener2(WallpaperLongClickListener2 wallpaperlongclicklistener2, WallpaperItem2 wallpaperitem2, View view)
    {
        holder = wallpaperlongclicklistener2;
        item = wallpaperitem2;
        tagView = view;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        boolean isNormal = item.path.equals("normal");
        WallpaperLongClickListener2 wallpaperLongClicklistener = holder;
        MineWallpaperView mineWallpaper = wallpaperLongClicklistener.view;
        if (isNormal) {
            String tag = tagView.getTag().toString();
            WallpaperUtils.deleteWallpaper(tag + ".jpg");
            WallpaperUtils.deleteWallpaper(tag + ".png");
            WallpaperUtils.deleteWallpaper(tag + ".jpeg");
            WallpaperUtils.deleteThumbnail(tag + ".png");
        }
        else {
            Context context;
            WallpaperItem2 path;
            String thumbnail;
            String s = tagView.getTag().toString();
            // The thumbnail goes first, so the entry drops out of the rebuilt list even if
            // getExternalFilesDir returns null and the rest is skipped.
            WallpaperUtils.deleteThumbnail(s + ".png");
            context = mineWallpaper.getContext();
            path = item;
            thumbnail = path.path;
            String subPath = path.thumbnail;
            File externalFilesDir = context.getExternalFilesDir(null);
            if(externalFilesDir != null) {
                if (thumbnail.equals("type_video_wallpaper")) {
                    // For video entries, the preview .jpg and the .mp4 of the same name are both
                    // removed from the GardeLia folder.
                    String content = externalFilesDir.getPath() + File.separator + "GardeLia" + File.separator + subPath + ".jpg";
                    File files = new File(externalFilesDir.getPath() + File.separator + "GardeLia" + File.separator + subPath + ".mp4");
                    File file = new File(content);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (files.exists()) {
                        files.delete();
                    }
                }
                else {
                    String externalPath = externalFilesDir.getPath() + File.separator + ".ThemePlay/wallpaper/LiveWallpaper" + File.separator + subPath;
                    File dirFile = new File(externalPath);
                    if (dirFile.exists()) {
                        // Each direct entry of the folder is removed before the folder itself,
                        // because File.delete removes only empty folders; the sibling .zip archive
                        // is removed after.
                        File[] fileArr = dirFile.listFiles();
                        int len = fileArr.length;
                        i = 0;
                        while (i < len) {
                            fileArr[i].delete();
                            i++;
                        }
                        dirFile.delete();
                    }
                    File newFile = new File(externalPath + ".zip");
                    if (newFile.exists()) {
                        newFile.delete();
                    }
                }
            }
        }
        // The list is rebuilt from the thumbnails on disk, so it must run after the deletions
        // above.
        mineWallpaper.wallpaperPaths = WallpaperUtils.listThumbnailPaths();
        mineWallpaper.wallpaperItems = MineWallpaperView.buildWallpaperItems(mineWallpaper.wallpaperPaths);
        mineWallpaper.adapter.notifyDataSetChanged();
    }
}
