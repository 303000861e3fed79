/*
 * Exposes an image's format, size, planes, metadata and Image, and can be closed.
 */
package unnamed;

import android.media.Image;

public interface ImageProxyCompat extends AutoCloseable {
    int getFormat();

    int getHeight();

    Image getImage();

    ImageInfo getImageInfo();

    ImagePlane[] getPlanes();

    int getWidth();
}
