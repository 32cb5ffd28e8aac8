package com.torrovex.launcher.util;

/**
 * Which cells of a countX by countY grid hold an item: cells[x][y], all free at first.
 */
public class GridOccupancy {
    /**
     * Indexed column first: cells[x][y], so cells.length is countX and each cells[x].length is
     * countY.
     */
    public final boolean[][] cells;

    /**
     * A negative count throws NegativeArraySizeException; a zero count gives a grid with no cells.
     */
    public GridOccupancy(int countX, int countY) {
        cells = new boolean[countX][countY];
    }
}
