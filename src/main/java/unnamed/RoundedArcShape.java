/*
 * Builds an outline of two straight segments that meet at a centre apex, sized from the radius
 * less 0.001.
 */
package unnamed;

public final class RoundedArcShape extends ZipFunction {
    public final float radius;

    public RoundedArcShape(float radius) {
        super(((byte) (0)), false);
        this.radius = radius - 0.001F;
    }

    @Override
    public void buildOutline(float width, float centerX, float density, OutlinePath path) {
        // Both offsets equal radius·√2/2. For example, radius 10 is stored as 9.999, giving
        // offsets of about 7.07, an apex y of about −4.14 and endpoint y values of about 2.93.
        float xOffset = (float) ((Math.sqrt(2.0) * radius) / 2.0);
        float yOffset =
                (float)
                        Math.sqrt(
                                Math.pow(radius, 2.0)
                                        - Math.pow(xOffset, 2.0));
        path.begin(centerX - xOffset, -(float) (Math.sqrt(2.0) * radius - radius) + yOffset, 270.0F, 0.0F);
        path.lineTo(centerX, -(float) (Math.sqrt(2.0) * radius - radius));
        path.lineTo(centerX + xOffset, -(float) (Math.sqrt(2.0) * radius - radius) + yOffset);
    }
}
