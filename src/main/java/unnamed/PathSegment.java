/*
 * Holds one path command letter with its parameters, and appends an elliptical arc between two
 * points to an android.graphics.Path as cubic Bézier curves, the way an SVG-style arc with
 * large-arc and sweep flags is defined. arcTo maps the ellipse to a unit circle, finds the centre,
 * measures the start and sweep angles, maps the centre back, then emits one cubic per slice of at
 * most 45 degrees. The copy constructor passes the source's params through CameraLog.copyOf.
 */
package unnamed;

import android.graphics.Path;
import android.util.Log;

public final class PathSegment {

    /**
     * type can be reassigned; params is a final reference, but its contents can still change.
     */
    public char type;
    public final float[] params;

    /**
     * Creates an instance of a PathSegment.
     *
     * @param type the path segment command
     * @param params the path segment parameters
     */
    public PathSegment(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    /** Creates an instance of a PathSegment as a copy of another PathSegment. */
    public PathSegment(PathSegment source) {
        this.type = source.type;
        float[] sourceParams = source.params;
        this.params = CameraLog.copyOf(sourceParams, sourceParams.length);
    }

    /** Appends an elliptical arc to the path as a series of cubic Bezier curves. */
    public static void arcTo(
            Path path,
            float currentX,
            float currentY,
            float endX,
            float endY,
            float radiusX,
            float radiusY,
            float rotationDegrees,
            boolean largeArc,
            boolean sweep) {
        double thetaRadians = Math.toRadians(rotationDegrees);
        double cosTheta = Math.cos(thetaRadians);
        double sinTheta = Math.sin(thetaRadians);
        double x0 = currentX;
        double y0 = currentY;
        double rX = radiusX;
        // Endpoints in the rotated, unit-circle space
        double x0Dash = (y0 * sinTheta + x0 * cosTheta) / rX;
        double rY = radiusY;
        double y0Dash = (y0 * cosTheta + -currentX * sinTheta) / rY;
        double y1 = endY;
        double x1Dash = (y1 * sinTheta + endX * cosTheta) / rX;
        double y1Dash = (y1 * cosTheta + -endX * sinTheta) / rY;
        // Chord between the endpoints in unit-circle space, together with its midpoint.
        double dx = x0Dash - x1Dash;
        double dy = y0Dash - y1Dash;
        double midX = (x0Dash + x1Dash) / 2.0;
        double midY = (y0Dash + y1Dash) / 2.0;
        double distanceSq = dy * dy + dx * dx;
        // Identical endpoints give no arc, and the method returns without changing path.
        if (distanceSq == 0.0) {
            Log.w("PathParser", " Points are coincident");
            return;
        }
        // disc is the squared distance from the chord midpoint to the centre, divided by the
        // squared chord length. A negative value means the chord is longer than the diameter 2.
        double disc = 1.0 / distanceSq - 0.25;
        if (disc < 0.0) {
            Log.w("PathParser", "Points are too far apart " + distanceSq);
            // The radii are scaled so the chord becomes just under 2, and the call is retried. For
            // example, a chord of 3 scales the radii by about 1.500008, making the new chord about
            // 1.99999.
            float adjust = (float) (Math.sqrt(distanceSq) / 1.99999);
            arcTo(path, currentX, currentY, endX, endY, radiusX * adjust, adjust * radiusY, rotationDegrees, largeArc,
                    sweep);
            return;
        }
        double s = Math.sqrt(disc);
        double sdx = s * dx;
        double sdy = s * dy;
        double centerXDash;
        double centerYDash;
        // There are two possible centres, one on each side of the chord, offset by s times the
        // chord's perpendicular. largeArc == sweep picks one side, and the other flag combinations
        // pick the other.
        if (largeArc == sweep) {
            centerXDash = midX - sdy;
            centerYDash = midY + sdx;
        } else {
            centerXDash = midX + sdy;
            centerYDash = midY - sdx;
        }
        double startAngle = Math.atan2(y0Dash - centerYDash, x0Dash - centerXDash);
        double sweepAngle = Math.atan2(y1Dash - centerYDash, x1Dash - centerXDash) - startAngle;
        // When the sweep's sign disagrees with the sweep flag, it is wrapped by one full turn;
        // -π/2 with sweep true becomes 3π/2.
        if (sweep != sweepAngle >= 0.0) {
            if (sweepAngle > 0.0) {
                sweepAngle -= 6.283185307179586;
            } else {
                sweepAngle += 6.283185307179586;
            }
        }
        // The centre is scaled by the radii and rotated back by rotationDegrees into path
        // coordinates.
        double scaledCenterX = centerXDash * rX;
        double scaledCenterY = centerYDash * rY;
        double centerX = scaledCenterX * cosTheta - scaledCenterY * sinTheta;
        double centerY = scaledCenterY * cosTheta + scaledCenterX * sinTheta;
        // Slices are at most 45 degrees: a sweep of π/2 gives 2 and 3π/2 gives 6. A zero sweep
        // gives none.
        int segments = (int) Math.ceil(Math.abs(sweepAngle * 4.0 / 3.141592653589793));
        double cosRotation = Math.cos(thetaRadians);
        double sinRotation = Math.sin(thetaRadians);
        double cosStart = Math.cos(startAngle);
        double sinStart = Math.sin(startAngle);
        double negRX = -rX;
        double negRXCos = negRX * cosRotation;
        double rYSin = rY * sinRotation;
        // Derivative of the ellipse point with respect to angle at the start; the first control
        // point lies alpha along it.
        double derivativeX = negRXCos * sinStart - rYSin * cosStart;
        double negRXSin = negRX * sinRotation;
        double rYCos = rY * cosRotation;
        double anglePerSegment = sweepAngle / segments;
        double derivativeY = cosStart * rYCos + sinStart * negRXSin;
        int i = 0;
        while (i < segments) {
            double nextAngle = startAngle + anglePerSegment;
            double sinNext = Math.sin(nextAngle);
            double cosNext = Math.cos(nextAngle);
            double nextX = rX * cosRotation * cosNext + centerX - rYSin * sinNext;
            double nextY = rYCos * sinNext + (rX * sinRotation * cosNext + centerY);
            double nextDerivativeX = negRXCos * sinNext - rYSin * cosNext;
            double nextDerivativeY = cosNext * rYCos + sinNext * negRXSin;
            double delta = nextAngle - startAngle;
            double tanHalf = Math.tan(delta / 2.0);
            double sinDelta = Math.sin(delta);
            // alpha is the length factor for the control arms when one cubic stands in for an arc
            // slice of angle delta.
            double alpha = (Math.sqrt(tanHalf * 3.0 * tanHalf + 4.0) - 1.0) * sinDelta / 3.0;
            path.rLineTo(0.0F, 0.0F);
            // The first control point leaves the previous end along its derivative, and the second
            // approaches the new end against the new derivative.
            path.cubicTo((float) (derivativeX * alpha + x0), (float) (derivativeY * alpha + y0),
                    (float) (nextX - alpha * nextDerivativeX), (float) (nextY - alpha * nextDerivativeY),
                    (float) nextX, (float) nextY);
            i++;
            // End point, angle and derivative carry over as the start of the next slice.
            y0 = nextY;
            startAngle = nextAngle;
            derivativeY = nextDerivativeY;
            x0 = nextX;
            derivativeX = nextDerivativeX;
        }
    }
}
