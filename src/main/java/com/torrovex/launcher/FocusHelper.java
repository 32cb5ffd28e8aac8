/*
 * Moves keyboard focus among workspace icons when a navigation key is pressed on one of them.
 * handleIconKeyEvent builds a sparse grid of the icon's page, joined with the dock's grid when the
 * key points toward the dock. FocusLogic turns the key into either a target index or a code for
 * leaving the page, and the switch resolves that into a view on the same page, a neighbouring page
 * or the dock. getPage, firstItemOfPage and lastItemOfPage give null for a page out of range, so a
 * move past the first or last page does nothing. A found view takes focus and the key's navigation
 * sound plays.
 */
package com.torrovex.launcher;

import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.torrovex.launcher.util.FocusLogic;

/**
 * Keyboard focus for workspace icons: moves within the page, down into the hotseat, or onto a
 * neighbouring page, and plays the navigation sound of the move.
 */
public final class FocusHelper {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private FocusHelper() {
    }

    /**
     * Handles a navigation key on a workspace icon. Navigation keys are consumed on down and up;
     * focus moves only on down.
     */
    static boolean handleIconKeyEvent(View v, int keyCode, KeyEvent e) {
        boolean consume = FocusLogic.shouldConsume(keyCode);
        if (e.getAction() == KeyEvent.ACTION_UP || !consume) {
            return consume;
        }
        // Only icons that sit directly in a shortcut container are handled; for any other view the
        // key is still reported as consumed.
        if (!(v.getParent() instanceof ShortcutAndWidgetContainer)) {
            return consume;
        }
        Launcher launcher = Launcher.getLauncher(v.getContext());
        DeviceProfile profile = launcher.getDeviceProfile();
        ShortcutAndWidgetContainer parent = (ShortcutAndWidgetContainer) v.getParent();
        CellLayout iconLayout = (CellLayout) parent.getParent();
        Workspace workspace = launcher.getWorkspace();
        Hotseat hotseat = launcher.getHotseat();
        // Dock icons, whose layout is not a workspace child, stop here, because the page-index
        // math below needs a workspace page.
        if (workspace == null || workspace.indexOfChild(iconLayout) < 0) {
            return consume;
        }
        int iconIndex = parent.indexOfChild(v);
        int pageIndex = workspace.indexOfChild(iconLayout);
        int pageCount = workspace.getChildCount();
        boolean isRtl = Utilities.isRtl(v.getResources());
        CellLayout hotseatLayout = hotseat != null ? hotseat.getLayout() : null;
        ShortcutAndWidgetContainer hotseatParent = hotseatLayout != null ? hotseatLayout.getShortcutsAndWidgets() : null;

        int[][] matrix;
        // Only down in the normal layout, or right when the dock is a vertical bar, can reach the
        // dock, so only then is the dock's grid merged in. Dock icons then take the indices after
        // the page's icons, as the default case reads them.
        if (hotseatLayout != null && ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !profile.isVerticalBarLayout())
                || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && profile.isVerticalBarLayout()))) {
            matrix = FocusLogic.createSparseMatrixWithHotseat(iconLayout, hotseatLayout, profile);
        } else {
            matrix = FocusLogic.createSparseMatrix(iconLayout);
        }

        // The result is either an index into the grid's views or one of FocusLogic's codes,
        // handled case by case below.
        int newIconIndex = FocusLogic.handleKeyEvent(keyCode, iconIndex, pageIndex, pageCount, isRtl, matrix);
        View newIcon = null;
        // The icon's cell row, so that focus enters a neighbouring page at the same row.
        int row = ((CellLayout.LayoutParams) v.getLayoutParams()).cellY;
        switch (newIconIndex) {
            case FocusLogic.NOOP:
                break;
            case FocusLogic.PREVIOUS_PAGE_RIGHT_COLUMN:
            case FocusLogic.NEXT_PAGE_RIGHT_COLUMN:
            case FocusLogic.NEXT_PAGE_LEFT_COLUMN:
            case FocusLogic.PREVIOUS_PAGE_LEFT_COLUMN: {
                // For example, NEXT_PAGE_LEFT_COLUMN from page 2 goes to page 3, and either
                // PREVIOUS_ code goes to page 1.
                int newPageIndex = (newIconIndex == FocusLogic.NEXT_PAGE_RIGHT_COLUMN
                        || newIconIndex == FocusLogic.NEXT_PAGE_LEFT_COLUMN) ? pageIndex + 1 : pageIndex - 1;
                CellLayout page = getPage(workspace, newPageIndex);
                if (page != null) {
                    // Entering from the right puts the pivot on the right edge, else on the left.
                    boolean fromRight = newIconIndex == FocusLogic.PREVIOUS_PAGE_RIGHT_COLUMN
                            || newIconIndex == FocusLogic.NEXT_PAGE_RIGHT_COLUMN;
                    // The pivot is put at column page.mCountX when entering from the right and at
                    // -1 otherwise, in the icon's row. The same key is then run again from PIVOT
                    // to find the page's nearest icon.
                    int[][] pageMatrix = FocusLogic.createSparseMatrixWithPivotColumn(page,
                            fromRight ? page.mCountX : -1, row);
                    int index = FocusLogic.handleKeyEvent(keyCode, FocusLogic.PIVOT, newPageIndex, pageCount,
                            isRtl, pageMatrix);
                    // When the neighbouring page has nothing to reach, the result can point one
                    // page further on: to page newPageIndex + 1 for the next page, or newPageIndex
                    // - 1 for the previous one.
                    if (index == FocusLogic.NEXT_PAGE_FIRST_ITEM) {
                        newIcon = firstItemOfPage(workspace, newPageIndex + 1);
                    } else if (index == FocusLogic.PREVIOUS_PAGE_LAST_ITEM) {
                        newIcon = lastItemOfPage(workspace, newPageIndex - 1);
                    } else if (index >= 0) {
                        newIcon = page.getShortcutsAndWidgets().getChildAt(index);
                        // Snapping happens only when an icon on this page was found; the
                        // first/last helpers snap by themselves.
                        workspace.snapToPage(newPageIndex);
                    }
                }
                break;
            }
            case FocusLogic.PREVIOUS_PAGE_FIRST_ITEM:
                newIcon = firstItemOfPage(workspace, pageIndex - 1);
                break;
            case FocusLogic.PREVIOUS_PAGE_LAST_ITEM:
                newIcon = lastItemOfPage(workspace, pageIndex - 1);
                break;
            case FocusLogic.NEXT_PAGE_FIRST_ITEM:
                newIcon = firstItemOfPage(workspace, pageIndex + 1);
                break;
            case FocusLogic.CURRENT_PAGE_FIRST_ITEM:
                newIcon = parent.getChildAt(0);
                break;
            case FocusLogic.CURRENT_PAGE_LAST_ITEM:
                newIcon = parent.getChildAt(parent.getChildCount() - 1);
                break;
            default:
                // Indices below the page's child count are page icons, and the next
                // hotseatParent.getChildCount() indices are dock icons. For example, with 6 page
                // icons and 5 dock icons, index 7 is dock child 1. Any other index leaves newIcon
                // null.
                if (newIconIndex >= 0 && newIconIndex < parent.getChildCount()) {
                    newIcon = parent.getChildAt(newIconIndex);
                } else if (hotseatParent != null && newIconIndex >= parent.getChildCount()
                        && newIconIndex < parent.getChildCount() + hotseatParent.getChildCount()) {
                    newIcon = hotseatParent.getChildAt(newIconIndex - parent.getChildCount());
                }
                break;
        }
        // When nothing was found (NOOP, a missing page, an index out of range), focus stays put
        // and no sound plays, but the key is still consumed.
        if (newIcon != null) {
            newIcon.requestFocus();
            playSoundEffect(keyCode, v);
        }
        return consume;
    }

    private static CellLayout getPage(Workspace workspace, int index) {
        // The range check makes the neighbour of an edge page (index -1 or the page count) null,
        // and a child that is not a CellLayout is null as well.
        View page = index >= 0 && index < workspace.getChildCount() ? workspace.getChildAt(index) : null;
        return page instanceof CellLayout ? (CellLayout) page : null;
    }

    private static View firstItemOfPage(Workspace workspace, int index) {
        CellLayout page = getPage(workspace, index);
        if (page == null) {
            return null;
        }
        // The workspace snaps before the view is returned so that its page is the one shown. An
        // empty page still snaps, but getChildAt then gives null, so focus does not move.
        workspace.snapToPage(index);
        return page.getShortcutsAndWidgets().getChildAt(0);
    }

    private static View lastItemOfPage(Workspace workspace, int index) {
        CellLayout page = getPage(workspace, index);
        if (page == null) {
            return null;
        }
        workspace.snapToPage(index);
        ShortcutAndWidgetContainer children = page.getShortcutsAndWidgets();
        return children.getChildAt(children.getChildCount() - 1);
    }

    /** The navigation sound for the direction of keyCode. */
    static void playSoundEffect(int keyCode, View v) {
        // Keys other than these are consumed silently.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_LEFT);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_RIGHT);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_MOVE_END:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_DOWN);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_MOVE_HOME:
                v.playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                break;
            default:
                break;
        }
    }
}
