/*
 * Finds the icon and label views of one search result row once, when the row is inflated, so a
 * bind only sets their contents.
 */
package adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

/**
 * One app of the search results: icon and label.
 */
public final class AppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;

    public AppViewHolder(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(R.id.search_app_icon);
        this.title = (TextView) view.findViewById(R.id.search_app_title);
    }
}
