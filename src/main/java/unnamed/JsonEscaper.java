/*
 * Writes a string as a quoted JSON literal, escaping characters through a precomputed table
 * indexed by char code up to backslash (92).
 */
package unnamed;

public abstract class JsonEscaper {

    public static final String[] escapeTable;
    public static final byte[] escapeFlags;

    static {
        String[] table = new String[0x5D];
        int i;

        for (i = 0; i < 0x20; ++i) {
            table[i] = "\\u" + hexDigit(i >> 12) + hexDigit(i >> 8) + hexDigit(i >> 4) + hexDigit(i);
        }

        table['\"'] = "\\\"";
        table['\\'] = "\\\\";
        table['\t'] = "\\t";
        table['\b'] = "\\b";
        table['\n'] = "\\n";
        table['\r'] = "\\r";
        table['\f'] = "\\f";

        escapeTable = table;
        byte[] flags = new byte[0x5D];

        for (i = 0; i < 0x20; i++) {
            flags[i] = 1;
        }
        flags['\"'] = '\"';
        flags['\\'] = '\\';
        flags['\t'] = 't';
        flags['\b'] = 'b';
        flags['\n'] = 'n';
        flags['\r'] = 'r';
        flags['\f'] = 'f';

        escapeFlags = flags;
    }

    public static final char hexDigit(int i) {
        i = i & 0xF;

        // Maps the low nibble to lowercase hex: 0-9 add 48 and 10-15 add 87, so 15 becomes 'f'.
        return (char) (i < 10 ? i + 48 : i + 87);
    }

    public static final void appendQuoted(String s, StringBuilder sb) {
        // Throws NullPointerException for a null string.
        s.getClass();

        sb.append('\"');
        int escStart = 0;
        int i;
        int length = s.length();
        char c;
        for (i = 0; i < length; ++i) {
            c = s.charAt(i);
            String esc;
            if (c < 93 && (esc = escapeTable[c]) != null) {
                // Copies the unescaped run since the last escape, then the escape itself;
                // characters at or above 93 pass through unchanged.
                sb.append(s, escStart, i);
                sb.append(esc);
                escStart = i + 1;
            }
        }

        if (escStart != 0) {
            sb.append(s, escStart, s.length());
        } else {
            sb.append(s);
        }

        sb.append('\"');
    }
}
