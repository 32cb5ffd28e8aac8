/*
 * Shows the theme store's category names in a ListView backed by the categories list. onCreate
 * inflates the page, wires the adapter and click handling, then calls update. update reads the
 * names off the main thread through TaskExecutor and posts them back to replace the list contents
 * and show or hide the empty view. A tap starts the category screen with the chosen name as an
 * extra.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.oreo.R;

import java.util.ArrayList;

import app.launcher.helpers.TaskExecutor;

/**
 * The "categories" page of the theme store: the category names the stored catalogue uses; a tap
 * opens that category's themes.
 */
public class ThemeCategoryView extends TabView implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list object, so the list is only changed in place, on the main
     * thread, inside update's posted block.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    public ListView listView;
    public View emptyView;
    public ArrayAdapter<String> adapter;

    public ThemeCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        LayoutInflater.from(getContext()).inflate(R.layout.theme_category_view, this, true);
        listView = findViewById(R.id.theme_list_view);
        emptyView = findViewById(R.id.theme_page_empty);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // update may also run before onCreate; its null checks on adapter and emptyView cover that
        // case.
        update();
    }

    @Override
    public void update() {
        // Reading runs on a worker thread; posting back keeps the list change and the adapter
        // notification on the UI thread.
        TaskExecutor.execute(() -> {
            ArrayList<String> names = ThemeEachCategoryActivity.readCategories();
            post(() -> {
                // The list is cleared and refilled rather than reassigned because the adapter
                // keeps a reference to this object.
                categories.clear();
                categories.addAll(names);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (emptyView != null) {
                    emptyView.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getContext(), ThemeEachCategoryActivity.class);
        // position indexes categories directly because the adapter shows the list in order.
        intent.putExtra(ThemeEachCategoryActivity.EXTRA_CATEGORY, categories.get(position));
        getContext().startActivity(intent);
    }
}
