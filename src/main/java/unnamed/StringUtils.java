package unnamed;

import java.util.List;

/**
 * String building helpers for request URLs.
 */
public final class StringUtils {

    /**
     * Appends first and second to the builder and returns the whole text.
     */
    public static String appendAndBuild(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    /**
     * The parameter prefix followed by the sort mode, e.g. "&c=80&sort=" and 2 give "&c=80&sort=2".
     */
    public static String buildSortParam(int sortMode, String prefix) {
        return prefix + sortMode;
    }

    public static String buildKey(int number, String first) {
        return first + number;
    }

    public static int modDivMinus(int value, int divisor, int unit, int offset) {
        return value % divisor / unit - offset;
    }

    public static String appendAndGet(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String concatFour(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concat(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendTwo(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String prefixed(int number, String first) {
        return first + number;
    }

    public static int extractField(int value, int divisor, int unit, int offset) {
        return value % divisor / unit - offset;
    }

    public static int extractMonth(int value, int divisor, int unit, int offset) {
        return value % divisor / unit - offset;
    }

    public static String appendQuery(String first, String second) {
        return first + second;
    }

    public static String joinStrings(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static void appendStrings(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static StringBuilder joinToBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static int extractDigits(int value, int divisor, int unit, int offset) {
        return value % divisor / unit - offset;
    }

    public static String buildUrl(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static void appendParams(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static String joinTo(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String joinWith(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String withPrefix(int number, String first) {
        return first + number;
    }

    public static String formatParam(int number, String first) {
        return first + number;
    }

    public static StringBuilder appendLabel(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String formatPeriod(int number, String first) {
        return first + number;
    }

    public static StringBuilder appendTo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String appendTo(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String appendTo(String first, StringBuilder builder) {
        return builder.append(first).toString();
    }

    public static String concatInts(int number, String first, String second, int number2, String third) {
        return first + number + second + number2 + third;
    }

    public static String appendInt(int number, String first) {
        return first + number;
    }

    public static String joinWithBrackets(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String joinWithSuffix(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String concatStringInt(int number, String first) {
        return first + number;
    }

    public static String append(String first, String second) {
        return first + second;
    }

    public static String appendToString(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String concatInto(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static int digitsBetween(int value, int divisor, int unit, int offset) {
        return value % divisor / unit - offset;
    }

    public static String buildString(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String appendUnit(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String wrapText(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String appendPair(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static void appendQuad(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static String concat(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static void appendAll(StringBuilder builder, String first, String second, String third) {
        builder.append(first).append(second).append(third);
    }

    public static String appendAll(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String appendPath(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String appendWithSuffix(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static StringBuilder concatWithBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static String concatIntChar(String first, int number, char end) {
        return first + number + end;
    }

    public static String wrapValue(String first, int number, char end) {
        return first + number + end;
    }

    public static String finish(StringBuilder builder, int number, char end) {
        return builder.append(number).append(end).toString();
    }

    public static String formatIndexMessage(int number, String first) {
        return first + number;
    }

    public static String format(String version) {
        return String.valueOf(version);
    }

    /** The error for an index past the end of a list. */
    public static IndexOutOfBoundsException indexOutOfBounds(int index, List list) {
        return new IndexOutOfBoundsException("Index: " + index + ", Size: " + list.size());
    }
}
