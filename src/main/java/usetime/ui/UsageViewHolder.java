package usetime.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;

// --- ViewHolder (ربطه بـ used_time_item_layout) ---
public final class UsageViewHolder extends RecyclerView.ViewHolder {
    // TextView: Displays the sequential index number of the item in the list (e.g., "1", "2", "3").
    public final TextView index;

    // ImageView: Displays the application's icon associated with this usage record.
    public final ImageView appIcon;

    // TextView: Displays the user-friendly name of the application.
    public final TextView appName;

    // TextView: Displays the number of times the application was used.
    public final TextView useCount;

    // TextView: Displays the total duration the application was used, with units (e.g., "60 min").
    public final TextView useTime;

    // Constructor to initialize the ViewHolder and bind views from the layout.
    public UsageViewHolder(View itemView) {
        // The ids must exist in used_time_item_layout; a missing id leaves the field null and the
        // adapter fails when it sets text on it.
        super(itemView);

        // Use findViewById to locate and assign the respective TextViews and ImageView 
        // from the inflated list item's layout.
        index = itemView.findViewById(R.id.index);
        // Looked up once here so binding can reuse the views without searching the tree on every
        // scroll.
        appIcon = itemView.findViewById(R.id.app_icon);
        appName = itemView.findViewById(R.id.app_name);
        useCount = itemView.findViewById(R.id.use_count);
        useTime = itemView.findViewById(R.id.use_time);
    }
}
