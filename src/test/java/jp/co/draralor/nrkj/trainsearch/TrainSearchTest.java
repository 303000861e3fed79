package jp.co.draralor.nrkj.trainsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.trainsearch.server.TrainSearchServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

/** The train search by name from its form to the result list, answered by the loopback TrainSearchServer. */
@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest {
    private TrainSearchServer server;

    @Before
    public void start() throws Exception {
        server = new TrainSearchServer()
                .addTrain("のぞみ1号", "新幹線", "東京 0600", "名古屋 0735", "新大阪 0830")
                .addTrain("ひかり501号", "新幹線", "東京 0630", "名古屋 0815")
                .addTrain("のぞみ3号", "新幹線", "品川 0610", "博多 1100");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void aNameListsItsTrainsAndATrainGoesOnUnpaidToTheTrial() throws Exception {
        TrainSearchActivity form = Robolectric.buildActivity(TrainSearchActivity.class).setup().get();
        form.findViewById(R.id.button_search_clear).performClick();
        assertEquals(form.getString(R.string.text_130449), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) form.findViewById(R.id.edittext_trainname)).setText("のぞみ");
        form.findViewById(R.id.button_search_clear).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertNotNull(opened[0]);

        TrainSearchResultActivity result = Robolectric.buildActivity(TrainSearchResultActivity.class, opened[0]).setup().get();
        ListView list = result.resultList;
        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("のぞみ3号", ((TextView) row.findViewById(R.id.used_ticket_name)).getText().toString());
        assertEquals("品川→博多", ((TextView) row.findViewById(R.id.used_ticket_route)).getText().toString());

        list.performItemClick(row, 1, 1);
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(TryPlusModeDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("のぞみ3号", next.getStringExtra("TRAINSEARCHRESSYA"));
        assertEquals("0610", next.getStringExtra("TRAINSEARCHRESSYAHATSUJIKOKU"));
    }

    @Test
    public void laterPagesAreAddedToTheList() throws Exception {
        for (int i = 1; i <= 23; i++) {
            server.addTrain("こだま" + i + "号", "新幹線", "東京 0" + (700 + i), "静岡 0900");
        }
        TrainSearchActivity form = Robolectric.buildActivity(TrainSearchActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.edittext_trainname)).setText("こだま");
        form.findViewById(R.id.button_search_clear).performClick();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(form).getNextStartedActivity()) != null);

        TrainSearchResultActivity result = Robolectric.buildActivity(TrainSearchResultActivity.class, opened[0]).setup().get();
        // a page of 20, then the remaining 3 from ofs=20
        waitFor(() -> result.resultList.getAdapter().getCount() == 23);
        ListView list = result.resultList;
        assertEquals(23, list.getAdapter().getCount());
        android.view.View last = list.getAdapter().getView(22, null, list);
        assertEquals("こだま23号", ((TextView) last.findViewById(R.id.used_ticket_name)).getText().toString());
    }
}
