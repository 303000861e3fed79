package jp.evvetro.android.c;

import android.content.Context;

import jp.evvetro.android.geoarea.GeoAreaManager;
import jp.evvetro.android.j.a.BeaconEnabler;
import jp.evvetro.android.j.a.SdkStatus;
import jp.evvetro.android.wifi.WifiDetector;

/**
 * The older SDK's detection manager (written from its callers, PPJobService's permission check
 * and PPScheduleReceiver): starts and stops geo-area, beacon and Wi-Fi detection, done by the SDK
 * the app runs through GeoAreaManager, BeaconDetectionController (with the older SDK's beacon flag,
 * BeaconEnabler) and WifiDetector. stop stops all three; restart stops them and starts again those
 * the SDK's state lets run. sampleWifi logs the Wi-Fi the device is connected to while Wi-Fi
 * detection runs: PPJobService's batch asks for it from Android 7, which no longer tells apps of
 * connectivity changes by broadcast (what the older call did there is a guess from that).
 */
public final class DetectionManager {
    private static final DetectionManager manager = new DetectionManager();

    private DetectionManager() {
    }

    public static DetectionManager instance() {
        return manager;
    }

    public final void startGeoArea(Context context) {
        GeoAreaManager.get(context).start();
    }

    public final void stopGeoArea(Context context) {
        GeoAreaManager.get(context).stop();
    }

    public final void startBeacon(Context context) {
        BeaconEnabler.setEnabled(context, true);
        BeaconDetectionController.instance().start(context);
    }

    public final void stopBeacon(Context context) {
        BeaconEnabler.setEnabled(context, false);
    }

    public final void startWifi(Context context) {
        WifiDetector.instance().start(context);
    }

    public final void stopWifi(Context context) {
        WifiDetector.instance().stop(context);
    }

    public final void sampleWifi(Context context) {
        if (SdkStatus.isWifiRunning(context)) {
            SdkStatus.sdkContext(context).wifiLogGenerator.generateWifiLog();
        }
    }

    public final void stop(Context context) {
        stopGeoArea(context);
        stopBeacon(context);
        stopWifi(context);
    }

    public final void restart(Context context) {
        stop(context);
        if (SdkStatus.isGeoAreaRunning(context)) {
            startGeoArea(context);
        }
        if (SdkStatus.isBeaconEnabled(context) && !SdkStatus.isBeaconStopped(context)) {
            startBeacon(context);
        }
        if (SdkStatus.isWifiRunning(context)) {
            startWifi(context);
        }
    }
}
