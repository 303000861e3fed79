package com.belsavik.justride.sdk.helpers;

import java.util.Locale;

/**
 * Gives the device's current default locale.
 */
public class LocaleProvider {

    public final Locale provide() {
        return Locale.getDefault();
    }
}
