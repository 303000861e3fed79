package jp.co.telsaro.wgwifikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.ShadowWGWifiEncoder;
import jp.co.telsaro.wgwifikit.internal.captiveportal.WGCaptivePortal;
import jp.co.telsaro.wgwifikit.server.IdentifierTestServer;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpotHistory;

/**
 * The Wi-Fi kit's jobs through WGWifiKit.initialize and the shared manager, against the loopback
 * identifier server and captive portal; the native key library is replaced by a shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {ShadowWGWifiEncoder.class, WGWifiManagerTest.ShadowWifiNetwork.class},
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
        // the hotspot's captive portal: plain http goes through the server as the JVM's proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        restart();
        Result<Void, Exception> initialized = new Result<>();
        WGWifiKit.initialize(app, Collections.singletonMap("api_key", "key-p6"), initialized);
        await(() -> initialized.done);
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void signUpThenSignInGivesAnAccountKeptAcrossARestartThenDisabled() throws Exception {
        WGWifiManager manager = WGWifiKit.sharedManager(app);
        Result<WGWifiAccount, WGWifiKitError> signUp = new Result<>();
        manager.signUp(null, "user-1", signUp);
        String wigId = await(signUp).wigId();

        Result<WGWifiAccount, WGWifiKitError> signIn = new Result<>();
        manager.signIn(wigId, signIn);
        assertEquals(server.ids.get(wigId).get("password"), await(signIn).password());
        assertEquals(wigId, manager.currentInfo().wigId());

        restart();
        WGWifiManager restarted = WGWifiKit.sharedManager(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !restarted.allAccounts().isEmpty());
        WGWifiAccount kept = restarted.allAccounts().get(0);
        assertEquals(wigId, kept.wigId());
        assertEquals(server.ids.get(wigId).get("password"), kept.password());

        Result<WGWifiAccount, WGWifiKitError> disabled = new Result<>();
        restarted.disableIdentifier(wigId, null, disabled);
        assertEquals(wigId, await(disabled).wigId());
        assertEquals("deleted", server.ids.get(wigId).get("id_status"));
    }

    @Test
    public void spotsLoadAndUpdate() throws Exception {
        WGWifiManager manager = WGWifiKit.sharedManager(app);
        signUp(manager);
        Result<List<WGWifiSpot>, WGWifiKitError> spots = new Result<>();
        manager.loadSpots(spots);
        List<WGWifiSpot> loaded = await(spots);
        assertEquals(Arrays.asList("0001_Secured_Wi-Fi", "NTTWEST-SPOT", "mobilepoint1"),
                loaded.stream().map(WGWifiSpot::ssid).sorted().collect(Collectors.toList()));

        WGWifiSpot spot = loaded.get(0);
        spot.disable();
        Result<WGWifiSpot, WGWifiKitError> updated = new Result<>();
        manager.updateSpot(spot, updated);
        await(updated);
        Result<List<WGWifiSpot>, WGWifiKitError> reloaded = new Result<>();
        manager.loadSpots(reloaded);
        assertFalse(await(reloaded).stream().filter(s -> s.ssid().equals(spot.ssid())).findFirst().get().isEnable());
    }

    @Test
    public void newPriorityOfAnInstalledSpotReachesItsWifiProfile() throws Exception {
        WGWifiManager manager = WGWifiKit.sharedManager(app);
        signUp(manager);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        manager.enableAutoConnect();
        await(() -> profile(wifi, "mobilepoint1") != null);
        assertEquals(20, profile(wifi, "mobilepoint1").priority);

        Result<List<WGWifiSpot>, WGWifiKitError> spots = new Result<>();
        manager.loadSpots(spots);
        WGWifiSpot spot = await(spots).stream().filter(s -> s.ssid().equals("mobilepoint1")).findFirst().get();
        spot.updatePriority(30);
        Result<WGWifiSpot, WGWifiKitError> updated = new Result<>();
        manager.updateSpot(spot, updated);
        await(updated);
        assertEquals(30, profile(wifi, "mobilepoint1").priority);
    }

    @Test
    public void scanShowingAKnownSpotEndsInAPortalLogin() throws Exception {
        WGWifiManager manager = WGWifiKit.sharedManager(app);
        String wigId = signUp(manager).wigId();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("mobilepoint1", "00:11:22:33:44:55", "[ESS]", -50, 2412)));

        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // The kit's connect ends with reconnect(), whose shadow stores the connection info it read, then a DhcpInfo:
        // the test's info is set after that, so that it is not replaced by the older one.
        await(() -> wifi.getDhcpInfo() != null);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("mobilepoint1");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true)));

        await(() -> server.portalLogins.contains(wigId));
        List<WGWifiSpotHistory> histories = new ArrayList<>();
        await(() -> {
            Result<List<WGWifiSpotHistory>, WGWifiKitError> loaded = new Result<>();
            manager.loadHistories(loaded);
            return histories.addAll(await(loaded));
        });
        assertEquals("mobilepoint1", histories.get(0).ssid());
    }

    @Test
    public void scanWithAnExpiredAccountAsksTheAppForAnother() throws Exception {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -2);
        Result<WGWifiAccount, WGWifiKitError> signUp = new Result<>();
        WGWifiKit.sharedManager(app).signUp(past, null, signUp);
        String wigId = await(signUp).wigId();
        List<String> expired = new ArrayList<>();
        new WGWifiReceiver() {
            @Override
            protected WGWifiAccount onAccountExpired(String id) {
                expired.add(id);
                return null;
            }
        }.onReceive(app, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        assertEquals(Collections.singletonList(wigId), expired);
    }

    @Test
    public void wrongPortalPasswordIsRefused() throws Exception {
        String wigId = signUp(WGWifiKit.sharedManager(app)).wigId();
        assertEquals(WGCaptivePortal.Code.AUTHENTICATION_FAILED, new WGCaptivePortal("mobilepoint1").login(wigId, "wrong"));
        assertTrue(server.portalLogins.isEmpty());
    }

    @Test
    public void busyServerIsRetriedByTheWaitReceiver() throws Exception {
        WGWifiManager manager = WGWifiKit.sharedManager(app);
        String first = signUp(manager).wigId();
        signUp(manager);
        server.busy = 1;
        Result<WGWifiAccount, WGWifiKitError> signIn = new Result<>();
        manager.signIn(first, signIn);
        await(() -> signIn.done);
        assertEquals(WGWifiKitError.API_BUSY, signIn.error);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        await(() -> first.equals(manager.currentInfo().wigId()));
    }

    /** The device's saved network of the spot, as the kit installed it. */
    private static WifiConfiguration profile(WifiManager wifi, String ssid) {
        return wifi.getConfiguredNetworks().stream().filter(c -> c.SSID.equals("\"" + ssid + "\"")).findFirst().orElse(null);
    }

    private static WGWifiAccount signUp(WGWifiManager manager) throws Exception {
        Result<WGWifiAccount, WGWifiKitError> signUp = new Result<>();
        manager.signUp(null, null, signUp);
        return await(signUp);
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
        long end = System.currentTimeMillis() + 60000; // generous: the kit's connect tasks wait in real time
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The JVM has no per-network name lookup (Network.openConnection reaches libcore's
     * InetAddress.getAllByNameOnNet): a Wi-Fi network's connection is opened on the host's own.
     */
    @Implements(Network.class)
    public static class ShadowWifiNetwork extends ShadowNetwork {
        @Implementation
        protected URLConnection openConnection(URL url) throws IOException {
            return url.openConnection();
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
