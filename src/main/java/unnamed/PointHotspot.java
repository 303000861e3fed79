package unnamed;

/**
 * A named map shape that can be hit-tested (CircleRegion; SvgTileRenderer keeps them in
 * shapesByName, labelShapes and cellShapes). Callers ask for getPoint, getName and contains; the
 * shapes implement getCenter, getLabel and containsPoint, so the former forward to the latter.
 */
public abstract class PointHotspot {
    public abstract PointF2 getCenter();

    public abstract String getLabel();

    public abstract boolean containsPoint(int px, int py);

    public final PointF2 getPoint() {
        return getCenter();
    }

    public final String getName() {
        return getLabel();
    }

    public final boolean contains(int px, int py) {
        return containsPoint(px, py);
    }
}
