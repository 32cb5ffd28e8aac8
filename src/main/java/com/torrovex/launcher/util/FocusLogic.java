package com.torrovex.launcher.util;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.DeviceProfile;
import com.torrovex.launcher.ShortcutAndWidgetContainer;

import java.util.Arrays;

/**
 * Keyboard focus movement over a page of icons. The page is flattened into a sparse matrix
 * [x][y] holding the child index in each cell (EMPTY where there is none); handleKeyEvent gives
 * the index to focus next, or one of the negative codes asking for a page change.
 */
public final class FocusLogic {
    /**
     * Negative results are codes for page changes, while 0 and up are child indices. NOOP leaves
     * focus where it is.
     */
    public static final int NOOP = -1;
    public static final int PREVIOUS_PAGE_RIGHT_COLUMN = -2;
    public static final int PREVIOUS_PAGE_FIRST_ITEM = -3;
    public static final int PREVIOUS_PAGE_LAST_ITEM = -4;
    public static final int PREVIOUS_PAGE_LEFT_COLUMN = -5;
    public static final int CURRENT_PAGE_FIRST_ITEM = -6;
    public static final int CURRENT_PAGE_LAST_ITEM = -7;
    public static final int NEXT_PAGE_FIRST_ITEM = -8;
    public static final int NEXT_PAGE_LEFT_COLUMN = -9;
    public static final int NEXT_PAGE_RIGHT_COLUMN = -10;

    /** A cell holding no focusable child. */
    private static final int EMPTY = -1;
    /** The cell a search on a neighbouring page starts from. */
    public static final int PIVOT = 100;

    private FocusLogic() {
    }

    /** Whether the key is one of the navigation keys handled here. */
    public static boolean shouldConsume(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_MOVE_HOME || keyCode == KeyEvent.KEYCODE_MOVE_END
                || keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN;
    }

    /**
     * The child index to focus after keyCode from iconIdx, or a negative code. Horizontal moves
     * that leave the matrix go to the neighbouring page (mirrored in RTL).
     */
    public static int handleKeyEvent(int keyCode, int iconIdx, int pageIndex, int pageCount,
            boolean isRtl, int[][] map) {
        // Sizes of -1 make every search loop run zero times.
        int cntX = map == null ? -1 : map.length;
        int cntY = map == null || map.length == 0 ? -1 : map[0].length;
        int newIndex = NOOP;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                newIndex = handleDpadHorizontal(iconIdx, cntX, cntY, map, -1, isRtl);
                // In LTR a left move past the first column goes to the previous page. In RTL pages
                // run the other way, so it goes to the next page.
                if (!isRtl && newIndex == NOOP && pageIndex > 0) {
                    newIndex = PREVIOUS_PAGE_RIGHT_COLUMN;
                } else if (isRtl && newIndex == NOOP && pageIndex < pageCount - 1) {
                    newIndex = NEXT_PAGE_RIGHT_COLUMN;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                newIndex = handleDpadHorizontal(iconIdx, cntX, cntY, map, 1, isRtl);
                if (!isRtl && newIndex == NOOP && pageIndex < pageCount - 1) {
                    newIndex = NEXT_PAGE_LEFT_COLUMN;
                } else if (isRtl && newIndex == NOOP && pageIndex > 0) {
                    newIndex = PREVIOUS_PAGE_LEFT_COLUMN;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                newIndex = handleDpadVertical(iconIdx, cntX, cntY, map, 1);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                newIndex = handleDpadVertical(iconIdx, cntX, cntY, map, -1);
                break;
            case KeyEvent.KEYCODE_MOVE_HOME:
                newIndex = CURRENT_PAGE_FIRST_ITEM;
                break;
            case KeyEvent.KEYCODE_MOVE_END:
                newIndex = CURRENT_PAGE_LAST_ITEM;
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                // On the last page Page Down goes to the current page's last item instead.
                newIndex = pageIndex < pageCount - 1 ? NEXT_PAGE_FIRST_ITEM : CURRENT_PAGE_LAST_ITEM;
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                newIndex = pageIndex > 0 ? PREVIOUS_PAGE_FIRST_ITEM : CURRENT_PAGE_FIRST_ITEM;
                break;
            default:
                break;
        }
        return newIndex;
    }

    private static int[][] createFullMatrix(int m, int n) {
        int[][] matrix = new int[m][n];
        for (int[] column : matrix) {
            Arrays.fill(column, EMPTY);
        }
        return matrix;
    }

    /** The matrix of one page's focusable children, mirrored when the page lays out mirrored. */
    public static int[][] createSparseMatrix(CellLayout layout) {
        ShortcutAndWidgetContainer parent = layout.getShortcutsAndWidgets();
        int m = layout.mCountX;
        int n = layout.mCountY;
        boolean invert = parent.invertLayoutHorizontally();
        int[][] matrix = createFullMatrix(m, n);
        // Only a child's top-left cell gets its index, so the other cells of a multi-cell widget
        // stay EMPTY.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View cell = parent.getChildAt(i);
            // Non-focusable children stay EMPTY, so the search passes over them.
            if (!cell.isFocusable()) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
            int cx = lp.cellX;
            int cy = lp.cellY;
            // Out-of-grid cell positions are skipped, which keeps the matrix writes in bounds.
            if (cx < 0 || cy < 0 || cx >= m || cy >= n) {
                continue;
            }
            // Mirrored pages are stored in on-screen order, so left and right follow what is seen.
            matrix[invert ? (m - cx - 1) : cx][cy] = i;
        }
        return matrix;
    }

