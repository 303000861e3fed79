package jp.co.telsaro.wgwifikit.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import jp.co.telsaro.wgwifikit.internal.identifier.WGIdentifierCode;
import jp.co.telsaro.wgwifikit.internal.identifier.WGIdentifierSignIn;
import jp.co.telsaro.wgwifikit.server.IdentifierTestServer;

/**
 * Accounts: the kit's sign-in rules over its identifier API client, against the loopback stand-in
 * of the identifier server (the jobs themselves run through WGWifiKit in WGWifiManagerTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WGIdentifierSignInTest {
    private IdentifierTestServer server;
    private WGIdentifierSignIn identifier;

    @Before
    public void setUp() throws Exception {
        server = new IdentifierTestServer();
        LoopbackRoutes.route("api.hotspot-id.example", server.port());
        server.registerApiKey("key-p6");
        Map<String, String> settings = new HashMap<>();
        settings.put("api_key", "key-p6");
        WGWifiConfig config = WGWifiConfig.create(RuntimeEnvironment.getApplication(), settings);
        identifier = new WGIdentifierSignIn(new WGIdentifierApiImpl(config, null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unknownIdOrApiKeyIsDenied() {
        WGIdentifierSignIn.Result unknown = identifier.signIn("wig99999", null, null);
        assertEquals(WGIdentifierCode.ACCESS_DENIED, unknown.code());
        assertNull(unknown.data());

        String wigId = identifier.signUp(null, null).data().account().wigId();
        server.apiKeys.clear();
        assertEquals(WGIdentifierCode.ACCESS_DENIED, identifier.signIn(wigId, null, null).code());
    }
}
