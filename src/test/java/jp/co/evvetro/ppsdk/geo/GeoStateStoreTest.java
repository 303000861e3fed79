package jp.co.evvetro.ppsdk.geo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.evvetro.ppsdk.geo.geodetect.GeoContainment;
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoStateDBEntity;
import jp.co.evvetro.ppsdk.geo.local.db.GeoDBAccessor;

/** Storage: the geo store keeps each geo area's state and event times and gives them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeoStateStoreTest {
    @Test
    public void entryAndExitAreKeptPerGeoArea() {
        Application app = RuntimeEnvironment.getApplication();
        GeoDBAccessor store = new GeoDBAccessor(app);
        ArrayList<Integer> ids = new ArrayList<>(Collections.singletonList(41));

        PP3GGeoStateDBEntity entered = new PP3GGeoStateDBEntity();
        entered.setGeoID(41);
        entered.setGeoState(GeoContainment.IN.getValue());
        entered.setGeoAtTime("2023/11/14 22:13:20.000");
        store.registerGeoStateData(entered);
        PP3GGeoStateDBEntity state = store.getGeoStateDataListByGeoIDList(ids).get(0);
        assertEquals("in", state.getGeoState());
        assertEquals("2023/11/14 22:13:20.000", state.getGeoAtTime());

        // a later event for the same area replaces its row
        state.setGeoState(GeoContainment.OUT.getValue());
        state.setGeoLeftTime("2023/11/14 22:14:20.000");
        store.registerGeoStateData(state);
        ArrayList<PP3GGeoStateDBEntity> states = store.getGeoStateDataListByGeoIDList(ids);
        assertEquals(1, states.size());
        assertEquals("out", states.get(0).getGeoState());
        assertEquals("2023/11/14 22:13:20.000", states.get(0).getGeoAtTime());
        assertEquals("2023/11/14 22:14:20.000", states.get(0).getGeoLeftTime());
    }
}
