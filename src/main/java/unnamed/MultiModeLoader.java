/*
 * Decodes a source in one of three ways, selected by the mode byte. Mode 0 forwards to a wrapped
 * decoder and wraps its result with Resources. Mode 1 decodes an android.resource Uri to a
 * drawable and turns it into a bitmap result. Any other mode decodes an InputStream through an
 * ImageFrameDecoder, using a pooled ParserPool wrapper. handles and decode both switch on mode and
 * cast delegate and extra to the types that mode expects.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class MultiModeLoader implements ObjectDecoder {
    public final byte mode;
    public final Object extra;
    public final Object delegate;


    public MultiModeLoader(Resources resources, ObjectDecoder decoder) {
        mode = 0;
        extra = resources;
        delegate = decoder;
    }


    /**
     * The caller must pass a delegate and extra of the types the chosen mode casts to, or decode
     * fails with ClassCastException.
     */
    public MultiModeLoader(Object delegate, Object extra, byte mode) {
        this.mode = mode;
        this.delegate = delegate;
        this.extra = extra;
    }

    @Override
    public final boolean handles(Object arg, DecodeOptions options) throws IOException {
        boolean schemeCheck;

        // Mode 0 asks the wrapped decoder, mode 1 accepts only the android.resource scheme, and
        // every other mode accepts any source.
        switch (mode) {
            case 0:
                return ((ObjectDecoder) delegate).handles(arg, options);

            case 1:
                schemeCheck = "android.resource".equals(((Uri) arg).getScheme());
                break;

            default:
                schemeCheck = true;
                break;
        }

        return schemeCheck;
    }

    @Override
    public final PendingCall decode(Object source, int width, int height, DecodeOptions options) throws IOException {
        ResourceWrapper resourceWrapper = null;
        PendingCall decodedInner;
        ParserPool result;

        switch (mode) {
            case 0:
                decodedInner = ((ObjectDecoder) delegate).decode(source, width, height, options);
                // A null inner result stays null instead of being wrapped.
                if (decodedInner != null) {
                    resourceWrapper = new ResourceWrapper((Resources) extra, decodedInner);
                }

                return resourceWrapper;

            case 1:
                Uri uri = (Uri) source;
                PendingCall pendingCall = ((UriDecoder) delegate).decode(uri, options);

                if (pendingCall != null) {
                    // The pending call is read as a DrawableHolder holding a Drawable.
                    Drawable drawable = (Drawable) ((DrawableHolder) pendingCall).get();

                    return DrawableBitmapTransformer.transform((BitmapStore) extra, drawable, width, height);
                } else {
                    decodedInner = null;
                }

                return decodedInner;

            default:
                InputStream stream = (InputStream) source;
                boolean relieveUnnecessary;
                BufferedStream bufferedStream;

                // A stream that is already a BufferedStream is used as is and left open for its
                // owner. Any other stream is wrapped here and the wrapper is released after
                // decoding.
                if (stream instanceof BufferedStream) {
                    relieveUnnecessary = false;
                    bufferedStream = (BufferedStream) stream;
                } else {
                    relieveUnnecessary = true;
                    bufferedStream = new BufferedStream(stream, (BusbookReservation) extra);
                }

                ArrayDeque pool = ParserPool.pool;
                // The ParserPool deque is a shared static, so polling and offering are done inside
                // a synchronized block.
                synchronized (pool) {
                    result = (ParserPool) ParserPool.pool.poll();
                }

                if (result == null) {
                    result = new ParserPool();
                }

                result.stream = bufferedStream;
                ParserPool exceptionCatchingInputStream = result;
                ExceptionCatchingStream exceptionCatchingStream = new ExceptionCatchingStream(exceptionCatchingInputStream);
                Margins imageReader = new Margins((byte) 2, bufferedStream, exceptionCatchingInputStream, false);

                PendingCall decoded;
                try {
                    ImageFrameDecoder frameDecoder = (ImageFrameDecoder) delegate;
                    decoded = frameDecoder.decodeStream(new BooleanCallback(exceptionCatchingStream, frameDecoder.bitmapPool, frameDecoder.arrayPool), width, height, options, imageReader);
                } finally {
                    // The pooled wrapper's stream and exception are cleared before it goes back to
                    // the pool. Because this runs in finally, the wrapper returns to the pool even
                    // when decoding throws.
                    exceptionCatchingInputStream.exception = null;
                    exceptionCatchingInputStream.stream = null;
                    pool = ParserPool.pool;
                    synchronized (pool) {
                        ParserPool.pool.offer(exceptionCatchingInputStream);
                    }

                    if (relieveUnnecessary) {
                        bufferedStream.release();
                    }
                }

                return decoded;
        }
    }
}
