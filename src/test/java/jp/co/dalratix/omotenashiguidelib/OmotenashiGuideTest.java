package jp.co.dalratix.omotenashiguidelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.dalratix.android.ookdecoder.ShadowOOKDecoder;

import io.realm.Realm;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.zip.Deflater;

import jp.co.dalratix.omotenashiguidelib.contents.ISpot;
import jp.co.dalratix.omotenashiguidelib.defaultcommand.DefaultCommand;
import jp.co.dalratix.omotenashiguidelib.defaultcommand.SUDNotificationEnum;
import jp.co.dalratix.omotenashiguidelib.resources.Channel;
import jp.co.dalratix.omotenashiguidelib.resources.Routing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/** Listening: a trigger heard by the microphone ends as the routed spot handed to the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowOOKDecoder.class,
        instrumentedPackages = "com.dalratix.android.ookdecoder")
public class OmotenashiGuideTest {

    private static final int SYMBOL = 1024;

    @Test
    public void heardTriggerIsHandedToTheAppAndUnknownOneGivesNothing() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        OmotenashiGuide.setConfiguration(context, new Configuration("app-id", "app-secret"));
        final OmotenashiGuide guide = OmotenashiGuide.getInstance();
        // stored content: type 5, spid 1, 32-bit payload has a 14-bit identifier, so the routing
        // key keeps only the top 14 bits
        guide.getRealmManager().execute(new RealmManager.RealmTransaction<Void, Exception>() {
            @Override
            public Void execute(Realm realm) throws Exception {
                final Channel channel = new Channel();
                channel.setUuid("spot-1");
                channel.setJson(deflate("{\"uuid\":\"spot-1\",\"title\":{\"ja\":\"東京駅\",\"en\":\"Tokyo Station\"}}"));
                ResourceRegistry.getInstance().add(channel, realm);
                final Routing routing = new Routing();
                routing.setUuid("routing-1");
                routing.setTriggerCode("5:1:12340000");
                routing.setChannelUuid("spot-1");
                routing.setContentUuid("content-1");
                ResourceRegistry.getInstance().add(routing, realm);
                return null;
            }
        });

        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(SUDNotificationEnum.SpotContentReceived.name()));

        // an unknown trigger first, then the stored one
        final short[] signal = concat(tone(5, 1, "56780000"), tone(5, 1, "1234abcd"));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int position;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    data[offset + i] = position < signal.length ? signal[position++] : 0;
                }
                return size;
            }
        });
        guide.start(EnumSet.of(OmotenashiGuide.SensorModeEnum.Mic));
        assertTrue(guide.getSensorState(OmotenashiGuide.SensorModeEnum.Mic));

        for (int i = 0; i < 500 && received.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // the unknown trigger (heard first) gave nothing; the stored one checked its spot in
        assertEquals(1, received.size());
        assertEquals(1, guide.getCheckinState().size());
        guide.stop(EnumSet.of(OmotenashiGuide.SensorModeEnum.Mic));

        final ISpot spot = (ISpot) received.get(0).getSerializableExtra(DefaultCommand.EXTRA_CONTENT);
        assertEquals("spot-1", spot.getUuid());
        assertEquals("Tokyo Station", spot.getTitle().get("en"));
        assertEquals("content-1", received.get(0).getStringExtra(DefaultCommand.EXTRA_CONTENT_UUID));
        assertFalse(guide.getSensorState(OmotenashiGuide.SensorModeEnum.Mic));
        // stopping the last sensor clears the check-ins
        assertTrue(guide.getCheckinState().isEmpty());
    }

    private static byte[] deflate(String json) {
        final Deflater deflater = new Deflater();
        deflater.setInput(json.getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        return out.toByteArray();
    }

    /** One OOK frame on an 18 kHz carrier (bin 418 of 1024 at 44.1 kHz), with silence around it. */
    public static short[] tone(int category, int speaker, String payloadHex) {
        final ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(speaker);
        frame.write(category);
        frame.write(0);
        frame.write(payloadHex.length() / 2);
        for (int i = 0; i < payloadHex.length(); i += 2) {
            frame.write(Integer.parseInt(payloadHex.substring(i, i + 2), 16));
        }
        final StringBuilder bits = new StringBuilder("0011110");
        for (byte b : frame.toByteArray()) {
            bits.append(String.format("%8s", Integer.toBinaryString(b & 0xff)).replace(' ', '0'));
        }
        bits.append("00");
        final short[] samples = new short[bits.length() * SYMBOL];
        for (int i = 0; i < samples.length; i++) {
            if (bits.charAt(i / SYMBOL) == '1') {
                samples[i] = (short) (0.3 * 32767 * Math.sin(2 * Math.PI * 418 * i / SYMBOL));
            }
        }
        return samples;
    }

    public static short[] concat(short[] a, short[] b) {
        final short[] all = new short[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
