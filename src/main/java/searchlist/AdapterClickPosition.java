package searchlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

/**
 * One row of the websites list; clicks read its position when they happen.
 */
public final class AdapterClickPosition extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;

    /**
     * No position is stored. A click reads it at the time it happens, so a row that has moved
     * reports where it is now.
     */
    public AdapterClickPosition(View view) {
        super(view);
        this.icon = (ImageView) view.findViewById(R.id.search_item_icon);
        this.title = (TextView) view.findViewById(R.id.search_item_title);
    }
}
