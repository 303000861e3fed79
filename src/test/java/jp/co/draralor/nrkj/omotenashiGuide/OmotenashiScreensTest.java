package jp.co.draralor.nrkj.omotenashiGuide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratix.android.ookdecoder.ShadowOOKDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.dalratix.omotenashiguidelib.OmotenashiGuide;
import jp.co.dalratix.omotenashiguidelib.OmotenashiGuideTest;
import jp.co.dalratix.omotenashiguidelib.events.SensorHub;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.service.GuideContentServer;
import jp.co.draralor.nrkj.R;
import omotenashi.OmotenashiSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppSettings;

/**
 * The guide screens: the guide screen syncs the guide's contents from the (loopback) server and
 * listens; a spot heard by the microphone shows on it and is kept in the history, whose row opens
 * the entry's detail. A trigger the contents do not know shows and keeps nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowOOKDecoder.class, instrumentedPackages = "com.dalratix.android.ookdecoder")
public class OmotenashiScreensTest {

    private GuideContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new GuideContentServer();
        server.putResource("{\"resource_type\":\"channel\",\"uuid\":\"spot-3\",\"icon\":\"spot3.png\","
                + "\"title\":{\"en\":\"Asakusa Temple\"},\"address\":{\"en\":\"2-3-1 Asakusa\"}}");
        server.putResource("{\"resource_type\":\"routing\",\"uuid\":\"routing-3\",\"trigger_code\":\"5:3:4d200000\","
                + "\"channel_uuid\":\"spot-3\",\"content_uuid\":\"content-3\"}");
        server.putResource("{\"resource_type\":\"content\",\"uuid\":\"content-3\",\"type\":\"announce\",\"items\":[]}");
        server.putAsset("spot3.png", new byte[] {1, 2, 3});
        System.setProperty("omotenashi.api_server_url", server.apiUrl());
        System.setProperty("omotenashi.cache_server_url", server.cacheUrl());
        // the guide keeps the server addresses it was built with: build it again for this server
        ReflectionHelpers.setStaticField(OmotenashiGuide.class, "instance", null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("omotenashi.api_server_url");
        System.clearProperty("omotenashi.cache_server_url");
    }

    @Test
    public void heardSpotIsShownKeptInTheHistoryAndOpensItsDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // an unknown trigger, then the spot's (its modifier bits are not part of the routing)
        final short[] signal = OmotenashiGuideTest.concat(OmotenashiGuideTest.tone(5, 3, "77700000"),
                OmotenashiGuideTest.tone(5, 3, "4d20beef"));
        final AtomicBoolean synced = new AtomicBoolean();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int position;
            private long heard;
            private boolean playing;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // the signal starts on the edge of a symbol (1024 samples), as the decoder cuts them
                    playing |= heard++ % 1024 == 0 && synced.get();
                    data[offset + i] = playing ? signal[position++] : 0;
                    if (position == signal.length) {
                        // the signal is played again, heard afresh, until the screen shows the spot:
                        // a trigger heard while a sync was still storing its routing stays unknown
                        position = 0;
                        SensorHub.getInstance().clear();
                    }
                }
                return size;
            }
        });

        final ActivityController<OmotenashiGuideActivity> controller =
                Robolectric.buildActivity(OmotenashiGuideActivity.class).setup();
        final OmotenashiGuideActivity guide = controller.get();
        assertEquals(View.VISIBLE, guide.loadingView.getVisibility());
        // the screen's content sync (and any sync still running) ends before the microphone hears anything
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("omotenashi-sync".equals(thread.getName())) {
                thread.join(10000);
            }
        }
        assertNotNull(Channel.findByUuid("spot-3"));
        synced.set(true);
        for (int i = 0; i < 1000 && guide.spotButton.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("Asakusa Temple", guide.spotButton.getText().toString());

        guide.historyButton.performClick();
        final OmotenashiHistoryActivity history = Robolectric.buildActivity(OmotenashiHistoryActivity.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        controller.destroy();
        final RecyclerView list = history.findViewById(R.id.omotenashi_history_list);
        shadowOf(Looper.getMainLooper()).idle();
        // the unknown trigger kept nothing
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        final Intent detailIntent = shadowOf(history).getNextStartedActivity();
        final OmotenashiHistoryDetailActivity detail = Robolectric.buildActivity(OmotenashiHistoryDetailActivity.class,
                detailIntent).setup().get();
        assertEquals("Asakusa Temple", detail.titleView.getText().toString());
        assertEquals("2-3-1 Asakusa", detail.addressView.getText().toString());
        assertEquals(View.VISIBLE, detail.iconView.getVisibility());
    }

    @Test
    public void withoutTheMicrophoneTheScreenAsksAndListensOnceGranted() {
        final ActivityController<OmotenashiGuideActivity> controller =
                Robolectric.buildActivity(OmotenashiGuideActivity.class).setup();
        final OmotenashiGuideActivity guide = controller.get();
        assertNull(guide.omotenashiSession);
        assertEquals(View.GONE, guide.loadingView.getVisibility());

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(guide).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        guide.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {0});
        assertTrue(guide.omotenashiSession.guide.getSensorState(OmotenashiGuide.SensorModeEnum.Mic));
        controller.destroy();
    }

    /** An OK from a screen opened on the history reloads it: a history emptied meanwhile shows as empty. */
    @Test
    public void anOkFromAnOpenedEntryReloadsTheHistory() {
        AppSettings.saveString(OmotenashiSession.HISTORY_KEY, "{\"omotenashi\":[{\"uuid\":\"spot-3\",\"title\":\"Asakusa Temple\"}]}");
        final ActivityController<OmotenashiHistoryActivity> controller =
                Robolectric.buildActivity(OmotenashiHistoryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) controller.get().findViewById(R.id.omotenashi_history_list)).getChildAt(0).performClick();
        final Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        AppSettings.saveString(OmotenashiSession.HISTORY_KEY, "{}");
        shadowOf(controller.get()).receiveResult(detail, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.omotenashi_history_no_exist).getVisibility());
    }

    /** The settings screen shows the microphone's NG message only while the permission is not granted. */
    @Test
    public void settingsShowTheMicrophoneMessageOnlyWhileNotGranted() {
        final ActivityController<OmotenashiSettingActivity> controller =
                Robolectric.buildActivity(OmotenashiSettingActivity.class).setup();
        final OmotenashiSettingActivity settings = controller.get();
        assertEquals(View.VISIBLE, settings.mikeSettingMessage.getVisibility());
        assertEquals(settings.getString(R.string.mike_setting_ng), settings.mikeSettingMessage.getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        controller.pause().resume();
        assertEquals(View.GONE, settings.mikeSettingMessage.getVisibility());
    }
}
