/*
 * Click handler for theme rows that picks the screen to open by kind. Kind 0 expects a
 * ThemeListAdapter and opens the apply screen with the theme, its position, a flag for the
 * wallpaper-adapter package, and a cached icon background color. Any other kind expects a
 * ThemeListAdapter2: online themes go to the download or apply screen, and the rest launch the
 * theme's package.
 */
package app.theme.list;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.welrovan.theme.store.ThemeApplyActivity;
import com.welrovan.theme.store.ThemeDownloadActivity;

import java.io.File;
import java.io.Serializable;

import common.AppUtils;
import model.ThemeInfo;
import theme.util.NetworkUtils;

public final class ThemeClickListener implements View.OnClickListener {
    public final BaseAdapter adapter;
    public final ThemeInfo theme;

    /**
     * Selects the branch in onClick, and with it the adapter class that the cast expects; passing
     * the other adapter type raises ClassCastException.
     */
    public final int kind;

    public final int position;

    public ThemeClickListener(BaseAdapter adapter, ThemeInfo theme, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.theme = theme;
        this.position = position;
    }

    // Downloads the theme file if it is missing, otherwise opens the apply screen
    private void MyThemeOnClick(View view) {
        ThemeInfo theme = this.theme;
        ThemeListAdapter2 adapter = (ThemeListAdapter2) this.adapter;

        if (theme.isOnline) {
            // Downloads only when no file named after the theme exists under themePath and a zip
            // URL is present. With an existing file or an empty URL, the apply screen opens
            // instead.
            if (!new File(AppUtils.themePath + theme.name).exists() && !TextUtils.isEmpty(theme.zipUrl)) {
                Intent intent = new Intent(adapter.activity, ThemeDownloadActivity.class);
                intent.putExtra("theme_data", theme);
                adapter.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(adapter.activity, ThemeApplyActivity.class);
                intent.putExtra("theme_data", theme);
                intent.putExtra("position", this.position);
                adapter.activity.startActivity(intent);
            }
        } else {
            // Themes that are not online launch the package named by the theme.
            NetworkUtils.launchPackage(adapter.activity, theme.packageName);
        }

    }

    @Override
    public void onClick(View view) {

        switch (kind) {
            case 0:
                BaseAdapter adapter = this.adapter;

                Intent intent = new Intent(((ThemeListAdapter) adapter).context, ThemeApplyActivity.class);
                ThemeInfo theme = this.theme;
                intent.putExtra("theme_data", theme);
                intent.putExtra("position", this.position);

                ThemeListAdapter adapterOut = ((ThemeListAdapter) adapter);
                boolean extra_color_wallpaper = TextUtils.equals(theme.packageName, "com.welrovan.theme.wallpaper_adapter");
                intent.putExtra("extra_color_wallpaper", extra_color_wallpaper);
                // The color is looked up in the adapter's colorCache by package name and passed as
                // a Serializable extra.
                intent.putExtra("theme_icon_bg_color", (Serializable) adapterOut.colorCache.get(theme.packageName));
                adapterOut.context.startActivity(intent);
                break;
            default:
                this.MyThemeOnClick(view);
                break;
        }

    }

}
