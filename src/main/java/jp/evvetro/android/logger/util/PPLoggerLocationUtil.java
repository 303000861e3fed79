package jp.evvetro.android.logger.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import jp.evvetro.android.logger.cooperation.PPLoggerCooperationLocationEntity;

/**
 * Location helpers of the logger's location cooperation, written from their callers (the location
 * operators and PPLoggerCooperationManager); what each does is taken from its name and use.
 */
public final class PPLoggerLocationUtil {

    private PPLoggerLocationUtil() {
    }

    /**
     * Whether the GPS provider is on.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The provider's last known location, or null (the callers check the permission first).
     */
    @SuppressWarnings("MissingPermission")
    public static Location getLastKnownLocation(Context context, String provider) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null ? manager.getLastKnownLocation(provider) : null;
    }

    /**
     * The newer of two locations; either may be null.
     */
    public static Location getBestLocation(Location gpsLocation, Location netLocation) {
        if (gpsLocation == null) {
            return netLocation;
        }
        if (netLocation == null) {
            return gpsLocation;
        }
        return gpsLocation.getTime() >= netLocation.getTime() ? gpsLocation : netLocation;
    }

    /**
     * The positioning mode of a network location, from its extras: Wi-Fi when the network
     * location says it came from Wi-Fi ("networkLocationType"), otherwise Network.
     */
    public static String judgeNetworkProvider(Bundle extras) {
        if (extras != null && "wifi".equals(extras.getString("networkLocationType"))) {
            return PPLoggerCooperationLocationEntity.PositioningMode.Wifi.getMode();
        }
        return PPLoggerCooperationLocationEntity.PositioningMode.Network.getMode();
    }

    /**
     * Gives a fused location the provider of the last known location whose time is closest to its
     * own (PPLoggerCooperationManager: "時刻差分が近いものから取得できる位置情報に差し替える").
     */
    public static void judgeFusedLocationProvider(Location location, Location lastOsGps, Location lastOsNetwork) {
        Location closest = null;
        long closestDiff = Long.MAX_VALUE;
        for (Location candidate : new Location[]{lastOsGps, lastOsNetwork}) {
            if (candidate == null) {
                continue;
            }
            long diff = Math.abs(candidate.getTime() - location.getTime());
            if (diff < closestDiff) {
                closestDiff = diff;
                closest = candidate;
            }
        }
        if (closest != null) {
            location.setProvider(closest.getProvider());
        }
    }
}
