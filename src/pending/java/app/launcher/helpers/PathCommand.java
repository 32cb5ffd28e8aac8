/*
 * Holds one path command letter with its numeric parameters, and converts an elliptical arc into
 * cubic Bezier curves on an android.graphics.Path. The arc is given by end points, radii, rotation
 * and the large-arc and sweep flags. arcTo works in a space where the ellipse is a unit circle: it
 * rotates and scales the end points, finds the circle's centre and swept angle, maps the centre
 * back, then emits one cubic per slice of at most 45 degrees.
 */
package app.launcher.helpers;

import android.graphics.Path;

public final class PathCommand {
    public final char command;
    public final float[] params;

    public PathCommand(char command, float[] params) {
        this.command = command;
        this.params = params;
    }

    // Appends an elliptical arc from (x0, y0) to (x1, y1) as a series of cubic Bezier segments.
    public static void arcTo(Path path, float x0, float y0, float x1, float y1, float radiusX, float radiusY, float angle, boolean largeArc, boolean sweep) {
        // Precondition: the path's current point must already be (x0, y0), because every cubicTo
        // starts from the current point.
        double angleRad = Math.toRadians(angle);
        double cosAngle = Math.cos(angleRad);
        double sinAngle = Math.sin(angleRad);
        double startX = x0;
        double startY = y0;
        double rx = radiusX;
        // Rotating by minus the angle and dividing by each radius maps the start point into the
        // space where the ellipse is a unit circle.
        double unitX0 = (startY * sinAngle + startX * cosAngle) / rx;
        double negX0 = -x0;
        double ry = radiusY;
        double unitY0 = (startY * cosAngle + negX0 * sinAngle) / ry;
        double endX = x1;
        double endY = y1;
        double unitX1 = androidx.core.graphics.b.a(endY, sinAngle, endX * cosAngle, rx);
        double negX1 = -x1;
        double unitY1 = androidx.core.graphics.b.a(endY, cosAngle, negX1 * sinAngle, ry);
        double dx = unitX0 - unitX1;
        double dy = unitY0 - unitY1;
        double midX = (unitX0 + unitX1) / 2.0d;
        double midY = (unitY0 + unitY1) / 2.0d;
        // d2 is the squared chord length in unit space; when it is 0 the end points coincide and
        // nothing is drawn.
        double d2 = (dy * dy) + (dx * dx);
        if (d2 != 0.0d) {
            // The centre lies on the chord's perpendicular bisector, offset from the midpoint by
            // sqrt(disc) times the chord vector; e.g. points (1,0) and (-1,0) give d2 = 4, disc =
            // 0 and the centre at the midpoint.
            double disc = (1.0d / d2) - 0.25d;
            if (disc < 0.0d) {
                // Radii are too small for the end points: scale them up and retry.
                float scale = (float) (Math.sqrt(d2) / 1.99999d);
                arcTo(path, x0, y0, x1, y1, radiusX * scale, scale * radiusY, angle, largeArc, sweep);
                return;
            }
            double sqrt1 = Math.sqrt(disc);
            double offX = dx * sqrt1;
            double offY = sqrt1 * dy;
            double cx;
            double cy;
            // Of the two possible centres, equal flags take one side of the chord and unequal
            // flags the other.
            if (largeArc == sweep) {
                cx = midX - offY;
                cy = midY + offX;
            } else {
                cx = midX + offY;
                cy = midY - offX;
            }
            double startAngle = Math.atan2(unitY0 - cy, unitX0 - cx);
            double dS = Math.atan2(unitY1 - cy, unitX1 - cx) - startAngle;
            // Adding or subtracting a full turn makes the sign of a nonzero sweep match the flag:
            // positive when sweep is true, negative otherwise.
            if (sweep != dS >= 0.0d) {
                if (dS > 0.0d) dS -= 6.283185307179586d;
                else dS += 6.283185307179586d;
            }
            // The centre is scaled by the radii and rotated by the angle to return to path
            // coordinates.
            double cX_r = cx * rx;
            double cY_r = cy * ry;
            double centerX = (cX_r * cosAngle) - (cY_r * sinAngle);
            double centerY = (cY_r * cosAngle) + (cX_r * sinAngle);
            // Each segment spans at most a quarter of pi; e.g. a half turn of pi gives 4 segments
            // of 45 degrees.
            int segments = (int) Math.ceil(Math.abs(dS * 4.0d) / 3.141592653589793d);
            double angleRad_cos = Math.cos(angleRad);
            double angleRad_sin = Math.sin(angleRad);
            double cosStart = Math.cos(startAngle);
            double sinStart = Math.sin(startAngle);
            double negRx = -rx;
            double negRxCos = negRx * angleRad_cos;
            double rySin = ry * angleRad_sin;
            // derivX and derivY form the ellipse's tangent at the start angle, taken as the
            // derivative of the point with respect to the angle.
            double derivX = (negRxCos * sinStart) - (rySin * cosStart);
            double negRxSin = negRx * angleRad_sin;
            double ryCos = ry * angleRad_cos;
            double derivY = (cosStart * ryCos) + (sinStart * negRxSin);
            double segmentCount = segments;
            double segmentSweep = dS / segmentCount;
            int i = 0;
            while (i < segments) {
                // sheta is the end angle of this slice.
                double sheta = startAngle + segmentSweep;
                double sin_sheta = Math.sin(sheta);
                double cos_sheta = Math.cos(sheta);
                double px = (rx * angleRad_cos * cos_sheta) + centerX - (rySin * sin_sheta);
                double py = (ryCos * sin_sheta) + ((rx * angleRad_sin * cos_sheta) + centerY);
                double dxE = (negRxCos * sin_sheta) - (rySin * cos_sheta);
                double dyE = (cos_sheta * ryCos) + (sin_sheta * negRxSin);
                double n1 = sheta - startAngle;
                double tanHalfN1 = Math.tan(n1 / 2.0d);
                double sinN1 = Math.sin(n1);
                // Handle length factor for a slice of n1 radians; for 45 degrees it is about
                // 0.265, and the control points sit that far along the start and end tangents.
                double tF = ((Math.sqrt((tanHalfN1 * 3.0d * tanHalfN1) + 4.0d) - 1.0d) * sinN1) / 3.0d;
                path.cubicTo((float) ((derivX * tF) + startX), (float) ((derivY * tF) + startY), (float) (px - (tF * dxE)), (float) (py - (tF * dyE)), (float) px, (float) py);
                // This segment's end point and tangent become the start of the next.
                startX = px;
                i++;
                startAngle = sheta;
                derivY = dyE;
                derivX = dxE;
                startY = py;
            }
        }
    }
}
