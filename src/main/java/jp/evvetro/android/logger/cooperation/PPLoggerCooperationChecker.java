package jp.evvetro.android.logger.cooperation;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import jp.evvetro.android.logger.PPLoggerCfgManager;
import jp.evvetro.android.logger.config.PPLoggerAppConfig;
import jp.evvetro.android.logger.util.PPLoggerLocationUtil;

/**
 * Whether a location may be passed on to the cooperating receiver, written from its caller
 * (PPLoggerCooperationManager, which reports a returned cause through onNoLocation and counts
 * each send). The conditions are the ones the cooperation code itself depends on: cooperation
 * mode on, the logger started, a location permission (the fine one for GPS), and GPS on for a
 * GPS location. A cause is a short text chosen here; null means the location may be sent. The
 * send count is kept per location type in the logger's preferences.
 */
public final class PPLoggerCooperationChecker {
    private static final String PREFS_NAME = "pp_logger_cooperation";

    private PPLoggerCooperationChecker() {
    }

    public static String checkCooperationSend(Context context, PPLoggerCooperationLocationEntity entity) {
        return checkCooperationSend(context, entity.getLocationType(),
                PPLoggerCooperationLocationEntity.PositioningMode.Gps.getMode().equals(entity.getPrv()), entity.getPrv());
    }

    public static String checkCooperationSend(Context context, Location location, int locationType) {
        return checkCooperationSend(context, locationType,
                LocationManager.GPS_PROVIDER.equals(location.getProvider()), location.getProvider());
    }

    public static String checkCooperationSend(Context context, int locationType, boolean isGps, String provider) {
        PPLoggerCfgManager cfgManager = PPLoggerCfgManager.getManager(context);
        if (!cfgManager.getCfgCooperationMode()) {
            return "cooperation mode is off";
        }
        if (!cfgManager.getSysValue(PPLoggerCfgManager.KEY_LOGGER_ENABLE)) {
            return "logger is not started";
        }
        boolean fine = PPLoggerAppConfig.getPermissionList(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (isGps) {
            if (!fine) {
                return "ACCESS_FINE_LOCATION is not granted";
            }
            if (!PPLoggerLocationUtil.isGpsEnabled(context)) {
                return "GPS is off";
            }
        } else if (!fine && !PPLoggerAppConfig.getPermissionList(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "no location permission is granted";
        }
        return null;
    }

    public static void countUpCooperationSendCount(Context context, PPLoggerCooperationLocationEntity entity) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = "send_count_" + entity.getLocationType();
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
