/*
 * Sets up the search screen's app grid. It finds the list inside the given root view, lays it out
 * five columns wide, and attaches a new AppAdapter that is handed this holder.
 */
package search;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.welrovan.oreo.R;

import adapter.AppAdapter;

/**
 * The search results' app grid, five columns.
 */
public final class AppListHolder {
    public final Context context;
    public final View rootView;
    public final AppAdapter adapter;

    public AppListHolder(SearchActivity activity, View rootView) {
        this.context = activity;
        this.rootView = rootView;
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.search_app_list);
        list.setLayoutManager(new GridLayoutManager(activity, 5));
        this.adapter = new AppAdapter(activity, this);
        list.setAdapter(adapter);
    }
}
