// Stand-in for the Five ad SDK's Google Mobile Ads adapter constants (the adapter is not served).
package com.elvovia.googleads;

public final class FiveGADConstants {
    public static final String ADAPTER_VERSION = "2.8.0";
    public static final String SLOT_ID_KEY = "com.elvovia.googleads.SLOT_ID";
    public static final String GRAVITY_KEY = "com.elvovia.googleads.GRAVITY";
    public static final String ERROR_DOMAIN = "com.elvovia.ad";

    private FiveGADConstants() {
    }
}
