/*
 * Stateless static helpers: builders that append parts in a fixed order, small int-to-name and
 * int-to-index mappings, and thin wrappers over SharedPreferences, Calendar, Log, SparseArray and
 * List. The methods share no state, and several throw NullPointerException through throw null for
 * codes outside their range.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public abstract class CommonUtils {
    public static String appendAndBuild(String str, StringBuilder sb) {
        return sb.append(str).toString();
    }

    public static void appendBoth(String first, String second, StringBuilder sb) {
        sb.append(first).append(second);
    }

    /**
     * Appends the four parts in order and returns the builder's text.
     */
    public static String appendAll(StringBuilder sb, String first, String second, String third, String fourth) {
        return sb.append(first).append(second).append(third).append(fourth).toString();
    }

    public static String appendAndBuild(StringBuilder sb, String first, int number, String last) {
        return sb.append(first).append(number).append(last).toString();
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Appends both parts to the builder, first then second.
     */
    public static void appendPair(String first, String second, StringBuilder sb) {
        sb.append(first).append(second);
    }

    public static String appendTo(String str, StringBuilder sb) {
        return sb.append(str).toString();
    }

    public static String concat3(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    public static String concat5(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5).toString();
    }

    public static String concatWithInt(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    public static String appendParts(StringBuilder sb, String str, int i, String str2) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * The number goes before the text, e.g. (5, "s") appends "5s".
     */
    public static String appendLongAndGet(long j, String str, StringBuilder sb) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    /**
     * Append order differs from parameter order (str, i, str2, i2), so (sb, 1, "a=", 2, ",b=")
     * yields "a=1,b=2".
     */
    public static String appendMixed(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        return sb.toString();
    }

    /**
     * Returns nothing; the built text is passed with str3 to AppSettings.saveString, and the
     * builder keeps what was appended.
     */
    public static void appendAndPost(StringBuilder sb, String str, String str2, String str3) {
        sb.append(str);
        sb.append(str2);
        AppSettings.saveString(str3, sb.toString());
    }

    /**
     * Only the first part goes through MediaUtils.urlEncode; the second is appended as given.
     */
    public static void appendEncodedTo(String str, String str2, StringBuilder sb) {
        String encoded = MediaUtils.urlEncode(str);
        sb.append(encoded);
        sb.append(str2);
    }

    /**
     * Skips i characters past the first match: ("key=value", "=", 1) gives 3 + 1 = 4, so "value".
     * If str2 is absent indexOf is -1, so i = 1 returns the whole string and i = 0 throws
     * StringIndexOutOfBoundsException.
     */
    public static String substringAfter(String str, String str2, int i) {
        return str.substring(str.indexOf(str2) + i);
    }

    /**
     * Appends the string that AppSettings.getStringRes returns for i, not the number itself.
     */
    public static String appendIntAndGet(int i, StringBuilder sb) {
        sb.append(AppSettings.getStringRes(i));
        return sb.toString();
    }

    public static String appendEncoded(String str, StringBuilder sb) {
        String encoded = MediaUtils.urlEncode(str);
        sb.append(encoded);
        return sb.toString();
    }

    public static String appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /**
     * Zero is the failing case; any other value returns normally.
     */
    public static void requireNonZero(int i, String str) {
        if (i == 0) {
            ThrowHelper.throwNullPointer(str);
        }
    }

    /**
     * Adds i2 to the field value, e.g. Calendar.MONTH (0 for January) with i2 = 1 gives 1.
     */
    public static Integer getCalendarFieldOffset(Calendar calendar, int i, int i2) {
        return Integer.valueOf(calendar.get(i) + i2);
    }

    public static SharedPreferences.Editor removeKeys(SharedPreferences.Editor editor, String str, String str2, String str3, String str4) {
        return editor.remove(str).remove(str2).remove(str3).remove(str4);
    }

    public static void logError(String str, String str2, String str3) {
        Log.e(str3, str + str2);
    }

    /**
     * If i equals i2, the second list replaces the first.
     */
    public static void putSingletons(String str, SparseArray sparseArray, int i, String str2, int i2) {
        sparseArray.put(i, Collections.singletonList(str));
        sparseArray.put(i2, Collections.singletonList(str2));
    }

    /**
     * Counts back from the end: i = 1 gives the last element, while i = 0 or i above the size
     * throws.
     */
    public static Object getFromEnd(int i, List list) {
        return list.get(list.size() - i);
    }

    /**
     * Adding i to the list is unrelated to the returned i2 + i3.
     */
    public static int addAndSum(int i, ArrayList arrayList, int i2, int i3) {
        arrayList.add(Integer.valueOf(i));
        return i2 + i3;
    }

    /**
     * Codes 1 to 3 give false, 4 and 5 give true, and any other code throws NullPointerException.
     */
    public static boolean isSpecialMode(int i) {
        if (i == 1 || i == 2 || i == 3) {
            return false;
        }
        if (i != 4) {
            if (i != 5) {
                throw null;
            }
        }
        return true;
    }

    public static Iterator iteratorOf(Sequence sequence, Function1 function1) {
        // The function argument is not used; only the sequence's own iterator is returned.
        return sequence.iterator();
    }

    /**
     * 1 gives TLS and 2 gives PLAINTEXT; anything else returns the text "null", not a null
     * reference.
     */
    public static String protocolName(int i) {
        if (i != 1) {
            if (i != 2) {
                return "null";
            }
            return "PLAINTEXT";
        }
        return "TLS";
    }

    /**
     * Same shape as protocolName: 1 is INBOUND, 2 is OUTBOUND, other values give the text "null".
     */
    public static String directionName(int i) {
        if (i != 1) {
            if (i != 2) {
                return "null";
            }
            return "OUTBOUND";
        }
        return "INBOUND";
    }

    public static String fillModeName(int i) {
        switch (i) {
            case 1:
                return "FILL_START";
            case 2:
                return "FILL_CENTER";
            case 3:
                return "FILL_END";
            case 4:
                return "FIT_START";
            case 5:
                return "FIT_CENTER";
            case 6:
                return "FIT_END";
            default:
                return "null";
        }
    }

    public static void requireNonNulls(String str, String str2, String str3) {
        Objects.requireNonNull(str);
        Objects.requireNonNull(str2);
        Objects.requireNonNull(str3);
    }

    /**
     * Shifts 1..6 down by one to 0..5; other values throw NullPointerException.
     */
    public static byte toByteIndex(int i) {
        switch (i) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 4;
            case 6:
                return 5;
            default:
                throw null;
        }
    }

    /**
     * Multiplies before the integer division, which truncates: (7, 3, 2, 1) gives 21 / 2 = 10,
     * plus 1 = 11. i * i2 can overflow int before dividing, and i3 = 0 throws ArithmeticException.
     */
    public static int scaleAndOffset(int i, int i2, int i3, int i4) {
        return (i * i2) / i3 + i4;
    }
}
