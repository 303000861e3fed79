/*
 * Date helpers for the notice code. They format and parse with an explicit pattern and time zone,
 * parse a fixed yyyy-MM-dd HH:mm:ss pattern, and test whether a moment's time of day lies in an
 * HH:mm window. Every formatter uses Locale.US, so digits and month names do not depend on the
 * device locale. Each call builds its own SimpleDateFormat, so no instance of that non-thread-safe
 * class is shared between threads.
 */
package jp.co.evvetro.ppsdk.notice.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

/**
 * NoticeDateUtilsクラス.<br>
 *
 */
public abstract class NoticeDateUtils {

    /**
     * 指定したフォーマットに沿って日付の書式指定
     *
     * @param date 日付
     * @param dateFormat 文字列でのフォーマット指定
     * @return 書式化された文字列
     */
    @NonNull
    public static String formatDate(@Nullable Date date, @NonNull String dateFormat, @NonNull String tz) {
        Objects.requireNonNull(dateFormat);
        Objects.requireNonNull(tz);

        String result;

        Date trg = date;
        // A null date formats the current moment.
        if (trg == null) {
            trg = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a mistyped tz
        // formats in GMT without any error.
        sdf.setTimeZone(TimeZone.getTimeZone(tz));
        result = sdf.format(trg);
        Objects.requireNonNull(result);
        return result;
    }

    /**
     * 文字列からDateオブジェクトへ変換
     *
     * @param str 文字列
     * @param dateFormat 文字列でのフォーマット指定
     * @return Dateオブジェクト
     */
    @Nullable
    public static Date parseDate(@NonNull String str, @NonNull String dateFormat, String tz) {
        Objects.requireNonNull(str);
        Objects.requireNonNull(dateFormat);
        Objects.requireNonNull(tz);

        Date result = null;


        // Empty text or an empty pattern returns null without trying to parse.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(dateFormat)) {
            return result;
        }

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone(tz));
            result = sdf.parse(str);
        } catch (Exception e) {
            // A parse error or an invalid pattern is printed, and null is returned.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 文字列からDateオブジェクトへ変換
     *
     * @param dateStr 日付文字列
     * @return Dateオブジェクト
     */
    @Nullable
    public static Date parseDateTime(@Nullable String dateStr)
    {
        try {
            if (TextUtils.isEmpty(dateStr)) {
                return null;
            } else {
                // No time zone is set, so the string is read in the device's default zone, unlike
                // parseDate.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                // parse reads from the start and accepts a matching prefix, so text after the
                // seconds is ignored.
                return sdf.parse(dateStr);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    // 入力の日時が該当の時間の範囲の中かどうかを調べる
    public static boolean isWithinTimeRange(@NonNull Date base,  @NonNull String startStr, @NonNull String endStr)
    {
        Objects.requireNonNull(base);
        try {
            Calendar basecal = Calendar.getInstance();
            basecal.setTime(base);

            Calendar start = Calendar.getInstance();
            // Start and end copy the base's full date, so only the time of day is replaced and the
            // comparison stays on the base's day.
            start.setTimeInMillis(basecal.getTimeInMillis());
            Objects.requireNonNull(startStr);

            // 末尾の空要素を除いて分割する
            String[] startTimeArr = new String[0];
            {
                // The string is split on colons and trailing empty parts are dropped. For example,
                // "09:30:" gives ["09","30",""], the backward scan stops at "30" with nextIndex 1,
                // and take(2) keeps ["09","30"].
                List<String> parts = new Regex(":").split(startStr, 0);
                if (!parts.isEmpty()) {
                    int i = parts.size();
                    ListIterator<String> iterator = parts.listIterator(i);

                    while (iterator.hasPrevious()) {
                        if (iterator.previous().length() != 0) {
                            startTimeArr = CollectionsKt.take(parts, iterator.nextIndex() + 1).toArray(new String[0]);
                            break;
                        }
                    }
                }
            }

            // Only hour and minute are read. Calendar is lenient by default, so an hour of 25
            // rolls into the next day instead of failing. A string with no colon leaves one
            // element, and reading index 1 throws an ArrayIndexOutOfBoundsException that goes to
            // the caller.
            start.set(Calendar.HOUR_OF_DAY, Integer.valueOf(startTimeArr[0]));
            start.set(Calendar.MINUTE, Integer.valueOf(startTimeArr[1]));
            // Start is set to the first millisecond of its minute and end to the last, so a 09:00
            // to 17:00 window covers 09:00:00.000 through 17:00:59.999.
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);

            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(basecal.getTimeInMillis());
            Objects.requireNonNull(endStr);

            String[] endTimeArr = new String[0];
            {
                List<String> parts = new Regex(":").split(endStr, 0);
                if (!parts.isEmpty()) {
                    int i = parts.size();
                    ListIterator<String> iterator = parts.listIterator(i);

                    while (iterator.hasPrevious()) {
                        if (iterator.previous().length() != 0) {
                            endTimeArr = CollectionsKt.take(parts, iterator.nextIndex() + 1).toArray(new String[0]);
                            break;
                        }
                    }
                }
            }

            end.set(Calendar.HOUR_OF_DAY, Integer.valueOf(endTimeArr[0]));
            end.set(Calendar.MINUTE, Integer.valueOf(endTimeArr[1]));
            end.set(Calendar.SECOND, 59);
            end.set(Calendar.MILLISECOND, 999);

            // A start later than the end means the window wraps past midnight. For 22:00 to 06:00,
            // only times strictly after 06:00:59.999 and strictly before 22:00:00.000, such as
            // 12:00, give false, while 23:00 gives true.
            if (start.after(end)) {
                if (basecal.after(end) && basecal.before(start)) {
                    return false;
                }
            } else {
                // Both ends are inclusive, so a base exactly at 09:00:00.000 for a 09:00 start
                // counts as inside.
                if (!basecal.before(start) && !basecal.after(end)) {
                } else {
                    // For a normal window such as 09:00 to 17:00, a base of 08:59 lands here and
                    // gives false.
                    return false;
                }
            }
        }
        catch(NumberFormatException e) {
            // A non-numeric hour or minute, such as "ab:30", makes Integer.valueOf throw, and the
            // method reports false.
            e.getMessage();
            return false;
        }
        // Reached for every base inside the window, whether or not the window wraps past midnight.
        return true;
    }

}
