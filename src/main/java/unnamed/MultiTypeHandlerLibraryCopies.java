package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/*
 * Library copies moved out of MultiTypeHandler, unchanged: grpc's SSL session info (SSLSession
 * constructor), default executor (createExecutor, close2, rethrow, toString) and percent codec
 * (decodePercent, encodePercent, HEX_DIGITS), datatransport's encoder registrations (configure),
 * glide's ByteBuffer encoder, file opener, request-manager factory and stream type (accept, openStream,
 * createLoader, getStreamType), androidx.preference's EditTextPreference summary provider
 * (getSummary), guava's empty-set constructor, media3's no-op route search/loader defaults (kind 18:
 * refresh, search, submit, isReady, handle, flush, run) and other libraries' empty listener defaults
 * (onAttach, onBind, onCode, onDetach, onEvent, onIndex, onReset, onStart, onStop, onUpdate,
 * getItemCount, getViewType, isSupported, addNoopMarker, copyRange), with the shared static instances.
 * Those libraries are on the class path whole and no app code makes these kinds, so this file stays
 * out of the build (compile-excludes.txt). The app keeps volley's HurlStack part (kind 23, made by
 * AccountService) and the no-op OnFailureListener (kind 27).
 */
final class MultiTypeHandlerLibraryCopies implements Configurator, PercentCodec, StreamOpener, ProfileFileFilter, ExecutorFactory, ResourceEncoder, ItemCounter, RouteSearchApi, LoaderFactory, TaskRunnable, SummaryProvider, ViewTypeProvider, RequestTreeNode, LifecycleCallback {
    public final byte kind;

    public static MultiTypeHandler instance;

    public static final MultiTypeHandler INSTANCE_KIND_1 = new MultiTypeHandlerLibraryCopies((byte) 1);

    public static final MultiTypeHandler INSTANCE_KIND_2 = new MultiTypeHandlerLibraryCopies((byte) 2);

    public static final MultiTypeHandler INSTANCE_KIND_3 = new MultiTypeHandlerLibraryCopies((byte) 3);

    public static final MultiTypeHandler INSTANCE_KIND_4 = new MultiTypeHandlerLibraryCopies((byte) 4);

    /**
     * Indexed by a 4-bit nibble (0 to 15) in encodePercent, so it must keep exactly 16 entries.
     */
    public static final byte[] HEX_DIGITS = new byte[]{(byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 65, (byte) 66, (byte) 67, (byte) 68, (byte) 69, (byte) 70};

    public static final MultiTypeHandler INSTANCE_KIND_6 = new MultiTypeHandlerLibraryCopies((byte) 6);

    public MultiTypeHandlerLibraryCopies(final SSLSession session) {
        this.kind = 24;
        session.getCipherSuite();
        final Certificate[] localCertificates = session.getLocalCertificates();
        if (localCertificates != null) {
            final Certificate certificate = localCertificates[0];
        }
        // If the peer is unverified, the failure is only logged at FINE and the constructor still
        // completes.
        try {
            final Certificate[] peerCertificates = session.getPeerCertificates();
            if (peerCertificates != null) {
                final Certificate certificate = peerCertificates[0];
            }
        }
        catch (SSLPeerUnverifiedException ex) {
            SecurityLog.logger.log(Level.FINE, "Peer cert not available for peerHost=" + session.getPeerHost(), ex);
        }
    }

    /**
     * Only an empty set is accepted; any element makes the constructor throw.
     */
    public MultiTypeHandlerLibraryCopies(final Set set) {
        this.kind = 0;
        new HashMap<>();
        new HashMap<>();
        final Iterator iterator = set.iterator();
        if (iterator.hasNext()) {
            throw IterationErrors.unexpectedElement(iterator);
        }
    }

    public MultiTypeHandlerLibraryCopies(final ScreenController controller, final androidx.fragment.app.t t) {
        this.kind = 25;
    }

    @Override
    public boolean accept(final Object instance, final File file, final Options options) {
        final ByteBuffer byteBuffer = (ByteBuffer) instance;
        try {
            BufferFiles.writeToFile(byteBuffer, file);
            return true;
        }
        catch (IOException ex) {
            // Level 3 is Log.DEBUG. A failed write is reported only through the false return.
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", (Throwable)ex);
            }
            return false;
        }
    }

