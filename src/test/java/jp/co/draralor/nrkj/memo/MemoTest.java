package jp.co.draralor.nrkj.memo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** Memos: one saved from a route result is listed under its month; a memo form without stations is refused. */
@RunWith(RobolectricTestRunner.class)
public class MemoTest {
    @Test
    public void memoSavedFromARouteIsListedInItsMonth() {
        Application app = RuntimeEnvironment.getApplication();
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date()));
        // As the route result screen opens the memo editor (mode 1: a new memo of the shown route).
        Intent open = new Intent(app, MemoDetailActivity.class).putExtra("id", 0).putExtra("date", "today")
                .putExtra("fromstation", "A").putExtra("tostation", "C").putExtra("remainingdays", 20)
                .putExtra("cost", 200).putExtra("comment", "").putExtra("mode", 1).putExtra("round", 0)
                .putExtra("date4memo", today).putExtra("time", 930);
        MemoDetailActivity editor = Robolectric.buildActivity(MemoDetailActivity.class, open).setup().get();
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_id_save));
        assertEquals(true, editor.isFinishing());

        MemoActivity memos = Robolectric.buildActivity(MemoActivity.class).setup().get();
        ListView month = memos.findViewById(R.id.memo_current_month_list);
        assertEquals(1, month.getAdapter().getCount());
    }

    @Test
    public void memoFormWithoutStationsShowsTheInputError() {
        MemoRegActivity form = Robolectric.buildActivity(MemoRegActivity.class).setup().get();
        form.findViewById(2131298154).performClick();
        assertEquals(app().getString(R.string.error_input),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
