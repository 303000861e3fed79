package unnamed;

/**
 * A point of the SVG map in map coordinates: shape centres, snap points on shape edges, polygon
 * vertices and the page size.
 */
public final class PointF2 {

    public final float x;
    public final float y;

    public PointF2(final float x, final float y) {
        this.x = x;
        this.y = y;
    }
}
