package unnamed;

import java.util.List;

import jp.co.draralor.nrkj.common.NrkjEditText;

/**
 * String joining helpers for URL queries and labels, and text comparison of station input fields.
 */
public final class ListUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String prependString(String prefix, String text) {
        return prefix + text;
    }

    public static String join(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    /**
     * A builder that already holds the five parts in order.
     */
    public static StringBuilder builderOf(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static StringBuilder newBuilder(String first, String second, String third, String fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    public static StringBuilder concatBuilder(String first, String second, String third, String fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    /**
     * True when the field shows exactly this text; callers set the text only when it differs.
     */
    public static boolean isTextEqual(NrkjEditText input, String text) {
        return String.valueOf(input.getText()).equals(text);
    }

    public static boolean matchesText(NrkjEditText input, String text) {
        return isTextEqual(input, text);
    }

    /*
     * The same joins under the names other call sites use (one shared string-building routine
     * each): the parts in order; an int part goes in as decimal digits, and a given builder is
     * appended to and then read out.
     */
    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concat2(String first, String second) {
        return first + second;
    }

    public static String join2(String first, String second) {
        return first + second;
    }

    public static String prefixed(String prefix, String text) {
        return prefix + text;
    }

    public static String concatWithPrefix(String prefix, String text) {
        return prefix + text;
    }

    public static String joinPrefix(String prefix, String text) {
        return prefix + text;
    }

    public static String concat4(String first, String second, String third, String fourth) {
        return join(first, second, third, fourth);
    }

    public static String join4(String first, String second, String third, String fourth) {
        return join(first, second, third, fourth);
    }

    public static String concatAll(String first, String second, String third, String fourth) {
        return join(first, second, third, fourth);
    }

    public static StringBuilder concatAll(String first, String second, String third, String fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    public static StringBuilder concatFive(String first, String second, String third, String fourth, String fifth) {
        return builderOf(first, second, third, fourth, fifth);
    }

    public static String appendToString(String text, StringBuilder builder) {
        return builder.append(text).toString();
    }

    public static String appendToString(String first, String second, StringBuilder builder) {
        return builder.append(first).append(second).toString();
    }

    public static String buildPlaceholder(int number, String suffix, StringBuilder builder) {
        return builder.append(number).append(suffix).toString();
    }

    public static String joinWithBuilder(int number, String suffix, StringBuilder builder) {
        return builder.append(number).append(suffix).toString();
    }

    public static String appendAndToString(int number, String suffix, StringBuilder builder) {
        return builder.append(number).append(suffix).toString();
    }

    /**
     * A search query part: first, second and third, then the number, then fourth; e.g. (2, "&c=10",
     * "&x=1", "&kn=", "&pn=") gives "&c=10&x=1&kn=2&pn=", to which the caller appends the path.
     */
    public static StringBuilder buildQuery(int number, String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(number).append(fourth);
    }

    /** The n-th element from the end (1 is the last). */
    public static <T> T fromEnd(int n, List<T> list) {
        return list.get(list.size() - n);
    }

    public static Object getFromLast(int n, List list) {
        return list.get(list.size() - n);
    }

    public static boolean textEquals(NrkjEditText input, String text) {
        return isTextEqual(input, text);
    }

    public static String concatParts(String first, String second, String third, String fourth, String fifth) {
        return first + second + third + fourth + fifth;
    }

    /** Appends a station name as shown (prefix and company stripped) and returns the text. */
    public static String appendFormatted(StringBuilder builder, boolean useSpecialParens, String name) {
        return builder.append(MetadataHelper.formatStationName(name, useSpecialParens)).toString();
    }

    public static String joinWithSuffix(int number, String first, StringBuilder builder) {
        return builder.append(number).append(first).toString();
    }

    public static StringBuilder buildString(int number, String first, String second, int number2, String third) {
        return new StringBuilder().append(first).append(number).append(second).append(number2).append(third);
    }

    public static String appendSuffix(int number, String first, StringBuilder builder) {
        return builder.append(number).append(first).toString();
    }

    /** Appends a station name as shown (prefix and company stripped) and returns the text. */
    public static String appendAndBuild(StringBuilder builder, boolean useSpecialParens, String name) {
        return builder.append(MetadataHelper.formatStationName(name, useSpecialParens)).toString();
    }

    public static String appendFormattedName(StringBuilder builder, boolean useSpecialParens, String name) {
        return appendFormatted(builder, useSpecialParens, name);
    }

    public static String appendStationName(StringBuilder builder, boolean useSpecialParens, String name) {
        return appendFormatted(builder, useSpecialParens, name);
    }

    /** Appends a prefixed place's name (without its prefix) and returns the text. */
    public static String appendSpecialName(String name, StringBuilder builder) {
        return builder.append(StringUtils2.formatSpecialName(name)).toString();
    }

    public static String appendParam(String first, String second) {
        return first + second;
    }

    public static StringBuilder joinParams(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    public static StringBuilder formatParts(String first, String second, String third, String fourth, String fifth) {
        return joinParams(first, second, third, fourth, fifth);
    }

    public static String appendTail(int number, String suffix, StringBuilder builder) {
        return builder.append(number).append(suffix).toString();
    }

    public static String finishWith(int number, String suffix, StringBuilder builder) {
        return builder.append(number).append(suffix).toString();
    }

    public static String formatWithUnit(int number, String unit, StringBuilder builder) {
        return builder.append(number).append(unit).toString();
    }

    public static String formatWithUnit(String number, String unit, StringBuilder builder) {
        return builder.append(number).append(unit).toString();
    }

    /** prefix, the number, then suffix. */
    public static String joinParts(int number, String suffix, String prefix) {
        return prefix + number + suffix;
    }

    public static String joinTwoInts(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }

    private static final String[] ANCHOR_TYPE_NAMES = {"NONE", "LEFT", "TOP", "RIGHT", "BOTTOM", "BASELINE", "CENTER",
            "CENTER_X", "CENTER_Y"};

    /** Name of a constraint anchor type. */
    public static String anchorTypeName(int type) {
        return type >= 0 && type < ANCHOR_TYPE_NAMES.length ? ANCHOR_TYPE_NAMES[type] : "null";
    }

    public static StringBuilder concat(int number, String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(number).append(fourth);
    }

    public static String concat(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }
}
