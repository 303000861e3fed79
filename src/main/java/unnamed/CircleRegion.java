/*
 * Circular hotspot that reports its centre and label and hit-tests points by their distance from
 * the centre.
 */
package unnamed;

public final class CircleRegion extends PointHotspot {
  public int centerX;
  public int centerY;
  public int radius;
  public String label;

  @Override
  public final PointF2 getCenter() {
    return new PointF2(this.centerX, this.centerY);
  }

  @Override
  public final String getLabel() {
    return this.label;
  }

  @Override
  public final boolean containsPoint(int px, int py) {
    // The radius is raised to at least 12, so a region of radius 5 still accepts a point 10 away
    // (100 <= 144). Comparing squared values avoids a square root.
    int effectiveRadius = Math.max(this.radius, 12);
    int dx = px - this.centerX;
    int dy = py - this.centerY;
    return dx * dx + dy * dy <= effectiveRadius * effectiveRadius;
  }
}
