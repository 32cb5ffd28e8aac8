/*
 * Holds the sidebar's favourite-apps grid. The constructor wires a five-column grid to a
 * FavoritesAdapter that reads this holder's items, caches the launcher's full app list, and adds a
 * bottom divider styled by the sidebar mode. setApps rebuilds items from a list of components and
 * drops any whose package appears in the hidden-apps preference. It then pads the list with
 * placeholder slots ending in one add slot and tells the adapter to redraw. The static isEditMode
 * and isFullLayout flags are shared with the adapter and with every holder.
 */
package sidebar.panel;

import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.view.SidebarItemBaseView;
import com.torrovex.launcher.LauncherApplication;

import app.search.ui.AppComponentProvider;
import storage.IconDatabase;
import helpers.ScreenUtils;
import theme.util.WallpaperUtils;
import utils.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;

public final class AppsViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final FavoritesAdapter adapter;
    public final int[] bgColors;
    public ArrayList allApps;
    public final int paddingPx;
    public final ArrayList items;

    public AppsViewHolder(Context context, View itemView) {
        super(itemView);
        this.items = new ArrayList();
        // One tint per grid position; the adapter indexes it by position to colour placeholder
        // cells, covering positions 0 to 9.
        this.bgColors = new int[]{-8147468, -8129310, -739453, -752749, -5267569, -752749, -729213, -729213, -737149, 16777215};
        this.context = context;
        RecyclerView toolCollection = ((RecyclerView) itemView.findViewById(R.id.sidebar_tool_collection));
        // Five columns, so the ten-cell layout built by setApps fills two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        FavoritesAdapter favoritesAdapter = new FavoritesAdapter(this);
        this.adapter = favoritesAdapter;
        toolCollection.setLayoutManager(gridLayoutManager);
        toolCollection.setAdapter(favoritesAdapter);
        Context appContext = context.getApplicationContext();
        // allApps stays null unless the application context is an AppComponentProvider; in that
        // case the adapter skips its icon lookup and shows placeholders.
        if (appContext instanceof AppComponentProvider) {
            this.allApps = ((LauncherApplication) ((AppComponentProvider) appContext)).getAllApps();
        }
        // Pixel padding the adapter puts around placeholder and add icons.
        this.paddingPx = ScreenUtils.dpToPx(2.5f,
                context.getResources().getDisplayMetrics());
        // -1 is MATCH_PARENT, so the divider spans the row minus its side margins and sits at the
        // bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                (int) context.getResources().getDimension(R.dimen.recycler_divide_size_blur));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur2);
        params.rightMargin = (int) context.getResources().getDimension(R.dimen.recycler_divide_margin_size_blur2);
        int textColor = -1;
        View divideView = new View(context);
        // In mode 1 the divider blends the custom text colour into the blur divider colour, or
        // uses the blur colour alone; -1 means no custom colour.
        if (WallpaperUtils.getSideBarMode(context) == 1) {
            int customColor = DisplayUtils.getTextColor(context);
            if (customColor != -1) {
                textColor = customColor;
            }
            if (textColor != -1) {
                divideView.setBackgroundColor(DisplayUtils.blendColor(textColor, context.getResources().getColor(R.color.news_item_divide_blur)));
            } else {
                divideView.setBackgroundColor(context.getResources().getColor(R.color.news_item_divide_blur));
            }
        } else {
            // Outside mode 1 these static flags are set for all holders, so setApps then pads to
            // ten cells whatever the item count.
            isEditMode = false;
            isFullLayout = true;
            ((SidebarItemBaseView) itemView).applyDefaultStyle();
        }
        ((ViewGroup) itemView).addView(divideView, params);
    }

    public static boolean isEditMode = false;
    public static boolean isFullLayout = false;

    /**
     * Rebuilds items under a lock on the list. A null argument leaves items as they are but still
     * notifies the adapter. Hidden entries are also removed from the caller's comps list in place.
     */
    public final void setApps(ArrayList comps) {
        if (comps != null) {
            synchronized (this.items) {
                this.items.clear();
                // Hidden apps are matched as substrings of the stored preference string, so a
                // package name contained in a longer hidden name also counts as hidden.
                String hiddenApps = IconDatabase.getInstance(this.context)
                        .getString(IconDatabase.getPrefName(this.context),
                                "pref_hide_apps", "");
                // Walking backwards keeps index i valid while entries are removed from comps; the
                // reverse afterwards restores the original order in items.
                for (int i = comps.size() - 1; i >= 0; i--) {
                    FavoriteItem item = new FavoriteItem();
                    item.componentName = (ComponentName) comps.get(i);
                    if (hiddenApps.contains(item.componentName.getPackageName())) {
                        comps.remove(comps.get(i));
                    } else {
                        this.items.add(item);
                    }
                }
                Collections.reverse(this.items);
                // Fill the grid with placeholder slots; the last one is the "add" slot
                int i2;
                // Example: with 3 visible apps, the full layout adds 7 slots (6 empty, 1 add) for
                // ten cells, and the compact layout adds 2 for five cells. Six apps in the compact
                // layout add 4. With more than ten apps the count is negative and nothing is
                // added.
                if (isFullLayout) {
                    i2 = (10 - this.items.size());
                } else if (this.items.size() >= 5) {
                    i2 = (10 - this.items.size());
                } else {
                    i2 = (5 - this.items.size());
                }
                for (int i3 = 0; i3 < i2; i3++) {
                    FavoriteItem empty = new FavoriteItem();
                    if (i3 == i2 - 1) {
                        empty.isAddSlot = true;
                    } else {
                        empty.isEmptySlot = true;
                    }
                    this.items.add(empty);
                }
            }
        }
        FavoritesAdapter favoritesAdapter = this.adapter;
        if (favoritesAdapter != null) {
            favoritesAdapter.notifyDataSetChanged();
        }
    }
}
