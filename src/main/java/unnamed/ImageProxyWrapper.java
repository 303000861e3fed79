/*
 * Adapts an android.media.Image to ImageProxyCompat. Size, format, image and close go straight to
 * the wrapped image. The plane wrappers and frame info are built once in the constructor, and
 * every call returns those same objects.
 */
package unnamed;

import android.graphics.Matrix;
import android.media.Image;

public final class ImageProxyWrapper implements ImageProxyCompat {
    public final Image image;
    public final TypedDelegate[] planes;
    public final FrameInfo imageInfo;

    public ImageProxyWrapper(Image image) {
        this.image = image;
        Image.Plane[] planes = image.getPlanes();
        // A null plane array becomes an empty array, so getPlanes never returns null.
        if (planes != null) {
            this.planes = new TypedDelegate[planes.length];
            for (int i = 0; i < planes.length; i++) {
                this.planes[i] = new TypedDelegate((byte) 5, planes[i]);
            }
        } else {
            this.planes = new TypedDelegate[0];
        }
        // Frame info carries the image timestamp, with zeros for the two int values and a new
        // identity Matrix.
        this.imageInfo = new FrameInfo(FrameBuffer.empty, image.getTimestamp(), 0, new Matrix(), 0);
    }

    @Override // unnamed.ImageProxyCompat
    public final Image getImage() {
        return this.image;
    }

    @Override // unnamed.ImageProxyCompat
    public final void close() {
        this.image.close();
    }

    @Override // unnamed.ImageProxyCompat
    public final int getFormat() {
        return this.image.getFormat();
    }

    @Override // unnamed.ImageProxyCompat
    public final int getHeight() {
        return this.image.getHeight();
    }

    @Override // unnamed.ImageProxyCompat
    public final ImageInfoCompat getImageInfo() {
        return this.imageInfo;
    }

    @Override // unnamed.ImageProxyCompat
    public final PlaneProxyCompat[] getPlanes() {
        return this.planes;
    }

    @Override // unnamed.ImageProxyCompat
    public final int getWidth() {
        return this.image.getWidth();
    }
}
