package jp.co.draralor.nrkj.routesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.routesearch.server.RouteSearchServer;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingTest;
import jp.co.draralor.nrkj.traininformation.pushsettings.server.PushSettingsServer;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;
import unnamed.AppSettings;
import unnamed.SessionState;

/** The shown route registered for service notices (action 69, reg-traffic.cgi) from the route result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja", shadows = TrainInformationSettingTest.PlayServicesPresent.class)
public class RouteTrafficRegistrationTest {

    @Test
    public void theShownRouteIsRegisteredAndTheScreenSaysSo() throws Exception {
        RouteSearchServer routes = new RouteSearchServer().addStation("東京", 128452449, 503161650)
                .addStation("秋葉原", 128514071, 503183210).addLine("山手線", "東京", "秋葉原");
        PushSettingsServer push = new PushSettingsServer();
        push.addUser("uid-h2f", "", "1", "", "1", "1");
        LoopbackRoutes.route("mbapi.transitapp.example", routes.port());
        LoopbackRoutes.route("ssl.transitapp.example", push.port());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppSettings.saveString("registration_id", "uid-h2f");
        AppSettings.getRoutePrefs().edit().putInt("appVersion", SessionState.getVersionCode()).commit();
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            RouteSearchActivity form = Robolectric.buildActivity(RouteSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            form.departureInput.setText("東京");
            form.arrivalInput.setText("秋葉原");
            form.findViewById(R.id.route2).performClick();
            ShadowLooper.idleMainLooper();
            Intent result = shadowOf(form).getNextStartedActivity();
            assertEquals(RouteSearchResultActivity.class.getName(), result.getComponent().getClassName());
            RouteSearchResultActivity screen = Robolectric.buildActivity(RouteSearchResultActivity.class, result).setup().get();
            ShadowLooper.idleMainLooper();

            screen.requestRouteData(true, true);
            ShadowLooper.idleMainLooper();
            assertEquals(1, push.routes("uid-h2f").size());
            assertTrue(push.routes("uid-h2f").get(0), push.routes("uid-h2f").get(0).startsWith("山手線,東京,秋葉原,"));
            assertEquals(screen.getString(R.string.text_130e0c), ShadowToast.getTextOfLatestToast());
        } finally {
            AppSettings.getRoutePrefs().edit().remove("registration_id").remove("appVersion").commit();
            routes.stop();
            push.stop();
        }
    }
}
