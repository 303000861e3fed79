package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import java.util.Locale;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The route result's promotions: the on-demand ride booking link and the near-airport areas. */
@RunWith(RobolectricTestRunner.class)
public class EventUtilTest {
    @Test
    public void theRideEstimateLinkCarriesDotDecimalCoordinatesOnACommaDecimalDevice() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            RouteData ride = new RouteData();
            ride.startLat = 126000000;   // 35° N, 139° E (ms of arc)
            ride.startLng = 500400000;
            ride.endLat = 126036000;
            ride.endLng = 500436000;
            ride.hopCount = 20261215;
            ride.modeCode = 900;
            RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class).get();
            EventUtil.openKnowrouteBooking(ride, screen, 0);
            Uri estimate = Uri.parse(Uri.parse(shadowOf(screen).getNextStartedActivity().getDataString())
                    .getQueryParameter("link"));
            assertEquals(35.0, Double.parseDouble(estimate.getQueryParameter("requestedPickupLatitude")), 0.01);
            assertEquals(139.0, Double.parseDouble(estimate.getQueryParameter("requestedPickupLongitude")), 0.01);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void anAirportAreaHoldsAPointBelowItsSlopedEdge() throws Exception {
        // a triangle whose edges climb and fall by half a unit per unit; (100, 120) lies inside
        JSONArray areas = new JSONArray("[{\"airports\":[\"haneda\"],"
                + "\"polygon\":[[[0,0],[200,100],[0,200],[0,0]]]}]");
        assertTrue(EventUtil.isInAirportPolygon("haneda", 100, 120, areas));
    }
}
