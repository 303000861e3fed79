package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.common.spotarea.server.SpotAreaServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SessionState;

/** The address palette, opened as the my-home setting opens it (area selection at once). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class InputAddressActivityLegacyTest {

    private static <T> T await(Supplier<T> value) throws InterruptedException {
        T v = null;
        for (int i = 0; i < 100 && (v = value.get()) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return v;
    }

    @Test
    public void listsTheBlocksAndABlockOpensItsPrefectureSelection() throws Exception {
        SpotAreaServer server = new SpotAreaServer().addArea("blocks", 0, "関東", 3)
                .addArea("blocks", 0, "近畿", 4).addArea("prefectures", 3, "東京都", 13);
        LoopbackRoutes.route("mbapi.railguide.example", server.port());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputAddressActivityLegacy.class)
                    .putExtra("TITLE_STRING_RESOURCE_ID", jp.co.draralor.nrkj.R.string.input_fromTitle)
                    .putExtra("MODOMYHOME", true);
            InputAddressActivityLegacy screen = Robolectric.buildActivity(InputAddressActivityLegacy.class, intent)
                    .setup().get();
            ListView list = screen.mainList;
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 ? list : null);
            assertEquals("近畿", list.getAdapter().getItem(1));
            list.performItemClick(null, 0, 0);   // 関東
            Intent next = await(() -> shadowOf(screen).getNextStartedActivity());
            assertEquals(InputAddressSelectionActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("MODOMYHOME", false));
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theMapButtonOpensTheMapSelectionWhoseOkClearsThePoint() throws Exception {
        SpotAreaServer server = new SpotAreaServer().addArea("blocks", 0, "関東", 3);
        LoopbackRoutes.route("mbapi.railguide.example", server.port());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputAddressActivityLegacy.class)
                    .putExtra("TITLE_STRING_RESOURCE_ID", jp.co.draralor.nrkj.R.string.input_fromTitle);
            InputAddressActivityLegacy screen = Robolectric.buildActivity(InputAddressActivityLegacy.class, intent)
                    .setup().get();
            screen.findViewById(jp.co.draralor.nrkj.R.id.input_address_map).performClick();
            MapSelectActivity map = Robolectric.buildActivity(MapSelectActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            unnamed.TransitUtils.selectedPointKind = 1;
            map.findViewById(jp.co.draralor.nrkj.R.id.mapselect_ok).performClick();
            assertEquals(0, unnamed.TransitUtils.selectedPointKind);
            assertEquals(map.getString(jp.co.draralor.nrkj.R.string.text_13079c),
                    ((android.widget.TextView) map.findViewById(jp.co.draralor.nrkj.R.id.id_090734)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void backOnThePrefecturesAPrefectureOpensItsOwnCities() throws Exception {
        SpotAreaServer server = new SpotAreaServer().addArea("cities", 13, "千代田区", 101)
                .addArea("cities", 14, "横浜市", 141).addArea("cities", 14, "川崎市", 142);
        LoopbackRoutes.route("mbapi.railguide.example", server.port());
        try {
            String prefectures = "{\"response_info\":{\"status\":0},\"prefectures\":[{\"name\":\"東京都\",\"number\":13},{\"name\":\"神奈川県\",\"number\":14}]}";
            SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(
                    prefectures.getBytes(StandardCharsets.UTF_8))), "InputAddressList");
            ActivityController<InputAddressSelectionActivity> opened =
                    Robolectric.buildActivity(InputAddressSelectionActivity.class).setup();
            InputAddressSelectionActivity first = opened.get();
            first.listView.performItemClick(null, 0, 0);   // 東京都
            Intent next = await(() -> shadowOf(first).getNextStartedActivity());
            opened.pause().stop();
            Robolectric.buildActivity(InputAddressSelectionActivity.class, next).setup().pause().stop().destroy();
            opened.start().resume();
            first.listView.performItemClick(null, 1, 1);   // back on the prefectures: 神奈川県
            Intent cities = await(() -> shadowOf(first).getNextStartedActivity());
            InputAddressSelectionActivity second = Robolectric.buildActivity(InputAddressSelectionActivity.class, cities)
                    .setup().get();
            assertEquals(2, second.listView.getAdapter().getCount());
            assertEquals("川崎市", second.listView.getAdapter().getItem(1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSingleAddressReplyWhoseRecordIsShortListsNothing() throws Exception {
        SpotAreaServer server = new SpotAreaServer().addArea("blocks", 0, "関東", 3);
        LoopbackRoutes.route("mbapi.railguide.example", server.port());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputAddressActivityLegacy.class)
                    .putExtra("TITLE_STRING_RESOURCE_ID", jp.co.draralor.nrkj.R.string.input_fromTitle);
            InputAddressActivityLegacy screen = Robolectric.buildActivity(InputAddressActivityLegacy.class, intent)
                    .setup().get();
            ListView list = screen.mainList;
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 ? list : null);
            // the header counts one record, but the record line has only a code and a name
            SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(
                    "addrsearch\t0\t0\t1\n13101\t千代田区\n".getBytes("SJIS"))), "InputAddressList");
            screen.handleResult(56);
            assertEquals(0, list.getAdapter().getCount());
        } finally {
            server.stop();
        }
    }
}
