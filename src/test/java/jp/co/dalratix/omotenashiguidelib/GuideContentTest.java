package jp.co.dalratix.omotenashiguidelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.dalratix.omotenashiguidelib.assets.SyncOperation;
import jp.co.dalratix.omotenashiguidelib.contents.ISpot;
import jp.co.dalratix.omotenashiguidelib.contents.ITheaterContent;
import jp.co.dalratix.omotenashiguidelib.defaultcommand.DefaultCommand;
import jp.co.dalratix.omotenashiguidelib.defaultcommand.SUDNotificationEnum;
import jp.co.dalratix.omotenashiguidelib.resourcedecorators.SpotDecorator;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.service.GuideContentServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Content and assets: the library fetches what the (loopback) content server holds and hands a
 * triggered content to the app decorated by its kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GuideContentTest {

    private static GuideContentServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GuideContentServer();
        server.putResource("{\"resource_type\":\"channel\",\"uuid\":\"spot-2\",\"icon\":\"icon.png\",\"title\":{\"en\":\"Ueno Park\"}}");
        server.putResource("{\"resource_type\":\"routing\",\"uuid\":\"routing-2\",\"trigger_code\":\"5:2:abc00000\",\"channel_uuid\":\"spot-2\",\"content_uuid\":\"content-2\"}");
        server.putResource("{\"resource_type\":\"content\",\"uuid\":\"content-2\",\"type\":\"announce\",\"items\":[]}");
        server.putResource("{\"resource_type\":\"routing\",\"uuid\":\"routing-3\",\"trigger_code\":\"5:2:bac00000\",\"channel_uuid\":\"spot-2\",\"content_uuid\":\"content-3\"}");
        server.putResource("{\"resource_type\":\"content\",\"uuid\":\"content-3\",\"type\":\"theater\",\"description_mode\":\"text\",\"title\":{\"en\":\"Zoo tour\"},\"sequence_uuid\":\"content-4\"}");
        server.putResource("{\"resource_type\":\"content\",\"uuid\":\"content-4\",\"type\":\"sequence\",\"sequences\":[{\"timeoffset\":0,\"caption_lines\":[{\"text\":{\"en\":\"Welcome\"}}]},{\"timeoffset\":5000,\"sequentialcode_index\":1}]}");
        server.putResource("{\"resource_type\":\"user_language\",\"uuid\":\"lang-zh\",\"code\":\"zh\",\"os\":\"android\",\"primary\":{\"code\":\"zh-Hant\"},\"secondary\":{\"code\":\"en\"}}");
        server.putAsset("icon.png", new byte[] {1, 2, 3});
        System.setProperty("omotenashi.api_server_url", server.apiUrl());
        System.setProperty("omotenashi.cache_server_url", server.cacheUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("omotenashi.api_server_url");
        System.clearProperty("omotenashi.cache_server_url");
    }

    private static OmotenashiGuide guide(List<Intent> received) {
        return guide(received, SUDNotificationEnum.SpotContentReceived);
    }

    private static OmotenashiGuide guide(List<Intent> received, SUDNotificationEnum notification) {
        final Context context = RuntimeEnvironment.getApplication();
        OmotenashiGuide.setConfiguration(context, new Configuration("app-id", "app-secret"));
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(notification.name()));
        return OmotenashiGuide.getInstance();
    }

    @Test
    public void encryptedTriggerFetchesItsSpotOnDemand() throws Exception {
        final List<Intent> received = new ArrayList<>();
        final OmotenashiGuide guide = guide(received);
        // an unknown code: the server has nothing for it, so nothing is handed on
        guide.contentDownload(new TriggerCode(5, 2, "99900000").getEncryptedTriggerCode());
        // the modifier bits do not matter for the routing
        guide.contentDownload(new TriggerCode(5, 2, "abc12345").getEncryptedTriggerCode());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("Ueno Park", ((ISpot) received.get(0).getSerializableExtra(DefaultCommand.EXTRA_CONTENT)).getTitle().get("en"));
        assertEquals("content-2", received.get(0).getStringExtra(DefaultCommand.EXTRA_CONTENT_UUID));
    }

    @Test
    public void fullSyncStoresResourcesAndAssets() throws Exception {
        final OmotenashiGuide guide = guide(new ArrayList<>());
        guide.sync(OmotenashiGuide.SyncTypeEnum.Full, null);

        assertNotNull(Channel.findByUuid("spot-2"));
        assertTrue(SyncOperation.getAssetFile("icon.png").exists());
        assertNotNull(guide.getLastSyncDate());
        assertEquals(OmotenashiGuide.SyncTypeEnum.Full, guide.getSyncType());
    }

    @Test
    public void triggeredTheaterContentIsHandedOnDecorated() throws Exception {
        final List<Intent> received = new ArrayList<>();
        final OmotenashiGuide guide = guide(received, SUDNotificationEnum.TheaterContentReceived);
        guide.sync(OmotenashiGuide.SyncTypeEnum.Full, null);
        guide.contentDownload(new TriggerCode(5, 2, "bac00000").getEncryptedTriggerCode());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        final ITheaterContent theater = (ITheaterContent) received.get(0).getSerializableExtra(DefaultCommand.EXTRA_CONTENT);
        assertEquals("Zoo tour", theater.getLocalizableTitle().get("en"));
        assertEquals("spot-2", theater.getSpotUuid());
        // its sequence content, decorated through the same factory
        assertEquals(2, theater.getSequenceContent().getSequences().size());
        assertEquals("Welcome", theater.getSequenceContent().getSequences().get(0).getCaptionLines().get(0).getText().get("en"));
    }

    @Test
    public void syncedUserLanguageKeepsItsLanguageChain() throws Exception {
        final OmotenashiGuide guide = guide(new ArrayList<>());
        guide.sync(OmotenashiGuide.SyncTypeEnum.Full, null);
        guide.setLanguageCode("zh");

        // stored through the library's Realm schema: the user language's links to its content
        // languages come back in order, so a spot with no Chinese title shows its English one
        final ISpot spot = SpotDecorator.instantiate(Channel.findByUuid("spot-2"));
        assertEquals("Ueno Park", spot.getTitle().localize(guide.getCurrentLanguage()));
    }
}
