/*
 * Holds one drag's target, pointer id, start point and dragging flag.
 */
package unnamed;

public final class DragState {
  public Object target;
  public int pointerId;
  public float startX;
  public float startY;
  public boolean dragging;
}
