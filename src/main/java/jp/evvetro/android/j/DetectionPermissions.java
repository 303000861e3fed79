package jp.evvetro.android.j;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import jp.co.evvetro.ppsdk.geo.geodetect.LocationPermissionUtil;

/**
 * Which detections the device allows now (written from its caller, PPJobService's permission
 * check, which reads index 0 as geo area, 1 as beacon and 2 as Wi-Fi): geo areas need the location
 * permission and the location service, as the SDK's geo detection checks them; beacons also need
 * Bluetooth scanning (BLUETOOTH_SCAN from Android 12, BLUETOOTH before, as the SDK's beacon
 * controller checks) with Bluetooth on; Wi-Fi needs the location permission and
 * ACCESS_WIFI_STATE.
 */
public final class DetectionPermissions {

    private DetectionPermissions() {
    }

    public static boolean[] possible(Context context) {
        boolean location = LocationPermissionUtil.hasLocationPermission(context);
        boolean geoArea = location && LocationPermissionUtil.isLocationServiceEnabled(context);
        String scan = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? Manifest.permission.BLUETOOTH_SCAN : Manifest.permission.BLUETOOTH;
        BluetoothManager bluetooth = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetooth != null ? bluetooth.getAdapter() : null;
        boolean beacon = geoArea && granted(context, scan) && adapter != null && adapter.isEnabled();
        boolean wifi = location && granted(context, Manifest.permission.ACCESS_WIFI_STATE);
        return new boolean[]{geoArea, beacon, wifi};
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
