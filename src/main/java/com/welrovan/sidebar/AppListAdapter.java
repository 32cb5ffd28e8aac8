/*
 * Shows the cleaner activity's mAppsListItem entries as rows. The list is read on every call, so
 * it must be changed before notifyDataSetChanged is called. Each row takes its name, formatted
 * size, icon and check state from one AppItem. A row tap toggles the item through
 * CheckToggleListener, and touches on the info button go to ItemTouchListener.
 */
package com.welrovan.sidebar;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welrovan.oreo.R;

public final class AppListAdapter extends BaseAdapter {

    public final CleanerActivity activity;

    public AppListAdapter(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.mAppsListItem.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the AppItem; getView reads the item from
        // mAppsListItem directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppItemViewHolder holder;
        if (convertView == null) {
            // The view is inflated without a parent, so the root's XML layout parameters are not
            // applied. The holder caches the child views so recycled rows skip the lookups.
            convertView = LayoutInflater.from(activity.getBaseContext()).inflate(R.layout.temp_list_uninstall_item, null);
            holder = new AppItemViewHolder();
            holder.rootView = convertView;
            holder.nameText = convertView.findViewById(R.id.app_name);
            holder.sizeText = convertView.findViewById(R.id.app_size);
            holder.iconView = convertView.findViewById(R.id.app_icon);
            holder.checkBox = convertView.findViewById(R.id.item_check);
            holder.infoButton = convertView.findViewById(R.id.app_info);
            convertView.setTag(holder);
        } else {
            holder = (AppItemViewHolder) convertView.getTag();
        }

        final AppItem appItem = activity.mAppsListItem.get(position);

        holder.nameText.setText(appItem.label);

        String text = Formatter.formatFileSize(activity, appItem.size);
        // Formatter can produce a lowercase unit, so "12 kB" is shown as "12 KB".
        if (text.contains("kB")) {
            text = text.replace("kB", "KB");
        }
        holder.sizeText.setText(text);

        holder.iconView.setImageDrawable(appItem.icon);
        holder.checkBox.setChecked(appItem.selected);
        // Listeners are set again on every bind because a recycled row may have shown a different
        // AppItem before.
        holder.infoButton.setOnTouchListener(new ItemTouchListener(this, appItem));
        holder.rootView.setOnClickListener(new CheckToggleListener(this, appItem));

        return convertView;
    }


}
