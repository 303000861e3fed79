package jp.co.draralor.nrkj.ppsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.evvetro.ppsdk.beacon.PPBeaconEvent;
import jp.co.evvetro.ppsdk.beacon.PPBeaconResult;

/** Beacon event: the SDK's ordered broadcast reaches the app's receiver, which lets the SDK go on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPSDKBeaconReceiverTest {
    @Test
    public void beaconEventReachesTheAppAndContinues() {
        Application app = RuntimeEnvironment.getApplication();
        PPBeaconResult beacon = new PPBeaconResult(7, "改札前", "uuid", 1, 2, -60f, PPBeaconEvent.AT, 0L,
                new Date(), new Date(), new PPBeaconResult.PPBeaconLocation(35.68, 139.76), Collections.emptyList());
        Intent intent = new Intent("jp.evvetro.android.beacon.event").setPackage(app.getPackageName())
                .putExtra("intent_key_beacon_result", beacon);
        final Bundle[] answer = new Bundle[1];
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                answer[0] = getResultExtras(false);
            }
        }, null, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer[0].getBoolean("intent_key_event_continue_flag"));
    }
}
