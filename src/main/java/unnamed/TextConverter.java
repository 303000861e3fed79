package unnamed;

import android.text.TextUtils;

/**
 * Text for the rows that are shown as HTML (CheckableHtmlCursorAdapter): the characters HTML gives
 * a meaning to (&lt; &gt; &amp; and quotes) are escaped, so a name shows as it is written.
 */
public final class TextConverter {
    private TextConverter() {
    }

    public static String convert(String text) {
        return TextUtils.htmlEncode(text);
    }
}