    @Override
    public void addNoopMarker(final RouteList list) {
        list.entries.add("noop");
    }

    @Override
    public void close2(final Object instance) {
        try {
            // Kind 19 closes an InputStream. Every other kind treats the argument as an
            // ExecutorService and shuts it down.
            switch (this.kind) {
                case 19: {
                    ((InputStream)instance).close();
                    return;
                }
                default: {
                    ((ExecutorService)instance).shutdown();
                    return;
                }
            }
        }
        catch (Throwable thrown) {
            // Checked exceptions from close propagate unwrapped through the generic rethrow.
            throw rethrow(thrown);
        }
    }

    @Override
    public byte[] copyRange(final int n, final int length, final byte[] original) {
        final byte[] copy = new byte[length];
        System.arraycopy(original, n, copy, 0, length);
        return copy;
    }

    @Override
    public Object createExecutor() {
        // Threads take a running counter in their name. Idle threads are reused by the cached
        // pool.
        return Executors.newCachedThreadPool(ResourceUtil.namedThreadFactory("grpc-default-executor-%d"));
    }

    @Override
    public RequestLoader createLoader(final com.bumptech.glide.a a, final ListListener listListener, final RequestTreeNode treeNode, final Context context) {
        return new AppRequestLoader(a, listListener, treeNode, context);
    }

