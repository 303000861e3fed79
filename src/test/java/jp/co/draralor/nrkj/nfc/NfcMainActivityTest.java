package jp.co.draralor.nrkj.nfc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jp.co.draralor.nrkj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import unnamed.AppSettings;
import unnamed.RouteFormatter;

/**
 * The IC card reader: with NFC on, a FeliCa (NFC-F) card's tag handed to the screen as Android hands it
 * (the foreground dispatch's intent with the tag) is read and its balance shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcMainActivityTest {
    private static final byte[] IDM = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * A FeliCa card: answers polling with its IDm, and a read without encryption of a service it holds
     * with that service's block 0 (services are keyed by their little-endian code bytes); other commands
     * get no answer (the transceive fails).
     */
    static Tag card(Map<Integer, byte[]> services) {
        INfcTag chip = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class<?>[]{INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "isTagUpToDate":
                            return true;
                        case "transceive":
                            return answer((byte[]) args[1], services);
                        default:
                            return method.getReturnType() == int.class ? 0 : null;
                    }
                });
        Tag tag = new Tag(IDM, new int[]{TagTechnology.NFC_F}, new Bundle[]{new Bundle()}, 1, 0L, chip);
        // Robolectric's connect() of the tag technologies does not record the connection on the tag
        tag.setConnectedTechnology(TagTechnology.NFC_F);
        return tag;
    }

    static TransceiveResult answer(byte[] command, Map<Integer, byte[]> services) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0);
        if (command[1] == 0x00) {
            out.write(0x01);
            out.write(IDM, 0, 8);
            out.write(new byte[8], 0, 8);
        } else if (command[1] == 0x06 && Arrays.equals(Arrays.copyOfRange(command, 2, 10), IDM)) {
            byte[] block = services.get((command[11] & 255) | (command[12] & 255) << 8);
            if (block == null) {
                return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
            }
            int blocks = command[13];
            out.write(0x07);
            out.write(IDM, 0, 8);
            out.write(0);
            out.write(0);
            out.write(blocks);
            for (int i = 0; i < blocks; i++) {
                out.write(i == 0 ? block : new byte[16], 0, 16);
            }
        } else {
            return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
        }
        byte[] response = out.toByteArray();
        response[0] = (byte) response.length;
        return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, response);
    }

    private static String read(Tag tag) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        AppSettings.saveBoolean("NFC_ATTENSION", true);
        ActivityController<NfcMainActivity> controller = Robolectric.buildActivity(NfcMainActivity.class).setup();
        NfcMainActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_nfc_tap_hint).getVisibility());
        ShadowNfcAdapter adapter = shadowOf(NfcAdapter.getDefaultAdapter(app));
        Intent discovered = new Intent(shadowOf(adapter.getIntent()).getSavedIntent())
                .setAction(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, IDM);
        controller.newIntent(discovered);
        return ((TextView) screen.findViewById(R.id.txt_nfc_result)).getText().toString();
    }

    @Test
    public void transitCardBalanceIsShown() {
        byte[] history = new byte[16];
        history[10] = (byte) (1234 & 255);
        history[11] = (byte) (1234 >> 8);
        Map<Integer, byte[]> services = new HashMap<>();
        services.put(0x090f, history);
        assertEquals(AppSettings.getStringRes(R.string.nfc_result_text) + RouteFormatter.formatAmount(1234), read(card(services)));
    }

    @Test
    public void cardWithoutABalanceServiceShowsTheReadError() {
        assertEquals(AppSettings.getStringRes(R.string.nfc_result_error), read(card(new HashMap<>())));
    }

    @Test
    public void theDecodersOkMarksTheNewListSeenAndClearsTheButtonsIcons() {
        NfcMainActivity screen = Robolectric.buildActivity(NfcMainActivity.class).setup().get();
        Button decoder = screen.findViewById(R.id.btn_decoder_activity);
        assertNotNull(decoder.getCompoundDrawables()[0]);
        decoder.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(AppSettings.getBoolean2("PF_NFC_NEW_LIST_5_12_0", false));
        assertArrayEquals(new Object[4], decoder.getCompoundDrawables());
    }
}
