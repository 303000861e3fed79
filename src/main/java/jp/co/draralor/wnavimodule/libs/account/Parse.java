/*
 * Parses text fields: a date-time string into a Calendar, an expiry string into two parts split at
 * its last space, and the text inside a named XML tag.
 */
package jp.co.draralor.wnavimodule.libs.account;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parse {
    /**
     * One formatter is shared by all calls; SimpleDateFormat is not thread-safe, so date must not
     * run on several threads at once.
     */
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.ROOT);

    /**
     * 文字列からカレンダオブジェクトを生成します。
     * @param value カレンダオブジェクトに変換する文字列を指定します。変換する文字列のフォーマットは "yyyy-MM-dd HH:mm:ss" に従う必要があります。
     * @return カレンダオブジェクト
     */
    public static Calendar date(final String value) {
        try {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(DATE_FORMAT.parse(value));
            return calendar;

        } catch (final Exception e) {}
        // Text that does not parse, or null, gives null instead of an exception.
        return null;
    }

    /**
     * 有効期限文字列から年月と日付文字列を取得します。
     * @param value 有効期限文字列を指定します。
     * @return 年月および日付の順に指定された時に、年月文字列、日付文字列を取得します。
     */
    public static String[] expiryDate(final String value) {
        // The first group is greedy, so the split is at the last space: "ab cd ef" gives {"ab cd",
        // "ef"}. A value with no space gives null, and a value whose only space is its first
        // character gives a null first item.
        final Pattern p = Pattern.compile("(.+)? (.+)\n?");
        final Matcher m = p.matcher(value);
        String[] array = null;
        if (m.matches()) {
            array = new String[]{m.group(1), m.group(2)};
        }
        return array;
    }

    /**
     * XML文字列から指定したタグに囲まれた値を取得します。
     * @param xml XML文字列
     * @param key タグ名
     * @return タグの値。見つからない場合は空文字列
     */
    public static String getXMLValue(final String xml, final String key) {
        final String start = "<" + key + ">";
        final String end = "</" + key + ">";
        final int startTagIndex = xml.indexOf(start);
        final int startIndex = startTagIndex + start.length();
        // Only the first opening tag and the first closing tag are used; for "<a>1</a>" and key a,
        // startIndex is 3 and endIndex is 4, giving "1". A closing tag placed before the opening
        // one makes substring throw.
        final int endIndex = xml.indexOf(end);
        if (startTagIndex == -1 || endIndex == -1) {
            return "";
        }
        return xml.substring(startIndex, endIndex);
    }

}
