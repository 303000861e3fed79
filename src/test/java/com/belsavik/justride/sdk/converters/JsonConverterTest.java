package com.belsavik.justride.sdk.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.justride.sdk.internal.models.purchase.NewCard;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The SDK's JSON layer: every converter registered by ConvertersProvider, keyed by model class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonConverterTest {

    private JsonConverter jsonConverter;

    @Before
    public void setUp() {
        final JsonConverters registry = new JsonConverters();
        jsonConverter = new JsonConverter(registry);
        registry.setConverters(new ConvertersProvider(jsonConverter).provide());
    }

    @Test
    public void brokerResponseCarriesHeaderErrorsAndBody() throws Exception {
        final CalculateFeeResponse response = jsonConverter.convert(
                "{\"transactionFee\":{\"amount\":150,\"currencyCode\":\"GBP\"},"
                        + "\"header\":{\"sessionToken\":\"s1\",\"sessionTokenExpiry\":99},"
                        + "\"errorList\":[{\"module\":\"UserServiceError\",\"code\":\"7\"}],"
                        + "\"status\":\"OK\"}",
                CalculateFeeResponse.class);
        assertEquals("GBP", response.getTransactionFee().getCurrencyCode());
        assertEquals("s1", response.getHeader().getSessionToken());
        assertEquals(Long.valueOf(99), response.getHeader().getSessionTokenExpiry());
        assertEquals("UserServiceError", response.getErrorList().get(0).getModule());
        assertNull(response.getErrorList().get(0).getDescription());
        // written back, the same keys come out
        final JSONObject written = jsonConverter.convertModelToJSONObject(response);
        assertEquals(150, written.getJSONObject("transactionFee").getInt("amount"));
        assertEquals("OK", written.getString("status"));
    }

    @Test
    public void newCardIsWrittenWithTheCardholdersFirstAndLastName() throws Exception {
        final NewCard card = new NewCard("Ann Lee", "Ann", "Lee", "4111111111111111", "1230", "123",
                null, false);
        final JSONObject written = jsonConverter.convertModelToJSONObject(card);
        assertEquals("Ann", written.getString("firstName"));
        assertEquals("Lee", written.getString("lastName"));
    }

    @Test(expected = JustRideSdkException.class)
    public void unregisteredModelIsRefused() throws Exception {
        jsonConverter.convert("{}", Object.class);
    }
}
