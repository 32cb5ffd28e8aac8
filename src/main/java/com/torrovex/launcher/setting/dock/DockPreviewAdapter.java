/*
 * Feeds the dock preview grid with one cell per entry in the icon map, using the adapter position
 * as the map key. Positions flagged true in the folder map show their drawable as the background
 * of an ImageView, with the cell's top margin removed. All other positions show it as the top
 * compound drawable of a TextView. The holder scales both icon views to 0.8 when the map holds
 * exactly seven icons.
 */
package com.torrovex.launcher.setting.dock;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;

import java.util.HashMap;
import java.util.Map;

public final class DockPreviewAdapter extends RecyclerView.Adapter {
    private final DockBgSettingActivity mContext;
    /**
     * Keyed by position. A position with no key yields null, and that cell shows no icon.
     */
    private final Map<Integer, Drawable> mIcons;
    /**
     * Starts empty, so every cell binds as a plain icon until setFolders replaces the map.
     */
    private Map<Integer, Boolean> mDockFolders = new HashMap<>();

    public DockPreviewAdapter(DockBgSettingActivity context, Map<Integer, Drawable> icons) {
        this.mContext = context;
        this.mIcons = icons;
    }

    @Override
    public final int getItemCount() {
        return mIcons.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        DockPreviewHolder holder = (DockPreviewHolder) viewHolder;
        // The containsKey check comes first so that a missing key never unboxes a null Boolean.
        if (!mDockFolders.containsKey(i) || !mDockFolders.get(i).booleanValue()) {
            // setCompoundDrawables draws using the drawable's existing bounds, so the drawable
            // must already have bounds set to be visible.
            DockPreviewHolder.getPreviewTextIcon(holder).setCompoundDrawables(null, mIcons.get(i), null, null);
        } else {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) DockPreviewHolder.getPreviewContent(holder).getLayoutParams();
            // pxFromDp of 0 dp gives 0 px, which clears any top margin on folder cells.
            layoutParams.topMargin = Utilities.pxFromDp(0.0f, mContext.getResources().getDisplayMetrics());
            DockPreviewHolder.getPreviewContent(holder).setLayoutParams(layoutParams);
            DockPreviewHolder.getPreviewIcon(holder).setBackgroundDrawable(mIcons.get(i));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false because the RecyclerView attaches the item itself, while the
        // parent still supplies the layout params.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.dock_preview_item, parent, false);
        return new DockPreviewHolder(this, itemView);
    }

    static final class DockPreviewHolder extends RecyclerView.ViewHolder {
        private final TextView mPreviewTextIcon;
        private final ImageView mPreviewIcon;
        private final FrameLayout mPreviewContent;

        public DockPreviewHolder(DockPreviewAdapter adapter, View itemView) {
            super(itemView);
            mPreviewTextIcon = itemView.findViewById(R.id.dock_preview_text_icon);
            mPreviewIcon = itemView.findViewById(R.id.dock_preview_icon);
            mPreviewContent = itemView.findViewById(R.id.dock_preview_item_content);
            // Checked once, when the holder is created, against the adapter's icon map size at
            // that moment.
            if (getIcons(adapter).size() == 7) {
                mPreviewTextIcon.setScaleX(0.8f);
                mPreviewTextIcon.setScaleY(0.8f);
                mPreviewIcon.setScaleX(0.8f);
                mPreviewIcon.setScaleY(0.8f);
            }
        }

        public static TextView getPreviewTextIcon(DockPreviewHolder holder) {
            return holder.mPreviewTextIcon;
        }

        public static ImageView getPreviewIcon(DockPreviewHolder holder) {
            return holder.mPreviewIcon;
        }

        public static FrameLayout getPreviewContent(DockPreviewHolder holder) {
            return holder.mPreviewContent;
        }
    }

    public static Map<Integer, Drawable> getIcons(DockPreviewAdapter adapter) {
        return adapter.mIcons;
    }

    /**
     * The activity calls this right after building the adapter and before attaching it, so the
     * first bind already sees the folder flags.
     */
    public final void setFolders(Map<Integer, Boolean> folders) {
        mDockFolders = folders;
    }
}
