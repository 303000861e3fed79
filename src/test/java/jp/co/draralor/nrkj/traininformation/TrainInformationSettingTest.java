package jp.co.draralor.nrkj.traininformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.traininformation.pushsettings.server.PushSettingsServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;
import unnamed.SessionState;

/** The push settings screen as the commuter result's dialog opens it (a plain intent), on a device with Play services. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrainInformationSettingTest.PlayServicesPresent.class)
public class TrainInformationSettingTest {
    /** The device has Play services (AppSettings.checkPlayServices lets the screen ask the server). */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return 0;
        }
    }

    private TrainInformationSettingActivity open() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TrainInformationSettingActivity.class);
        return Robolectric.buildActivity(TrainInformationSettingActivity.class, open).setup().get();
    }

    @Test
    public void opensWithItsRailRowsReady() throws Exception {
        TrainInformationSettingActivity screen = open();
        // No registration id is saved: the screen asks for one (action 64); its answer is awaited, so that it
        // reaches this screen and not the next test's set-up.
        for (int i = 0; i < 200 && screen.httpTask != null; i++) {
            idle();
        }
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.setting_rail_status_title), screen.getTitle().toString());
        assertTrue(screen.railIcons[14].hasOnClickListeners());
    }

    @Test
    public void showsTheUsersRailsAndSavesARemovedOne() throws Exception {
        PushSettingsServer server = new PushSettingsServer();
        server.addUser("uid-g2v", "Yamanote,Chuo", "1", "", "1", "1");
        LoopbackRoutes.route("ssl.transitapp.example", server.port());
        AppSettings.saveString("registration_id", "uid-g2v");
        AppSettings.getRoutePrefs().edit().putInt("appVersion", SessionState.getVersionCode()).commit();
        try {
            TrainInformationSettingActivity screen = open();
            for (int i = 0; i < 200 && screen.rails.isEmpty(); i++) {
                idle();
            }
            assertEquals("Yamanote", screen.railNames[0].getText().toString());
            assertEquals("Chuo", screen.railNames[1].getText().toString());
            assertEquals(View.GONE, screen.railRows[2].getVisibility());

            // The first rail's delete icon, confirmed, takes it off; the menu's check sends the rest.
            screen.railIcons[0].performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("Chuo", screen.railNames[0].getText().toString());
            shadowOf(screen).clickMenuItem(R.id.menu_check);
            for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
                idle();
            }
            assertTrue(screen.isFinishing());
            assertEquals(List.of("Chuo"), server.rails("uid-g2v"));
        } finally {
            AppSettings.getRoutePrefs().edit().remove("registration_id").remove("appVersion").commit();
            server.stop();
        }
    }

    @Test
    public void chosenDaysAndHoursAreSentAndShownOnTheNextOpening() throws Exception {
        PushSettingsServer server = new PushSettingsServer();
        server.addUser("uid-59", "Yamanote", "0", "", "2", "1");
        LoopbackRoutes.route("ssl.transitapp.example", server.port());
        AppSettings.saveString("registration_id", "uid-59");
        AppSettings.getRoutePrefs().edit().putInt("appVersion", SessionState.getVersionCode()).commit();
        try {
            TrainInformationSettingActivity screen = openAndFetch();
            // Saturday and holidays, then 7 to 9 o'clock.
            screen.dayRow.performClick();
            choose(5, 7);
            assertEquals("土(祝日)", screen.dayText.getText().toString());
            screen.timezoneRow.performClick();
            choose(7, 8);
            shadowOf(screen).clickMenuItem(R.id.menu_check);
            for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
                idle();
            }
            TrainInformationSettingActivity again = openAndFetch();
            assertEquals("土(祝日)", again.dayText.getText().toString());
            assertTrue(again.timezoneFlags[7] && again.timezoneFlags[8] && !again.timezoneFlags[9]);
        } finally {
            AppSettings.getRoutePrefs().edit().remove("registration_id").remove("appVersion").commit();
            server.stop();
        }
    }

    private TrainInformationSettingActivity openAndFetch() throws InterruptedException {
        TrainInformationSettingActivity screen = open();
        for (int i = 0; i < 200 && screen.rails.isEmpty(); i++) {
            idle();
        }
        return screen;
    }

    /** Checks the shown items in the open choice dialog and presses its decide button. */
    private static void choose(int... items) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        for (int item : items) {
            shadowOf(dialog).clickOnItem(item);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
    }
}
