package com.belsavik.justride.sdk.helpers;

import java.util.concurrent.TimeUnit;

/**
 * Splits a duration in milliseconds into whole days, and the hours, minutes and seconds left over
 * after the larger units, e.g. 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second.
 */
public class TimeDurationUtils {

    public final int getDaysFromMilliseconds(final long milliseconds) {
        return (int) TimeUnit.MILLISECONDS.toDays(milliseconds);
    }

    public final int getHoursFromMillisecondsThatAreNotADay(final long milliseconds) {
        return (int) (TimeUnit.MILLISECONDS.toHours(milliseconds) % 24);
    }

    public final int getMinutesFromMillisecondsThatAreNotAnHour(final long milliseconds) {
        return (int) (TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60);
    }

    public final int getSecondsFromMillisecondsThatAreNotAMinute(final long milliseconds) {
        return (int) (TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60);
    }
}
