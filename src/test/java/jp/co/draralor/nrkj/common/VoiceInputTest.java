package jp.co.draralor.nrkj.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.voice.server.VoiceSearchServer;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.lorrara.networkreachability.server.LoopbackRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

/**
 * Voice input from the form's speech menu item: the recogniser's text goes to the voice query
 * server and the route in its answer fills the form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja")
public class VoiceInputTest {
    private VoiceSearchServer server;

    @Before
    public void start() throws Exception {
        server = new VoiceSearchServer("東京", "神田", "秋葉原");
        LoopbackRoutes.route("www.railguide.example", server.port());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the voice screen from the form's menu and hands it the recogniser's result. */
    private static VoiceInputActivity speak(RouteSearchActivity form, String text) throws InterruptedException {
        form.onOptionsItemSelected(new RoboMenuItem(R.id.menuSpeechRecognization));
        VoiceInputActivity voice = Robolectric.buildActivity(VoiceInputActivity.class,
                shadowOf(form).peekNextStartedActivityForResult().intent).setup().get();
        Object before = ShadowAlertDialog.getLatestAlertDialog();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        shadowOf(voice.getSpeechRecognizer()).triggerOnResults(results);
        for (int i = 0; i < 200 && !voice.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return voice;
    }

    private static RouteSearchActivity openForm() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return Robolectric.buildActivity(RouteSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void spokenRouteFillsTheForm() throws Exception {
        RouteSearchActivity form = openForm();
        VoiceInputActivity voice = speak(form, "東京から神田経由で秋葉原まで");
        assertTrue(server.queries.get(0), server.queries.get(0).startsWith("function=VoiceSearch&q="));
        assertTrue(voice.isFinishing());
        ShadowActivity shadow = shadowOf(voice);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("東京", form.departure);
        assertEquals("神田", form.routePass1);
        assertEquals("秋葉原", form.arrival);
        // The filled form searches at once; its answer is awaited, so that it reaches this form and not the next
        // case's set-up.
        for (long end = System.currentTimeMillis() + 60000; form.httpTask != null && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void oneStationOnlyShowsTheServersMessage() throws Exception {
        RouteSearchActivity form = openForm();
        VoiceInputActivity voice = speak(form, "東京");
        assertFalse(voice.isFinishing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("経路が分かりません"));
    }
}
