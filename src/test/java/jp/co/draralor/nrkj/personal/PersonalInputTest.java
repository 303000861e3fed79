package jp.co.draralor.nrkj.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.location.LocationResult;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jp.co.draralor.nrkj.personal.mydata.server.MydataServer;
import jp.co.draralor.nrkj.personal.walkspeed.server.WalkSpeedServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;
import unnamed.ImageLoader;

/**
 * The personal-data form's five steps (0 profile, 1 measurement start, 2 estimate by age,
 * 3 measuring, 4 measured speed), opened as sign-in and the walking-speed page open it: the
 * account's stored profile is preselected, "next" sends the chosen sex and birth date to the
 * account API, a walk of six fixes goes to the walking-route API, whose speed is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInputTest {
    private MydataServer account;
    private final WalkSpeedServer walk;

    public PersonalInputTest() throws Exception {
        walk = new WalkSpeedServer();
    }

    @Before
    public void signedIn() {
        AppSettings.defaultPrefs = null;
        AppSettings.routePrefs = null;
        AppSettings.saveStorageId("S0001");
        LoopbackRoutes.route("navi.example", walk.port());
    }

    @After
    public void stop() {
        account.stop();
        walk.stop();
    }

    private void serve(MydataServer server) {
        account = server;
        LoopbackRoutes.route("accounts.example", server.port());
        LoopbackRoutes.route("id.example", server.port());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean shows(PersonalInputActivity screen, int step) {
        return screen.stepLayouts[step].getVisibility() == View.VISIBLE;
    }

    @Test
    public void theProfileIsSentAndAMeasuredWalkGivesTheSpeed() throws Exception {
        serve(new MydataServer("f", "19900407"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PersonalInputActivity screen = Robolectric.buildActivity(PersonalInputActivity.class).setup().get();
        await(() -> screen.set12Day.getSelectedItemPosition() == 7);
        assertEquals(2, screen.set12Sex.getSelectedItemPosition());
        assertEquals(1990, screen.set12Yearly.getSelectedItemPosition() + 1899);
        assertEquals(4, screen.set12Monthly.getSelectedItemPosition());

        screen.set12Sex.setSelection(1);
        screen.heightEdit.setText("170");
        screen.set3AgeRangeA1.performClick();
        await(() -> shows(screen, 1));
        assertEquals("m", account.sex());
        assertEquals(170, AppSettings.getInt(0, "PERSONAL_HEIGHT"));

        screen.set3AgeRangeA3.performClick();
        assertTrue(shows(screen, 3));
        // six fixes 10 s and 0.0001 degrees of latitude (11.1 m) apart: 66.7 m a minute
        for (int i = 0; i < 6; i++) {
            Location fix = new Location("fused");
            fix.setLatitude(35.6800 + i * 0.0001);
            fix.setLongitude(139.7600);
            fix.setAccuracy(5f);
            fix.setTime(1_800_000_000_000L + i * 10_000L);
            screen.locationTracker.updateCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        }
        await(() -> shows(screen, 4));
        assertEquals("歩行速度およそ時速4.0km", screen.set3Vehicle.getText().toString());
        screen.set12AgeHH.performClick();
        assertEquals(67 * 60, AppSettings.getInt(0, "AVG_SPEED"));
        assertTrue(AppSettings.getBoolean2("PERSONAL_ON", false));
    }

    @Test
    public void aWalkStartedByTheFirstLocationGrantGoesOnWhenTheFormResumes() throws Exception {
        serve(new MydataServer("f", "19900407"));
        ActivityController<PersonalInputActivity> controller = Robolectric.buildActivity(PersonalInputActivity.class).setup();
        PersonalInputActivity screen = controller.get();
        await(() -> screen.set12Day.getSelectedItemPosition() == 7);
        screen.heightEdit.setText("170");
        screen.set3AgeRangeA1.performClick();
        await(() -> shows(screen, 1));
        screen.set3AgeRangeA3.performClick();
        // the system's permission dialog pauses the form, and its answer arrives before the form resumes
        controller.pause();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        controller.resume();
        assertTrue(shows(screen, 3));
    }

    @Test
    public void anUnchosenFieldIsRefusedThenTheAgeEstimateIsKept() throws Exception {
        serve(new MydataServer("", ""));
        PersonalInputActivity screen = Robolectric.buildActivity(PersonalInputActivity.class).setup().get();
        assertTrue(shows(screen, 0));
        screen.set3AgeRangeA2.performClick();
        assertEquals("必須項目が未選択です", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", account.sex());

        screen.set12Sex.setSelection(2);
        screen.set12Yearly.setSelection(1950 - 1899);
        screen.set12Monthly.setSelection(1);
        screen.set12Day.setSelection(2);
        screen.set3AgeRangeA2.performClick();
        await(() -> shows(screen, 2));
        assertEquals("19500102", account.birthDate());
        screen.set3AgeRangeA5.performClick();
        int age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1950;
        assertEquals(ImageLoader.calcRatio(age, false), AppSettings.getInt(0, "AVG_SPEED"));
    }
}
