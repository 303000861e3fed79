/*
 * Checks whether an Integer holds a usable value: null, Integer.MAX_VALUE, -Integer.MAX_VALUE and
 * Integer.MIN_VALUE are rejected, and every other value is accepted.
 */
package jp.co.lorrara.networkreachability.utils;

public abstract class IntegerChecks {

    public static boolean isValidValue(Integer value) {
        if (value != null) {
            return value != Integer.MAX_VALUE && value != -Integer.MAX_VALUE && value != Integer.MIN_VALUE;
        }
        return false;
    }
}
