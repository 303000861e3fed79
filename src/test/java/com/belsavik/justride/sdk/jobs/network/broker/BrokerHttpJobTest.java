package com.belsavik.justride.sdk.jobs.network.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belsavik.justride.sdk.error.network.BrokerHttpError;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.events.SessionExpiredEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Broker calls: encrypted request and response over HTTPS to the loopback broker, session token
 * kept from the response header, an expired session dropped and announced.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrokerHttpJobTest {

    private BrokerStack stack;

    @Before
    public void setUp() throws Exception {
        stack = new BrokerStack();
    }

    @After
    public void tearDown() {
        stack.broker.stop();
    }

    private JSONObject post(final String path, final String body, final String session)
            throws Exception {
        final JobResult<String> result = stack.brokerHttpJob.execute(HttpMethod.POST, path, body, session);
        assertNull(result.getFailure());
        return new JSONObject(result.getSuccess());
    }

    @Test
    public void loginKeepsTheSessionTokenAndAnExpiredSessionIsDropped() throws Exception {
        post("account/create", "{\"username\":\"ann\",\"password\":\"pw1\"}", null);
        final JSONObject wrong = post("account/login", "{\"username\":\"ann\",\"password\":\"x\"}", null);
        assertEquals("3", wrong.getJSONArray("errorList").getJSONObject(0).getString("code"));
        assertNull(stack.tokens.getToken().getSuccess());

        final JSONObject login = post("account/login", "{\"username\":\"ann\",\"password\":\"pw1\"}", null);
        final String token = login.getJSONObject("header").getString("sessionToken");
        assertEquals(token, stack.tokens.getToken().getSuccess().getToken());

        stack.broker.expireSession(token);
        post("account/logout", "{\"header\":{\"sessionToken\":\"" + token + "\"}}", token);
        assertNull(stack.tokens.getToken().getSuccess());
        assertTrue(stack.events.get(0) instanceof SessionExpiredEvent);
    }

    @Test
    public void unreachableBrokerIsAWrappedConnectivityError() {
        stack.broker.stop();
        final JobResult<String> result = stack.brokerHttpJob.execute(HttpMethod.POST, "account/login", "{}", null);
        assertEquals(BrokerHttpError.DOMAIN, result.getFailure().getDomain());
        assertEquals(Integer.valueOf(900), result.getFailure().getCode());
        assertTrue(result.getFailure().isNetworkConnectivityError());
    }
}
