/*
 * Measures how far the direction from a fixed origin to a projected point lies from a target
 * angle, offset by a tolerance.
 */
package unnamed;

public final class AngleDistanceCalculator {
    public final PositionProjector projector;
    public final FloatPoint origin;
    public final float targetAngle;
    public final float angleTolerance;


    public AngleDistanceCalculator(PositionProjector projector, FloatPoint origin,
                            float targetAngle, float angleTolerance) {
        this.projector = projector;
        this.origin = origin;
        this.targetAngle = targetAngle;
        this.angleTolerance = angleTolerance;
    }


    public final float computeAngleError(float dx) {
        // The projector returns x and y packed into one long, which RouteFormatter unpacks below.
        long point = projector.positionAt(dx);
        float deltaX = RouteFormatter.unpackX(point) - origin.x;

        float deltaY = RouteFormatter.unpackY(point) - origin.y;
        float angle = PolarMath.angleOf(deltaX, deltaY);

        // The difference is wrapped into the range 0 up to ANGLE_PERIOD; with a period of 360, a
        // difference of -10 becomes 350, and the result is its absolute gap from angleTolerance.
        float positiveAngle = PolarMath.positiveModulo(
                angle - targetAngle, PolarMath.ANGLE_PERIOD);

        return Math.abs(positiveAngle - angleTolerance);
    }
}
