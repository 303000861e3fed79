package jp.co.draralor.nrkj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import unnamed.AppSettings;

/** The parts the system starts: the launcher notification, the install referrer and the restart screen. */
@RunWith(RobolectricTestRunner.class)
public class SystemPartsTest {
    @Test
    public void launcherNotificationIconsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherService service = Robolectric.buildService(LauncherService.class).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        View views = Notification.Builder.recoverBuilder(app, shown).createBigContentView().apply(app, new FrameLayout(app));
        int[] icons = { R.id.LauncherBigDiaIcon, R.id.LauncherBigTicketIcon, R.id.LauncherBigMoreIcon };
        Class<?>[] screens = { TrainDiagramActivity.class, MaaSTicketActivity.class, OtherMenuActivity.class };
        for (int i = 0; i < icons.length; i++) {
            views.findViewById(icons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void installReferrerIsStoredAndAnEmptyOneIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName());
        app.sendBroadcast(new Intent(referrer).putExtra("referrer", "utm_source=shop"));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(referrer).putExtra("referrer", ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=shop", AppSettings.getString2("referrer"));
    }

    @Test
    public void restartFinishesTheScreensAndOpensTheNamedClassOrMain() {
        UnitedSettingActivity screen = Robolectric.buildActivity(UnitedSettingActivity.class).setup().get();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.restart));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        RestartActivity restarting = Robolectric.buildActivity(RestartActivity.class, restart).create().get();
        assertEquals(RouteSearchActivity.class.getName(), shadowOf(restarting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing() && restarting.isFinishing());

        RestartActivity plain = Robolectric.buildActivity(RestartActivity.class).create().get();
        Intent main = shadowOf(plain).getNextStartedActivity();
        assertEquals(Main.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("RESTART", false));
    }
}
