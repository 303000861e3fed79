/*
 * Static helpers that each build a message and throw, so a caller can raise an exception in one
 * call. None of them returns normally. Arguments are appended straight after the prefix, with no
 * separator between values. throwSecurityException and rethrow together throw a checked
 * GeneralSecurityException from a method that declares no checked exception.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfmq;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class ThrowHelper {

    public static void throwSecurityException(String value) {
        try {
            // The catch receives this exception and hands it to rethrow, which throws it
            // unchanged. The outer throw never runs; it only satisfies the compiler.
            throw new GeneralSecurityException(value);
        }
        catch(final Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void failUnreachable() {
        throw new AssertionError();
    }

    /**
     * Example: (5, 3) gives "Length too large: 53".
     */
    public static void throwLengthTooLarge(int value1, int value2) {
        String message = new StringBuilder().append((Object) "Length too large: ").append(value1).append(value2).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwLengthTooLargeAt(int value1, int value2, int value3) {
        String message = new StringBuilder(value1).append((Object) "Length too large: ").append(value2).append(value3).toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * obj must be non-null, because its toString is called while the message is built.
     */
    public static void throwSubfieldNull(int i, Object obj) {
        String str = "Source subfield " + i + " is present but null: " + obj.toString();
        throw new IllegalStateException(str);
    }

    public static void throwIllegalState(int value1, String str) {
        String message = new StringBuilder(str).append(value1).toString();
        throw new IllegalStateException(message);
    }

    /**
     * Example: ("f", 2, 3, "(): ") gives "f(): 2 parameters found 3".
     */
    public static void throwParameterCountMismatch(Object first, int i1, int i2, Object second) {
        String str = "" + first + second + i1 + " parameters found " + i2;
        throw new IllegalArgumentException(str);
    }

    public static void throwRuntime(Object value1, String str) {
        String message = new StringBuilder(str).append(value1).toString();
        throw new RuntimeException(message);
    }

    /**
     * The prefix str comes first, followed by the values in argument order, as in the other
     * prefix-based helpers.
     */
    public static void throwIllegalArgument(Object value1, String str, Object value2) {
        String message = new StringBuilder(str).append(value1).append(value2).toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalArgumentWithIndex(String str, Object value2, Object value3, int value4) {
        String message = new StringBuilder(str).append(value2).append(value3).append(value4).toString();
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIllegalStateDetail(String str, Object value1, Object value2, Object value3) {
        throw new IllegalStateException(new StringBuilder(str).append(value1).append(value2).append(value3).toString());
    }

    /**
     * Declares IOException and keeps thrownObj as the cause.
     */
    public static void throwIoException(String str, Object value2, Object value3, Object value4, Throwable thrownObj) throws IOException {
        String message = new StringBuilder(str).append(value2).append(value3).append(value4).toString();
        throw new IOException(message, thrownObj);
    }

    public static void throwRuntimeWithCause(String str, Object instance, Throwable thrownObj) {
        String message = new StringBuilder(str).append(instance).toString();
        throw new RuntimeException(message, thrownObj);
    }

    public static void throwSecurityWithCause(String msg, Throwable thrownObj) throws GeneralSecurityException {
        throw new GeneralSecurityException(msg, thrownObj);
    }

    /**
     * Appends value to the caller's builder before throwing, so the builder passed in is left
     * changed.
     */
    public static void throwBuilderState(StringBuilder builder, Object value) {
        builder.append(value);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    /**
     * Wraps cause in zzfmq, a checked type that callers must handle or declare.
     */
    public static void throwAdsException(Throwable cause) throws zzfmq {
        throw new zzfmq(cause);
    }

    public static void throwIllegalStateSimple() {
        throw new IllegalStateException();
    }

    public static void throwLengthTooLargeSimple(int i1, int i2) {
        String str = "Length too large: " + i1 + i2;
        throw new IllegalArgumentException(str);
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown as it is, with no
        // wrapping. The RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) throwable;
    }
}
