package jp.co.telsaro.wgwifikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.ShadowWGWifiEncoder;
import jp.co.telsaro.wgwifikit.server.IdentifierTestServer;

/**
 * The Wi-Fi kit's jobs through WGWifiKit.initialize and the shared manager, against the loopback
 * identifier server and captive portal; the native key library is replaced by a shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowWGWifiEncoder.class,
        instrumentedPackages = "jp.co.telsaro.wgwifikit.internal.WGWifiEncoder")
public class WGWifiManagerTest {
    private IdentifierTestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new IdentifierTestServer();
        LoopbackRoutes.route("api.hotspot-id.example", server.port());
        server.registerApiKey("key-p6");
        restart();
        Result<Void, Exception> initialized = new Result<>();
        WGWifiKit.initialize(app, Collections.singletonMap("api_key", "key-p6"), initialized);
        await(() -> initialized.done);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signUpThenSignInGivesAnAccountKeptAcrossARestart() throws Exception {
        WGWifiManager manager = WGWifiKit.sharedManager(app);
        Result<WGWifiAccount, WGWifiKitError> signUp = new Result<>();
        manager.signUp(null, "user-1", signUp);
        String wigId = await(signUp).wigId();

        Result<WGWifiAccount, WGWifiKitError> signIn = new Result<>();
        manager.signIn(wigId, signIn);
        assertEquals(server.ids.get(wigId).get("password"), await(signIn).password());
        assertEquals(wigId, manager.currentInfo().wigId());

        restart();
        manager = WGWifiKit.sharedManager(app);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        WGWifiManager restarted = manager;
        await(() -> !restarted.allAccounts().isEmpty());
        assertEquals(wigId, manager.allAccounts().get(0).wigId());
        assertEquals(server.ids.get(wigId).get("password"), manager.allAccounts().get(0).password());
    }

    /** A new process: the kit's shared manager is built again from its stored settings. */
    private static void restart() throws Exception {
        Field instance = WGWifiKit.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static <T> T await(Result<T, ?> result) throws Exception {
        await(() -> result.done);
        assertEquals(null, result.error);
        return result.value;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static final class Result<T, E> implements WGWifiCallback<T, E> {
        volatile boolean done;
        T value;
        E error;

        @Override
        public void onSuccess(T value) {
            this.value = value;
            done = true;
        }

        @Override
        public void onFailure(E error) {
            this.error = error;
            done = true;
        }
    }
}
