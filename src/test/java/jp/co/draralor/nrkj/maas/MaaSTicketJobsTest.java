package jp.co.draralor.nrkj.maas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.maas.server.MaaSTicketServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActiveTicket;
import unnamed.AppSettings;
import unnamed.TicketFileManager;

/** The MaaS ticket list and the used tickets of a signed-in (unpaid) account, answered by the loopback MaaSTicketServer. */
@RunWith(RobolectricTestRunner.class)
public class MaaSTicketJobsTest {
    private MaaSTicketServer server;

    @Before
    public void start() throws Exception {
        server = new MaaSTicketServer()
                .addTicket("E-7", "T-1", "SET", "Hakone pass", "2026-12-10", "unused", null)
                .addTicket("E-7", "T-2", "RIDE", "City bus day ticket", "2026-12-12", "activated", "2026-12-16 09:30:00")
                .addTicket("E-7", "T-3", "RIDE", "Old bus ticket", "2026-12-01", "used", "2026-12-02 10:00:00")
                .addTicket("E-8", "T-4", "SET", "Someone else's pass", "2026-12-11", "unused", null);
        LoopbackRoutes.route("api-ticket.transitapp.example", server.port());
        AppSettings.saveString("strageID", "E-7");
        AppSettings.saveBoolean("maas_login", true);
    }

    @After
    public void stop() {
        AppSettings.removePref("strageID");
        AppSettings.removePref("maas_login");
        server.stop();
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void ticketListShowsTheAccountsTicketsInUseFirstAndItsUsedOnes() throws Exception {
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.maas_ticket_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("City bus day ticket", ((TextView) list.getAdapter().getView(0, null, list).findViewById(2131299758)).getText().toString());
        assertEquals("Hakone pass", ((TextView) list.getAdapter().getView(1, null, list).findViewById(2131299758)).getText().toString());

        screen.findViewById(R.id.retry_guid).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent used = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaaSUsedTicketActivity.class.getName(), used.getComponent().getClassName());
        MaaSUsedTicketActivity usedScreen = Robolectric.buildActivity(MaaSUsedTicketActivity.class, used).setup().get();
        assertEquals(1, ((ListView) usedScreen.findViewById(R.id.maas_used_ticket_list)).getCount());
        assertEquals("Old bus ticket", ((ActiveTicket) TicketFileManager.ticketList.get(0)).name);
    }
}
