/*
 * Encodes strings for a field format in which underscores become asterisks, and decodes them back.
 * escapeUnderscores maps "a_b" to "a*b" and null to the text "null", and decodeField turns that
 * text back into a real null.
 */
package unnamed;

import java.io.Serializable;

public abstract class EscapedText implements Serializable {
    public abstract void execute();

    public abstract String getName();

    public String getTag() {
        return null;
    }

    public static String escapeUnderscores(String str) {
        String fallback = "null";
        if (str != null) {
            String replace = str.replace("_", "*");
            if (replace != null) {
                return replace;
            }
        } else if (str != null) {
            return str;
        }
        return fallback;
    }

    public static String decodeField(String str) {
        if (str != null) {
            return normalizeEmpty(str.replace("*", "_"));
        }
        return normalizeEmpty(str);
    }

    public static String normalizeEmpty(String str) {
        // Only the exact texts "null" and "" become null; a null and every other string pass
        // through unchanged.
        return (str == null || !(str.equals("null") || str.equals("")))
                ? str : null;
    }
}
