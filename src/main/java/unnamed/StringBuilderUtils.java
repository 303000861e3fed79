package unnamed;

import android.net.Uri;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * StringBuilder helpers.
 */
public final class StringBuilderUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static StringBuilder newStringBuilder(String first) {
        return new StringBuilder().append(first);
    }

    /** text without its last count characters, from start. */
    public static String substringFromEnd(int count, int start, String text) {
        return text.substring(start, text.length() - count);
    }

    public static StringBuilder builderOf(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder wrap(String first) {
        return new StringBuilder().append(first);
    }

    public static StringBuilder withSeparator(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String finishWith(StringBuilder builder, String first, char end) {
        return builder.append(first).append(end).toString();
    }

    public static String appendAndBuild(int number, String first, StringBuilder builder) {
        return builder.append(number).append(first).toString();
    }

    public static String appendAndFinish(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder startWith(String first) {
        return new StringBuilder().append(first);
    }

    public static String withPrefix(long number, String first) {
        return first + number;
    }

    public static StringBuilder startUrl(String first) {
        return new StringBuilder().append(first);
    }

    /** text without its last count characters, from start. */
    public static String clip(int count, int start, String text) {
        return text.substring(start, text.length() - count);
    }

    public static void appendFields(StringBuilder builder, int number, String first, int number2, String second) {
        builder.append(number).append(first).append(number2).append(second);
    }

    public static StringBuilder builderFrom(String first) {
        return new StringBuilder().append(first);
    }

    public static String cut(int count, int start, String text) {
        return text.substring(start, text.length() - count);
    }

    /** The error text of a content URI no table serves, e.g. "Unknown URL : content://...". */
    public static String buildErrorMessage(Uri uri, String prefix) {
        return prefix + uri;
    }

    public static FragmentTransaction beginTransaction(FragmentManager manager, FragmentManager owner) {
        return manager.beginTransaction();
    }

    public static StringBuilder build(int index, String first, String second) {
        return new StringBuilder(first).append(index).append(second);
    }

    public static StringBuilder create(int index, String first, String second) {
        return build(index, first, second);
    }

    public static StringBuilder buildIndexMessage(int index, String first, String second) {
        return build(index, first, second);
    }

    public static StringBuilder newMessage(int index, String first, String second) {
        return build(index, first, second);
    }

    public static String concatLong(long number, String prefix) {
        return prefix + number;
    }

    public static String withPrefix(int number, String prefix) {
        return prefix + number;
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third) {
        builder.append(first).append(second).append(third);
    }

    public static void appendAll(StringBuilder builder, Object first, String second, Object third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static String buildPath(String root, String path) {
        return root + path;
    }

    /** One step of a hash: (hash + the text's hash) times the factor; null counts 0. */
    public static int hashStep(int hash, int factor, String text) {
        return (hash + (text != null ? text.hashCode() : 0)) * factor;
    }

    /** A step of a colour channel between two values: (end - start) * fraction + base. */
    public static float interpolate(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /** Size of a length-delimited field: tag, varint length and the bytes, added to total. */
    public static int computeBytesSize(int length, int byteCount, int tagSize, int total) {
        int varintSize = 1;
        while ((length & ~0x7F) != 0) {
            length >>>= 7;
            varintSize++;
        }
        return total + tagSize + varintSize + byteCount;
    }

    /** Error code of a sign-in failure given as a number; other codes throw. */
    public static int parseErrorCode(String code) {
        return Integer.parseInt(code);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(int number, String first, String second) {
        return new StringBuilder(first).append(number).append(second);
    }
}
