package y3;

/** A point of a shape in fractions of the view's width (x) and height (y), 0 to 1. */
public class ShapePoint {
    public final float x;
    public final float y;

    /**
     * Values are not range-checked; values outside 0 to 1 are kept as given.
     */
    public ShapePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
