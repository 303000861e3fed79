package unnamed;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.tasks.OnFailureListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

/*
 * Library copies moved out of MultiTypeHandler2, unchanged: the shared TYPE_* instances (the
 * encoder constants MediaSourceHelper, itself a library copy, compares), glide's data-URL model
 * loader and buffer/stream encoders (kind 10, made by LoaderFactory, itself a glide copy:
 * decodeDataUrl, getBufferClass, asInputStream, wrapBuffer, writeTo, toBytes, wrapOutput,
 * getEncoding), protobuf's ByteString factories (hexToBytes, fromUtf8String, copyFrom), media3's
 * metadata decoder factory (createDecoder, supportsFormat, isMetadataMimeType), androidx.sqlite's
 * database config mapping (map), grpc's status code parser (parseStatusCode), firebase components'
 * resource priority checks (canHandle, getPriority, test) and list listeners (onItemAdded,
 * onItemRemoved). Those libraries are served by the registry and no app code makes these kinds, so
 * this file stays out of the build (compile-excludes.txt). The app keeps kind 27, the no-op
 * OnFailureListener RideTicketLocationCallback adds (type 7 logs ML Kit's model preload failure).
 */
final class MultiTypeHandler2LibraryCopies implements BufferConverter, StreamOpener, ModelLoader, ListListener, ImageEncoder, ResourceDecoder, FormatProbe, ByteEncoder, RequestMapper, OutputWrapper, ValueProvider, TypeChecker {
    public final byte type;

    public static final MultiTypeHandler2LibraryCopies TYPE_1 = new MultiTypeHandler2LibraryCopies((byte) 1);

    public static final MultiTypeHandler2LibraryCopies TYPE_2 = new MultiTypeHandler2LibraryCopies((byte) 2);

    public static final MultiTypeHandler2LibraryCopies TYPE_3 = new MultiTypeHandler2LibraryCopies((byte) 3);

    public static final MultiTypeHandler2LibraryCopies TYPE_4 = new MultiTypeHandler2LibraryCopies((byte) 4);

    public static final MultiTypeHandler2LibraryCopies TYPE_5_A = new MultiTypeHandler2LibraryCopies((byte) 5);

    public static final MultiTypeHandler2LibraryCopies TYPE_5_B = new MultiTypeHandler2LibraryCopies((byte) 5);

    public static final MultiTypeHandler2LibraryCopies TYPE_5_C = new MultiTypeHandler2LibraryCopies((byte) 5);

    public static final MultiTypeHandler2LibraryCopies TYPE_5_D = new MultiTypeHandler2LibraryCopies((byte) 5);

    public static final MultiTypeHandler2LibraryCopies TYPE_5_E = new MultiTypeHandler2LibraryCopies((byte) 5);

    public static final MultiTypeHandler2LibraryCopies TYPE_5_F = new MultiTypeHandler2LibraryCopies((byte) 5);

    public static final MultiTypeHandler2LibraryCopies TYPE_6 = new MultiTypeHandler2LibraryCopies((byte) 6);

    public static final MultiTypeHandler2LibraryCopies TYPE_7 = new MultiTypeHandler2LibraryCopies((byte) 7);

    public MultiTypeHandler2LibraryCopies(byte b) {
        this.type = b;
    }

    /**
     * Accepts only "data:image…" whose header before the first comma ends in ";base64". Anything
     * else goes to throwIllegalArgument.
     */
    public static ByteArrayInputStream decodeDataUrl(String str) {
        if (str.startsWith("data:image")) {
            // 44 is the character code of ','.
            int indexOf = str.indexOf(44);
            if (indexOf != -1) {
                if (str.substring(0, indexOf).endsWith(";base64")) {
                    // Flag 0 is Base64.DEFAULT; only the text after the first comma is decoded.
                    return new ByteArrayInputStream(Base64.decode(str.substring(indexOf + 1), 0));
                }
                MultiHandler.throwIllegalArgument("Not a base64 image data URL.");
                return null;
            }
            MultiHandler.throwIllegalArgument("Missing comma in data URL.");
            return null;
        }
        MultiHandler.throwIllegalArgument("Not a valid image data URL.");
        return null;
    }

    /**
     * Odd lengths are rejected. Each character pair becomes one byte with the first digit in the
     * high four bits, so 6 characters give 3 bytes.
     */
    public static SearchComparator hexToBytes(String str) {
        if (str.length() % 2 == 0) {
            int length = str.length() / 2;
            byte[] bArr = new byte[length];
            for (int i = 0; i < length; i++) {
                bArr[i] = (byte) ((HexCodec.digitValue(str.charAt(i * 2)) << 4) + HexCodec.digitValue(str.charAt((i * 2) + 1)));
            }
            return new SearchComparator(bArr);
        } else {
            MultiHandler.throwIllegalArgumentValue("Unexpected hex string: ".concat(str));
            return null;
        }
    }

