package jp.co.draralor.nrkj.v3billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.util.Xml;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.server.PlusRegServer;
import jp.co.draralor.nrkj.cinema.WebScreensTest;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.maas.MaaSWebActivity;
import jp.co.draralor.nrkj.maas.server.MaaSTicketServer;
import jp.co.draralor.nrkj.myData.server.MyPointServer;
import jp.co.draralor.nrkj.other.ReservationCodeActivity;
import jp.co.draralor.nrkj.other.TelsaRoActivity;
import jp.co.draralor.nrkj.theme.ThemeSettingActivity;
import jp.co.draralor.nrkj.theme.hash.server.ThemeHashServer;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.DialogActionListener3;
import unnamed.LanguageUtils;
import unnamed.RouteContract;
import unnamed.SessionState;
import unnamed.StationsContract;
import unnamed.StorageUtil;
import unnamed.TicketResponseParser;
import unnamed.TicketFileManager;
import unnamed.UserInfoClickListener;

/**
 * Account requests whose answers the screens read: the account's point and route history
 * imported from the server (101, 102), a reservation code checked, mailed to support and issued to a
 * new temporary account (104, 115, 47), the theme hash check (113), a MaaS ticket page's link to a
 * layout picking that layout's child ticket, the billing screen's ticket list (30). In this package
 * for the billing screen's ticket step, which its (failing) billing set-up would start.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String history(android.net.Uri uri) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{"name"}, null, null, null)) {
            StringBuilder names = new StringBuilder();
            while (c.moveToNext()) {
                names.append(c.getString(0)).append(';');
            }
            return names.toString();
        }
    }

    @Test
    public void theHistoryPromptImportsTheAccountsPointsAndRoutes() throws Exception {
        MyPointServer server = new MyPointServer().addPoint("Shibuya", 3, 202612150900L).addHistoryRoute(2, 202612160800L, "Ueno", "Tokyo");
        LoopbackRoutes.route("mbapi.transitapp.example", server.port());
        try {
            AppSettings.markSearched();   // the history is kept once the user has searched
            UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
            new UserInfoClickListener(screen, (byte) 2).onClick(null, 0);   // the history prompt's OK
            String done = screen.getString(R.string.mi_request_complete);
            waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(done, ShadowToast.getTextOfLatestToast());
            assertTrue(history(StationsContract.CONTENT_URI).contains("R-Shibuya;"));
            assertTrue(history(RouteContract.CONTENT_URI).contains("R-Ueno,R-Tokyo;"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReservationCodeIsMailedToSupportAndIssuedToANewAccount() throws Exception {
        PlusRegServer server = new PlusRegServer(AppConfig.secretSalt()).addReservation("R-1234", "2099-12-31 23:59:59", 24, 1);
        LoopbackRoutes.route("ssl.transit-app.example", server.port());
        try {
            ReservationCodeActivity screen = Robolectric.buildActivity(ReservationCodeActivity.class).setup().get();
            ((EditText) screen.findViewById(R.id.reservationCodeInput)).setText("R-1234");
            screen.findViewById(R.id.reservationCodeButton).performClick();
            waitFor(() -> "サポートにメールを送信します。よろしいでしょうか？".equals(latestMessage()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // mail support
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(TelsaRoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals("チケットの発行を行いました。", ((TextView) screen.findViewById(R.id.result)).getText().toString());
            assertEquals(Arrays.asList("reserve.cgi", "reserve.cgi", "reserve.cgi", "createuser.cgi", "reserve.cgi"), server.requests());
            assertNotNull(server.createdAccount(AppSettings.getStorageId()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theThemeHashCheckShowsTheNoticeOrTheServersError() throws Exception {
        ThemeHashServer server = new ThemeHashServer().addHash("h-77", "Spring theme");
        LoopbackRoutes.route("tiny-link.example", server.port());
        try {
            ThemeSettingActivity screen = Robolectric.buildActivity(ThemeSettingActivity.class).setup().get();
            EditText hash = new EditText(screen);
            String[] shown = new String[2];
            for (int i = 0; i < 2; i++) {
                ShadowAlertDialog.reset();
                hash.setText(i == 0 ? "h-77" : "h-00");
                new DialogActionListener3(screen, hash, (byte) 17).onClick(new AlertDialog.Builder(screen).create(), 0);   // the hash dialog's OK
                waitFor(() -> !latestMessage().isEmpty());
                shown[i] = latestMessage();
            }
            assertTrue(shown[0], shown[0].contains("\n\nSpring theme\n\n"));
            assertEquals("unknown hash h-00", shown[1].trim());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aTicketPagesLayoutLinkPicksTheChildTicketOfThatLayout() throws Exception {
        MaaSTicketServer server = new MaaSTicketServer().addTicket("E-7", "T-5", "SET", "Rail pass", "2026-12-10", "unused", null)
                .addShop("T-5", "L-5", "S-1", "Gate", "Ride").setChildType("T-5", "RIDE_J")
                .addLayout("L-5", List.of(LanguageUtils.getLanguageTag()), Map.of("top.html", "<a href='app://ticket/L-5/'>{ticket_name}</a>"));
        LoopbackRoutes.route("api-ticket.transitapp.example", server.port());
        AppSettings.saveString("strageID", "E-7");
        AppSettings.saveBoolean("maas_login", true);
        try {
            MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class).setup().get();
            ListView list = screen.findViewById(R.id.maas_ticket_list);
            File top = new File(StorageUtil.getDataDir() + TicketFileManager.cacheDirName + "L-5/L-5/top.html");
            waitFor(() -> top.exists() && screen.httpTask == null);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            MaaSWebActivity web = Robolectric.buildActivity(MaaSWebActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            assertTrue(WebScreensTest.click(web.findViewById(R.id.id_09100f), "app://ticket/L-5/"));
            assertEquals("Rail pass", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        } finally {
            TicketFileManager.purchasedTickets = null;
            TicketFileManager.ticketDetail = null;
            server.stop();
        }
    }

    @Test
    public void theTicketListLetsTheBillingScreenCompareItWithTheStore() throws Exception {
        PlusRegServer server = new PlusRegServer(AppConfig.secretSalt()).addService("plus-android", "billing-key");
        LoopbackRoutes.route("ssl.transit-app.example", server.port());
        LoopbackRoutes.route("secure.route-service.example", server.port());
        try {
            IABillingV3Activity screen = Robolectric.buildActivity(IABillingV3Activity.class).setup().get();
            waitFor(() -> screen.tmpmHelper != null);
            IABillingV3Activity.tickets = null;
            SessionState.billingInventory = null;
            screen.requestTickets();
            waitFor(() -> IABillingV3Activity.tickets != null);
            assertNotNull(SessionState.billingInventory);
            assertNotNull(IABillingV3Activity.tickets);   // compared with the store's (none owned)
        } finally {
            IABillingV3Activity.tickets = null;
            SessionState.billingInventory = null;
            SessionState.Companion.setSecurityKeyCache(null);   // a new process holds no key
            server.stop();
        }
    }

    @Test
    public void anIndentedReservationAnswerListsTheTicketsServices() {
        TicketResponseParser answer = new TicketResponseParser();
        answer.services = new ArrayList<>();
        answer.payways = new ArrayList<>();
        answer.cooperations = new ArrayList<>();
        answer.parse(Xml.newPullParser(), "<Response>\n  <ResultData>\n    <TicketInformation>\n      <Services>\n"
                + "        <Service><Id>S-1</Id><Name>Express seat</Name></Service>\n      </Services>\n"
                + "    </TicketInformation>\n  </ResultData>\n</Response>\n");
        assertEquals(1, answer.services.size());
        assertEquals("Express seat", answer.services.get(0).name);
    }
}
