package com.belsavik.justride.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.error.storage.StorageError;
import com.belsavik.justride.sdk.error.ticket.TicketValidationError;
import com.belsavik.justride.sdk.jobs.barcode.BarcodeGenerationResult;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.belsavik.justride.sdk.models.storedvalue.StoredValueInfo;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;
import com.belsavik.justride.sdk.models.wallet.WalletStatus;
import com.belsavik.justride.sdk.server.BrandDataRoutes;
import com.belsavik.justride.sdk.server.BrokerTestServer;
import com.belsavik.justride.sdk.server.BrokerTicketRoutes;
import com.belsavik.justride.sdk.server.MessagingRoutes;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The wallet, ticket, stored value, brand data, storage and in-app message use cases of the SDK
 * as the app builds it, against the loopback broker with its ticket and messaging routes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TicketingUseCasesTest {

    private static final long HOUR = 3_600_000L;

    private BrokerTestServer broker;
    private final BrokerTicketRoutes tickets = new BrokerTicketRoutes();
    private AndroidJustRideSdk sdk;

    @Before
    public void buildSdk() throws Exception {
        broker = new BrokerTestServer();
        broker.addRoutes(tickets);
        System.setProperty("javax.net.ssl.trustStore", broker.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "broker");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        AndroidJustRideSdk.builder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setBrandId("brand").setBrandName("Brand").setEnvironment("test")
                .setHostname(broker.hostname()).setNetworkKey(broker.networkKey())
                .setReportingChannel("app").setCountryCode("GB").setTimeZone("Europe/London")
                .setApiEntitlements(Arrays.asList(ApiEntitlements.RETAIL_ACCESS,
                        ApiEntitlements.TICKET_VALIDATION, ApiEntitlements.STORED_VALUE_ACCOUNT))
                .setUiConfiguration(new UiConfiguration())
                .build();
        sdk = AndroidJustRideSdk.getInstance("brand-test");
    }

    @After
    public void stopBroker() {
        broker.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    private String logIn() {
        sdk.getAccountUseCases().createAccount("ann", "pw1");
        return sdk.getAccountUseCases().accountLogin("ann", "pw1", true).getResponse()
                .getUserAccount().getAccountId();
    }

    @Test
    public void createdAndLoggedInAccountSyncsAnEmptyWallet() {
        logIn();
        final UseCaseResult<WalletStatus> synced = sdk.getWalletUseCases().syncWallet();
        assertFalse(String.valueOf(synced.getError()), synced.hasFailed());
        final WalletStatus status = synced.getResponse();
        assertEquals(0, status.getActive() + status.getInactive() + status.getNotYetValid()
                + status.getFinalState() + status.getUnsupported());
        assertTrue(sdk.getWalletUseCases().getWalletContents().getResponse().getInactive().isEmpty());
    }

    @Test
    public void heldTicketActivatesOnceAndShowsItsDynamicBarcode() throws Exception {
        logIn();
        final long now = System.currentTimeMillis();
        tickets.holdTicket("ann", new JSONObject()
                .put("id", "t1").put("productName", "Day Return").put("fareType", "Adult")
                .put("purchasedTimestamp", now - HOUR).put("purchaseId", "p1")
                .put("validityPeriod", new JSONObject().put("validFromTimestamp", now - HOUR)
                        .put("validToTimestamp", now + 24 * HOUR))
                .put("activationDetails", new JSONObject().put("activationDurationMinutes", 90)
                        .put("activations", 0).put("maxActivations", 1))
                .put("payloads", new JSONArray().put(new JSONObject().put("name", "main")
                        .put("payload", "QUJD").put("symbology", "QR").put("primary", true)
                        .put("dynamic", true))));
        assertEquals(1, sdk.getWalletUseCases().syncWallet().getResponse().getInactive());
        final List<TicketSummary> available = sdk.getWalletUseCases()
                .getAvailableTickets(AvailableTicketsSortOrder.PURCHASE_DATE_NEWEST_FIRST)
                .getResponse();
        assertEquals("LIVE", available.get(0).getState());

        final UseCaseResult<Void> activated = sdk.getTicketUseCases().activateTicket("t1");
        assertFalse(String.valueOf(activated.getError()), activated.hasFailed());
        assertTrue(tickets.heldTicket("ann", "t1").getJSONObject("activationDetails")
                .getLong("activationStartTimestamp") >= now);
        assertEquals(1, sdk.getWalletUseCases().getWalletStatus().getResponse().getActive());
        final Error again = sdk.getTicketUseCases().activateTicket("t1").getError();
        assertEquals(TicketValidationError.DOMAIN, again.getDomain());

        final BarcodeGenerationResult barcode = sdk.getTicketUseCases().getBarcodeGenerator("t1")
                .getResponse().getPrimaryBarcode();
        final byte[] payload = Base64.getDecoder().decode(barcode.getBarcode().getPayload());
        assertArrayEquals("ABC".getBytes(), Arrays.copyOf(payload, 3));
        assertEquals(3 + 1 + 8 + 1 + 8, payload.length);
    }

    @Test
    public void receiptIsSentAgainOnlyForATicketTheBrokerHolds() throws Exception {
        logIn();
        tickets.holdTicket("ann", new JSONObject().put("id", "t2").put("productName", "Single"));
        assertFalse(sdk.getTicketUseCases().requestTicketReceipt("t2").hasFailed());
        assertEquals("t2", tickets.receiptsSent.get(0));
        assertEquals("ticket.resend.receipt",
                sdk.getTicketUseCases().requestTicketReceipt("t3").getError().getDomain());
    }

    @Test
    public void shippedStationsGiveOriginsDestinationsByLineAndExternalIds() {
        final BrandDataUseCases brandData = sdk.getBrandDataUseCases();
        assertFalse(brandData.setInitialStations("{\"stations\":["
                + "{\"id\":1,\"name\":\"Kita\",\"externalIds\":{\"naptan\":\"K1\"}},"
                + "{\"id\":2,\"name\":\"Higashi\"},{\"id\":3,\"name\":\"Minami\"},"
                + "{\"id\":4,\"name\":\"Depot\",\"hidden\":true}],"
                + "\"lines\":[{\"stationIds\":[1,2,4]},{\"stationIds\":[3]}]}").hasFailed());
        final List<String> origins = new ArrayList<>();
        for (final Station station : brandData.getOriginStations().getResponse()) {
            origins.add(station.getName());
        }
        assertEquals(Arrays.asList("Higashi", "Kita", "Minami"), origins);
        assertEquals("Higashi", brandData.getDestinationStations(1).getResponse().get(0).getName());
        assertEquals("Kita", brandData.getStationWithExternalId("K1", "naptan").getResponse()
                .getName());
    }

    @Test
    public void stationsNotShippedAreDownloadedOnceTheBrandPublishesThem() {
        final BrandDataRoutes published = new BrandDataRoutes();
        broker.addPlainRoutes(published);
        final BrandDataUseCases brandData = sdk.getBrandDataUseCases();
        assertEquals(BrandDataError.CODE_STATIONS_DATA_NOT_LOADED,
                brandData.getOriginStations().getError().getCode());

        published.publish("brand", "stations", "{\"stations\":[{\"id\":1,\"name\":\"Kita\"},"
                + "{\"id\":2,\"name\":\"Higashi\"}],\"lines\":[{\"stationIds\":[1,2]}]}");

        assertEquals("Higashi", brandData.getDestinationStations(1).getResponse().get(0).getName());
    }

    @Test
    public void loggedInAccountReadsTheStoredValueBalanceTheServerHolds() throws Exception {
        final String accountId = logIn();
        broker.holdBalance(accountId, 1250L, "GBP");
        final UseCaseResult<StoredValueInfo> info = sdk.getStoredValueUseCases().getStoredValueInfo();
        assertFalse(String.valueOf(info.getError()), info.hasFailed());
        assertEquals(Long.valueOf(1250L), info.getResponse().getBalance().getAmount());
        assertEquals("GBP", info.getResponse().getBalance().getCurrencyCode());
    }

    @Test
    public void guestDataSavedReadsBackUntilDeleted() {
        final StorageUseCases storage = sdk.getStorageUseCases();
        final byte[] data = {1, 2, 3};
        assertFalse(storage.saveData("guest-1", data).hasFailed());
        assertArrayEquals(data, storage.getData("guest-1").getResponse());
        assertFalse(storage.deleteData("guest-1").hasFailed());
        assertEquals(StorageError.CODE_NO_DATA_FOR_KEY,
                storage.getData("guest-1").getError().getCode());
    }

    @Test
    public void loggedInUserGetsTheMainMessageHeldForTheAccount() throws Exception {
        final MessagingRoutes messaging = new MessagingRoutes();
        broker.addPlainRoutes(messaging);
        final String accountId = logIn();
        messaging.holdMainMessage("brand", null, new JSONObject().put("title", "Welcome"));
        messaging.holdMainMessage("brand", accountId,
                new JSONObject().put("title", "Your season ticket renews soon"));
        final UseCaseResult<String> message = sdk.getInAppMessagingUseCases().getMainMessage();
        assertFalse(String.valueOf(message.getError()), message.hasFailed());
        assertEquals("Your season ticket renews soon",
                new JSONObject(message.getResponse()).getString("title"));
    }
}
