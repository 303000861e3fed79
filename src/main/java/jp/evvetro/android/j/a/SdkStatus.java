package jp.evvetro.android.j.a;

import android.content.Context;
import android.os.Build;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconContextIF;
import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.core.control.SdkContext;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState;
import jp.co.evvetro.ppsdk.geo.geodetect.LocationPermissionUtil;
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoContextIF;

/**
 * State of the SDK as the older SDK's jobs ask for it (written from their callers), answered by
 * the SDK the app runs: started when the app started the SDK's service (serviceStart), stopped
 * remotely when the SDK's remote config stopped it (the older code's "リモート全停止中").
 * A feature is "enabled" when the app's service flag for it is on, "stopped" when the remote
 * config stops it, and "running" when the SDK's own state accessor lets its detection run
 * (SDK working, app flag on, not stopped remotely).
 */
public final class SdkStatus {

    /** The older SDK's own beacon start flag (the key the SDK's version-up reads), kept in its permission preferences. */
    static final String BEACON_DETECT_PREFS = "pp_permission_data";
    static final String BEACON_DETECT_KEY = "pp_start_permissions_beacon_flag";

    private SdkStatus() {
    }

    /**
     * The SDK the app runs (its SdkContext), created on first use as PPSDKManager creates it.
     */
    public static SdkContext sdkContext(Context context) {
        PPSDKManager.sharedManager(context);
        return PP3CSDKController.getSdkController(context).mSdkContext;
    }

    public static boolean isStarted(Context context) {
        return PPSDKManager.sharedManager(context).getServiceFlag();
    }

    public static boolean isRemoteStopped(Context context) {
        return sdkContext(context).getPpsdkStateAccessor().getPPSdkState() == PP3CPPSdkState.REMOTE_STOP;
    }

    /**
     * Paused while the SDK does not work (still loading its resources, stopped, or stopped
     * remotely): the SDK's own log and location generators keep nothing then either.
     */
    public static boolean isPaused(Context context) {
        return sdkContext(context).getPpsdkStateAccessor().getPPSdkState() != PP3CPPSdkState.WORK;
    }

    public static boolean isGeoAreaEnabled(Context context) {
        return sdkContext(context).getAppSettingAccessor().getGeoStart();
    }

    public static boolean isBeaconEnabled(Context context) {
        return sdkContext(context).getAppSettingAccessor().getBeaconStart();
    }

    /**
     * The Wi-Fi flag the SDK keeps as "isWifiStart" (its version-up moves the older SDK's Wi-Fi
     * start flag there).
     */
    public static boolean isWifiEnabled(Context context) {
        return sdkContext(context).getSharePreferenceAccessor().getBoolean("isWifiStart", false);
    }

    public static boolean isGeoAreaStopped(Context context) {
        return remoteFlag(context, "geoarea.geoarea_stop");
    }

    public static boolean isBeaconStopped(Context context) {
        return remoteFlag(context, "beacon.beacon_stop");
    }

    public static boolean isWifiStopped(Context context) {
        return remoteFlag(context, "wifi.wifi_stop");
    }

    /**
     * Geo detection may run: the geo library's state accessor (SDK working, geo flag on, geo not
     * stopped remotely); false while the geo library is not loaded.
     */
    public static boolean isGeoAreaRunning(Context context) {
        SdkContext sdk = sdkContext(context);
        return sdk.getGeoContext() instanceof PP3GGeoContextIF
                && ((PP3GGeoContextIF) sdk.getGeoContext()).getGeoStateAccessor().getGeoState();
    }

    /**
     * Beacon detection runs: the beacon library's state accessor lets it run and the older SDK's
     * beacon detection flag (BeaconEnabler) has not been turned off.
     */
    public static boolean isBeaconRunning(Context context) {
        SdkContext sdk = sdkContext(context);
        return sdk.getBeaconContext() instanceof PP3BBeaconContextIF
                && ((PP3BBeaconContextIF) sdk.getBeaconContext()).getBeaconStateAccessor().getBeaconState()
                && context.getSharedPreferences(BEACON_DETECT_PREFS, Context.MODE_PRIVATE).getBoolean(BEACON_DETECT_KEY, true);
    }

    public static boolean isWifiRunning(Context context) {
        return isWifiEnabled(context) && !isPaused(context) && !isWifiStopped(context);
    }

    /**
     * Only Wi-Fi detection is on: the Wi-Fi flag without the geo and beacon flags.
     */
    public static boolean isWifiOnly(Context context) {
        return isWifiEnabled(context) && !isGeoAreaEnabled(context) && !isBeaconEnabled(context);
    }

    /**
     * The app may read the location: both location permissions granted and the device's location
     * service on.
     */
    public static boolean isLocationEnabled(Context context) {
        return LocationPermissionUtil.hasLocationPermission(context) && LocationPermissionUtil.isLocationServiceEnabled(context);
    }

    /**
     * From Android 8 the SDK detects through broadcasts (location updates and alarms delivered as
     * PendingIntents), since background services are limited there; below it a service scans
     * (the mode split is taken from the API level: the code does not show it).
     */
    public static boolean isBroadcastMode(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean isBeaconServiceMode(Context context) {
        return !isBroadcastMode(context);
    }

    private static boolean remoteFlag(Context context, String key) {
        Boolean flag = sdkContext(context).getRemoteConfigAccessor().getValue(key, Boolean.class, Boolean.FALSE);
        return flag != null && flag;
    }
}
