/*
 * Binds the picker's AppCheckItem list as app_select_apps_item cells. Each cell shows a tick or an
 * empty box from the item's checked flag, along with the item's bitmap icon and title. A click
 * goes to an AppItemClickListener that gets the activity, the item and the cell's check image. The
 * list is kept as the reference passed in. Items changed through that list show only when their
 * cells are bound again.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;

import apps.AppCheckItem;
import selection.AppItemClickListener;

/**
 * The picker's apps as a plain scrolling grid (used when paging is off); listener is told after
 * each tick.
 */
public class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {
    final SelectAppsActivity activity;
    final RecyclerView recyclerView;
    /**
     * The caller's list itself, not a copy, so changes made to it elsewhere reach this adapter.
     */
    final ArrayList<AppCheckItem> apps;
    public Runnable listener;

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView check;
        final ImageView icon;
        final TextView title;

        Holder(View view) {
            super(view);
            check = view.findViewById(R.id.app_select_item_check);
            icon = view.findViewById(R.id.app_select_item_iv);
            title = view.findViewById(R.id.app_select_item_tv);
        }
    }

    public AppAdapter(SelectAppsActivity activity, RecyclerView recyclerView, ArrayList<AppCheckItem> apps) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_select_apps_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppCheckItem app = apps.get(position);
        // The tick image comes only from app.checked, so a rebind always shows the item's stored
        // state.
        holder.check.setImageResource(app.checked ? R.drawable.app_check : R.drawable.app_uncheck);
        holder.icon.setImageBitmap(app.icon);
        holder.title.setText(app.title);
        // Tagging the cell with its item lets code holding only the view find the AppCheckItem it
        // shows.
        holder.itemView.setTag(app);
        // A new listener per bind ties the click to this cell's current item and check image, so a
        // recycled cell never acts on its previous item.
        holder.itemView.setOnClickListener(new AppItemClickListener(activity, app, holder.check));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never called and never reads it.
        return apps == null ? 0 : apps.size();
    }
}
