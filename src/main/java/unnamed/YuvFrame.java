/*
 * Wraps an image proxy but reports its own three planes and its own size, given at construction,
 * in place of the wrapped image's.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class YuvFrame extends ForwardingImageProxy {
    public final ImagePlane[] planes;

    public final int width;

    public final int height;

    public YuvFrame(ImageProxyCompat image, ByteBuffer yBuffer, ByteBuffer uBuffer, ByteBuffer vBuffer, int width, int height) {
        super(image);
        // Planes are ordered Y, U, V; only the width reaches them, and the Y plane goes through
        // the (width, buffer) constructor.
        this.planes = new ImagePlane[]{new BufferSample(width, yBuffer), new BufferSample(uBuffer, width), new BufferSample(vBuffer, width)};
        this.width = width;
        this.height = height;
    }

    @Override
    public final ImagePlane[] getPlanes() {
        return this.planes;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }
}
