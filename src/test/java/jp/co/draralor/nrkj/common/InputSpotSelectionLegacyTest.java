package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import jp.co.draralor.nrkj.common.spotarea.server.SpotAreaServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SessionState;

/** The drill-down spot selection, opened on the area blocks that a genre's spot search left. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class InputSpotSelectionLegacyTest {

    @Test
    public void aBlockOpensTheNextListWithItsPrefectures() throws Exception {
        SpotAreaServer server = new SpotAreaServer().addArea("prefectures", 3, "東京都", 13)
                .addArea("prefectures", 3, "神奈川県", 14).addArea("prefectures", 4, "大阪府", 27);
        LoopbackRoutes.route("mbapi.railguide.example", server.port());
        try {
            String blocks = "{\"response_info\":{\"status\":0},\"blocks\":[{\"name\":\"関東\",\"number\":3},{\"name\":\"近畿\",\"number\":4}]}";
            SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(
                    blocks.getBytes(StandardCharsets.UTF_8))), "InputSpotList");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputSpotSelectionLegacy.class)
                    .putExtra("spotgenre", "0101");
            InputSpotSelectionLegacy first = Robolectric.buildActivity(InputSpotSelectionLegacy.class, intent)
                    .setup().get();
            assertEquals("近畿", first.listView.getAdapter().getItem(1));
            first.listView.performItemClick(null, 0, 0);   // 関東
            Intent next = null;
            for (int i = 0; i < 100 && (next = shadowOf(first).getNextStartedActivity()) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("0101", next.getStringExtra("spotgenre"));
            InputSpotSelectionLegacy second = Robolectric.buildActivity(InputSpotSelectionLegacy.class, next)
                    .setup().get();
            assertEquals(2, second.listView.getAdapter().getCount());
            assertEquals("神奈川県", second.listView.getAdapter().getItem(1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void backOnTheBlocksABlockOpensItsOwnPrefectures() throws Exception {
        SpotAreaServer server = new SpotAreaServer().addArea("prefectures", 3, "東京都", 13)
                .addArea("prefectures", 3, "神奈川県", 14).addArea("prefectures", 4, "京都府", 26)
                .addArea("prefectures", 4, "大阪府", 27);
        LoopbackRoutes.route("mbapi.railguide.example", server.port());
        try {
            String blocks = "{\"response_info\":{\"status\":0},\"blocks\":[{\"name\":\"関東\",\"number\":3},{\"name\":\"近畿\",\"number\":4}]}";
            SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(
                    blocks.getBytes(StandardCharsets.UTF_8))), "InputSpotList");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputSpotSelectionLegacy.class)
                    .putExtra("spotgenre", "0101");
            InputSpotSelectionLegacy first = Robolectric.buildActivity(InputSpotSelectionLegacy.class, intent)
                    .setup().get();
            first.listView.performItemClick(null, 0, 0);   // 関東
            Intent next = null;
            for (int i = 0; i < 100 && (next = shadowOf(first).getNextStartedActivity()) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            Robolectric.buildActivity(InputSpotSelectionLegacy.class, next).setup().pause().stop().destroy();
            first.listView.performItemClick(null, 1, 1);   // back on the blocks: 近畿
            next = null;
            for (int i = 0; i < 100 && (next = shadowOf(first).getNextStartedActivity()) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            InputSpotSelectionLegacy third = Robolectric.buildActivity(InputSpotSelectionLegacy.class, next)
                    .setup().get();
            assertEquals(2, third.listView.getAdapter().getCount());
            assertEquals("大阪府", third.listView.getAdapter().getItem(1));
        } finally {
            server.stop();
        }
    }
}
