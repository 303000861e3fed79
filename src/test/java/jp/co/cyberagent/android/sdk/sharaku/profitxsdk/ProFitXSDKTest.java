package jp.co.cyberagent.android.sdk.sharaku.profitxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** SDK start: init registers the lifecycle handler once, which then tracks the foreground. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProFitXSDKTest {
    @Test
    public void initRegistersLifecycleHandlerOnceAndTracksForeground() {
        Application app = RuntimeEnvironment.getApplication();
        // as in a fresh process: an earlier test may have started the SDK
        ReflectionHelpers.setStaticField(ProFitXSDK.class, "initialized", false);
        ProFitXSDK.init(null);
        assertFalse(ProFitXSDK.isInit());

        ProFitXSDK.init(app);
        ProFitXSDK.init(app);
        assertTrue(ProFitXSDK.isInit());
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertEquals(1, callbacks.stream().filter(c -> c instanceof PFXLifecycleHandler).count());

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(PFXLifecycleHandler.isApplicationInForeground());
        activity.pause();
        assertFalse(PFXLifecycleHandler.isApplicationInForeground());
    }
}
