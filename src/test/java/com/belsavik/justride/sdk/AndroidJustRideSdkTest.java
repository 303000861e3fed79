package com.belsavik.justride.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.models.purchase.FinalisedOrder;
import com.belsavik.justride.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.justride.sdk.models.purchase.OrderSummary;
import com.belsavik.justride.sdk.server.BrokerTestServer;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/**
 * The SDK as the app builds it (builder, then getInstance), against the loopback broker; the
 * platform's default trust store is pointed at the broker's certificate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AndroidJustRideSdkTest {

    private BrokerTestServer broker;
    private AndroidJustRideSdk sdk;

    @Before
    public void buildSdk() throws Exception {
        broker = new BrokerTestServer();
        System.setProperty("javax.net.ssl.trustStore", broker.trustStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "broker");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        AndroidJustRideSdk.builder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setBrandId("brand").setBrandName("Brand").setEnvironment("test")
                .setHostname(broker.hostname()).setNetworkKey(broker.networkKey())
                .setReportingChannel("app").setCountryCode("GB").setTimeZone("Europe/London")
                .setUiConfiguration(new UiConfiguration())
                .build();
        sdk = AndroidJustRideSdk.getInstance("brand-test");
    }

    @After
    public void stopBroker() {
        broker.stop();
        System.clearProperty("javax.net.ssl.trustStore");
    }

    private static <R> R ok(final UseCaseResult<R> result) {
        assertFalse(String.valueOf(result.getError()), result.hasFailed());
        return result.getResponse();
    }

    @Test
    public void declinedCardPaymentReportsThePurchaseError() throws Exception {
        broker.addProduct(1, "Day ticket", "GBP", 450, 20, Collections.<String>emptyList());
        ok(sdk.getAccountUseCases().createAccount("payer", "secret"));
        ok(sdk.getAccountUseCases().accountLogin("payer", "secret", true));
        final PurchaseUseCases purchases = sdk.getPurchaseUseCases();
        final OrderSummary order = ok(purchases.createFlatFareOrder());
        final OrderSummary withTicket = ok(purchases.addProductToOrder(order,
                order.getAvailableProducts().get(0), 2));
        final FinalisedOrder finalised = ok(purchases.finaliseOrder(withTicket));
        assertEquals(Integer.valueOf(940), finalised.getPaymentDue().getAmount());

        final UseCaseResult<Void> paid = purchases.completePurchase(finalised,
                new NewCardPaymentData.Builder().setFullPAN("4111111111111111")
                        .setCardExpiryDate("1230").setSecurityCode("123").build(), null);

        assertTrue(paid.hasFailed());
        final Error error = paid.getError();
        assertEquals(PurchaseError.DOMAIN, error.getDomain());
        assertEquals(PurchaseError.CODE_FAILED_MAKING_PAYMENT, error.getCode());
        assertEquals("DECLINED", error.getMessage());
        assertTrue(broker.purchases.isEmpty());
    }

    @Test
    public void anAcceptedCardPaysTheOrder() throws Exception {
        broker.addProduct(1, "Day ticket", "GBP", 450, 0, Collections.<String>emptyList());
        broker.acceptCard("4111111111111111");
        final PurchaseUseCases purchases = sdk.getPurchaseUseCases();
        final OrderSummary order = ok(purchases.createFlatFareOrder());
        final FinalisedOrder finalised = ok(purchases.finaliseOrder(ok(purchases.addProductToOrder(
                order, order.getAvailableProducts().get(0), 1))));

        final UseCaseResult<Void> paid = purchases.completePurchase(finalised,
                new NewCardPaymentData.Builder().setFullPAN("4111111111111111")
                        .setCardExpiryDate("1230").setSecurityCode("123")
                        .setEmailAddress("guest@example.org").build(), null);

        ok(paid);
        assertEquals(1, broker.purchases.size());
    }
}
