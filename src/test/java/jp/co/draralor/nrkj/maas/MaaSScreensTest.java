package jp.co.draralor.nrkj.maas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * MaaS: the ticket list opens; a ticket is shown by the ticket library's page only when its id, token and page are all given.
 */
@RunWith(RobolectricTestRunner.class)
public class MaaSScreensTest {
    @Test
    public void ticketListOpens() {
        assertFalse(Robolectric.buildActivity(MaaSTicketActivity.class).setup().get().isFinishing());
    }

    @Test
    public void ticketPagesLoad() {
        MaaSTicketActivity screen = Robolectric.buildActivity(MaaSTicketActivity.class).setup().get();
        String top = shadowOf(screen.webView).getLastLoadedUrl();
        WebViewClient client = shadowOf(screen.webView).getWebViewClient();
        client.onPageStarted(screen.webView, top, null);
        client.onPageFinished(screen.webView, top);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_09033d).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.id_09033b).getVisibility());

        MaaSWebActivity page = Robolectric.buildActivity(MaaSWebActivity.class).setup().get();
        WebView view = page.findViewById(R.id.id_09100f);
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://ticket.transitapp.example/top2.html");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.id_091010).getVisibility());
    }

    @Test
    public void ticketIsShownOnlyWithItsIdTokenAndPage() {
        MaaSShowTicketActivity.ticketId = "";
        assertTrue(Robolectric.buildActivity(MaaSShowTicketActivity.class).setup().get().isFinishing());

        MaaSShowTicketActivity.ticketId = "T-1";
        MaaSShowTicketActivity.ticketToken = "tok-1";
        MaaSShowTicketActivity.ticketUrl = "https://maas.example/ticket";
        MaaSShowTicketActivity shown = Robolectric.buildActivity(MaaSShowTicketActivity.class).setup().get();
        WebView page = (WebView) shown.getSupportFragmentManager().findFragmentById(jp.co.draralor.nrkj.R.id.maas_show_ticket).getView();
        assertEquals("https://maas.example/ticket?ticket_ids=T-1", shadowOf(page).getLastLoadedUrl());
        assertEquals("Bearer tok-1", shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization"));
    }
}
