/*
 * Shows the search results held in the untyped apps list, each element an AppInfo2, as
 * search_app_item rows. Each bind sets the row's icon and label and replaces both of the row's
 * listeners. A click goes to a ClickDispatcher that is given this adapter and the holder. A long
 * press opens a QuickAction placed at the row's on-screen rectangle with three entries. Its
 * ConfigurationWrapper carries the list holder, the app and the activity, which has to be a
 * SearchActivity.
 */
package adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.torrovex.launcher.setting.QuickAction;
import com.welrovan.oreo.R;
import com.welrovan.sidebar.ClickDispatcher;

import java.util.ArrayList;

import image.decode.ConfigurationWrapper;
import model.AppInfo2;
import search.AppListHolder;

/**
 * The apps whose label matches the query. A click launches the app (ClickDispatcher's default
 * kind); a long press offers send to desktop, app info and find on desktop.
 */
public final class AppAdapter extends RecyclerView.Adapter<AppViewHolder> {
    public final Activity activity;
    public final AppListHolder listHolder;
    public ArrayList apps = new ArrayList();

    public AppAdapter(Activity activity, AppListHolder listHolder) {
        this.activity = activity;
        this.listHolder = listHolder;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        // Any element that is not an AppInfo2 throws ClassCastException here, at bind time rather
        // than when it was added.
        AppInfo2 app = (AppInfo2) apps.get(position);
        holder.icon.setImageDrawable(app.iconDrawable);
        holder.title.setText(app.title);
        // A new dispatcher on every bind means a recycled row never keeps the listener of the item
        // it showed before.
        holder.itemView.setOnClickListener(new ClickDispatcher(3, this, holder));
        holder.itemView.setOnLongClickListener(v -> {
            Rect rect = new Rect();
            // The row's visible area in screen coordinates, so the menu can be placed next to the
            // row; a row partly scrolled off gives only its visible part.
            v.getGlobalVisibleRect(rect);
            // The cast to SearchActivity throws on a long press if the adapter was built with any
            // other Activity.
            QuickAction quickAction = new QuickAction(activity, v, rect, v,
                    new ConfigurationWrapper(listHolder, app, (SearchActivity) activity));
            // The count of 3 matches the three addItem calls below; ids 100, 101 and 103 tell the
            // chosen entries apart.
            quickAction.setItemNum(3);
            quickAction.addItem(100, R.drawable.qm_send_to_desktop, R.string.quickmenu_send_to_desktop);
            quickAction.addItem(101, R.drawable.qm_app_info, R.string.quickmenu_app_info);
            quickAction.addItem(103, R.drawable.qm_find_on_desktop, R.string.quickmenu_find_on_desktop);
            quickAction.show();
            // Returning true consumes the long press, so no click is delivered after the menu
            // opens.
            return true;
        });
    }
}
