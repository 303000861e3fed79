package jp.co.telsaro.wgwifikit.internal.shared.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regular expression helpers for the captive portal pages.
 */
public final class PatternUtil {

    /**
     * The first group of the first match, or null when the text is null or does not match.
     */
    public static String findText(Pattern pattern, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }
}
