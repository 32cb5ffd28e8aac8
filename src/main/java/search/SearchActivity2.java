/*
 * Fills and drives the recent-apps row of the search screen. The constructor attaches this adapter
 * to a grid as wide as MAX_APPS. The load method rebuilds the apps list from the favorites that
 * match installed apps, then refreshes the row. Binding shows each entry with a launch click
 * handler and a long-press quick menu.
 */
package search;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.torrovex.launcher.setting.QuickAction;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarClickHandler;

import java.util.ArrayList;
import java.util.List;

import app.favorite.FavoriteItem;
import app.favorite.FavoriteManager;
import image.decode.StreamImageSource;
import model.AppInfo2;

/**
 * The recent-apps section of the search screen: the most used apps the favorites record holds,
 * one row of five. A click launches the app (SidebarClickHandler kind 1).
 */
public final class SearchActivity2 extends RecyclerView.Adapter<AppItemHolder> {
    /**
     * This is also the grid's column count, so the capped list always fits on one row.
     */
    public static final int MAX_APPS = 5;

    public final Activity hostActivity;
    public final View rootView;
    public final ArrayList apps = new ArrayList();

    public SearchActivity2(Activity hostActivity, View rootView) {
        this.hostActivity = hostActivity;
        this.rootView = rootView;
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.recent_app_list);
        list.setLayoutManager(new GridLayoutManager(hostActivity, MAX_APPS));
        list.setAdapter(this);
    }

    /** Fills the row from the favorites, matched against the installed apps; hides it when empty. */
    public void load(List allApps) {
        apps.clear();
        // Favorites are taken in the order getVisibleItems returns them. For example, with seven
        // favorites where the second one is not installed, the row shows favorites 1 and 3 to 6.
        List<FavoriteItem> favorites = FavoriteManager.getInstance(hostActivity).getVisibleItems();
        for (FavoriteItem favorite : favorites) {
            if (apps.size() >= MAX_APPS) {
                break;
            }
            AppInfo2 app = find(allApps, favorite.componentName);
            if (app != null) {
                apps.add(app);
            }
        }
        notifyDataSetChanged();
        // The whole section is hidden when no favorite matched, which includes the case where
        // allApps is null.
        rootView.setVisibility(apps.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Scans the list in order and returns the first app whose component name is equal; a null list
     * or a null name gives null, which load skips.
     */
    private static AppInfo2 find(List allApps, ComponentName componentName) {
        if (allApps == null || componentName == null) {
            return null;
        }
        for (Object o : allApps) {
            AppInfo2 app = (AppInfo2) o;
            if (componentName.equals(app.componentName)) {
                return app;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppItemHolder holder, int position) {
        AppInfo2 app = (AppInfo2) apps.get(position);
        holder.icon.setImageDrawable(app.iconDrawable);
        holder.title.setText(app.title);
        holder.itemView.setOnClickListener(new SidebarClickHandler(1, this, app));
        holder.itemView.setOnLongClickListener(v -> {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            // The menu is anchored at the cell's on-screen bounds, and the host activity must be a
            // SearchActivity for the cast to succeed.
            QuickAction quickAction = new QuickAction(hostActivity, v, rect, v,
                    new StreamImageSource(holder, app, (SearchActivity) hostActivity));
            quickAction.setItemNum(2);
            quickAction.addItem(100, R.drawable.qm_send_to_desktop, R.string.quickmenu_send_to_desktop);
            quickAction.addItem(103, R.drawable.qm_find_on_desktop, R.string.quickmenu_find_on_desktop);
            quickAction.show();
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }
}
