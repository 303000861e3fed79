/*
 * Checks runtime location grants with ContextCompat, where 0 is PackageManager.PERMISSION_GRANTED.
 */
package jp.co.lorrara.networkreachability.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public abstract class LocationPermissions {

    /**
     * True only when both coarse and background location are granted; fine location is not
     * checked.
     */
    public static boolean hasLocationPermissions(Context context) {
        return hasCoarseLocationPermission(context)
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_BACKGROUND_LOCATION") == 0;
    }

    public static boolean hasCoarseLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0;
    }

}
