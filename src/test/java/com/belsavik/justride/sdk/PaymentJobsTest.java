package com.belsavik.justride.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.error.ticket.RefundError;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.justride.sdk.models.purchase.Card;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentOption;
import com.belsavik.justride.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.models.purchase.PaymentResponse;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;
import com.belsavik.justride.sdk.models.purchase.StoredValuePaymentResponse;
import com.belsavik.justride.sdk.models.purchase.ThreeDS1Challenge;
import com.belsavik.justride.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.justride.sdk.models.storedvalue.TopUpInfo;
import com.belsavik.justride.sdk.models.storedvalue.TopUpResponse;
import com.belsavik.justride.sdk.models.ticket.RefundPreview;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;
import com.belsavik.justride.sdk.models.wallet.WalletStatus;
import com.belsavik.justride.sdk.server.BrokerRefundRoutes;
import com.belsavik.justride.sdk.server.BrokerTestServer;
import com.belsavik.justride.sdk.server.BrokerTicketRoutes;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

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
 * Stored-value top-ups and payments, ticket refunds and card payments with a saved card and a
 * 3-D Secure challenge, through the SDK as the app builds it, against the loopback broker and
 * its payment service (cards are declined unless the test accepts them).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PaymentJobsTest {

    private static final long HOUR = 3_600_000L;
    private static final String VISA = "4111111111111111";

    private BrokerTestServer broker;
    private final BrokerTicketRoutes tickets = new BrokerTicketRoutes();
    private final BrokerRefundRoutes refunds = new BrokerRefundRoutes(tickets);
    private AndroidJustRideSdk sdk;

    @Before
    public void buildSdk() throws Exception {
        broker = new BrokerTestServer();
        broker.addRoutes(tickets);
        broker.addForcRoutes(refunds);
        System.setProperty("javax.net.ssl.trustStore", broker.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "broker");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        sdk = AndroidJustRideSdk.builder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setBrandId("brand").setBrandName("Brand").setEnvironment("test")
                .setHostname(broker.hostname()).setNetworkKey(broker.networkKey())
                .setReportingChannel("app").setCountryCode("GB").setTimeZone("Europe/London")
                .setApiEntitlements(Arrays.asList(ApiEntitlements.RETAIL_ACCESS,
                        ApiEntitlements.STORED_VALUE_ACCOUNT))
                .setUiConfiguration(new UiConfiguration())
                .build();
    }

    @After
    public void stopBroker() {
        broker.stop();
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
    }

    private static <R> R ok(final UseCaseResult<R> result) {
        if (result.hasFailed()) {
            final StringBuilder chain = new StringBuilder();
            for (Error e = result.getError(); e != null; e = e.getCause()) {
                chain.append(e.getDomain()).append(' ').append(e.getCode()).append(' ')
                        .append(e.getMessage()).append(" <- ");
            }
            throw new AssertionError(chain.toString());
        }
        return result.getResponse();
    }

    private String logIn() {
        ok(sdk.getAccountUseCases().createAccount("ann", "pw1"));
        return ok(sdk.getAccountUseCases().accountLogin("ann", "pw1", true)).getUserAccount()
                .getAccountId();
    }

    private static NewCardPaymentData card(final String number) {
        return new NewCardPaymentData.Builder().setFullPAN(number).setCardExpiryDate("1230")
                .setSecurityCode("123").build();
    }

    /** A ticket of purchase p1 that the broker holds for ann, valid for a day from an hour ago. */
    private void holdTicket(final String id) throws Exception {
        final long now = System.currentTimeMillis();
        tickets.holdTicket("ann", new JSONObject()
                .put("id", id).put("productName", "Day Return").put("fareType", "Adult")
                .put("price", new JSONObject().put("currencyCode", "GBP").put("amount", 1250))
                .put("purchasedTimestamp", now - HOUR).put("purchaseId", "p1")
                .put("validityPeriod", new JSONObject().put("validFromTimestamp", now - HOUR)
                        .put("validToTimestamp", now + 24 * HOUR))
                .put("activationDetails", new JSONObject().put("activationDurationMinutes", 90)
                        .put("activations", 0).put("maxActivations", 1)));
    }

    @Test
    public void topUpWithAnAcceptedCardRaisesTheStoredValueBalance() throws Exception {
        final String accountId = logIn();
        broker.holdBalance(accountId, 500L, "GBP");
        broker.acceptCard(VISA);
        final StoredValueUseCases storedValue = sdk.getStoredValueUseCases();
        final TopUpInfo info = ok(storedValue.getTopUpInfo());
        assertEquals(Long.valueOf(500L), info.getCurrentBalance().getAmount());

        final TopUpResponse topUp = ok(storedValue.completeTopUp(card(VISA), 1000L,
                info.getTopUpRequestId(), new PurchaseOptions()));

        assertEquals(Long.valueOf(1500L), topUp.getBalance().getAmount());
        assertEquals(info.getTopUpRequestId(), broker.topUps.get(0).getString("topUpInfoId"));
        assertEquals(Long.valueOf(1500L),
                ok(storedValue.getStoredValueInfo()).getBalance().getAmount());
    }

    @Test
    public void topUpBelowTheMinimumOnStaleInfoOrWithADeclinedCardLeavesTheBalance()
            throws Exception {
        final String accountId = logIn();
        broker.holdBalance(accountId, 500L, "GBP");
        broker.acceptCard(VISA);
        final StoredValueUseCases storedValue = sdk.getStoredValueUseCases();
        final TopUpInfo stale = ok(storedValue.getTopUpInfo());
        final PurchaseOptions options = new PurchaseOptions();

        assertEquals(PurchaseError.CODE_AMOUNT_BELOW_MIN, storedValue.completeTopUp(card(VISA), 50L,
                stale.getTopUpRequestId(), options).getError().getCode());
        final Error declined = storedValue.completeTopUp(card("5555555555554444"), 1000L,
                stale.getTopUpRequestId(), options).getError();
        assertEquals(PurchaseError.DOMAIN, declined.getDomain());
        assertEquals("DECLINED", declined.getMessage());
        ok(storedValue.completeTopUp(card(VISA), 200L,
                ok(storedValue.getTopUpInfo()).getTopUpRequestId(), options));
        assertEquals("STALE_LEDGER_POSITION", storedValue.completeTopUp(card(VISA), 1000L,
                stale.getTopUpRequestId(), options).getError().getMessage());

        assertEquals(Long.valueOf(700L),
                ok(storedValue.getStoredValueInfo()).getBalance().getAmount());
    }

    @Test
    public void cashTopUpGivesATillBarcodeForTheAccount() throws Exception {
        final String accountId = logIn();
        broker.holdBalance(accountId, 500L, "GBP");
        final StoredValueUseCases storedValue = sdk.getStoredValueUseCases();

        final InCommBarcode barcode = ok(storedValue.getInCommBarcode(
                ok(storedValue.getTopUpInfo()).getTopUpRequestId()));

        assertEquals(broker.cashBarcodes.get(0).getString("barcode"), barcode.getBarcode());
        assertEquals(accountId, broker.cashBarcodes.get(0).getString("accountId"));
        assertTrue(barcode.getExpirationDate().after(new Date()));
    }

    @Test
    public void googlePayRequestForATopUpAsksTheAmountForTheOfferedGateway() throws Exception {
        broker.holdBalance(logIn(), 500L, "GBP");
        final StoredValueUseCases storedValue = sdk.getStoredValueUseCases();

        final GooglePayPaymentOption googlePay = ok(storedValue.getGooglePayPaymentOptionForTopUp(
                ok(storedValue.getTopUpInfo()).getTopUpRequestId(), 1250L));

        final JSONObject request = new JSONObject(googlePay.getPaymentDataRequestJson());
        assertEquals("12.50", request.getJSONObject("transactionInfo").getString("totalPrice"));
        assertEquals("GBP", request.getJSONObject("transactionInfo").getString("currencyCode"));
        assertEquals("loopback", request.getJSONArray("allowedPaymentMethods").getJSONObject(0)
                .getJSONObject("tokenizationSpecification").getJSONObject("parameters")
                .getString("gateway"));
    }

    @Test
    public void unusedTicketIsRefundedAndTheWalletShowsItRefunded() throws Exception {
        logIn();
        holdTicket("t1");
        ok(sdk.getWalletUseCases().syncWallet());

        final RefundPreview preview = ok(sdk.getTicketUseCases().requestTicketRefundPreview("t1"));
        assertEquals(1250, preview.getRefundAmount().getAmount().intValue());
        ok(sdk.getTicketUseCases().confirmTicketRefund(preview));

        assertEquals("REFUNDED", sdk.getTicketUseCases().getTicketSummary("t1").getResponse()
                .getState());
        assertEquals("REFUNDED", tickets.heldTicket("ann", "t1").getString("state"));
        assertEquals(1250, refunds.refunds.get(0).getInt("amount"));
    }

    @Test
    public void activatedTicketHasNothingToRefund() throws Exception {
        logIn();
        holdTicket("t1");
        ok(sdk.getWalletUseCases().syncWallet());
        ok(sdk.getTicketUseCases().activateTicket("t1"));

        final RefundPreview preview = ok(sdk.getTicketUseCases().requestTicketRefundPreview("t1"));

        assertEquals(0, preview.getRefundAmount().getAmount().intValue());
        final Error refused = sdk.getTicketUseCases().confirmTicketRefund(preview).getError();
        assertEquals(RefundError.DOMAIN, refused.getDomain());
        assertEquals(RefundError.CODE_REFUND_AMOUNT_IS_ZERO_OR_LESS, refused.getCode());
        assertEquals("ACTIVE", sdk.getTicketUseCases().getTicketSummary("t1").getResponse()
                .getState());
        assertTrue(refunds.refunds.isEmpty());
    }

    @Test
    public void refundRefusedByTheServerKeepsTheTicket() throws Exception {
        logIn();
        holdTicket("t1");
        ok(sdk.getWalletUseCases().syncWallet());
        final RefundPreview preview = ok(sdk.getTicketUseCases().requestTicketRefundPreview("t1"));
        ok(sdk.getTicketUseCases().activateTicket("t1"));

        final Error refused = sdk.getTicketUseCases().confirmTicketRefund(preview).getError();

        assertEquals(RefundError.CODE_REFUND_LOCK_CONFLICT, refused.getCode());
        assertEquals("ACTIVE", ok(sdk.getTicketUseCases().getTicketSummary("t1")).getState());
    }

    private FinalisedOrder order(final PurchaseUseCases purchases) {
        final OrderSummary order = ok(purchases.createFlatFareOrder());
        return ok(purchases.finaliseOrder(ok(purchases.addProductToOrder(order,
                order.getAvailableProducts().get(0), 1))));
    }

    @Test
    public void orderIsPaidFromTheStoredValueBalance() throws Exception {
        broker.holdBalance(logIn(), 1000L, "GBP");
        broker.addProduct(1, "Day ticket", "GBP", 450, 0, Collections.<String>emptyList());
        final PurchaseUseCases purchases = sdk.getPurchaseUseCases();

        final StoredValuePaymentResponse paid = ok(purchases.completePaymentWithStoredValue(
                order(purchases), new PurchaseOptions()));

        assertEquals(paid.getSvaPurchaseId(), broker.purchases.get(0).getString("purchaseId"));
        assertEquals(Long.valueOf(550L), ok(sdk.getStoredValueUseCases().getStoredValueInfo())
                .getBalance().getAmount());
        assertEquals(1, ok(sdk.getWalletUseCases().syncWallet()).getInactive());
    }

    @Test
    public void cardPurchaseIssuesATicketPerUnitAndADeclinedCardNone() throws Exception {
        logIn();
        broker.addProduct(1, "Day ticket", "GBP", 450, 0, Collections.<String>emptyList());
        broker.acceptCard(VISA);
        final PurchaseUseCases purchases = sdk.getPurchaseUseCases();
        final OrderSummary order = ok(purchases.createFlatFareOrder());
        ok(purchases.completePurchase(ok(purchases.finaliseOrder(ok(purchases.addProductToOrder(
                order, order.getAvailableProducts().get(0), 2)))), card(VISA), null));

        assertEquals(2, ok(sdk.getWalletUseCases().syncWallet()).getInactive());
        final TicketSummary ticket = ok(sdk.getWalletUseCases().getAvailableTickets(
                AvailableTicketsSortOrder.PURCHASE_DATE_NEWEST_FIRST)).get(0);
        assertEquals("Day ticket", ticket.getProductName());
        assertEquals(broker.purchases.get(0).getString("purchaseId"),
                tickets.heldTicket("ann", ticket.getTicketId()).getString("purchaseId"));
        assertEquals(PurchaseError.DOMAIN, purchases.completePurchase(order(purchases),
                card("5555555555554444"), null).getError().getDomain());
        final WalletStatus after = ok(sdk.getWalletUseCases().syncWallet());
        assertEquals(2, after.getInactive());
        assertEquals(0, after.getUnsupported());
    }

    @Test
    public void storedValueChangedSinceTheOrderOrTooLowPaysNothing() throws Exception {
        broker.holdBalance(logIn(), 500L, "GBP");
        broker.addProduct(1, "Day ticket", "GBP", 450, 0, Collections.<String>emptyList());
        final PurchaseUseCases purchases = sdk.getPurchaseUseCases();
        final FinalisedOrder first = order(purchases);
        final FinalisedOrder second = order(purchases);
        ok(purchases.completePaymentWithStoredValue(first, new PurchaseOptions()));

        assertEquals(PurchaseError.CODE_STORED_VALUE_ALTERED, purchases
                .completePaymentWithStoredValue(second, new PurchaseOptions()).getError().getCode());
        assertEquals(PurchaseError.CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE, purchases
                .completePaymentWithStoredValue(order(purchases), new PurchaseOptions()).getError()
                .getCode());
        assertEquals(1, broker.purchases.size());
    }

    /** Answers a 3-D Secure challenge at the issuer, as the challenge page's form posts it. */
    private String answerChallenge(final ThreeDS1Challenge challenge, final String answer)
            throws Exception {
        final HttpsURLConnection connection =
                (HttpsURLConnection) new URL(challenge.getIssuerURL()).openConnection();
        final SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[] {broker.trustManager()}, null);
        connection.setSSLSocketFactory(tls.getSocketFactory());
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        final String form = "PaReq=" + URLEncoder.encode(challenge.getPaReq(), "UTF-8")
                + "&MD=" + URLEncoder.encode(challenge.getMd(), "UTF-8")
                + "&TermUrl=" + URLEncoder.encode(challenge.getTermURL(), "UTF-8")
                + "&answer=" + URLEncoder.encode(answer, "UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void savedCardPaysOnceItsThreeDSecureChallengeIsAnswered() throws Exception {
        logIn();
        broker.addProduct(1, "Day ticket", "GBP", 450, 0, Collections.<String>emptyList());
        broker.acceptCard(VISA);
        broker.enrolIn3DSecure(VISA, "1234");
        final PurchaseUseCases purchases = sdk.getPurchaseUseCases();
        ok(purchases.completePurchase(order(purchases), new NewCardPaymentData.Builder()
                .setFullPAN(VISA).setCardExpiryDate("1230").setSecurityCode("123")
                .setShouldSave(true).build(), null));
        final Card saved = ok(purchases.getSavedCards()).get(0);
        assertEquals("1111", saved.getLastFour());
        final PurchaseOptions options = new PurchaseOptions();
        options.setSupported3DSVersions(Collections.singletonList("1.0.2"));

        final PaymentResponse response = ok(purchases.complete3DSPurchase(order(purchases),
                new SavedCardPaymentData.Builder().setToken(saved.getSavedToken())
                        .setSecurityCode("123").build(), options));

        assertEquals("CHALLENGE", response.getOutcome());
        assertEquals(1, broker.purchases.size());
        assertTrue(response.getThreeDS1Challenge().getChallengeHTML()
                .contains(response.getThreeDS1Challenge().getIssuerURL()));
        assertEquals("Y", answerChallenge(response.getThreeDS1Challenge(), "1234"));
        assertEquals(2, broker.purchases.size());
        assertEquals(response.getPurchaseId(), broker.purchases.get(1).getString("purchaseId"));
        assertEquals(2, ok(sdk.getWalletUseCases().syncWallet()).getInactive());
    }

    @Test
    public void failedThreeDSecureChallengeBuysNothing() throws Exception {
        logIn();
        broker.addProduct(1, "Day ticket", "GBP", 450, 0, Collections.<String>emptyList());
        broker.acceptCard(VISA);
        broker.enrolIn3DSecure(VISA, "1234");
        final PurchaseUseCases purchases = sdk.getPurchaseUseCases();

        final PaymentResponse response = ok(purchases.complete3DSPurchase(order(purchases),
                card(VISA), new PurchaseOptions()));

        assertEquals("N", answerChallenge(response.getThreeDS1Challenge(), "0000"));
        assertTrue(broker.purchases.isEmpty());
    }
}
