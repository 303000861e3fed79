/*
 * Produces DecodedResource objects in one of two modes chosen by the constructor. Mode 0 decodes
 * an ImageDecoder.Source to a size set by DecodeSizeListener. Mode 1 wraps a Bitmap already held
 * by a BitmapHolder. In both modes the result is wrapped with the instance's bitmapPool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.util.Log;

import java.io.IOException;

public final class ImageBitmapDecoder implements ObjectDecoder {
    /**
     * 0 means decode from an ImageDecoder.Source and 1 means wrap a BitmapHolder's bitmap; the
     * field is fixed by the constructor.
     */
    public final byte mode;
    public final BitmapPool bitmapPool;

    public ImageBitmapDecoder(BitmapPool bitmapPool) {
        this.mode = 1;
        this.bitmapPool = bitmapPool;
    }

    public ImageBitmapDecoder() {
        this.mode = 0;
        this.bitmapPool = new CompatHelper((byte) 9);
    }

    @Override
    public final boolean handles(Object object, DecodeOptions decodeOptions) {
        // Both modes accept every input, so a wrong input type fails only later, at the cast in
        // decode.
        switch (this.mode) {
            case 0:
            default:
                return true;
        }
    }

    @Override
    public final DecodedResource decode(Object object, int width, int height, DecodeOptions decodeOptions) throws IOException {
        switch (this.mode) {
            case 0:
                return decodeSource((ImageDecoder.Source) object, width, height, decodeOptions);
            default:
                // Mode 1 does no decoding and ignores width and height; the bitmap is passed on as
                // it is.
                Bitmap bitmap = ((BitmapHolder) object).getBitmap();
                return ResourceWrapper.obtain(this.bitmapPool, bitmap);
        }
    }

    public ResourceWrapper decodeSource(ImageDecoder.Source source, int width, int height, DecodeOptions decodeOptions) throws IOException {
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, new DecodeSizeListener(width, height, decodeOptions));
        if (Log.isLoggable("BitmapImageDecoder", 2)) {
            Log.v("BitmapImageDecoder", "Decoded [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] for [" + width + "x" + height + "]");
        }
        // The pool is cast to CompatHelper, which the no-argument constructor supplies, so this
        // path expects an instance built for mode 0.
        return new ResourceWrapper((CompatHelper) this.bitmapPool, bitmap);
    }
}
