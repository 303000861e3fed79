package jp.co.draralor.nrkj;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import unnamed.MetadataHelper;

/**
 * Text helpers of the screens: numbers and flags read from stored text, station names as shown,
 * and the URL coding of ids and parameters.
 */
public final class StringUtil {

    /** URL (UTF-8) coding of ids sent in links and of parameters read back from them. */
    public static final class CredentialCodec {

        public static String encode(String text) {
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return text;
            }
        }

        public static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return text;
            }
        }

        public static String decodeParam(String text) {
            return decode(text);
        }
    }

    /** A stored flag or value: null reads as empty, spaces around it are dropped. */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }

    /** The number in text; 0 when there is none. */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    public static double parseNumber(String text) {
        return Double.parseDouble(text);
    }

    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static String append(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** A station name as shown: kind prefix and company stripped. */
    public static String toDisplayName(String name) {
        return MetadataHelper.formatStationName(name, false);
    }

    public static String formatStationName(Context context, String name, boolean useSpecialParens) {
        return MetadataHelper.formatStationName(name, useSpecialParens);
    }
}
