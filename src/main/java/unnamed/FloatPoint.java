package unnamed;

public final class FloatPoint {
    public float x;
    public float y;

    public FloatPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // Angle swept around this point from the segment's start to its end; a full turn counts as 0.
    public float distanceTo(PathSegment other) {
        // Throws NullPointerException on a null segment before any angle maths.
        other.getClass();
        float endAngle = PolarMath.angleOf(other.endX() - this.x, other.endY() - this.y);
        float startAngle = PolarMath.angleOf(other.start[0] - this.x, other.start[1] - this.y);
        float angle = PolarMath.positiveModulo(endAngle - startAngle, PolarMath.TWO_PI);
        // A result within 0.0001 of 2π, from float rounding, is treated as no sweep.
        if (angle > PolarMath.TWO_PI - 0.0001f) {
            return 0.0f;
        }
        return angle;
    }

    public FloatPoint() {}
}
