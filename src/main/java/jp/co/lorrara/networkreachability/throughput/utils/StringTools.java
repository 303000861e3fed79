/*
 * Static string helpers. One tests for blank text, trimming ASCII space, ideographic space
 * (U+3000), CR, LF and tab. The others remove commas, split on commas and parse a float leniently.
 * parseFloatOrDefault builds on removeCommas, so grouped numbers such as "1,234.5" parse as
 * 1234.5.
 */
package jp.co.lorrara.networkreachability.throughput.utils;

import java.util.ArrayList;

public abstract class StringTools {
    public static boolean isBlank(String str) {
        if (str != null && str.length() != 0) {
            int end = str.length() - 1;
            int start = 0;
            while (start <= end && " \u3000\r\n\t".indexOf(str.charAt(start)) >= 0) {
                start++;
            }
            while (end > start && " \u3000\r\n\t".indexOf(str.charAt(end)) >= 0) {
                end--;
            }
            if (start <= end) {
                str = str.substring(start, end + 1);
            } else {
                str = null;
            }
            if (str == null) {
                return true;
            }
            return false;
        }
        return true;
    }

    public static String removeCommas(String str) {
        if (str == null || str.length() == 0) {
            return str;
        }
        int length = str.length();
        int indexOf = str.indexOf(",", 0);
        if (indexOf == -1) {
            return str;
        }
        int max = Math.max(-1, 0);
        StringBuilder sb = new StringBuilder(length + max * 16);
        int start = 0;
        // remaining counts down from -1 and so never reaches 0; every comma is dropped, for
        // example "1,234,567" becomes "1234567".
        int remaining = -1;
        while (indexOf != -1) {
            sb.append(str.substring(start, indexOf));
            sb.append("");
            start = indexOf + 1;
            remaining--;
            if (remaining == 0) {
                break;
            }
            indexOf = str.indexOf(",", start);
        }
        sb.append(str.substring(start));
        return sb.toString();
    }

    public static String[] splitByComma(String str) {
        if (str == null) {
            return new String[0];
        }
        int length = str.length();
        if (length == 0) {
            return new String[0];
        }
        ArrayList<String> arrayList = new ArrayList<>();
        char separator = ",".charAt(0);
        int position = 0;
        boolean match = false;
        boolean lastMatch = false;
        int start = 0;
        // count starts at 1 and only rises, so the count == -1 branch is not taken and every comma
        // splits.
        int count = 1;
        while (position < length) {
            if (str.charAt(position) == separator) {
                int nextCount = count + 1;
                if (count == -1) {
                    lastMatch = false;
                    position = length;
                } else {
                    lastMatch = true;
                }
                // Empty fields are kept: "a,,b" gives ["a", "", "b"] and ",a" gives ["", "a"].
                arrayList.add(str.substring(start, position));
                start = position + 1;
                count = nextCount;
                position = start;
                match = false;
                continue;
            }
            position++;
            lastMatch = false;
            match = true;
        }
        // lastMatch keeps a trailing empty field, so "a," gives ["a", ""] and "," gives ["", ""].
        if (match || lastMatch) {
            arrayList.add(str.substring(start, position));
        }
        return arrayList.toArray(new String[0]);
    }

    public static float parseFloatOrDefault(String str, float f) {
        Float parsed;
        if (str != null) {
            try {
                String removeCommas = removeCommas(str);
                if (removeCommas.length() != 0) {
                    // Commas are removed and a leading "+" is stripped before parsing, so "+1,5"
                    // gives 15.0.
                    if (removeCommas.startsWith("+")) {
                        parsed = Float.valueOf(Float.parseFloat(removeCommas.substring(1)));
                    } else {
                        parsed = Float.valueOf(Float.parseFloat(removeCommas));
                    }
                } else {
                    parsed = null;
                }
            } catch (Exception ignored) {
                parsed = null;
            }
        } else {
            parsed = null;
        }
        // Null, empty or unparseable input returns the caller's default f.
        if (parsed == null) {
            return f;
        }
        return parsed.floatValue();
    }
}