    /**
     * getClass() makes a null string throw. The original string is kept as source beside its UTF-8
     * bytes.
     */
    public static SearchComparator fromUtf8String(String str) {
        str.getClass();
        SearchComparator searchComparator = new SearchComparator(Objects.requireNonNull(str.getBytes(Charsets.UTF_8)));
        searchComparator.source = str;
        return searchComparator;
    }

    /**
     * Copies the whole array, so later changes to the caller's array do not reach the result.
     */
    public static SearchComparator copyFrom(byte[] bArr) {
        SearchComparator searchComparator = SearchComparator.EMPTY;
        bArr.getClass();
        ComparisonStrings.checkBounds(bArr.length, 0L, bArr.length);
        return new SearchComparator(ArraysKt.copyOfRange(bArr, 0, bArr.length));
    }

    @Override
    public final Object parseStatusCode(byte[] bArr) {
        // Reads only the first three bytes as ASCII digits, e.g. "404" gives 4*100 + 0*10 + 4 =
        // 404.
        if (bArr.length < 3) {
            throw new NumberFormatException("Malformed status code ".concat(new String(bArr, CharsetHolder.ASCII)));
        }
        return Integer.valueOf((((bArr[0] - 48) * 100) + ((bArr[1] - 48) * 10)) + (bArr[2] - 48));
    }

    @Override
    public final Class getBufferClass() {
        return ByteBuffer.class;
    }

    @Override
    public final DatabaseHelper map(ChipSelectionState chipSelectionState) {
        return new DatabaseConfig((Context) chipSelectionState.chipsById, (String) chipSelectionState.checkedIds, (AlertDialogBuilder) chipSelectionState.mainHandler, chipSelectionState.singleSelection, chipSelectionState.suppressUpdates);
    }

    @Override
    public final void onItemAdded(ListItem listItem) {
        listItem.onStart();
    }

    @Override
    public final void onItemRemoved(ListItem listItem) {
    }

    /**
     * A null or unlisted MIME type throws. Keep these five types in step with isMetadataMimeType.
     */
    public final AppState createDecoder(androidx.media3.common.b format) {
        String str = format.n;
        if (str != null) {
            switch (str) {
                case "application/vnd.dvb.ait":
                    return new EventMessageDecoder((byte) 0);
                case "application/x-icy":
                    return new IcyDecoder();
                case "application/id3":
                    return new Id3Decoder(null);
                case "application/x-emsg":
                    return new EventMessageDecoder((byte) 1);
                case "application/x-scte35":
                    return new Scte35Decoder();
                default:
                    break;
            }
        }
        MultiHandler.throwIllegalArgument(ListUtils.concat("Attempted to create decoder for unsupported MIME type: ", str));
        return null;
    }

    @Override
    public final byte[] toBytes(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean supportsFormat(FormatSpec formatSpec) {
        return false;
    }

    @Override
    public final InputStream asInputStream(InputSource source) {
        return source;
    }

    @Override
    public final Object wrapBuffer(byte[] bArr) {
        return ByteBuffer.wrap(bArr);
    }

    @Override
    public final int writeTo(ByteWriter byteWriter, int i, Object obj, int i2) throws IOException {
        byteWriter.writeBytes((OutputStream) obj, i);
        return 0;
    }

    @Override
    public final String getEncoding() {
        return "identity";
    }

    @Override
    public final OutputStream wrapOutput(ByteSink sink) {
        return sink;
    }

    /**
     * The casts reject a wrong type with ClassCastException and null via getClass(). Otherwise the
     * result is always true.
     */
    @Override
    public final boolean canHandle(Object obj) {
        switch (this.type) {
            case 26:
                ((ResourceA) obj).getClass();
                break;
            default:
                ((ResourceB) obj).getClass();
                break;
        }
        return true;
    }

    @Override
    public final int getPriority(Object obj) {
        // Type 26 gives 5. Otherwise it is 8 when android.app.Application can be loaded and 3 when
        // it cannot.
        switch (this.type) {
            case 26:
                ((ResourceA) obj).getClass();
                return 5;
            default:
                ((ResourceC) (ResourceB) obj).getClass();
                ClassLoader classLoader = ResourceC.class.getClassLoader();
                // higher priority when the Android application class is available
                try {
                    // false means the class is looked up without running its static initialisers.
                    Class.forName("android.app.Application", false, classLoader);
                    return 8;
                } catch (Exception e) {
                    return 3;
                }
        }
    }

    /**
     * Same five MIME types that createDecoder accepts.
     */
    public final boolean isMetadataMimeType(androidx.media3.common.b format) {
        String str = format.n;
        return "application/id3".equals(str) || "application/x-emsg".equals(str) || "application/x-scte35".equals(str) || "application/x-icy".equals(str) || "application/vnd.dvb.ait".equals(str);
    }

    @Override
    public final boolean test(Object obj) {
        return true;
    }
}
