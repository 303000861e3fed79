package jp.co.draralor.nrkj.game.noutrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.game.noutrain.server.RankingServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;

/**
 * The brain-train game from its menu: the play data screen registers the player's score with the
 * ranking (the loopback RankingServer) and the menu shows the ranking; a task's stage starts the
 * play on the task's stations.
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
