/*
 * Orders hue values by their distance to a reference hue on a 360-degree circle, so values nearest
 * the reference sort first.
 */
package app.theme;

import java.util.Comparator;

public final class HueComparator implements Comparator<Integer>{

    public final int hue;

    public HueComparator(int hue) {
        this.hue = hue;
    }

    @Override public int compare(Integer l1, Integer l2) {
        int dist1 = Math.abs(l1 - hue);
        // Distances wrap around the circle. With a reference of 350 and a value of 10, the raw
        // distance is 340, which becomes 20.
        if(dist1 > 180) {
            dist1 = 360 - dist1;
        }

        int dist2 = Math.abs(l2 - hue);
        if(dist2 > 180) {
            dist2 = 360 - dist2;
        }

        return dist1 - dist2;
    }
}
