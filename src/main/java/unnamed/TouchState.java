/*
 * Mutable holder for one gesture's start and last positions, pointer count and id, scale (starting
 * at 1) and moved flag.
 */
package unnamed;

public final class TouchState {
    public float startX;
    public float startY;
    public float lastX;
    public float lastY;
    public int pointerCount;
    public int pointerId;
    public float scale = 1.0F;
    public boolean moved;
}
