/*
 * Holds the views of one recent-app cell. The icon and title are looked up by id once, when the
 * holder is created, so binding only has to set their content.
 */
package search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

/**
 * One app of the recent-apps section.
 */
public final class AppItemHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final ImageView icon;
    public final TextView title;

    public AppItemHolder(View view) {
        super(view);
        this.context = view.getContext();
        this.icon = (ImageView) view.findViewById(R.id.search_app_icon);
        this.title = (TextView) view.findViewById(R.id.search_app_title);
    }
}
