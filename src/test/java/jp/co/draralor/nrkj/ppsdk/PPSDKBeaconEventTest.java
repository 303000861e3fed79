package jp.co.draralor.nrkj.ppsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Collections;
import java.util.Set;

import com.google.android.gms.location.LocationResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.evvetro.ppsdk.SdkTestStart;
import jp.co.evvetro.ppsdk.beacon.PPBeaconEvent;
import jp.co.evvetro.ppsdk.beacon.PPBeaconResult;
import jp.co.evvetro.ppsdk.beacon.persistence.db.BeaconDBAccessor;
import jp.co.evvetro.ppsdk.core.PPSDKManager;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;
import jp.co.evvetro.ppsdk.server.PPSdkTestServer;

/**
 * Beacons: a location update delivered to the SDK's PP3BBeaconEventReceiver starts the Bluetooth scan for the
 * beacons of that mesh; a known iBeacon seen three times at a good signal ends in the SDK's
 * jp.evvetro.android.beacon.event broadcast to the app's PPSDKBeaconReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPSDKBeaconEventTest {
    private static final String UUID = "B9407F30-F5F8-466E-AFF9-25556B57FE6D";

    private PPSdkTestServer server;

    @Test
    public void scannedBeaconReachesTheAppsReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);

        // a beacon of the SDK's beacon file for mesh 533946 (Tokyo station)
        JSONObject beacon = new JSONObject().put("id", 7).put("name", "改札前").put("uuid", UUID).put("major", 1).put("minor", 2)
                .put("latitude", 35.68).put("longitude", 139.76);
        new BeaconDBAccessor(app).registerBeaconDBData(new JSONObject().put("beacons", new JSONArray().put(beacon)).toString(),
                "beacon/v1/areas/mesh/533946/beacons.json", "2026/12/16 00:00:00");

        server = new PPSdkTestServer();
        server.addApp(app.getPackageName(), "app-key-1", new JSONObject().put("project_id", "pp-test").put("sender_id", "1234"));
        server.setRemoteConfig(app.getPackageName(), new JSONObject().put("stop", false));
        assertEquals("0", SdkTestStart.serviceStart(app, "app-key-1"));
        PP3CSDKController.getSdkController(app).mSdkContext.getS3ResourceManager().doUpdateS3Resource();
        PPSDKManager.sharedManager(app).setBeaconServiceFlag(true);

        // the fused location update the SDK asked for: the device is at Tokyo station, so the SDK scans for its beacons
        Location here = new Location("fused");
        here.setLatitude(35.6812);
        here.setLongitude(139.7671);
        here.setTime(System.currentTimeMillis());
        Intent update = new Intent("jp.pp.beacon.location.changed").setPackage(app.getPackageName())
                .putExtra("com.google.android.gms.location.EXTRA_LOCATION_RESULT", LocationResult.create(Collections.singletonList(here)));
        Set<ScanCallback> scans = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks();
        for (int i = 0; i < 50 && scans.isEmpty(); i++) {
            app.sendBroadcast(update);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            scans = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks();
        }
        ScanCallback scan = scans.iterator().next();
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(iBeacon()),
                -60, SystemClock.elapsedRealtimeNanos());
        for (int i = 0; i < 3; i++) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }

        Intent sent = null;
        for (int i = 0; i < 100 && sent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if ("jp.evvetro.android.beacon.event".equals(intent.getAction())) {
                    sent = intent;
                }
            }
        }
        assertNotNull(sent);
        assertEquals(PPSDKBeaconReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(sent, 0).get(0).activityInfo.name);
        PPBeaconResult seen = (PPBeaconResult) sent.getSerializableExtra("intent_key_beacon_result");
        assertEquals(7, seen.getBeaconId());
        assertEquals(PPBeaconEvent.AT, seen.getBeaconEvent());
    }

    /** An iBeacon advertisement: flags, then Apple's manufacturer data with the UUID, major 1 and minor 2. */
    private static byte[] iBeacon() {
        byte[] record = new byte[31];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        String hex = UUID.replace("-", "");
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        record[25] = 0;
        record[26] = 1;
        record[27] = 0;
        record[28] = 2;
        record[29] = (byte) 0xC5;
        return record;
    }

    @After
    public void stopSdkWork() throws Exception {
        SdkTestStart.stop(RuntimeEnvironment.getApplication());
        if (server != null) {
            server.stop();
        }
    }
}
