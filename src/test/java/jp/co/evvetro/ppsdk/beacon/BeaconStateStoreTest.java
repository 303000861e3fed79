package jp.co.evvetro.ppsdk.beacon;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconStateDBEntity;
import jp.co.evvetro.ppsdk.beacon.persistence.db.BeaconDBAccessor;
import jp.co.evvetro.ppsdk.beacon.scan.beacondetect.BeaconStateChange;

/** Storage: the beacon store keeps each beacon's state and event times and gives them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeaconStateStoreTest {
    @Test
    public void arrivalAndDepartureAreKeptPerBeacon() {
        Application app = RuntimeEnvironment.getApplication();
        BeaconDBAccessor store = new BeaconDBAccessor(app);
        ArrayList<Integer> ids = new ArrayList<>(Collections.singletonList(7));

        PP3BBeaconStateDBEntity arrived = new PP3BBeaconStateDBEntity();
        arrived.setBeaconID(7);
        arrived.setBeaconState(BeaconStateChange.IN.getValue());
        arrived.setBeaconAtTime("2023/11/14 22:13:20.000");
        store.registerBeaconStateData(arrived);
        PP3BBeaconStateDBEntity state = (PP3BBeaconStateDBEntity) store.getBeaconStateDataListByBeaconIDList(ids).get(0);
        assertEquals("in", state.getBeaconState());

        // a later event for the same beacon replaces its row
        state.setBeaconState(BeaconStateChange.OUT.getValue());
        state.setBeaconLeftTime("2023/11/14 22:20:00.000");
        store.registerBeaconStateData(state);
        ArrayList<?> states = store.getBeaconStateDataListByBeaconIDList(ids);
        assertEquals(1, states.size());
        state = (PP3BBeaconStateDBEntity) states.get(0);
        assertEquals("out", state.getBeaconState());
        assertEquals("2023/11/14 22:13:20.000", state.getBeaconAtTime());
        assertEquals("2023/11/14 22:20:00.000", state.getBeaconLeftTime());
    }
}
