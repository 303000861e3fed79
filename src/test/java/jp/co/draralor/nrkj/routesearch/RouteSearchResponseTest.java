package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.RouteData;
import unnamed.RouteItem;
import unnamed.RouteSearchResponse;

/** The route result model read from a server reply and from the history text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RouteSearchResponseTest {
    @Test
    public void readsJsonReplyAndKeepsOneRouteByIndex() throws Exception {
        JSONObject json = new JSONObject("{\"response_info\":{\"status\":0},"
                + "\"nodes\":{\"f\":{\"code\":\"1001\",\"name\":\"A\"},\"t\":{\"code\":\"1002\",\"name\":\"C\"}},"
                + "\"search_date\":\"20261215\",\"search_time\":\"0930\",\"ftsw\":1,\"results\":["
                + "{\"time\":25,\"fare\":200,\"ic_fare\":198,\"flags\":\"001\",\"paths\":["
                + "{\"from\":\"A\",\"to\":\"B\",\"rosen_kubun\":5,\"rosen\":\"L1\",\"dep_time\":\"09:05\"},"
                + "{\"from\":\"B\",\"to\":\"C\",\"rosen_kubun\":0,\"rosen\":\"L2\"}]},"
                + "{\"time\":30,\"fare\":180,\"paths\":[]}]}");
        RouteSearchResponse response = new RouteSearchResponse();
        response.parseResponse(json, -1, false);
        assertEquals(2, response.routeCount);
        RouteItem first = response.routes.get(0);
        assertEquals(2, first.sectionCount);
        RouteData section = first.sections.get(0);
        assertEquals("A", section.sourceLabel);
        assertEquals("B", section.viaName);
        assertEquals("F", section.rangeKind);
        assertEquals(905, section.modeCode);
        assertEquals(20261215, section.hopCount);
        assertEquals(true, first.isCommuter());
        assertEquals("A", response.fromCodeEncoded);
        assertEquals("2026/12/15(火)", response.formatSearchDate(true, true));
        assertEquals("09:30着", response.formatTimeText(true));

        response.parseResponse(json, 1, true);
        assertEquals(1, response.routeCount);
        assertEquals(180, response.routes.get(0).fare);
    }

    @Test
    public void readsHistoryTextAndStopsAtShortLine() throws Exception {
        String text = "2,A,C,,,,,20261215,0400,0\n--\n1,2,25,200,198,0,000\n"
                + "A,B,F,L1,09:05,09:15,10,150\nB,C,N,L2,09:20,09:30,10,50\n--\n2,1\n";
        RouteSearchResponse response = new RouteSearchResponse();
        response.loadFromReader(new BufferedReader(new StringReader(text)), true, -1, "");
        assertEquals(1, response.routeCount);
        assertEquals("C", response.routes.get(0).sections.get(1).viaName);
        assertEquals("始発", response.formatTimeText(true));
        response.searchDate = "19990101";
        assertEquals(false, response.isDateInRange());
        response.searchDate = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.JAPAN).format(new java.util.Date());
        assertEquals(true, response.isDateInRange());
    }

    @Test
    public void aReadReplySurvivesSerialization() throws Exception {
        JSONObject json = new JSONObject("{\"response_info\":{\"status\":0},\"search_date\":\"20261215\",\"search_time\":\"0930\","
                + "\"results\":[{\"time\":25,\"fare\":200,\"paths\":[{\"from\":\"A\",\"to\":\"B\",\"rosen\":\"L1\"}]}]}");
        RouteSearchResponse response = new RouteSearchResponse();
        response.parseResponse(json, -1, false);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(response);
        }
        RouteSearchResponse copy = (RouteSearchResponse) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(200, copy.routes.get(0).fare);
    }

    @Test
    public void timeWithoutTypeIsThePlainTimeForFirstAndLastTrains() {
        RouteSearchResponse response = new RouteSearchResponse();
        response.searchTime = "0400";
        assertEquals("04:00", response.formatTimeText(false));
        response.searchTime = "2759";
        response.ftswFlag = 1;
        assertEquals("27:59", response.formatTimeText(false));
    }
}
