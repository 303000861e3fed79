package jp.co.draralor.nrkj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The Wi-Fi quick start service (started as the Wi-Fi screen starts it): it runs in the foreground
 * with a notification that opens the app, listens for Wi-Fi changes through its receiver while it
 * runs, and stops listening when it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickStartServiceTest {
    private static long quickStartReceivers(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof QuickStartBroadcastReceiver).count();
    }

    @Test
    public void runsInTheForegroundAndListensUntilItEnds() {
        Application app = RuntimeEnvironment.getApplication();
        long declared = quickStartReceivers(app);   // the one the manifest declares
        ServiceController<QuickStartForegroundService> service = Robolectric.buildService(QuickStartForegroundService.class,
                new Intent(app, QuickStartForegroundService.class)).create().startCommand(0, 1).startCommand(0, 2);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(app.getString(R.string.wifi_service_message), shadowOf(shown).getContentTitle().toString());
        assertEquals(Main.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(declared + 1, quickStartReceivers(app));

        service.destroy();
        assertEquals(declared, quickStartReceivers(app));
    }
}
