package unnamed;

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
}
