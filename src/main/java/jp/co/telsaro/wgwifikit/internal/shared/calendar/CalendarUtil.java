/*
 * Formats and parses calendars with a default-locale pattern and turns failures into null. Parsing
 * also rejects text that does not format back to exactly itself.
 */
package jp.co.telsaro.wgwifikit.internal.shared.calendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lombok.val;

public final class CalendarUtil {
  public static Calendar now() {
    val now = Calendar.getInstance(Locale.getDefault());
    return (Calendar) now.clone();
  }

  public static String format(Calendar calendar) {
    return CalendarUtil.format(calendar, CalendarUtil.createDefaultFormat());
  }

  public static Calendar parse(String formatted) {
    return CalendarUtil.parse(formatted, CalendarUtil.createDefaultFormat());
  }

  /**
   * Returns null for a null calendar or when formatting throws.
   */
  public static String format(Calendar calendar, SimpleDateFormat format) {
    try {
      if (calendar != null) {
        return format.format(calendar.getTime());
      }
    } catch (Exception ignore) {
    }

    return null;
  }

  public static Calendar parse(String formatted, SimpleDateFormat format) {
    try {
      // Null, empty or unparseable text, or any exception, yields null rather than throwing.
      if (formatted != null && formatted.length() > 0) {
        val calendar = now();
        calendar.setTimeZone(format.getTimeZone());
        calendar.setTime(format.parse(formatted));

        // check back converted -> formatted
        val actually = format.format(calendar.getTime());
        // SimpleDateFormat parses leniently by default and rolls impossible fields over, so a day
        // 30 in month 02 comes back formatted in month 03; the mismatch returns null.
        if (formatted.equals(actually)) {
          return calendar;
        } else {
          return null;
        }
      }
    } catch (Exception ignore) {
    }
    return null;
  }

  /**
   * Builds a new formatter on each call, so callers never share one SimpleDateFormat instance.
   */
  public static SimpleDateFormat createDefaultFormat() {
    return CalendarUtil.createFormat(DEFAULT_FORMAT);
  }

  public static SimpleDateFormat createFormat(String pattern) {
    return new SimpleDateFormat(pattern, Locale.getDefault());
  }

  private final static String DEFAULT_FORMAT = "yyyy/MM/dd HH:mm:ss";
}
