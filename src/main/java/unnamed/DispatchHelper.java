/*
 * Every method here throws unconditionally and never returns normally, so a caller can end a
 * branch with one call. The methods differ only in the exception type and in how the message is
 * built. Messages start from the given prefix String or StringBuilder, and the arguments are
 * appended with no separators. The path variant is the one exception, since it inserts a slash and
 * a space.
 */
package unnamed;

import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

/**
 * Static helpers that throw the errors Kotlin's generated checks raise. The instance part (one
 * object serving several library callback interfaces) stands in DispatchHelperLibraryCopies.java.
 */
public final class DispatchHelper {
    public static void throwOutOfMemory() {
        throw new OutOfMemoryError();
    }

    /**
     * For example, i=3 gives "Source subfield 3 is present but null: " followed by the payload's
     * string form.
     */
    public static void throwNullSubfield(int i, Object payload) {
        throw new IllegalStateException("Source subfield " + i + " is present but null: " + payload);
    }

    public static void throwIllegalArgument(Object a, Object b) {
        // The leading "" forces string concatenation, so a="x", b=5 gives the message "x5"; a null
        // argument prints as "null".
        throw new IllegalArgumentException("" + a + b);
    }

    /**
     * The prefix s comes first, then a, b, c and d in order.
     */
    public static void throwIllegalArgumentDetailed(Object a, Object b, Object c, Object d, String s) {
        throw new IllegalArgumentException(new StringBuilder(s).append(a).append(b).append(c).append(d).toString());
    }

    public static void throwIllegalArgumentPair(Object a, String s, Object b) {
        throw new IllegalArgumentException(new StringBuilder(s).append(a).append(b).toString());
    }

    /**
     * For example, s="size ", j=10, a=" at ", i=2 and b="" give "size 10 at 2".
     */
    public static void throwIllegalArgumentWithValues(String s, long j, Object a, int i, Object b) {
        throw new IllegalArgumentException(new StringBuilder(s).append(j).append(a).append(i).append(b).toString());
    }

    /**
     * A malformed pattern or a mismatched argument makes String.format throw an
     * IllegalFormatException instead. That is itself an IllegalArgumentException, so callers see
     * the same type either way.
     */
    public static void throwFormattedArgument(String s, Object[] args) {
        throw new IllegalArgumentException(String.format(s, args));
    }

    /**
     * The caller's builder is changed in place before the throw.
     */
    public static void throwRuntimeMessage(StringBuilder sb, Object obj) {
        sb.append(obj);
        throw new RuntimeException(sb.toString());
    }

    /**
     * The caller's builder keeps the appended a and b after the throw.
     */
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

    /**
     * For example, a builder holding "a" with a="b" and b="c" gives the message "a/b c".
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

    /**
     * As with the other builder variants, the passed StringBuilder is modified in place.
     */
    public static void throwIllegalArgumentAppended(StringBuilder sb, Object a, Object b) {
        sb.append(a);
        sb.append(b);
        throw new IllegalArgumentException(sb.toString().toString());
    }
}
