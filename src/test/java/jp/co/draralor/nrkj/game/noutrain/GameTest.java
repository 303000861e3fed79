package jp.co.draralor.nrkj.game.noutrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.game.noutrain.server.RankingServer;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.server.RouteSearchServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;

/**
 * The brain-train game from its menu: the play data screen registers the player's score with the
 * ranking (the loopback RankingServer) and the menu shows the ranking; a task's stage starts the
 * play on the task's stations; a searched route's game lists its stages, plays in its lines' colours and shows the
 * round's score.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Test
    public void scoreIsRegisteredAndTheRankingListed() throws Exception {
        RankingServer server = new RankingServer().addScore(0, "bob", 900).addScore(0, "carol", 300);
        LoopbackRoutes.route("touch.example", server.port());
        try {
            AppSettings.saveInt(500, "PF_NOUTRAIN_PLAYER_SCORE");
            MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
            menu.findViewById(R.id.button_favorite).performClick();
            PlaydataActivity data = Robolectric.buildActivity(PlaydataActivity.class, next(menu)).setup().get();
            ((EditText) data.findViewById(R.id.name_text)).setText("amy");
            data.findViewById(R.id.button_submit).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("登録しました。\n現在の順位は2位です。",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            menu.findViewById(R.id.button_history).performClick();
            RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, next(menu)).setup().get();
            ListView list = ranking.findViewById(R.id.list);
            assertEquals(3, list.getAdapter().getCount());
            assertEquals("amy 500", list.getAdapter().getItem(1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void taskStageStartsThePlayOnItsStations() throws Exception {
        // Task 0 passed (its last stage within its 30 s): its ranking is for plus members only.
        AppSettings.saveInt(250, "PF_NOUTRAIN_TASK_SCORE_0_0");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.button_hard).performClick();
        TaskSelectActivity tasks = Robolectric.buildActivity(TaskSelectActivity.class, next(menu)).setup().get();
        assertEquals("25.0秒", ((TextView) tasks.findViewById(R.id.txtScoreTask01)).getText().toString());
        tasks.findViewById(R.id.btnTaskRanking01).performClick();
        assertEquals(26, next(tasks).getIntExtra("LpMode", -1));

        tasks.findViewById(R.id.tblTaskRosen02).performClick();
        TaskRosenSelectActivity stages = Robolectric.buildActivity(TaskRosenSelectActivity.class, next(tasks)).setup().get();
        assertEquals("Line 2", ((TextView) stages.findViewById(R.id.txtStageTitle01)).getText().toString());
        stages.findViewById(R.id.btnStageDo01).performClick();
        Intent play = next(stages);
        assertEquals(1, play.getIntExtra("TASKNUM", -1));
        ActivityController<PlayActivity> playing = Robolectric.buildActivity(PlayActivity.class, play).setup();
        PlayActivity game = playing.get();
        assertEquals("east", ((TextView) game.findViewById(R.id.start_text)).getText().toString());
        // "bay" and "west" are typed: their letters fill the board.
        assertEquals(7, game.choices.size());
        // the play's timers post to the shared main looper until the screen pauses
        playing.pause();
    }

    @Test
    @Config(qualifiers = "ja")
    public void searchedRoutesGameIsPlayedInItsLinesColours() throws Exception {
        RouteSearchServer server = new RouteSearchServer().addStation("東京", 128452449, 503161650)
                .addStation("秋葉原", 128514071, 503183210).addStation("御徒町", 128554000, 503185000)
                .addLine("山手線", "東京", "秋葉原").addLine("京浜東北線", "秋葉原", "御徒町");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class, next(main)).setup().get();
            form.departureInput.setText("東京");
            form.arrivalInput.setText("御徒町");
            form.findViewById(R.id.route2).performClick();
            Intent found = next(form);
            // the search settings (and a permission request) open after a first search, before the result
            while (!String.valueOf(found.getComponent()).contains("RouteSearchResultActivity")) {
                found = next(form);
            }
            RouteSearchResultActivity result = Robolectric.buildActivity(RouteSearchResultActivity.class, found).setup().get();
            while (shadowOf(result).getNextStartedActivity() != null) {
                // the screens the result opened itself
            }
            // the result screen's game entry (RouteResultClickListener2 kind 12) is attached to no view
            result.openStageSelect();
            StageSelectActivity stages = Robolectric.buildActivity(StageSelectActivity.class, next(result)).setup().get();
            TextView line = stages.findViewById(R.id.txtLine);
            assertEquals("山手線", line.getText().toString());
            assertEquals(colour("山手線"), ((ColorDrawable) line.getBackground()).getColor());

            stages.findViewById(R.id.btnStageEasy).performClick();
            ActivityController<PlayActivity> playing = Robolectric.buildActivity(PlayActivity.class, next(stages)).setup();
            PlayActivity game = playing.get();
            assertEquals(colour("山手線"), ((ColorDrawable) game.rootLayout.getBackground()).getColor());
            AppSettings.saveInt(1, "PF_NOUTRAIN_PLAYER_SCORE");
            game.cellButtons[game.findCorrectIndex()].performClick();
            // on toward 御徒町, the next station's line
            assertEquals(colour("京浜東北線"), ((ColorDrawable) game.rootLayout.getBackground()).getColor());
            while (game.stepIndex < game.choices.size()) {
                game.cellButtons[game.findCorrectIndex()].performClick();
            }
            android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
            assertEquals("御徒町に到着しました。", ((TextView) dialog.findViewById(R.id.id_09083f)).getText().toString());
            TextView score = dialog.findViewById(R.id.id_09083b);
            assertEquals("1 → " + AppSettings.getInt(0, "PF_NOUTRAIN_PLAYER_SCORE"), score.getText().toString());
            assertEquals(android.view.View.VISIBLE, score.getVisibility());
            playing.pause();
        } finally {
            server.stop();
        }
    }

    /** A line's colour as the route server gives it, drawn at the game's alpha. */
    private static int colour(String line) {
        return Color.parseColor("#40" + String.format("%06X", line.hashCode() & 0xFFFFFF));
    }

    private static Intent next(Activity from) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(found[0]);
        return found[0];
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
