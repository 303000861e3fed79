/*
 * Adds an immutable z coordinate to a PatternPoint's x and y.
 */
package unnamed;

public final class PointZ extends PatternPoint {
    public PointZ(float x, float y, float z) {
        super(x, y);
        this.z = z;
    }

    public final float z;
}
