package com.belsavik.justride.sdk.helpers;

import java.util.Date;

/**
 * Gives the current date and time of the device.
 */
public class CurrentDateProvider {

    public final Date provide() {
        return new Date();
    }
}
