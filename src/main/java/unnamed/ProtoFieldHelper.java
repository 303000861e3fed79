/*
 * Stateless static helpers that build strings from numbers, labels and exception messages, read an
 * IObjectWrapper from a parcel, format the current time in a named zone, and fill a map with two
 * entries. Several of them pass the built text to zzeh.zzc under a tag. Methods that take a
 * StringBuilder append to the caller's builder, so the added text stays in it after the call.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzear;
import com.google.android.gms.internal.ads.zzeh;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;

public abstract class ProtoFieldHelper {
    public static int computeStringSize(int first, int second, String text) {
        // Adds the text's char count to both ints; for example "abc" with 2 and 5 gives 10.
        return text.length() + first + second;
    }

    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled right after the binder is read, so the caller must not touch it
        // again.
        parcel.recycle();
        return wrapper;
    }

    public static String buildIndexedString(int capacity, int number, String prefix) {
        // The capacity only sizes the builder at the start and does not limit the result; the
        // prefix "item" with 3 gives "item3".
        return new StringBuilder(capacity).append(prefix).append(number).toString();
    }

    public static String appendLongAndString(long value, String label, StringBuilder builder) {
        builder.append(label);
        builder.append(value);
        return builder.toString();
    }

    public static String appendExceptionMessage(Exception e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static String appendClassName(Number number, String suffix) {
        return number.getClass().getName().concat(suffix);
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String formatDateInZone(String zoneId, SimpleDateFormat format) {
        // This changes the time zone of the caller's format object, and the change stays after the
        // call; TimeZone.getTimeZone falls back to GMT for an unknown ID.
        format.setTimeZone(TimeZone.getTimeZone(zoneId));
        return format.format(new Date());
    }

    public static String appendJsonErrorMessage(JSONException e, StringBuilder builder) {
        builder.append(e.getMessage());
        return builder.toString();
    }

    public static void logFormatted(int capacity, int number, String prefix, String tag) {
        zzeh.zzc(tag, new StringBuilder(capacity).append(prefix).append(number).toString());
    }

    public static void appendFourParts(int number, String first, String second, String third, StringBuilder builder) {
        builder.append(first);
        // The parts are added in the order first, number, second, third; for example "a", 7, "b",
        // "c" gives "a7bc".
        builder.append(number);
        builder.append(second);
        builder.append(third);
    }

    public static void putTwoEntries(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        // The ints are boxed to Integer; when both keys are equal, the second value replaces the
        // first.
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    public static void recordWithTimestamp(String key, zzear tracker) {
        // The key is passed with the currentTimeMillis value read from zzt.zzk().
        tracker.zzf(key, zzt.zzk().currentTimeMillis());
    }

    public static void logConcatenated(String value, String prefix, String tag) {
        // String.valueOf turns a null value into the text "null", so the message is still built.
        zzeh.zzc(tag, prefix.concat(String.valueOf(value)));
    }

    public static void appendAndLog(StringBuilder builder, String label, int number, String tag) {
        builder.append(label);
        builder.append(number);
        zzeh.zzc(tag, builder.toString());
    }

    public static int combineSigned4(int first, int second, int third, int fourth) {
        // Only the third argument is subtracted; 1, 2, 3 and 4 give 1 + 2 - 3 + 4 = 4.
        return first + second + (-third) + fourth;
    }
}
