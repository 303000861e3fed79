package jp.co.draralor.nrkj.shared;

import android.content.Context;

import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.TransitUtils;

/**
 * What the station map screen (StationMapActivity) may offer: the walking navigation banner and
 * the purchase screen. The same checks the route result uses: walking navigation where the
 * "routemap" feature is on and the device is not a simple-mode one, purchases while the Play
 * Billing client is connected.
 */
public final class AccessChecker {

    public static boolean isWalkNaviEnabled() {
        return AppSettings.isCustomEnabled("routemap") && !DeviceUtils.isRestricted();
    }

    public static boolean canUseBilling(Context context) {
        return TransitUtils.isBillingAvailable();
    }
}
