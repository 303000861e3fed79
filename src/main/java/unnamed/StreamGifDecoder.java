/*
 * Decodes GIFs that arrive as an input stream. canDecode sniffs the header type with the parser
 * list and array pool. decode reads the whole stream into memory and hands the bytes, wrapped in a
 * ByteBuffer, to bufferDecoder, which does the actual decoding.
 */
package unnamed;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser$ImageType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class StreamGifDecoder implements ObjectDecoder {

    public final ArrayList parsers;
    public final GifBufferDecoder bufferDecoder;
    public final ArrayPool arrayPool;

    public StreamGifDecoder(ArrayList arrayList, GifBufferDecoder gifBufferDecoder, ArrayPool arrayPool) {
        this.bufferDecoder = gifBufferDecoder;
        this.parsers = arrayList;
        this.arrayPool = arrayPool;
    }

    @Override // unnamed.ObjectDecoder
    public final boolean canDecode(Object source, DecodeOptions decodeOptions) throws IOException {
        InputStream inputStream = (InputStream) source;
        // While the animation-disabled option is true this decoder claims no input, even one with
        // a GIF header. The cast assumes the option yields a Boolean.
        if (((Boolean) decodeOptions.getValue(OptionKeys.DISABLE_ANIMATION)).booleanValue()) {
            return false;
        }
        ArrayList list = this.parsers;
        ArrayPool arrayPool = this.arrayPool;
        // Only a GIF result counts. Other image types and an unknown type give false.
        return ThemeColors.getImageType(list, inputStream, arrayPool) == ImageHeaderParser$ImageType.GIF;
    }

    @Override // unnamed.ObjectDecoder
    public final DecodedResource decode(Object source, int width, int height, DecodeOptions decodeOptions) {
        InputStream inputStream = (InputStream) source;
        byte[] bArr;
        // Data is copied in 16384-byte chunks into the growing output stream until read returns -1
        // at end of stream.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        try {
            byte[] bArr2 = new byte[16384];
            while (true) {
                int read = inputStream.read(bArr2);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr2, 0, read);
            }
            byteArrayOutputStream.flush();
            bArr = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", 5)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            bArr = null;
        }
        DecodedResource decodedResource = null;
        // Wrapping the whole array gives the buffer decoder position 0 and a limit equal to the
        // bytes read. An empty stream gives a zero-length buffer, not null.
        if (bArr != null) {
            ByteBuffer wrap = ByteBuffer.wrap(bArr);
            decodedResource = this.bufferDecoder.decode(wrap, width, height, decodeOptions);
        }
        return decodedResource;
    }
}