    /**
     * A page and the hotseat in one matrix: the hotseat is one more row below the page (or one
     * more column to its right with the vertical bar). Hotseat children are numbered after the
     * page's children.
     */
    public static int[][] createSparseMatrixWithHotseat(CellLayout iconLayout, CellLayout hotseatLayout,
            DeviceProfile dp) {
        ViewGroup iconParent = iconLayout.getShortcutsAndWidgets();
        ViewGroup hotseatParent = hotseatLayout.getShortcutsAndWidgets();
        boolean isHotseatHorizontal = !dp.isVerticalBarLayout();
        int m;
        int n;
        if (isHotseatHorizontal) {
            // The width is the larger of page and hotseat, so no hotseat cell falls outside. A 4x5
            // page with a 5-cell hotseat gives a 5x6 matrix with the hotseat at y = 5.
            m = Math.max(hotseatLayout.mCountX, iconLayout.mCountX);
            n = iconLayout.mCountY + 1;
        } else {
            m = iconLayout.mCountX + 1;
            n = Math.max(hotseatLayout.mCountY, iconLayout.mCountY);
        }
        int[][] matrix = createFullMatrix(m, n);
        for (int i = 0; i < iconParent.getChildCount(); i++) {
            View cell = iconParent.getChildAt(i);
            if (!cell.isFocusable()) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
            if (lp.cellX >= 0 && lp.cellY >= 0 && lp.cellX < iconLayout.mCountX && lp.cellY < iconLayout.mCountY) {
                matrix[lp.cellX][lp.cellY] = i;
            }
        }
        // Runs from the last child down, so when two hotseat children share a cell the lower index
        // wins. Hotseat children are added whether focusable or not.
        for (int i = hotseatParent.getChildCount() - 1; i >= 0; i--) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) hotseatParent.getChildAt(i).getLayoutParams();
            if (isHotseatHorizontal) {
                if (lp.cellX >= 0 && lp.cellX < m) {
                    // Offset by the page's child count: with 12 page children, hotseat child 0
                    // becomes 12.
                    matrix[lp.cellX][iconLayout.mCountY] = iconParent.getChildCount() + i;
                }
            } else if (lp.cellY >= 0 && lp.cellY < n) {
                matrix[iconLayout.mCountX][lp.cellY] = iconParent.getChildCount() + i;
            }
        }
        return matrix;
    }

    /**
     * A page's matrix with one extra column holding PIVOT at row pivotY: on the right at pivotX,
     * or on the left when pivotX is negative (the page then shifted one column right). Searching
     * from PIVOT finds the item nearest to where focus enters the page.
     */
    public static int[][] createSparseMatrixWithPivotColumn(CellLayout iconLayout, int pivotX, int pivotY) {
        ViewGroup iconParent = iconLayout.getShortcutsAndWidgets();
        int[][] matrix = createFullMatrix(iconLayout.mCountX + 1, iconLayout.mCountY);
        for (int i = 0; i < iconParent.getChildCount(); i++) {
            View cell = iconParent.getChildAt(i);
            if (!cell.isFocusable()) {
                continue;
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) cell.getLayoutParams();
            if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX >= iconLayout.mCountX || lp.cellY >= iconLayout.mCountY) {
                continue;
            }
            // A negative pivotX shifts every item one column right to free column 0.
            matrix[pivotX < 0 ? lp.cellX + 1 : lp.cellX][lp.cellY] = i;
        }
        // pivotY is clamped to the rows: -2 gives 0, and 9 on 5 rows gives 4.
        int row = Math.max(0, Math.min(pivotY, iconLayout.mCountY - 1));
        // pivotX is capped at mCountX, which is the extra column.
        matrix[pivotX < 0 ? 0 : Math.min(pivotX, iconLayout.mCountX)][row] = PIVOT;
        return matrix;
    }

    private static int inspectMatrix(int x, int y, int cntX, int cntY, int[][] matrix) {
        // Out-of-range cells read as NOOP, the same as empty ones.
        if (x < 0 || y < 0 || x >= cntX || y >= cntY) {
            return NOOP;
        }
        return matrix[x][y];
    }

    /**
     * Same row first; then rows coeff above and below, stepping outward, one column further each
     * time. Starting from PIVOT with nothing found, the first/last item of the neighbouring page.
     */
    private static int handleDpadHorizontal(int iconIdx, int cntX, int cntY, int[][] matrix,
            int increment, boolean isRtl) {
        if (matrix == null) {
            return NOOP;
        }
        int xPos = -1;
        int yPos = -1;
        // The whole matrix is scanned, and if iconIdx occurs twice the last match (highest column,
        // then row) is used.
        for (int i = 0; i < cntX; i++) {
            for (int j = 0; j < cntY; j++) {
                if (matrix[i][j] == iconIdx) {
                    xPos = i;
                    yPos = j;
                }
            }
        }
        // An index missing from the matrix, for example a non-focusable child, means no move.
        if (xPos == -1) {
            return NOOP;
        }
        int newIconIndex;
        for (int x = xPos + increment; 0 <= x && x < cntX; x += increment) {
            if ((newIconIndex = inspectMatrix(x, yPos, cntX, cntY, matrix)) != NOOP) {
                return newIconIndex;
            }
        }
        // Fans out diagonally. Moving right from (2,3), coeff 1 checks (3,4), (3,2), (4,4), (4,2)
        // and so on, and coeff 2 starts at x = 4 on rows 5 and 1.
        for (int coeff = 1; coeff < cntY; coeff++) {
            int nextYPos1 = yPos + coeff * increment;
            int nextYPos2 = yPos - coeff * increment;
            for (int x = xPos + increment * coeff; 0 <= x && x < cntX; x += increment) {
                if ((newIconIndex = inspectMatrix(x, nextYPos1, cntX, cntY, matrix)) != NOOP) {
                    return newIconIndex;
                }
                if ((newIconIndex = inspectMatrix(x, nextYPos2, cntX, cntY, matrix)) != NOOP) {
                    return newIconIndex;
                }
            }
        }
        // Only a search from PIVOT hands on to a neighbouring page. From an ordinary item it
        // returns NOOP, and handleKeyEvent chooses the page code.
        if (iconIdx == PIVOT) {
            if (isRtl) {
                return increment < 0 ? NEXT_PAGE_FIRST_ITEM : PREVIOUS_PAGE_LAST_ITEM;
            }
            return increment < 0 ? PREVIOUS_PAGE_LAST_ITEM : NEXT_PAGE_FIRST_ITEM;
        }
        return NOOP;
    }

    /** Same column first; then columns coeff left and right, one row further each time. */
    private static int handleDpadVertical(int iconIndex, int cntX, int cntY, int[][] matrix, int increment) {
        if (matrix == null) {
            return NOOP;
        }
        int xPos = -1;
        int yPos = -1;
        for (int i = 0; i < cntX; i++) {
            for (int j = 0; j < cntY; j++) {
                if (matrix[i][j] == iconIndex) {
                    xPos = i;
                    yPos = j;
                }
            }
        }
        if (xPos == -1) {
            return NOOP;
        }
        int newIconIndex;
        for (int y = yPos + increment; 0 <= y && y < cntY; y += increment) {
            if ((newIconIndex = inspectMatrix(xPos, y, cntX, cntY, matrix)) != NOOP) {
                return newIconIndex;
            }
        }
        // The same fan-out with rows and columns swapped: the search steps one row further for
        // each column away.
        for (int coeff = 1; coeff < cntX; coeff++) {
            int nextXPos1 = xPos + coeff * increment;
            int nextXPos2 = xPos - coeff * increment;
            for (int y = yPos + increment * coeff; 0 <= y && y < cntY; y += increment) {
                if ((newIconIndex = inspectMatrix(nextXPos1, y, cntX, cntY, matrix)) != NOOP) {
                    return newIconIndex;
                }
                if ((newIconIndex = inspectMatrix(nextXPos2, y, cntX, cntY, matrix)) != NOOP) {
                    return newIconIndex;
                }
            }
        }
        return NOOP;
    }
}