    @Override
    public void configure(final EncoderConfig encoderConfig) {
        encoderConfig.registerEncoder((Class)LogBatch.class, LogBatchEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)LogBatchImpl.class, LogBatchEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)LogEntry.class, LogEntryEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)LogEntryImpl.class, LogEntryEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)ClientInfoBase.class, ClientInfoEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)ClientInfo.class, ClientInfoEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)DeviceInfo.class, DeviceInfoEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)AndroidClientInfo.class, DeviceInfoEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)EventRecord.class, EventRecordEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)EventRecordImpl.class, EventRecordEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)ComplianceInfo.class, ComplianceInfoEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)ComplianceInfoImpl.class, ComplianceInfoEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)EncodableRequest.class, PrequestEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)RequestHolder.class, PrequestEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)PrequestContext.class, PrequestDataEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)PrequestData.class, PrequestDataEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)NetworkInfo.class, NetworkInfoEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)NetworkInfoImpl.class, NetworkInfoEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)ExperimentIds.class, ExperimentIdsEncoder.INSTANCE);
        encoderConfig.registerEncoder((Class)ExperimentIdsImpl.class, ExperimentIdsEncoder.INSTANCE);
    }

    @Override
    public Object decodePercent(final byte[] array) {
        int i = 0;
        while (i < array.length) {
            final byte b = array[i];
            // Fast path: if every byte is in 32..125 and no '%' has two bytes after it, nothing
            // needs decoding.
            if (b >= 32 && b < 126 && (b != 37 || i + 2 >= array.length)) {
                ++i;
                continue;
            }
            // Decoding never grows the data, so a buffer the size of the input is enough.
            final ByteBuffer allocate = ByteBuffer.allocate(array.length);
            int j = 0;
            while (j < array.length) {
                // "%41" becomes one byte and j moves past all three. A '%' too close to the end is
                // copied literally.
                if (array[j] == 37 && j + 2 < array.length) {
                    try {
                        allocate.put((byte)Integer.parseInt(new String(array, j + 1, 2, Encodings.HEX_CHARSET), 16));
                        j += 3;
                        continue;
                    }
                    catch (NumberFormatException ex) {
                        // not a valid escape, the byte is copied as is
                    }
                }
                allocate.put(array[j]);
                ++j;
            }
            return new String(allocate.array(), 0, allocate.position(), Encodings.TEXT_CHARSET);
        }
        // The hibyte of 0 maps each byte to the char of the same value.
        return new String(array, 0);
    }

    @Override
    public byte[] encodePercent(final Object o) {
        byte[] bytes = ((String)o).getBytes(Encodings.TEXT_CHARSET);
        int n = 0;
        while (n < bytes.length) {
            final byte b = bytes[n];
            // Bytes in 32..125 other than '%' pass through. Anything else, including negative
            // bytes from multi-byte characters, is escaped.
            if (b >= 32 && b < 126 && b != 37) {
                ++n;
                continue;
            }
            // Worst case from the first escaped byte on: with 10 bytes and the first escape at
            // index 4, 4 + 6 * 3 = 22 slots. The result is trimmed to the used length below.
            final byte[] original = new byte[(bytes.length - n) * 3 + n];
            if (n != 0) {
                System.arraycopy(bytes, 0, original, 0, n);
            }
            int n2 = n;
            for (; n < bytes.length; ++n) {
                final byte b2 = bytes[n];
                if (b2 >= 32 && b2 < 126 && b2 != 37) {
                    original[n2] = b2;
                    ++n2;
                } else {
                    original[n2] = 37;
                    // The mask drops the sign extension of negative bytes: 0xC3 gives nibbles 12
                    // and 3.
                    original[n2 + 1] = MultiTypeHandler.HEX_DIGITS[b2 >> 4 & 0xF];
                    original[n2 + 2] = MultiTypeHandler.HEX_DIGITS[b2 & 0xF];
                    n2 += 3;
                }
            }
            bytes = Arrays.copyOf(original, n2);
            break;
        }
        return bytes;
    }

    @Override
    public void flush() {
    }

    @Override
    public int getItemCount(final ByteWriter byteWriter, final int n, final Object o, final int n2) {
        final Void void1 = (Void)o;
        // Only the writer's size counts; the other arguments are ignored.
        return byteWriter.getSize();
    }

    @Override
    public CharSequence getSummary(final Preference preference) {
        final EditTextPreference editTextPreference = (EditTextPreference)preference;
        // A null or empty text falls back to the string resource.
        if (TextUtils.isEmpty(editTextPreference.T)) {
            return editTextPreference.a.getString(2131954051);
        }
        return editTextPreference.T;
    }

    @Override
    public Class getStreamType() {
        return InputStream.class;
    }

    @Override
    public int getViewType(final Object o) {
        ((ViewItem)o).getClass();
        // The cast throws for anything that is not a ViewItem. Otherwise the type is always 5.
        return 5;
    }

    @Override
    public void handle(final Payload payload) {
    }

    @Override
    public boolean isReady() {
        // Never ready.
        return false;
    }

    @Override
    public boolean isSupported(final Object o) {
        ((ViewItem)o).getClass();
        return true;
    }

    @Override
    public void onAttach(final AttachTarget target) {
    }

    @Override
    public void onBind(final BindTarget target) {
    }

    @Override
    public void onCode(final int n) {
    }

    @Override
    public void onDetach(final DetachTarget target) {
    }

    @Override
    public void onEvent(final Status status) {
    }

    @Override
    public void onIndex(final int n) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onUpdate(final UpdateInfo update) {
    }

    @Override
    public Object openStream(final File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    @Override
    public void refresh() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void run() {
    }

    @Override
    public SearchResult search(final int n, final int n2) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void submit(final Job job) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Kinds without a name here fall back to the default Object string.
        switch (this.kind) {
            case 20:
                return "EmptyAction";
            case 22:
                return "grpc-default-executor";
            default:
                return super.toString();
        }
    }

    /**
     * T is inferred as an unchecked type, so any Throwable leaves without being declared or
     * wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
