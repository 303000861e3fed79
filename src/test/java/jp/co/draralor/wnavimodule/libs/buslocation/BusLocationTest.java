package jp.co.draralor.wnavimodule.libs.buslocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

/** Bus locations between two stops of a route, from the loopback bus location server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusLocationTest {
    private BusLocationServer server;

    @Before
    public void start() throws Exception {
        server = new BusLocationServer();
        for (int i = 0; i < 5; i++) {
            server.addStop("C1", "R10", 10, "S" + i, "停留所" + i, 128000000 + i * 1000, 502000000 + i * 1000);
        }
        server.addBus("C1", "R10", "B1", 0, 90).addBus("C1", "R10", "B2", 3, 90);
        LoopbackRoutes.route("ssl.busloc-api.example", server.port());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void busApproachingTheStopIsListedWithItsTime() {
        BusLocationAPILib lib = new BusLocationAPILib();
        assertEquals(0, lib.requestListTraffics("C1", "R10", "S2", "停留所4"));
        ListTrafficsResult result = lib.getListTrafficsResult();
        assertEquals(ListTrafficsResult.RESPONSE_OK, result.getStatus());
        assertEquals(5, result.getStops().size());
        assertEquals(1, result.getStops().get(2).getFromFlag());
        // B1 is two stops before the rider's stop, B2 has passed it
        ArrayList<Bus> arriving = result.getArrivingBuses();
        assertEquals(1, arriving.size());
        assertEquals("B1", arriving.get(0).getCode());
        int seconds = arriving.get(0).fromStop.getTimeToArrival();
        assertTrue(String.valueOf(seconds), seconds > 175 && seconds <= 180);
        // each stop's block holds the buses standing there
        assertEquals("B2", result.getBlocks().get(3).buses.get(0).getCode());
        assertTrue(result.getBlocks().get(2).buses.isEmpty());
    }

    @Test
    public void unknownRouteGivesTheServersError() {
        BusLocationAPILib lib = new BusLocationAPILib();
        assertEquals(0, lib.requestListTraffics("C1", "R99", "S2", "S4"));
        assertEquals(-1, lib.getListTrafficsResult().getStatus());
        assertEquals("E01: no such route", lib.getListTrafficsResult().getErrorMessage());
    }
}
