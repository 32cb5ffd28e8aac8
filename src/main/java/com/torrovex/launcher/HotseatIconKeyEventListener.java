/*
 * Moves keyboard focus away from a hotseat icon when a navigation key is pressed. FocusLogic
 * decides which keys to consume and turns the key plus a grid matrix into either a child index or
 * a negative code. An index is looked up in the chosen container, while a negative code snaps the
 * workspace to a neighbouring page and picks an icon there. Key-up events move nothing, and the
 * consume flag is returned either way.
 */
package com.torrovex.launcher;

import android.view.KeyEvent;
import android.view.View;

import com.welrovan.oreo.R;
import com.torrovex.launcher.util.FocusLogic;

final class HotseatIconKeyEventListener implements View.OnKeyListener {
    public HotseatIconKeyEventListener() {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consume = FocusLogic.shouldConsume(keyCode);
        int dir;

        if (event.getAction() != KeyEvent.ACTION_UP && consume) {
            final Launcher launcher = Launcher.getLauncher(v.getContext());
            final DeviceProfile grid = launcher.getDeviceProfile();
            Workspace workspace = (Workspace) v.getRootView().findViewById(
                    R.id.workspace);
            ShortcutAndWidgetContainer shortcuts = (ShortcutAndWidgetContainer) v
                    .getParent();
            // The hotseat is the CellLayout two parents above the icon.
            CellLayout hotseat = (CellLayout) shortcuts.getParent();

            int index = shortcuts.indexOfChild(v);
            ShortcutAndWidgetContainer container = hotseat
                    .getShortcutsAndWidgets();
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) container.getChildAt(index)
                    .getLayoutParams();
            ItemInfo item = (ItemInfo) v.getTag();

            int currentScreen = workspace.getNextPage();
            int pageCount = workspace.getChildCount();
            int[][] matrix = null;
            View newIcon = null;

            ShortcutAndWidgetContainer nextContainer = null;
            // With no page at the workspace's next-page index, nothing moves but the key is still
            // reported as consumed.
            CellLayout current = (CellLayout) workspace
                    .getChildAt(currentScreen);
            if (current != null) {
                nextContainer = current.getShortcutsAndWidgets();
                // Moving toward the workspace (up, or left when the hotseat is a vertical bar)
                // uses a matrix spanning the current page and the hotseat, where hotseat positions
                // follow the page's children, so the index is offset. Example: 6 page children and
                // hotseat index 2 give 8.
                if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && !grid
                		.isVerticalBarLayout())
                		|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && grid
                				.isVerticalBarLayout())) {
                    matrix = FocusLogic.createSparseMatrixWithHotseat(current,
                            hotseat, grid);
                    index = nextContainer.getChildCount() + index;
                    shortcuts = nextContainer;
                } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && grid
                		.isVerticalBarLayout())) {
                    // Right from a vertical bar becomes a page-down request with no matrix, and
                    // shortcuts is cleared so no icon gets focus unless a page case below sets
                    // one.
                    keyCode = KeyEvent.KEYCODE_PAGE_DOWN;
                    matrix = null;
                    shortcuts = null;
                } else {
                    // Any other key moves within the hotseat alone.
                    matrix = FocusLogic.createSparseMatrix(hotseat);
                }
            } else {
                return consume;
            }

            int r = FocusLogic.handleKeyEvent(keyCode, index, currentScreen,
                    pageCount, Utilities.isRtl(v.getResources()), matrix);

            // Negative results switch pages: the cases below move to currentScreen + 1 or - 1,
            // then either focus that page itself when its first child is fullscreen, or pick its
            // first or last icon.
            switch (r) {
            case -10:
            case -9: {
                dir = currentScreen + 1;
                workspace.snapToPage(dir);
                CellLayout layout = (CellLayout) workspace.getChildAt(dir);
                CellLayout.LayoutParams clp = (CellLayout.LayoutParams) layout
                        .getShortcutsAndWidgets().getChildAt(0)
                        .getLayoutParams();
                if (clp.isFullscreen) {
                    workspace.getChildAt(dir).requestFocus();
                }
                break;
            }
            case -8: {
                dir = currentScreen + 1;
                CellLayout layout = (CellLayout) workspace.getChildAt(dir);
                shortcuts = layout.getShortcutsAndWidgets();
                newIcon = shortcuts.getChildAt(0);
                workspace.snapToPage(dir);
                break;
            }
            case -5:
            case -2: {
                dir = currentScreen - 1;
                workspace.snapToPage(dir);
                CellLayout layout = (CellLayout) workspace.getChildAt(dir);
                CellLayout.LayoutParams clp = (CellLayout.LayoutParams) layout
                        .getShortcutsAndWidgets().getChildAt(0)
                        .getLayoutParams();
                if (clp.isFullscreen) {
                    workspace.getChildAt(dir).requestFocus();
                }
                break;
            }
            case -4: {
                dir = currentScreen - 1;
                CellLayout layout = (CellLayout) workspace.getChildAt(dir);
                shortcuts = layout.getShortcutsAndWidgets();
                newIcon = shortcuts.getChildAt(shortcuts.getChildCount() - 1);
                workspace.snapToPage(dir);
                break;
            }
            case -3: {
                dir = currentScreen - 1;
                CellLayout layout = (CellLayout) workspace.getChildAt(dir);
                shortcuts = layout.getShortcutsAndWidgets();
                newIcon = shortcuts.getChildAt(0);
                workspace.snapToPage(dir);
                break;
            }
            default:
                break;
            }

            // A result past the page's children in the combined matrix is shifted back by the
            // page's child count, e.g. 8 with 6 children becomes 2.
            if (shortcuts == nextContainer && r >= nextContainer.getChildCount()) {
                r -= nextContainer.getChildCount();
            }

            // A negative result with no chosen icon focuses nothing; a found icon takes focus and
            // plays the sound effect for the key.
            if (shortcuts != null) {
                if (newIcon == null) {
                    if (r >= 0) {
                        newIcon = shortcuts.getChildAt(r);
                    }
                }
                if (newIcon != null) {
                    newIcon.requestFocus();
                    FocusHelper.playSoundEffect(keyCode, v);
                }
            }
        }

        return consume;
    }
}
