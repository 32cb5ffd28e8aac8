package com.torrovex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torrovex.launcher.folder.Folder;
import com.welrovan.oreo.R;

/** Removes an item from the home screen or its folder. */
public class DeleteDropTarget extends ButtonDropTarget {

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHoverColor = getResources().getColor(R.color.delete_target_hover_tint);
        // Only fill in the label when the layout gave none, so text set in XML is kept.
        if (getText() == null || getText().length() == 0) {
            setText(R.string.delete_target_label);
        }
    }

    /** Icons, widgets and folders can be removed, when their source offers this target. */
    @Override
    protected boolean supportsDrop(DragSource source, ItemInfo info) {
        return (source == null || source.supportsDeleteDropTarget())
                && (info instanceof ShortcutInfo || info instanceof LauncherAppWidgetInfo || info instanceof FolderInfo);
    }

    /** Only an item placed on the home screen or in a folder is removed; a copy from the drawer is just let go. */
    @Override
    public void completeDrop(DragObject d) {
        ItemInfo item = d.dragInfo;
        // A drag out of a folder is always removed. Otherwise the item must have a container;
        // drawer copies have NO_ID and are only let go.
        if (d.dragSource instanceof Folder || (item != null && item.container != ItemInfo.NO_ID)) {
            // With no workspace the view is null and is passed on as such.
            View view = mLauncher.getWorkspace() != null ? mLauncher.getWorkspace().getViewForTag(item) : null;
            removeWorkspaceOrFolderItem(view, item, mLauncher);
        }
    }

    /** Removes the item's view and database row, then drops any screen left empty. */
    public static void removeWorkspaceOrFolderItem(View view, ItemInfo item, Launcher launcher) {
        launcher.removeItem(view, item, true);
        // Runs after removeItem so the page the item just left counts as empty and can be dropped.
        launcher.getWorkspace().stripEmptyScreens();
        // Spoken feedback, since the drop itself gives no audible cue.
        launcher.getDragLayer().announceForAccessibility(launcher.getString(R.string.item_removed));
    }
}
