/*
 * Binds a fixed-size grid of folder icons for the expanded folder preview. It keeps a sorted copy
 * of the folder's contents and fills cells by position, leaving cells past the end of the list
 * blank. The last cell shows a stack of up to three icons that stands in for everything from that
 * position onward. Cell sizes come from the owning layout, which sets them while measuring. Taps
 * and long presses are forwarded to the Launcher, and blank and stacked cells act as the folder
 * icon itself.
 */
package com.torrovex.launcher.folder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.ShortcutInfo;

import java.util.ArrayList;
import java.util.Collections;

final class FolderExpandLayout$Adapter extends RecyclerView.Adapter {
    
    /**
     * The folder contents list as passed in; it is read only when sortInfos is built.
     */
    private final ArrayList<ShortcutInfo> infos;
    /**
     * Sorted snapshot that binding reads; it does not follow changes to infos until resetSortInfos
     * runs.
     */
    private ArrayList<ShortcutInfo> sortInfos;
    final FolderExpandLayout layout;

    public FolderExpandLayout$Adapter(FolderExpandLayout layout, ArrayList infos) {
        this.layout = layout;
        this.infos = infos;
        this.sortInfos = new ArrayList(this.infos);
        Collections.sort(this.sortInfos, new Folder$21());
    }

    /**
     * Rebuilds the sorted snapshot from the current contents. It must run before
     * notifyDataSetChanged after the folder changes, or cells keep the old order and count.
     */
    public static final void resetSortInfos(FolderExpandLayout$Adapter $this) {
        $this.sortInfos = new ArrayList($this.infos);
        Collections.sort($this.sortInfos, new Folder$21());
    }

