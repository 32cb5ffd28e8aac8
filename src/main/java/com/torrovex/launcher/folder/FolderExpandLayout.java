/*
 * Compact expanded form of a folder that shows its apps as a small icon grid in a RecyclerView.
 * setupLayout wires it to a folder icon, picks a 3-column grid or a 4-column row from the folder's
 * expand style, and creates the adapter over the folder's contents. Measuring sizes the view from
 * the surrounding cell layout and stores per-item sizes that the adapter reads through static
 * accessors. notifyDataSetChanged refreshes the adapter's sorted copy after the contents change.
 */
package com.torrovex.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.oreo.R;
import com.torrovex.launcher.ActivityContext;
import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherAppState;

public class FolderExpandLayout extends ConstraintLayout {
    
    /**
     * 0 selects the 3x3 grid and any other value the four-column grid. It is copied from the
     * folder info in setupLayout and read by the adapter while binding.
     */
    public int expandStyle = 0;
    private FolderInfo folderInfo;
    private FolderIcon folderIcon;
    private final ActivityContext launcher;
    private RecyclerView recyclerView;
    private int itemWidth;
    /**
     * Per-cell size set in onMeasure; it stays 0 until the first measure with a folder icon.
     */
    private int itemHeight;

    public FolderExpandLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.launcher = Launcher.getLauncher(context);

        LauncherAppState.getInstance(context);

        setBackground(getResources().getDrawable(R.drawable.folder_expand_cell_round_bg));
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.folder_expand_rv);
    }

    /**
     * Needs onFinishInflate to have run, since it uses the RecyclerView found there. Calling it
     * again replaces the layout manager and adapter.
     */
    public final void setupLayout(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        folderInfo = folderIcon.mInfo;
        expandStyle = folderInfo.expandStyle;
        if (expandStyle == 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
        }
        recyclerView.setAdapter(new FolderExpandLayout$Adapter(this, folderInfo.contents));
        // A long press on the grid itself counts as a long press on the folder icon.
        recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                if (launcher instanceof Launcher) {
                    ((Launcher) launcher).onLongClick(folderIcon);
                }
                return false;
            }
        });
    }

    /**
     * Does nothing before inflation or setup, when there is no RecyclerView or adapter yet.
     */
    public final void notifyDataSetChanged() {
        if (recyclerView == null) {
            return;
        }
        FolderExpandLayout$Adapter adapter = (FolderExpandLayout$Adapter) recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        FolderExpandLayout$Adapter.resetSortInfos(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (folderIcon == null) {
            return;
        }
        if (expandStyle == 0) {
            // 3x3 grid spanning two cells wide
            CellLayout cellLayout = (CellLayout) folderIcon.getParent().getParent();
            int cellWidth = cellLayout.mCellWidth;
            int cellHeight = cellLayout.mCellHeight;
            int width = (2 * cellWidth) - (this.folderIcon.getPaddingLeft() + this.folderIcon.getPaddingRight());
            int height = cellHeight + LauncherAppState.getIDP(getContext()).iconBitmapSize;
            this.itemWidth = width / 3;
            this.itemHeight = height / 3;
            // 1073741824 is MeasureSpec.EXACTLY, so the ConstraintLayout measures its children
            // against exactly this size.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(height, 1073741824));
            setMeasuredDimension(width, height);
        } else if (expandStyle == 1) {
            // single row of four spanning three cells wide
            int cellsWidth = ((CellLayout) folderIcon.getParent().getParent()).mCellWidth * 3;
            FolderIcon folderIcon = this.folderIcon;
            int width = cellsWidth - (folderIcon.getPaddingLeft() + folderIcon.getPaddingRight());
            int iconBitmapSize = LauncherAppState.getIDP(getContext()).iconBitmapSize;
            this.itemWidth = width / 4;
            this.itemHeight = iconBitmapSize;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, 1073741824), MeasureSpec.makeMeasureSpec(iconBitmapSize, 1073741824));
            setMeasuredDimension(width, iconBitmapSize);
        } else {
            // Any other style uses the normal measure and leaves the item sizes as they were.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public static final ActivityContext getLauncher(FolderExpandLayout $this) {
        return $this.launcher;
    }

    public static final int getItemWidth(FolderExpandLayout $this) {
        return $this.itemWidth;
    }

    public static final int getItemHeight(FolderExpandLayout $this) {
        return $this.itemHeight;
    }

    public static final FolderIcon getFolderIcon(FolderExpandLayout $this) {
        return $this.folderIcon;
    }
}
