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
}
