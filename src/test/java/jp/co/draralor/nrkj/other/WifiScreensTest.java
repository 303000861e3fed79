package jp.co.draralor.nrkj.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import androidx.appcompat.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Switch;
import android.widget.TextView;

import java.lang.reflect.Field;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.QuickStartForegroundService;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.server.PlusRegServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import jp.co.telsaro.wgwifikit.WGWifiKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.AppState;

/**
 * The free Wi-Fi screens (the app's side of the Wi-Fi kit), opened as ReservationCodeActivity opens them: the stored
 * auto-connect setting starts the quick-start service, and an account with no Wi-Fi term ends in
 * the "limit over" answer, which clears that setting again.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiScreensTest {
    private Application app;
    private PlusRegServer terms;

    /** The screen first asks the account's paid term (request 18): this account has one. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        terms = new PlusRegServer(AppConfig.secretSalt()).setTerm("S1", 30, false);
        LoopbackRoutes.route("secure.route-service.example", terms.port());
        AppSettings.saveStorageId("S1");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The kit's shared manager holds this test's application: the next test builds its own. */
    @After
    public void releaseTheKit() throws Exception {
        terms.stop();
        AppState.clearSession();
        Field instance = WGWifiKit.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void autoConnectStartsQuickStartAndNoTermClearsIt() {
        PreferenceUtil.putValue(app, "WifiAutoFlg", "true");
        TelsaRoActivity screen = Robolectric.buildActivity(TelsaRoActivity.class).setup().get();
        assertTrue(shadowOf(app).getAllStartedServices().stream()
                .anyMatch(i -> QuickStartForegroundService.class.getName().equals(i.getComponent().getClassName())));
        assertTrue(((Switch) screen.findViewById(R.id.sw)).isChecked());

        // The account query answers; without the location permission the screen asks for it.
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("true", PreferenceUtil.getValue(app, "WifiCheckPermission"));
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);

        // Granted, it signs in: no Wi-Fi term is stored, so auto-connect is switched off.
        screen.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertFalse(((Switch) screen.findViewById(R.id.sw)).isChecked());
        assertEquals("false", PreferenceUtil.getValue(app, "WifiAutoFlg"));
        assertEquals(app.getString(R.string.wifi_limit_over), ((TextView) screen.findViewById(R.id.wigmsg)).getText().toString());
    }

    @Test
    public void aRefusedPermissionIsNotAskedForAgain() {
        PreferenceUtil.putValue(app, "WifiCheckPermission", "true");
        Robolectric.buildActivity(TelsaRoActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.wifi_permission_message2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePcLinkRowOpensThePcScreen() {
        TelsaRoActivity screen = Robolectric.buildActivity(TelsaRoActivity.class).setup().get();
        screen.findViewById(R.id.llPcLink).performClick();
        assertEquals(TelsaRoPcActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pcScreenShowsEachNetworksDetails() {
        TelsaRoPcActivity screen = Robolectric.buildActivity(TelsaRoPcActivity.class).setup().get();
        screen.findViewById(R.id.button_pc2).performClick();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) shown.findViewById(R.id.tv1)).getText().toString();
        assertTrue(text, text.startsWith("SSID: " + app.getString(R.string.pc2_ssid)));
        assertTrue(text, text.contains(app.getString(R.string.pc2_key)));
    }
}
