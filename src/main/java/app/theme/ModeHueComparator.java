/*
 * Compares hue values by circular distance to a reference hue. Only mode 0 exists, and default
 * falls into it, so every mode value gives the same ordering.
 */
package app.theme;

import java.util.Comparator;

public final class ModeHueComparator implements Comparator<Integer> {
    public final int mode;
    public final int hue;

    /**
     * Hue comes first in the parameter list and mode second.
     */
    public ModeHueComparator(int hue, int mode) {
        this.mode = mode;
        this.hue = hue;
    }

    @Override public int compare(Integer l1, Integer l2) {
        switch(mode) {
            default:
            case 0: { // Hue
                int dist1 = Math.abs(l1 - hue);
                if(dist1 > 180) {
                    dist1 = 360 - dist1;
                }

                int dist2 = Math.abs(l2 - hue);
                if(dist2 > 180) {
                    dist2 = 360 - dist2;
                }

                // With a reference of 0, 30 is 30 away and 300 is 60 away once wrapped, so 30
                // sorts first.
                return dist1 - dist2;
            }
        }
    }
}
