package jp.co.draralor.wnavimodule.libs.comm;

public class TextUtils {
    public static final String ASCII = "US-ASCII";
    public static final String SJIS = "Shift-JIS";
    public static final String UTF8 = "UTF-8";

    /**
     * Decodes with the platform default charset, stopping at the first NUL.
     */
    public static String bytesToString(byte[] bytes) {
        return new String(bytes, 0, getCStrLength(bytes));
    }

    // length up to the first NUL byte
    public static int getCStrLength(byte[] bytes) {
        int i;
        // With no NUL the whole array counts; {0x41, 0x42, 0, 0x43} gives 2.
        for (i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                break;
            }
        }
        return i;
    }

    /**
     * An unsupported encoding yields an empty array.
     */
    public static byte[] stringToBytes(String s, String encoding) {
        try {
            return s.getBytes(encoding);
        } catch (Exception err) {
            return "".getBytes();
        }
     }

    /**
     * An unsupported encoding yields "".
     */
    public static String bytesToString(byte[] bytes, String encoding) {
        try {
            int l = getCStrLength(bytes);
            return new String(bytes,0, l, encoding);
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * A point or station name as the transit data gives it, without the blanks around it
     * (null gives an empty name).
     */
    public static String removeExtras(String name) {
        if (name == null) {
            return "";
        }
        return name.trim();
    }

    /**
     * A train name split at its first blank into two parts (line, direction);
     * null when the name has no blank.
     */
    public static String[] splitRoute(String name) {
        return splitParts(name, 2);
    }

    /**
     * A Shinkansen train name split at blanks into three parts (train, number, direction);
     * null when it has fewer parts.
     */
    public static String[] splitShinkansenRoute(String name) {
        return splitParts(name, 3);
    }

    /**
     * A bus route name split at blanks into three parts (operator, route, direction);
     * null when it has fewer parts.
     */
    public static String[] splitBusRoute(String name) {
        return splitParts(name, 3);
    }

    // the name split at half- or full-width blanks into count parts, the last one keeping the rest
    private static String[] splitParts(String name, int count) {
        if (name == null) {
            return null;
        }
        String[] parts = name.replaceFirst("^[\\x00-\\x20\u3000]+", "").trim().split("[ \u3000]+", count);
        return parts.length == count ? parts : null;
    }
}
