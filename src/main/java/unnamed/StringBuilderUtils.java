package unnamed;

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
}
