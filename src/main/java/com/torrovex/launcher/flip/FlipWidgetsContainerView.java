/*
 * Fills a RecyclerView with one flat list built from a map of apps to their widgets. setWidgets
 * turns the map into rows, and the inner adapter binds each row either as a header with the app's
 * name or as a widget entry with its title and preview. Tapping an entry wraps its WidgetItem in a
 * PendingAddWidgetInfo and hands it to the select listener.
 */
package com.torrovex.launcher.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.model.PackageItemInfo;
import com.torrovex.launcher.model.WidgetItem;
import com.torrovex.launcher.widget.PendingAddWidgetInfo;
import com.welrovan.oreo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The flip widget sheet's widget list: every placeable widget, grouped by app; a tap picks one
 * for the flip widget (FlipWidgetSelectListener).
 */
public class FlipWidgetsContainerView extends FrameLayout {
    private final RecyclerView contentView;
    /**
     * Holds String headers and WidgetItem entries mixed together; the adapter tells them apart by
     * type.
     */
    private final ArrayList<Object> rows = new ArrayList<>();
    private FlipWidgetSelectListener selectListener;

    public FlipWidgetsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new RecyclerView(context);
        contentView.setLayoutManager(new LinearLayoutManager(context));
        contentView.setAdapter(new RowAdapter());
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public void setFlipWidgetSelect(FlipWidgetSelectListener listener) {
        selectListener = listener;
    }

    /** Lists the widgets: a header row for each app, then its widgets. */
    public void setWidgets(HashMap<PackageItemInfo, ArrayList<WidgetItem>> widgets) {
        rows.clear();
        // Apps come in the HashMap's iteration order, which follows no sort.
        for (PackageItemInfo app : widgets.keySet()) {
            ArrayList<WidgetItem> items = widgets.get(app);
            // An app without widgets adds no header, so every header has entries under it.
            if (items == null || items.isEmpty()) {
                continue;
            }
            // The header text is the app title, or the package name when the app has no title.
            rows.add(app.title == null ? app.packageName : app.title.toString());
            rows.addAll(items);
        }
        contentView.getAdapter().notifyDataSetChanged();
    }

    private final class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // 1 marks a widget entry and 0 a header, which keeps their holders in separate recycle
            // pools.
            return rows.get(position) instanceof WidgetItem ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == 1 ? R.layout.flip_widget_list_item : R.layout.flip_widget_list_header;
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            // A header row is a String, and the header layout's root must be a TextView for the
            // cast below.
            if (!(row instanceof WidgetItem)) {
                ((TextView) holder.itemView).setText((String) row);
                return;
            }
            WidgetItem item = (WidgetItem) row;
            ((TextView) holder.itemView.findViewById(R.id.widget_title)).setText(item.label);
            ImageView preview = holder.itemView.findViewById(R.id.widget_preview_image);
            // A launcher widget with a preview resource shows that resource; any other widget
            // loads its preview through loadPreviewImage.
            if (item.widgetInfo.isCustomWidget && item.widgetInfo.previewImage != 0) {
                preview.setImageResource(item.widgetInfo.previewImage);
            } else {
                preview.setImageDrawable(item.widgetInfo.loadPreviewImage(getContext(), 0));
            }
            // The listener is set on every bind, so a recycled holder always picks the item it now
            // shows; header holders never get one. With no select listener set, a tap does
            // nothing.
            holder.itemView.setOnClickListener(v -> {
                if (selectListener != null) {
                    selectListener.onSelect(new PendingAddWidgetInfo(item));
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
