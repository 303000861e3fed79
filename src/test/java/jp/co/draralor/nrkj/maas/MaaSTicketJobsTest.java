package jp.co.draralor.nrkj.maas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.cinema.WebScreensTest;
import jp.co.draralor.nrkj.maas.server.MaaSTicketServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ActiveTicket;
import unnamed.ProductOption;
import unnamed.LanguageUtils;
import unnamed.SessionData2;
import unnamed.StorageUtil;
import unnamed.Ticket;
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
                .addTicket("E-8", "T-4", "SET", "Someone else's pass", "2026-12-11", "unused", null)
                .addShop("T-1", "L-1", "S-1", "Ropeway station", "Ropeway ride")
                .addShop("T-1", "L-1", "S-2", "Lake pier", "Lake cruise");
        LoopbackRoutes.route("api-ticket.transitapp.example", server.port());
        AppSettings.saveString("strageID", "E-7");
        AppSettings.saveBoolean("maas_login", true);
    }

    @After
    public void stop() throws InterruptedException {
        finishRequests();
        TicketFileManager.purchasedTickets = null;
        TicketFileManager.ticketDetail = null;
        TicketFileManager.ticketList = new ArrayList();
        TicketFileManager.retryCount = 0;
        AppSettings.removePref("strageID");
        AppSettings.removePref("maas_login");
        AppSettings.removePref("PF_MAAS_LAST_GET_LAYOUT_ID");
        AppSettings.removePref("PF_MAAS_DEVICE_CHANGE");
        server.stop();
    }

    /**
     * Lets the screens' requests still running (TicketTask, on AsyncTask's serial executor) end and hand their
     * answers to their screen while this test runs, so that none fails on the stopped server in a later test.
     */
    private static void finishRequests() throws InterruptedException {
        for (int round = 0; round < 5; round++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            for (int i = 0; i < 3000 && !done.await(20, TimeUnit.MILLISECONDS); i++) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void waitFor(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.get(); i++) {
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
        assertEquals("City bus day ticket", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.id_090dae)).getText().toString());
        assertEquals("Hakone pass", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.id_090dae)).getText().toString());

        screen.findViewById(R.id.retry_guid).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent used = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaaSUsedTicketActivity.class.getName(), used.getComponent().getClassName());
        MaaSUsedTicketActivity usedScreen = Robolectric.buildActivity(MaaSUsedTicketActivity.class, used).setup().get();
        assertEquals(1, ((ListView) usedScreen.findViewById(R.id.maas_used_ticket_list)).getCount());
        assertEquals("Old bus ticket", ((ActiveTicket) TicketFileManager.ticketList.get(0)).name);
    }

    @Test
    public void aCouponTicketWithoutCouponDataIsListed() throws Exception {
        // the list answer gives a coupon ticket no coupon data
        server.addTicket("E-7", "T-5", "COUPON", "Cafe coupon", "2026-12-13", "unused", null);
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.maas_ticket_list);
        waitFor(() -> list.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.id_090dae)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Cafe coupon"));
    }

    @Test
    public void aSetTicketsPageOpensItsShopListAndATicketAtAShop() throws Exception {
        // the ticket pages' layout, which the list fetches from the server ahead (115, 116)
        server.addLayout("L-1", List.of(LanguageUtils.getLanguageTag()), Map.of(
                "top.html", "<a href='app://show_shop_list/P-T-1'>{ticket_name}</a>",
                "ticket_P-T-1.html", "{ticket_name}: {shop_product_name} at {shop_name}"));
        File layout = new File(StorageUtil.getDataDir() + TicketFileManager.cacheDirName + "L-1/L-1");
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.maas_ticket_list);
        waitFor(() -> new File(layout, "ticket_P-T-1.html").exists() && screen.httpTask == null);
        assertTrue(new String(Files.readAllBytes(new File(layout, "top.html").toPath())).contains("show_shop_list/P-T-1"));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaaSWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(new String(Files.readAllBytes(new File(layout, "top2.html").toPath())).contains(">Hakone pass<"));

        MaaSWebActivity web = Robolectric.buildActivity(MaaSWebActivity.class, page).setup().get();
        WebView view = web.findViewById(R.id.id_09100f);
        assertTrue(WebScreensTest.click(view, "app://show_shop_list/P-T-1"));
        Intent shops = shadowOf(web).getNextStartedActivity();
        MaaSShopListActivity shopList = Robolectric.buildActivity(MaaSShopListActivity.class, shops).setup().get();
        // the status line counts the unused tickets of the product
        assertEquals("Tag062 Req tag103 1\n", ((TextView) shopList.findViewById(R.id.maas_ticket_status)).getText().toString());
        ListView options = shopList.findViewById(R.id.listView);
        assertEquals(2, options.getCount());
        assertEquals("Lake cruise", ((ProductOption) options.getAdapter().getItem(1)).productName);

        AppSettings.lastRefreshTime -= 2000; // the next tap comes later than the double-tap guard's two seconds
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Intent ticket = shadowOf(shopList).getNextStartedActivity();
        assertEquals("Lake pier", ticket.getStringExtra("WEBVIEW_TITLE"));
        String url = ticket.getStringExtra("WEBVIEW_TARGETURL");
        assertTrue(url, url.contains("L-1/L-1/T-1_s_p_h_S-2-T-1.html?auth_type=&activated=false&ticket_product_code=P-T-1"));
        assertEquals("Hakone pass: Lake cruise at Lake pier", new String(Files.readAllBytes(new File(layout, "T-1_s_p_h_S-2-T-1.html").toPath())).trim());
    }

    @Test
    public void aShopListOfAProductTheTicketsDoNotHoldListsNothing() {
        // a ticket detail whose products do not include the shop list's
        TicketFileManager.ticketDetail = new SessionData2();
        TicketFileManager.ticketDetail.tickets = new ArrayList();
        TicketFileManager.ticketDetail.productGroups = new ArrayList();
        Intent shops = new Intent(RuntimeEnvironment.getApplication(), MaaSShopListActivity.class).putExtra("ticket_product_code", "P-X");
        MaaSShopListActivity shopList = Robolectric.buildActivity(MaaSShopListActivity.class, shops).setup().get();
        assertEquals(0, ((ListView) shopList.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void aSetTicketPagesShopListLinkWithoutItsProductOpensNothing() {
        Ticket ticket = new Ticket();
        ticket.linkKey = "P-T-1";
        TicketFileManager.ticketDetail = new SessionData2();
        TicketFileManager.ticketDetail.tickets = new ArrayList(List.of(ticket));
        MaaSWebActivity web = Robolectric.buildActivity(MaaSWebActivity.class).setup().get();
        assertTrue(WebScreensTest.click(web.findViewById(R.id.id_09100f), "app://show_shop_list"));
        assertEquals(null, shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void withoutTheLoginFlagTheScreenAsksTheUserStatusFirst() throws Exception {
        AppSettings.removePref("maas_login");
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.maas_ticket_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        // an account the MaaS server does not know: no tickets, no registration mail
        AppSettings.saveString("strageID", "E-9");
        MaaSTicketActivity other = Robolectric.buildActivity(MaaSTicketActivity.class).setup().get();
        waitFor(() -> other.httpTask == null);
        assertEquals(null, ((ListView) other.findViewById(R.id.maas_ticket_list)).getAdapter());
        assertEquals(null, shadowOf(other).getNextStartedActivity());
        assertTrue(!other.isFinishing());
    }

    @Test
    public void theTicketTopPagesPurchaseLinkOpensThePurchasePageForTheAccount() {
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class).setup().get();
        assertEquals(TicketFileManager.getTicketTopUrl(), shadowOf(screen.webView).getLastLoadedUrl());
        assertTrue(WebScreensTest.click(screen.webView, "app://goto_purchase/P-T-9"));
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertTrue(buy.getDataString(), buy.getDataString().startsWith("https://ticket.transit.example/products/gotoPurchase.php?service_id=plus-android"));
        assertTrue(buy.getDataString(), buy.getDataString().contains("&eid=E-7&ticket_product_code=P-T-9&returl="));
    }

    @Test
    public void thePurchaseLinkSignsTheAccountInToMaaSMovingItFromItsOtherDevice() throws Exception {
        AppSettings.removePref("maas_login");
        server.devices.put("E-7", "old-phone");
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class).setup().get();
        waitFor(() -> screen.httpTask == null);
        assertTrue(WebScreensTest.click(screen.webView, "app://goto_purchase/P-T-9"));
        // login (162) answers "120": the screen asks before moving the account to this device (230)
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(consent).getMessage().toString().startsWith(screen.getString(R.string.maas_qr_inspection_title)));
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertTrue(buy.getDataString(), buy.getDataString().contains("&eid=E-7&ticket_product_code=P-T-9&returl="));
        assertTrue(AppSettings.getBoolean2("maas_login", false));
        assertTrue(!server.devices.get("E-7").equals("old-phone"));
    }

    @Test
    public void logoutSignsTheAccountOutAndClosesTheScreenForTheDeviceChange() throws Exception {
        server.devices.put("E-7", "this-phone");
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class, new Intent().putExtra("LOGOUT", true)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // logout (163) answers "000": the tickets are marked moved (234)
        waitFor(() -> AppSettings.getBoolean2("PF_MAAS_DEVICE_CHANGE", false) && screen.httpTask == null);
        assertTrue(!server.devices.containsKey("E-7"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.maas_device_changed), shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aTicketsQrCodeOpensThatTicket() throws Exception {
        server.addQr("T-1", "QR:hakone/1").addLayout("L-1", List.of(LanguageUtils.getLanguageTag()), Map.of("top.html", "{ticket_name}"));
        LoopbackRoutes.route("ticket.transit.example", server.port());
        // Main's ticket_show link with the QR code's data
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class, new Intent().putExtra("DATA", "QR:hakone/1")).setup().get();
        AppSettings.lastRefreshTime = 0;
        // qr2ticket (160) names T-1 (224): its row is tapped and its page opens
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(MaaSWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Hakone pass", page.getStringExtra("WEBVIEW_TITLE"));
    }

    @Test
    public void resetSignsTheAccountOutAndInAgain() throws Exception {
        server.devices.put("E-7", "old-phone");
        // Main's link with reset=1
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class, new Intent().putExtra("reset", true)).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // logout, then login from this device (164): 235
        waitFor(() -> screen.getString(R.string.maas_withdrawal).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(!server.devices.get("E-7").equals("old-phone"));
        assertTrue(AppSettings.getBoolean2("maas_login", false));
    }
}
