package com.belsavik.justride.sdk.platform.info;

import android.os.Build;

/**
 * Supplies the device's API level.
 */
public class AndroidOSVersionSupplier {

    public final int get() {
        return Build.VERSION.SDK_INT;
    }
}
