package jp.evvetro.android.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Looper;

import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.evvetro.android.PPGeoAreaCircle;
import jp.evvetro.android.PPGeoAreaResult;
import jp.evvetro.android.PPGeoAreaTag;
import jp.evvetro.android.PPiBeaconTag;
import jp.evvetro.android.PPiBeaconTagVisit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPSdkApiReceiverTest {

    static final class AppReceiver extends PPSdkApiReceiver {
        PPGeoAreaResult at;
        PPiBeaconTagVisit tagArrive;

        @Override
        public void onBeaconTagArrive(Context context, PPiBeaconTagVisit visit) {
            tagArrive = visit;
        }

        @Override
        public void onGeoAreaAt(Context context, PPGeoAreaResult result) {
            at = result;
        }
    }

    /** A geo-area "at" event sent to this app reaches the app's callback, each tag linked to a copy of the result. */
    @Test
    public void geoAreaAtReachesAppWithTagsLinkedToCopy() {
        Context context = RuntimeEnvironment.getApplication();
        AppReceiver receiver = new AppReceiver();
        context.registerReceiver(receiver, new IntentFilter("jp.evvetro.android.GEOAREA"), Context.RECEIVER_EXPORTED);
        Location center = new Location("gps");
        center.setLatitude(35.68);
        center.setLongitude(139.76);
        PPGeoAreaTag tag = new PPGeoAreaTag();
        PPGeoAreaResult result = new PPGeoAreaResult("s1", new Date(1000L), new Date(5000L), 4000L,
                PPGeoAreaResult.PPGeoAreaResultStatus.PP_GEO_AREA_RESULT_STATUS_AT,
                new PPGeoAreaCircle("a1", "Station", Collections.singletonList(tag), center, 150));

        Intent other = new Intent("jp.evvetro.android.GEOAREA").putExtra("ppsdk_action_geo_area_at", result);
        context.sendBroadcast(other.setPackage("other.app"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(receiver.at);

        Intent intent = new Intent("jp.evvetro.android.GEOAREA").setPackage(context.getPackageName());
        context.sendBroadcast(intent.putExtra("ppsdk_action_geo_area_at", result));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("s1", receiver.at.getGeoAreaSessionID());
        PPGeoAreaResult parent = tag.getParentGeoAreaResult();
        assertNotSame(result, parent);
        assertEquals("s1", parent.getGeoAreaSessionID());
        assertEquals(4000L, parent.getDwellTime());
        PPGeoAreaCircle area = (PPGeoAreaCircle) parent.getPpGeoArea();
        assertEquals("Station", area.getGeoAreaName());
        assertEquals(150, area.getRadius());
        assertEquals(139.76, area.getGeoAreaLocation().getLongitude(), 1e-9);
        assertEquals(1, area.getTags().size());
    }

    /** A beacon tag arrival reaches the app with its tag linked to a copy of the visit. */
    @Test
    public void beaconTagArriveLinksTagToCopy() {
        Context context = RuntimeEnvironment.getApplication();
        AppReceiver receiver = new AppReceiver();
        PPiBeaconTagVisit visit = new PPiBeaconTagVisit(new PPiBeaconTag());
        Intent intent = new Intent("jp.evvetro.android.BEACON_TAG").setPackage(context.getPackageName());
        receiver.onReceive(context, intent.putExtra("ppsdk_action_beacon_tag_arrive", visit));

        assertEquals(visit, receiver.tagArrive);
        PPiBeaconTagVisit parent = visit.getPPiBeaconTag().getParentBeaconTagVisit();
        assertNotNull(parent);
        assertNotSame(visit, parent);
    }
}
