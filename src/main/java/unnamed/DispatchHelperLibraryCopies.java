/*
 * Library copies moved out of DispatchHelper, unchanged: its instance part, one object serving
 * callback interfaces of firebase-inappmessaging (InAppMessageStreamManager), firebase-messaging's
 * MessagingClientEventExtension bytes and media3's extractor / codec / frame helpers. Those
 * libraries are on the class path whole and no file creates a DispatchHelper, so this file stays
 * out of the build (compile-excludes.txt). Also its throw helpers of kotlin-reflect's
 * KotlinReflectionInternalError (kotlin-reflect is not on the class path; no file calls them).
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;

import java.util.concurrent.ExecutorService;

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError;

/**
 * One object serving several callback interfaces; the type byte chosen at construction decides
 * what apply and accept do.
 */
public final class DispatchHelperLibraryCopies implements ItemFunction, ExtractorProvider, OnFailureListener, Transformer, Consumer2, ApiResponseListener, ReadyListener, ViewInsetsHandler, MotionListener {
    public final byte type;

    public DispatchHelperLibraryCopies(byte b) {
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

    public static void throwReflectionError(Object a, String s) {
        throw new KotlinReflectionInternalError(new StringBuilder(s).append(a).toString());
    }

    public static void throwReflectionFormatted(String s, Object a, Object b, Object c) {
        // Unlike the other helpers, this one appends a closing ')' after the last argument.
        throw new KotlinReflectionInternalError(new StringBuilder(s).append(a).append(b).append(c).append(')').toString());
    }

    public static void throwReflectionMessage(Object a, String s) {
        throw new KotlinReflectionInternalError(new StringBuilder(s).append(a).toString());
    }

    public static void throwReflectionDetailed(String s, Object a, Object b, Object c) {
        throw new KotlinReflectionInternalError(new StringBuilder(s).append(a).append(b).append(c).toString());
    }
}
