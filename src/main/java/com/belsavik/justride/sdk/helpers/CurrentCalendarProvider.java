package com.belsavik.justride.sdk.helpers;

import java.util.Calendar;

/**
 * Gives a calendar set to the current time in the device's time zone.
 */
public class CurrentCalendarProvider {

    public final Calendar provide() {
        return Calendar.getInstance();
    }
}
