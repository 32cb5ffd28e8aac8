/*
 * Supplies the favourite-apps grid from its host AppsViewHolder. The item count and every cell
 * come from host.items, so nothing shows until setApps has filled that list. Each bind draws the
 * add slot, a tinted placeholder, a cached icon, or an icon found by searching host.allApps for
 * the same component. A found icon is cached on the item. Every cell gets a click handler built
 * with this adapter and its item.
 */
package sidebar.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarClickHandler;

import model.AppInfo2;

public final class FavoritesAdapter extends RecyclerView.Adapter {
    public final AppsViewHolder host;

    public FavoritesAdapter(AppsViewHolder host) {
        this.host = host;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FavoriteViewHolder(LayoutInflater.from(host.context)
                .inflate(R.layout.favorites_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
        AppsViewHolder apps = host;
        FavoriteItem item = (FavoriteItem) apps.items.get(position);
        // Holders are reused, so a filter or padding left from an earlier bind must be cleared
        // before drawing.
        viewHolder.icon.clearColorFilter();

        int index;
        // With more than one row, top-row cells get 16 dp above and 8 dp below, and later rows get
        // the reverse. For example, position 3 is in row 0 and position 7 is in row 1. Density
        // comes from system resources rather than the host context.
        if (apps.items.size() > 5) {
            int dp8 = (int) (8 * Resources.getSystem().getDisplayMetrics().density);
            int dp16 = (int) (16 * Resources.getSystem().getDisplayMetrics().density);
            if (position / 5 == 0) {
                viewHolder.itemView.setPadding(viewHolder.itemView.getPaddingLeft(), dp16, viewHolder.itemView.getPaddingRight(), dp8);
            } else {
                viewHolder.itemView.setPadding(viewHolder.itemView.getPaddingLeft(), dp8, viewHolder.itemView.getPaddingRight(), dp16);
            }
        }

        Context ctx = apps.context;
        // In edit mode placeholders show the empty drawable, otherwise the add drawable. mutate
        // gives this cell a drawable whose state is not shared with other uses of the resource.
        Drawable emptyDrawable = ResourcesCompat.getDrawable(ctx.getResources(),
                AppsViewHolder.isEditMode ? R.drawable.favorite_app_empty : R.drawable.favorite_app_add, null).mutate();

        ImageView icon = viewHolder.icon;
        icon.setPadding(0, 0, 0, 0);

        if (item.isAddSlot) {
            Drawable addDrawable = ResourcesCompat.getDrawable(ctx.getResources(), R.drawable.favorite_app_add, null).mutate();
            icon.setPadding(apps.paddingPx, apps.paddingPx, apps.paddingPx, apps.paddingPx);
            icon.setImageDrawable(addDrawable);
        } else if (item.isEmptySlot) {
            icon.setPadding(apps.paddingPx, apps.paddingPx, apps.paddingPx, apps.paddingPx);
            icon.setImageDrawable(emptyDrawable);
            // Placeholders take the tint for their position only outside edit mode.
            if (!AppsViewHolder.isEditMode) {
                icon.setColorFilter(apps.bgColors[position]);
            }
        } else if (item.drawable != null) {
            icon.setImageDrawable(item.drawable);
        } else {
            // Look up the icon among all installed apps and cache it on the item
            boolean found = false;
            if (apps.allApps != null) {
                for (index = 0; index < apps.allApps.size(); index++) {
                    AppInfo2 app = (AppInfo2) apps.allApps.get(index);
                    if (item.componentName.equals(app.componentName) && app.iconDrawable != null) {
                        item.drawable = app.iconDrawable;
                        item.intent = app.intent;
                        icon.setImageDrawable(app.iconDrawable);
                        found = true;
                        break;
                    }
                }
            }
            // With no match or no app list, the cell falls back to a tinted placeholder whether or
            // not edit mode is on.
            if (!found) {
                icon.setPadding(apps.paddingPx, apps.paddingPx, apps.paddingPx, apps.paddingPx);
                icon.setImageDrawable(emptyDrawable);
                icon.setColorFilter(apps.bgColors[position]);
            }
        }

        // Placeholders get a handler too, so add and empty slots respond to clicks with their own
        // item.
        icon.setOnClickListener(new SidebarClickHandler(4, this, item));
    }

    @Override
    public final int getItemCount() {
        return host.items.size();
    }
}
