/*
 * Decodes a compressed image held in an input buffer into a bitmap output, one buffer at a time.
 * Each decode checks that the buffer is backed by an array at offset 0, derives a size limit, and
 * then decodes through LanguageUtils.decodeSampledBitmap. Decoding errors are returned as a
 * BitmapDecodeException, not thrown, and a null return means success.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class BitmapImageDecoder extends QueuedDecoder {
    public final Context context;
    public final int maxDimension;

    public BitmapImageDecoder(Context context) {
        // Creates one input slot and one output slot, so only one buffer pair is in use at a time.
        super(new BaseBuffer[1], new BitmapResource[1]);
        this.context = context;
        // -1 means the size limit is recomputed for each decode from the display or a default.
        this.maxDimension = -1;
    }

    @Override
    public final OutputBuffer createOutputBuffer() {
        return new BitmapResource(this);
    }

    @Override
    public final DecodeException decode(BaseBuffer baseBuffer, OutputBuffer outputBuffer, boolean z) {
        BitmapResource bitmapResource = (BitmapResource) outputBuffer;
        ByteBuffer byteBuffer = baseBuffer.data;
        byteBuffer.getClass();
        // array() is read below and assumed to start at offset 0, so a direct buffer or an offset
        // backing array fails these checks.
        AppUtils3.checkTrue(byteBuffer.hasArray());
        AppUtils3.checkValid(byteBuffer.arrayOffset() == 0);
        try {
            int i = this.maxDimension;
            if (i == -1) {
                if (this.context != null) {
                    Point displaySize = BinarySearch.getDisplaySize(this.context);
                    int width = displaySize.x;
                    int height = displaySize.y;
                    androidx.media3.common.b format = baseBuffer.format;
                    if (format != null) {
                        if (format.M != -1) {
                            // Format multipliers scale the display size when set. For example, M =
                            // 2 on a 1080-wide display gives a width of 2160.
                            width *= format.M;
                        }
                        if (format.N != -1) {
                            height *= format.N;
                        }
                    }
                    // For example, a 1080x2400 display with no multipliers gives 2400 * 2 - 1 =
                    // 4799.
                    i = (Math.max(width, height) * 2) - 1;
                } else {
                    // Without a context the limit is a fixed 4096.
                    i = 4096;
                }
            }
            bitmapResource.bitmap = LanguageUtils.decodeSampledBitmap(byteBuffer.remaining(), i, byteBuffer.array());
        } catch (MalformedDataException e) {
            return new BitmapDecodeException("Could not decode image data with BitmapFactory.", e);
        } catch (IOException e2) {
            return new BitmapDecodeException(e2);
        }
        // The timestamp is copied only after a successful decode; the failure paths return before
        // this line.
        bitmapResource.timeUs = baseBuffer.timeUs;
        return null;
    }
}
