/*
 * Holds a byte-array suffix test and a "-bin" suffix encoded once with the default text charset.
 */
package unnamed;

import java.util.logging.Logger;

/**
 * Byte array helpers.
 */
public abstract class ByteUtils {
    public static final Logger LOGGER = Logger.getLogger(ByteUtils.class.getName());

    public static final byte[] binarySuffix = "-bin".getBytes(TextCharsets.DEFAULT);

    public static boolean endsWith(byte[] data, byte[] suffix) {
        // Offset where the suffix would start; a suffix longer than the data gives a negative
        // offset and false, while an empty suffix matches any array.
        int i = data.length - suffix.length;
        if (i < 0) {
            return false;
        }
        for (int j = i; j < data.length; j++) {
            if (data[j] != suffix[j - i]) {
                return false;
            }
        }
        return true;
    }
}
