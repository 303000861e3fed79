package jp.co.draralor.nrkj.memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.android.billingclient.api.Purchase;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.memo.server.MemoServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.MemoContract;

/**
 * Memos: one saved from a route result is listed under its month; the memo form registers a memo
 * with the memo cloud (c=140&p=60, the loopback MemoServer), shows the server's refusal, and
 * refuses a form without stations; kept open, it registers the same route again; the selected
 * memos are exported as CSV with their totals; the memo list's cloud menu uploads the memos
 * (c=140&p=60) and downloads them again (c=140) for a plus member, and opens the plus guide for a
 * free user.
 */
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
        shadowOf(editor).getOptionsMenu().performIdentifierAction(R.id.menu_id_save, 0);
        assertEquals(true, editor.isFinishing());

        MemoActivity memos = Robolectric.buildActivity(MemoActivity.class).setup().get();
        ListView month = memos.findViewById(R.id.memo_current_month_list);
        assertEquals(1, month.getAdapter().getCount());
    }

    @Test
    public void memoFormWithoutStationsShowsTheInputError() {
        MemoRegActivity form = Robolectric.buildActivity(MemoRegActivity.class).setup().get();
        form.findViewById(R.id.id_09076a).performClick();
        assertEquals(app().getString(R.string.error_input),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void memoFormRegistersTheMemoWithTheCloud() throws Exception {
        MemoServer server = new MemoServer("A", "C");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            MemoRegActivity form = Robolectric.buildActivity(MemoRegActivity.class).setup().get();
            ((EditText) form.findViewById(R.id.id_090767)).setText("A");
            ((EditText) form.findViewById(R.id.id_09076e)).setText("C");
            ((EditText) form.findViewById(R.id.id_090761)).setText("230");
            ((EditText) form.findViewById(R.id.id_09075f)).setText("visit");
            form.findViewById(R.id.id_09076a).performClick();
            assertEquals(app().getString(R.string.memo_reg_close_dialog), dialogMessage());
            Map<String, String> memo = server.memos().get(0);
            assertEquals("A/C/230/visit", memo.get("f") + "/" + memo.get("t") + "/" + memo.get("sum") + "/" + memo.get("rmm"));

            // A station the cloud does not know: its message is shown and nothing is kept.
            ((EditText) form.findViewById(R.id.id_09076e)).setText("Z");
            form.findViewById(R.id.id_09076a).performClick();
            assertEquals("unknown station Z", dialogMessage().trim());
            assertEquals(1, server.memos().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void memoFormKeptOpenRegistersTheSameRouteAgain() throws Exception {
        MemoServer server = new MemoServer("A", "C");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            MemoRegActivity form = Robolectric.buildActivity(MemoRegActivity.class).setup().get();
            ((EditText) form.findViewById(R.id.id_090767)).setText("A");
            ((EditText) form.findViewById(R.id.id_09076e)).setText("C");
            ((EditText) form.findViewById(R.id.id_090761)).setText("230");
            form.findViewById(R.id.id_09076a).performClick();
            assertEquals(app().getString(R.string.memo_reg_close_dialog), dialogMessage());
            // The close dialog's other button keeps the form for another memo of the same route.
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            form.findViewById(R.id.id_09076a).performClick();
            assertEquals(app().getString(R.string.memo_reg_close_dialog), dialogMessage());
            Map<String, String> memo = server.memos().get(1);
            assertEquals("A/C", memo.get("f") + "/" + memo.get("t"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void csvExportCountsEachFareOnceInItsTotals() throws Exception {
        ContentValues row = new ContentValues();
        row.put("date", Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date())));
        row.put("time", 930);
        row.put("from_station", "A");
        row.put("to_station", "C");
        row.put("comment", "visit");
        row.put("round", 1);
        row.put("cost", 230);
        app().getContentResolver().insert(MemoContract.CONTENT_URI, row);
        MemoActivity memos = Robolectric.buildActivity(MemoActivity.class).setup().get();
        ByteArrayOutputStream csv = new ByteArrayOutputStream();
        shadowOf(memos.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(memos.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Files.getContentUri("external_primary") + "/1"), csv);
        shadowOf(memos).clickMenuItem(R.id.memo_select_menu);
        memos.headerLayout.performClick();
        memos.selectAllButton.performClick();
        memos.exportButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A return trip of 230 yen is 460 yen, in its row and in both totals.
        String[] lines = new String(csv.toByteArray(), StandardCharsets.UTF_8).split("\n");
        assertEquals(",460,visit,460,460", lines[1].substring(lines[1].indexOf(",460,")));
        assertEquals(",,,,,,\u5408\u8a08,460", lines[lines.length - 1]);
    }

    @Test
    public void memosAreUploadedToTheCloudAndDownloadedAgain() throws Exception {
        MemoServer server = new MemoServer("A", "C");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        ContentValues row = new ContentValues();
        row.put("date", Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.JAPAN).format(new Date())));
        row.put("time", 930);
        row.put("from_station", "A");
        row.put("to_station", "C");
        row.put("comment", "visit");
        row.put("round", 0);
        row.put("cost", 230);
        app().getContentResolver().insert(MemoContract.CONTENT_URI, row);
        MemoActivity memos = Robolectric.buildActivity(MemoActivity.class).setup().get();
        // A free user gets the plus guide instead of the cloud dialog.
        shadowOf(memos).clickMenuItem(R.id.memo_export_csv_menu);
        assertEquals(LpActivity.class.getName(), shadowOf(memos).getNextStartedActivity().getComponent().getClassName());
        StartApplication.purchases = List.of(new Purchase("{\"purchaseState\":1}", ""));
        try {
            shadowOf(memos).clickMenuItem(R.id.memo_export_csv_menu);
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 200 && !app().getString(R.string.memo_saved).equals(String.valueOf(ShadowToast.getTextOfLatestToast())); i++) {
                idle();
            }
            Map<String, String> kept = server.memos().get(0);
            assertEquals("A/C/230/visit", kept.get("f") + "/" + kept.get("t") + "/" + kept.get("sum") + "/" + kept.get("rmm"));

            // Gone from the device, the memo comes back from the cloud into this month's list.
            app().getContentResolver().delete(MemoContract.CONTENT_URI, null, null);
            shadowOf(memos).clickMenuItem(R.id.memo_export_csv_menu);
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            ListView month = memos.findViewById(R.id.memo_current_month_list);
            for (int i = 0; i < 200 && (month.getAdapter() == null || month.getAdapter().getCount() == 0); i++) {
                idle();
            }
            assertEquals(1, month.getAdapter().getCount());
        } finally {
            StartApplication.purchases = null;
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
    }

    /** Waits for the next dialog the request opens and gives its message. */
    private static String dialogMessage() throws InterruptedException {
        AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
