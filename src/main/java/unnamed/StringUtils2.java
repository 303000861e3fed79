package unnamed;

import android.util.Log;

import java.util.Iterator;

/**
 * StringBuilder helpers for request URLs and user-agent strings.
 */
public final class StringUtils2 {

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder newBuilder(String first, String second) {
        return builderOf(first, second);
    }

    /**
     * Appends the three parts and returns the builder's whole text.
     */
    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    /** The number in text between start and end, e.g. (4, 6, "20240315") gives 3. */
    public static int substringToInt(int start, int end, String text) {
        return Integer.parseInt(text.substring(start, end));
    }

    public static String join(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder concatThreeBuilder(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    public static String joinBuilder(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String appendString(String first, String second) {
        return first + second;
    }

    public static StringBuilder concatToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    /** A name with a kind prefix ("S-", "B-", ...): a spot, bus stop or other place, not a station. */
    public static boolean isSpecialName(String name) {
        return name != null && name.length() > 2 && name.charAt(1) == '-';
    }

    /** The shown name of a prefixed place: the name without its kind prefix. */
    public static String formatSpecialName(String name) {
        return isSpecialName(name) ? name.substring(2) : name;
    }

    public static int extract(int start, int end, String text) {
        return Integer.parseInt(text.substring(start, end));
    }

    public static String concatWith(String first, String second) {
        return first + second;
    }

    public static StringBuilder appendText(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder appendWith(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String combine(String first, String second) {
        return first + second;
    }

    public static int[] of(int first, int second, int third, int fourth, int fifth) {
        return new int[]{first, second, third, fourth, fifth};
    }

    public static String finish(StringBuilder builder, byte value, char end) {
        return builder.append(value).append(end).toString();
    }

    public static int hasFlag(int flag) {
        return flag;
    }

    public static String buildString(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static StringBuilder append(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static int chooseIndex(int index) {
        return index;
    }

    public static String appendAndBuild(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static String concat(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String buildLineUrl(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    public static StringBuilder appendPair(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String concatParts(String first, String second, String third) {
        return first + second + third;
    }

    /** Logs a value the code did not expect, with the tag of the part that met it. */
    public static void logWarning(int value, String message, String tag) {
        Log.w(tag, message + value);
    }

    /** Versions before the given one, oldest first. */
    public static int[] values(int version) {
        int[] versions = new int[Math.max(0, version - 1)];
        for (int i = 0; i < versions.length; i++) {
            versions[i] = i + 1;
        }
        return versions;
    }

    public static int typeOrdinal(int type) {
        return type;
    }

    public static int detectMode(int mode) {
        return mode;
    }

    /** The error for an element that should not be there. */
    public static IllegalStateException errorForNext(Iterator iterator) {
        return new IllegalStateException("Unexpected element: " + iterator.next());
    }

    public static IllegalStateException classCastError(Iterator iterator) {
        return errorForNext(iterator);
    }

    public static IllegalStateException unexpectedElement(Iterator iterator) {
        return errorForNext(iterator);
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
