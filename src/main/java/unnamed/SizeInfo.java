/*
 * Mutable holder for a width, a height and an aspect ratio.
 */
package unnamed;

public final class SizeInfo {
    public int width;
    public int height;
    public float aspectRatio;
}
