package com.belsavik.justride.sdk.platform.info;

import android.content.Context;
import android.provider.Settings;

/**
 * Supplies the device's Android id (Settings.Secure.ANDROID_ID).
 */
public class AndroidDeviceIdSupplier {

    private final Context context;

    public AndroidDeviceIdSupplier(final Context context) {
        this.context = context;
    }

    public final String get() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
