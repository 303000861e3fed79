/*
 * Static float helpers for angles and 2D vectors, where a vector is a long built by
 * PackingHelper.pack from its x and y.
 */
package unnamed;

public abstract class PolarMath {
    public static final long ZERO = PackingHelper.pack(0.0f, 0.0f);
    public static final float PI;
    public static final float TWO_PI;

    static {
        PI = 3.1415927F;
        TWO_PI = 6.2831855F;
    }

    /**
     * atan2 yields -π to π, and adding 2π then taking the remainder maps the result into 0 to 2π.
     * For example, (0, -1) gives 3π/2.
     */
    public static final float angleOf(float x, float y) {
        float atan2 = (float) Math.atan2(y, x);
        float twoPi = TWO_PI;
        return (atan2 + twoPi) % twoPi;
    }

    /**
     * Dividing by the length turns (3, 4) into (0.6, 0.8). A zero length goes to
     * throwIllegalArgument instead.
     */
    public static final long normalizedPacked(float x, float y) {
        float sqrt = (float) Math.sqrt((double) ((y * y) + (x * x)));
        if (sqrt > 0.0f) {
            return PackingHelper.pack(x / sqrt, y / sqrt);
        }

        MultiHandler.throwIllegalArgument("Required distance greater than zero");
        return 0L;
    }

    /**
     * A fraction of 0 yields start and 1 yields end, so 0.25 between 0 and 8 gives 2.
     */
    public static final float lerp(float start, float end, float fraction) {
        return (fraction * end) + ((1.0f - fraction) * start);
    }

    /**
     * Unlike plain %, the result takes the divisor's sign, so -30 modulo 360 gives 330.
     */
    public static final float positiveModulo(float value, float divisor) {
        return ((value % divisor) + divisor) % divisor;
    }

    /**
     * The angle is in radians, as Math.cos and Math.sin expect.
     */
    public static long polarToPacked(float radius, float angle) {
        double angleRadians = angle;
        return RouteFormatter.translate(RouteFormatter.scale(PackingHelper.pack((float) Math.cos(angleRadians), (float) Math.sin(angleRadians)), radius), ZERO);
    }
}
