package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.spotarea.server.SpotAreaServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import spot.GenreItem;

import unnamed.SessionState;

/** The spot palette, opened as an input tab for the goal; its genre button lists the served genres. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class InputSpotActivityLegacyTest {

    @Test
    public void theGenreButtonListsGenresUnderTheirGroups() throws Exception {
        // 200 is a group with no genre after it, so no header is shown for it.
        SpotAreaServer server = new SpotAreaServer().addArea("spotgenres", 0, "飲食", 100)
                .addArea("spotgenres", 0, "和食", 101).addArea("spotgenres", 0, "洋食", 102)
                .addArea("spotgenres", 0, "買物", 200);
        LoopbackRoutes.route("mbapi.railguide.example", server.port());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputSpotActivityLegacy.class)
                    .putExtra("TITLE_STRING_RESOURCE_ID", R.string.input_toTitle);
            InputSpotActivityLegacy screen = Robolectric.buildActivity(InputSpotActivityLegacy.class, intent)
                    .setup().get();
            screen.selectionButton.performClick();
            assertEquals(View.VISIBLE, screen.selectionLayout.getVisibility());
            ListView list = screen.genreList;
            for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("飲食", ((GenreItem) list.getAdapter().getItem(0)).groupName);
            assertEquals("洋食", ((GenreItem) list.getAdapter().getItem(2)).genreName);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aGroupedResultWithAnEmptyGroupListsTheOtherGroupsSpots() throws Exception {
        SpotAreaServer server = new SpotAreaServer();
        LoopbackRoutes.route("mbapi.railguide.example", server.port());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputSpotActivityLegacy.class)
                    .putExtra("TITLE_STRING_RESOURCE_ID", R.string.input_toTitle);
            InputSpotActivityLegacy screen = Robolectric.buildActivity(InputSpotActivityLegacy.class, intent)
                    .setup().get();
            // the first group has no spot array
            String grouped = "{\"response_info\":{\"status\":0},\"spotsearch-nkubun\":[{\"total\":0},"
                    + "{\"total\":1,\"spot\":[{\"name\":\"東京タワー\",\"address\":\"港区芝公園\",\"lat\":1,\"lon\":2}]}]}";
            SessionState.writeFileInStorage(new BufferedInputStream(new ByteArrayInputStream(
                    grouped.getBytes(StandardCharsets.UTF_8))), "InputSpotList");
            screen.handleResult(1);
            assertEquals(1, screen.resultList.getAdapter().getCount());
        } finally {
            server.stop();
        }
    }
}
