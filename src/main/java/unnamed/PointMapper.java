/*
 * Callback that takes a float value together with an array of points.
 */
package unnamed;

public interface PointMapper {
    void mapPoints(float value, float[] points);
}
