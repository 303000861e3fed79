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
}