    @Override
    public final int getItemCount() {
        // The count is fixed by style, not by the number of apps: 9 cells for the 3x3 style and 4
        // for the row style, with missing apps shown as blank cells.
        if (layout.expandStyle == 0) {
            return 9;
        }
        return 4;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each cell is an app icon view with its label hidden.
        BubbleTextView bubbleTextView = (BubbleTextView) LayoutInflater.from(layout.getContext()).inflate(R.layout.app_icon, parent, false);
        bubbleTextView.setTextVisibility(false);
        return new FolderExpandLayout$FolderExpandItemHolder(bubbleTextView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FolderExpandLayout$FolderExpandItemHolder itemHolder = (FolderExpandLayout$FolderExpandItemHolder) holder;
        final BubbleTextView bubbleTextView = itemHolder.bubbleTextView;
        ViewGroup.LayoutParams layoutParams = bubbleTextView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(-2, -2);
        }
        final FolderExpandLayout layout = this.layout;
        // These sizes come from FolderExpandLayout.onMeasure and are 0 before the first measure.
        layoutParams.width = FolderExpandLayout.getItemWidth(layout);
        layoutParams.height = FolderExpandLayout.getItemHeight(layout);
        // A long press on any cell, blank or not, acts as a long press on the folder icon.
        bubbleTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                if (FolderExpandLayout.getLauncher(layout) instanceof Launcher) {
                    ((Launcher) FolderExpandLayout.getLauncher(layout)).onLongClick(FolderExpandLayout.getFolderIcon(layout));
                }
                return false;
            }
        });
        // Blank cell: it shows no icon, and a tap opens the folder as if the folder icon had been
        // tapped.
        if (sortInfos.size() <= position) {
            bubbleTextView.setCompoundDrawables(null, null, null, null);
            bubbleTextView.setTextVisibility(false);
            bubbleTextView.setCompoundDrawablePadding(0);
            bubbleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    itemHolder.getBindingAdapterPosition();
                    if (FolderExpandLayout.getLauncher(layout) instanceof Launcher) {
                        ((Launcher) FolderExpandLayout.getLauncher(layout)).onClick(FolderExpandLayout.getFolderIcon(layout));
                    }
                }
            });
            return;
        } else {
            ShortcutInfo shortcutInfo = sortInfos.get(position);
            int expandStyle = layout.expandStyle;
            // The last cell is index 8 in the 3x3 style and 3 in the row style. With 12 apps in
            // the 3x3 style it stacks apps 8, 9 and 10, and apps after that are not shown.
            if ((expandStyle == 0 && position == 8) || (expandStyle == 1 && position == 3)) {
                // Last cell: draw this icon and up to two following ones as a stack
                Bitmap[] bitmaps = new Bitmap[3];
                bitmaps[0] = shortcutInfo.iconBitmap;
                if (sortInfos.size() > position + 1) {
                    bitmaps[1] = sortInfos.get(position + 1).iconBitmap;
                }
                if (sortInfos.size() > position + 2) {
                    bitmaps[2] = sortInfos.get(position + 2).iconBitmap;
                }
                Canvas canvas = new Canvas();
                // Flags 3 add anti-aliasing and bitmap filtering to the scaled drawing.
                PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, 3);
                canvas.setDrawFilter(paintFlagsDrawFilter);
                Bitmap bitmap = bitmaps[0];
                // The stack image takes the size of the first icon's bitmap, and the other icons
                // are drawn into it at their own sizes.
                Bitmap stackedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                canvas.setBitmap(stackedBitmap);

                int width = bitmap.getWidth();
                float center = width / 2;
                // Shrinks every layer to 75% around the bitmap's middle so the shifted layers stay
                // inside it. The middle is half the width, integer-divided, and is used for both
                // axes.
                canvas.scale(0.75f, 0.75f, center, center);

                if (bitmaps[2] != null) {
                    // The back layer sits 5% of the width up and left; for a 192 px icon that is
                    // 9.6 units, about 7.2 px after the 0.75 scale.
                    float offset = -width * 0.05f;
                    canvas.translate(offset, offset);
                    canvas.drawBitmap(bitmaps[2], 0.0f, 0.0f, null);
                } else {
                    // With no third app, a white, half-transparent silhouette of the front icon
                    // fills the back layer, so the stack always shows three layers.
                    Paint paint = new Paint();
                    paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                    paint.setAlpha(128);
                    float offset = -width * 0.05f;
                    canvas.translate(offset, offset);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                }
                if (bitmaps[1] != null) {
                    // Translations accumulate, so this step brings the canvas back to the
                    // unshifted origin for the middle layer.
                    float offset = width * 0.05f;
                    canvas.translate(offset, offset);
                    canvas.drawBitmap(bitmaps[1], 0.0f, 0.0f, null);
                } else {
                    Paint paint = new Paint();
                    paint.setColorFilter(new PorterDuffColorFilter(-1, PorterDuff.Mode.SRC_IN));
                    float offset = width * 0.05f;
                    canvas.translate(offset, offset);
                    paint.setAlpha(128);
                    canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
                }

                // The app at this position is drawn last, 5% down and right of the middle, so it
                // covers the other layers.
                float offset = width * 0.05f;
                canvas.translate(offset, offset);
                canvas.drawBitmap(bitmaps[0], 0.0f, 0.0f, null);

                BitmapDrawable bitmapDrawable = new BitmapDrawable(stackedBitmap);
                bitmapDrawable.setBounds(new Rect(0, 0, stackedBitmap.getWidth(), stackedBitmap.getHeight()));
                bubbleTextView.applyCompoundDrawables(bitmapDrawable);

                bubbleTextView.updateIconScale(0.8f);
                int iconWidth = bitmapDrawable.getBounds().width();
                // Equal top and bottom padding centre the icon vertically; an item height of 200
                // and an icon width of 160 give 20 px on each side.
                bubbleTextView.setPadding(0, (FolderExpandLayout.getItemHeight(layout) - iconWidth) / 2, 0, (FolderExpandLayout.getItemHeight(layout) - iconWidth) / 2);
            } else {
                bubbleTextView.applyFromShortcutInfo(shortcutInfo, false);
                bubbleTextView.updateIconScale(0.8f);
                int iconWidth = bubbleTextView.getIcon().getBounds().width();
                bubbleTextView.setPadding(0, (FolderExpandLayout.getItemHeight(layout) - iconWidth) / 2, 0, (FolderExpandLayout.getItemHeight(layout) - iconWidth) / 2);
            }
            // This is applied after the icon is set, so it overrides any label or spacing state
            // left by applyFromShortcutInfo.
            bubbleTextView.setTextVisibility(false);
            bubbleTextView.setCompoundDrawablePadding(0);
            bubbleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The position is read at tap time rather than captured at bind. Tapping the
                    // stacked cell opens the folder, and other cells pass the tapped icon view to
                    // the Launcher.
                    int adapterPosition = itemHolder.getBindingAdapterPosition();
                    if (FolderExpandLayout.getLauncher(layout) instanceof Launcher) {
                        int expandStyle = layout.expandStyle;
                        if ((expandStyle == 0 && adapterPosition == 8) || (expandStyle == 1 && adapterPosition == 3)) {
                            ((Launcher) FolderExpandLayout.getLauncher(layout)).onClick(FolderExpandLayout.getFolderIcon(layout));
                        } else {
                            ((Launcher) FolderExpandLayout.getLauncher(layout)).onClick(v);
                        }
                    }
                }
            });
        }
    }
}
