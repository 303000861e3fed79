package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.util.NoSuchElementException;
import java.util.concurrent.ExecutorService;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

/**
 * One object serving several callback interfaces; the type byte chosen at construction decides
 * what apply and accept do.
 */
public final class DispatchHelper implements ItemFunction, ExtractorProvider, OnFailureListener, Transformer, Consumer2, ApiResponseListener, ReadyListener, ViewInsetsHandler, MotionListener {
    public final byte type;

    /**
     * Every static helper below always throws and never returns. Messages are the prefix s
     * followed by the arguments, appended with no separator.
     */
    public static void throwOutOfMemory() {
        throw new OutOfMemoryError();
    }

    public static void throwNullSubfield(int i, Object payload) {
        throw new IllegalStateException("Source subfield " + i + " is present but null: " + payload);
    }

    public static void throwIllegalArgument(Object a, Object b) {
        throw new IllegalArgumentException("" + a + b);
    }

    public static void throwIllegalArgumentDetailed(Object a, Object b, Object c, Object d, String s) {
        throw new IllegalArgumentException(new StringBuilder(s).append(a).append(b).append(c).append(d).toString());
    }

    public static void throwReflectionError(Object a, String s) {
        throw new KotlinReflectionInternalError(new StringBuilder(s).append(a).toString());
    }

    public static void throwIllegalArgumentPair(Object a, String s, Object b) {
        throw new IllegalArgumentException(new StringBuilder(s).append(a).append(b).toString());
    }

    public static void throwIllegalArgumentWithValues(String s, long j, Object a, int i, Object b) {
        throw new IllegalArgumentException(new StringBuilder(s).append(j).append(a).append(i).append(b).toString());
    }

    public static void throwReflectionFormatted(String s, Object a, Object b, Object c) {
        // Unlike the other helpers, this one appends a closing ')' after the last argument.
        throw new KotlinReflectionInternalError(new StringBuilder(s).append(a).append(b).append(c).append(')').toString());
    }

    public static void throwFormattedArgument(String s, Object[] args) {
        throw new IllegalArgumentException(String.format(s, args));
    }

    public static void throwRuntimeMessage(StringBuilder sb, Object obj) {
        sb.append(obj);
        throw new RuntimeException(sb.toString());
    }

    public static void throwIllegalStateBuilt(StringBuilder sb, Object a, Object b) {
        sb.append(a);
        sb.append(b);
        throw new IllegalStateException(sb.toString().toString());
    }

    public static void throwNoWhenBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwIllegalStateDetailed(Object a, Object b, Object c, Object d, String s) {
        throw new IllegalStateException(new StringBuilder(s).append(a).append(b).append(c).append(d).toString().toString());
    }

    public static void throwReflectionMessage(Object a, String s) {
        throw new KotlinReflectionInternalError(new StringBuilder(s).append(a).toString());
    }

    public static void throwReflectionDetailed(String s, Object a, Object b, Object c) {
        throw new KotlinReflectionInternalError(new StringBuilder(s).append(a).append(b).append(c).toString());
    }

    /**
     * The message is sb + '/' + a + ' ' + b, e.g. sb "x", a "y", b "z" gives "x/y z".
     */
    public static void throwPathIllegalArgument(StringBuilder sb, Object a, Object b) {
        sb.append('/');
        sb.append(a);
        sb.append(' ');
        sb.append(b);
        throw new IllegalArgumentException(sb.toString().toString());
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalStateMessage(Object obj, String s) {
        throw new IllegalStateException(new StringBuilder(s).append(obj).toString());
    }

    public static void throwIllegalStateAppended(StringBuilder sb, Object a, Object b) {
        sb.append(a);
        sb.append(b);
        throw new IllegalStateException(sb.toString().toString());
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalArgumentAppended(StringBuilder sb, Object a, Object b) {
        sb.append(a);
        sb.append(b);
        throw new IllegalArgumentException(sb.toString().toString());
    }

    public DispatchHelper(byte b) {
        this.type = b;
    }

    @Override
    public FrameValue transform(FrameValue value) {
        int i = MaskableFrameLayout.i;
        // Only a ByteFrameSource is rewrapped, as a ByteFrame over the same bytes array. Any other
        // FrameValue is returned unchanged.
        if (value instanceof ByteFrameSource) {
            ByteFrameSource byteFrameSource = (ByteFrameSource) value;
            return new ByteFrame(byteFrameSource.bytes);
        }
        return value;
    }

    @Override
    public Object apply(Object input) {
        // Type 1 hands input to InAppMessageStreamManager.b. Every other type treats input as a
        // MessagingClientEventExtension and returns its serialized bytes. An input of the wrong
        // class throws ClassCastException.
        switch (this.type) {
            case 1:
                return InAppMessageStreamManager.b((MessageSource) input);
            default:
                byte[] bytes = ((MessagingClientEventExtension) input).toByteArray();
                return bytes;
        }
    }

    @Override
    public void onFailure(Exception exception) {
    }

    @Override
    public void accept(Object input) {
        // Type 0 passes input, as a Throwable, to n. Any other type shuts input down as an
        // ExecutorService: already submitted tasks still run, but new ones are rejected.
        switch (this.type) {
            case 0:
                InAppMessageStreamManager.n((Throwable) input);
                return;
            default:
                ((ExecutorService) input).shutdown();
                return;
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Each call builds a fresh one-element array.
        return new Extractor[]{new FormatLimit(TrackFormatSupport.FALLBACK, 16)};
    }

    @Override
    public boolean onMotion(int motionEvent, int flags, int flags2, int flags3, int flags4) {
        // True when flags, flags2 and flags3 match one of two fixed triples, and then either
        // flags4 matches that triple's fourth value or motionEvent is 2. A motionEvent of 2 waives
        // only the fourth check.
        return (flags == 67 && flags2 == 79 && flags3 == 77 && (flags4 == 77 || motionEvent == 2)) || (flags == 77 && flags2 == 76 && flags3 == 76 && (flags4 == 84 || motionEvent == 2));
    }

    @Override
    public int classifyCodec(Object codecInfo) {
        String name = ((CodecInfo) codecInfo).name;
        // The prefix match is case-sensitive. Names starting with "OMX.google" or "c2.android"
        // score 1 and every other name scores 0. A null name throws NullPointerException.
        if (name.startsWith("OMX.google") || name.startsWith("c2.android")) {
            return 1;
        }
        return 0;
    }
}
