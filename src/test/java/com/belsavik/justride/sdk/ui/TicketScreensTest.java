package com.belsavik.justride.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belsavik.justride.sdk.AndroidJustRideSdk;
import com.belsavik.justride.sdk.R;
import com.belsavik.justride.sdk.UseCaseResult;
import com.belsavik.justride.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.justride.sdk.server.BrokerRefundRoutes;
import com.belsavik.justride.sdk.server.BrokerTestServer;
import com.belsavik.justride.sdk.server.BrokerTicketRoutes;
import com.belsavik.justride.sdk.ui.base.fragments.BaseFragment;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;
import com.belsavik.justride.sdk.ui.features.abt.BarcodeTokenFragment;
import com.belsavik.justride.sdk.ui.features.ticket.TicketFragment;
import com.belsavik.justride.sdk.ui.features.ticket.multi_rider.MultiRiderActivity;
import com.belsavik.justride.sdk.ui.features.ticket_info.TicketInfoActivity;
import com.belsavik.justride.sdk.ui.features.wallet.WalletActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.co.draralor.mobiletickets.SingleUniversalTicketActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK's ticket screens as an app opens them: an SDK built with its builder against the
 * loopback broker, an account whose wallet the broker fills, the wallet synced through the SDK's
 * wallet use cases, and then the screen started with the ticket's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketScreensTest {

    private static final long HOUR = 3_600_000L;

    private BrokerTestServer server;
    private AndroidJustRideSdk sdk;
    private String ticketId;
    private BrokerTicketRoutes tickets;

    @Before
    public void setUp() throws Exception {
        server = new BrokerTestServer();
        tickets = new BrokerTicketRoutes();
        server.addRoutes(tickets);
        System.setProperty("javax.net.ssl.trustStore", server.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "broker");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        sdk = AndroidJustRideSdk.builder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setBrandId("brand").setBrandName("Brand").setEnvironment("uat")
                .setHostname(server.hostname()).setNetworkKey(server.networkKey())
                .setReportingChannel("rc").setCountryCode("GB").setTimeZone("Europe/London")
                .setUiConfiguration(new UiConfiguration())
                .setErrorLoggingEnabled(false)
                .build();
        succeeded(sdk.getAccountUseCases().createAccount("ann", "pw1"));
        succeeded(sdk.getAccountUseCases().accountLogin("ann", "pw1", true));
        final long now = System.currentTimeMillis();
        tickets.holdTicket("ann", new JSONObject()
                .put("id", "t1").put("productName", "Day Return").put("fareType", "Adult")
                .put("price", new JSONObject().put("currencyCode", "GBP").put("amount", 1250))
                .put("purchasedTimestamp", now - HOUR).put("purchaseId", "p1")
                .put("defaultValidationMethod", "BARCODE")
                .put("validityPeriod", new JSONObject().put("validFromTimestamp", now - HOUR)
                        .put("validToTimestamp", now + 24 * HOUR))
                .put("activationDetails", new JSONObject().put("activationDurationMinutes", 90)
                        .put("activations", 0).put("maxActivations", 1))
                .put("payloads", new JSONArray().put(new JSONObject().put("name", "main")
                        .put("payload", "QUJD").put("symbology", "QR").put("dynamic", false))));
        succeeded(sdk.getWalletUseCases().syncWallet());
        ticketId = sdk.getWalletUseCases()
                .getAvailableTickets(AvailableTicketsSortOrder.PURCHASE_DATE_NEWEST_FIRST).getResponse().get(0).getTicketId();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    private static void succeeded(final UseCaseResult<?> result) {
        if (result.hasFailed()) {
            final StringBuilder chain = new StringBuilder();
            for (com.belsavik.justride.sdk.error.Error e = result.getError(); e != null; e = e.getCause()) {
                chain.append(e.getDomain()).append(' ').append(e.getCode()).append(' ').append(e.getMessage()).append(" <- ");
            }
            throw new AssertionError(chain.toString());
        }
    }

    /** Runs the main looper until the condition holds (the screens read the wallet off the main thread). */
    private static void awaitMain(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void singleUniversalTicketActivityShowsTheTicketFromTheWallet() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                SingleUniversalTicketActivity.class)
                .putExtra("KEY_SDK_INSTANCE_IDENTIFIER", sdk.getIdentifier())
                .putExtra("KEY_TICKET_ID", ticketId);
        final ActivityController<SingleUniversalTicketActivity> controller =
                Robolectric.buildActivity(SingleUniversalTicketActivity.class, intent).setup();
        final TextView productName = controller.get().findViewById(R.id.productNameTextView);
        awaitMain(() -> "Day Return".contentEquals(productName.getText()));
    }

    @Test
    public void ticketScreenActivatesTheLiveTicketAndShowsItsValidation() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final TicketFragment fragment = TicketFragment.create(sdk, ticketId);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        final View root = fragment.requireView();
        final TextView name = root.findViewById(R.id.ticket_name_text_view);
        awaitMain(() -> "Adult Day Return".contentEquals(name.getText()));
        // The host's start set off the SDK's foreground refresh, whose wallet sync would store the
        // broker's live copy over the activation below. Syncs run one at a time, so this one waits.
        succeeded(sdk.getWalletUseCases().syncWallet());
        final View activate = root.findViewById(R.id.activate_ticket_button);
        assertEquals(View.VISIBLE, activate.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.validation_container).getVisibility());

        activate.performClick();

        awaitMain(() -> root.findViewById(R.id.validation_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activate.getVisibility());
        assertEquals("ACTIVE",
                sdk.getTicketUseCases().getTicketSummary(ticketId).getResponse().getState());
    }

    @Test
    public void refundedTicketShowsTheDateOfItsRefund() throws Exception {
        server.addForcRoutes(new BrokerRefundRoutes(tickets));
        succeeded(sdk.getTicketUseCases().confirmTicketRefund(
                sdk.getTicketUseCases().requestTicketRefundPreview(ticketId).getResponse()));
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final TicketFragment fragment = TicketFragment.create(sdk, ticketId);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        final TextView subHeader = fragment.requireView().findViewById(R.id.ticket_status_sub_header_text_view);
        final String refunded = RuntimeEnvironment.getApplication().getString(
                R.string.com_belsavik_justride_sdk_ticket_status_refunded_sub_header,
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(
                        new Date(tickets.heldTicket("ann", ticketId).getLong("finalizationTimestamp"))));
        awaitMain(() -> refunded.contentEquals(subHeader.getText()));
    }

    @Test
    public void barcodeTokenScreenWithoutAnEnrolledTokenShowsTheBarcodeError() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final BarcodeTokenFragment fragment = BarcodeTokenFragment.newInstance(sdk);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        awaitMain(() -> {
            final TextView error = fragment.requireView().findViewById(R.id.barcodeErrorTextView);
            return error != null && error.getVisibility() == View.VISIBLE;
        });
        final TextView error = fragment.requireView().findViewById(R.id.barcodeErrorTextView);
        assertEquals(RuntimeEnvironment.getApplication().getString(
                R.string.com_belsavik_justride_sdk_barcode_error, 3), error.getText().toString());
    }

    @Test
    public void ticketInfoActivityListsTheTicketAndTitlesItWithItsName() throws Exception {
        final Intent intent = TicketInfoActivity.getIntent(sdk, RuntimeEnvironment.getApplication(), ticketId);
        final TicketInfoActivity activity =
                Robolectric.buildActivity(TicketInfoActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.content_container_ticket_info);
        awaitMain(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("Day Return", activity.getSupportActionBar().getTitle().toString());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        final TextView ticketNumber =
                list.getChildAt(1).findViewById(R.id.ticket_info_item_value);
        assertEquals(ticketId, ticketNumber.getText().toString());
    }

    @Test
    public void ticketInfoForATicketTheWalletDoesNotHoldShowsTheLoadingError() throws Exception {
        final Intent intent = TicketInfoActivity.getIntent(sdk, RuntimeEnvironment.getApplication(), "nope");
        Robolectric.buildActivity(TicketInfoActivity.class, intent).setup();
        awaitMain(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(
                R.string.com_belsavik_justride_sdk_ticket_info_loading_error),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletActivityListsTheTicketsSyncedFromTheBroker() throws Exception {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)
                .putExtras(BaseFragment.createBundle(sdk));
        final WalletActivity activity =
                Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        assertEquals("Wallet", activity.getSupportActionBar().getTitle().toString());
        final RecyclerView list = activity.findViewById(R.id.wallet_ticket_list);
        awaitMain(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        final View row = list.getChildAt(0);
        assertEquals("Adult Day Return", ((TextView) row.findViewById(
                R.id.wallet_ticket_name_text_view)).getText().toString());
        assertEquals("LIVE", ((TextView) row.findViewById(
                R.id.wallet_ticket_state_text_view)).getText().toString());
    }

    @Test
    public void multiRiderActivityShowsEachRidersTicketInTurn() throws Exception {
        tickets.holdTicket("ann", new JSONObject(tickets.heldTicket("ann", "t1").toString())
                .put("id", "t2").put("productName", "Single"));
        succeeded(sdk.getWalletUseCases().syncWallet());
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultiRiderActivity.start(sdk, host, "App", "Org", false,
                new ArrayList<>(List.of(ticketId, "t2")), new ArrayList<>());
        final Intent intent = shadowOf(host).getNextStartedActivity();
        final ActivityController<MultiRiderActivity> controller =
                Robolectric.buildActivity(MultiRiderActivity.class, intent).setup();
        final MultiRiderActivity activity = controller.get();
        final TextView rider = activity.findViewById(R.id.multiRiderTextView);
        assertEquals("Rider 1 of 2", rider.getText().toString());
        awaitMain(() -> {
            final TextView name = activity.findViewById(R.id.productNameTextView);
            return name != null && "Day Return".contentEquals(name.getText());
        });

        activity.findViewById(R.id.rightMultiRiderButton).performClick();

        assertEquals("Rider 2 of 2", rider.getText().toString());
        awaitMain(() -> {
            final TextView name = activity.findViewById(R.id.productNameTextView);
            return name != null && "Single".contentEquals(name.getText());
        });
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rightMultiRiderButton).getVisibility());

        // Recreated (e.g. rotated), the screen keeps the chosen rider and its one ticket fragment.
        final MultiRiderActivity recreated = controller.recreate().get();
        assertEquals("Rider 2 of 2", ((TextView) recreated.findViewById(R.id.multiRiderTextView))
                .getText().toString());
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void walletActivityOfAnAccountWithoutTicketsSaysTheWalletIsEmpty() throws Exception {
        succeeded(sdk.getAccountUseCases().createAccount("bob", "pw2"));
        succeeded(sdk.getAccountUseCases().accountLogin("bob", "pw2", true));
        succeeded(sdk.getWalletUseCases().syncWallet());
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)
                .putExtras(BaseFragment.createBundle(sdk));
        final WalletActivity activity =
                Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
        final TextView empty = activity.findViewById(R.id.wallet_empty_text_view);
        awaitMain(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(
                R.string.com_belsavik_justride_sdk_wallet_empty), empty.getText().toString());
    }
}
