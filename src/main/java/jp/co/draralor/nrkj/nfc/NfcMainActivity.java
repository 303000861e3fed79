/*
 * Reads an amount from NFC-F cards through foreground dispatch and shows it, together with an
 * optional fare passed in by the caller. onResume enables dispatch to this single-top activity and
 * onPause disables it. Each tapped tag arrives in onNewIntent, which tries three command variants
 * in turn. buildReadCommand and buildPollCommand assemble the raw frames, and parseResponse turns
 * a reply into display text. refreshWindowState shows a console hint only when no other message is
 * on screen.
 */
package jp.co.draralor.nrkj.nfc;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcF;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;

import unnamed.AdController;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.CancelClickListener;
import unnamed.DeviceUtils;
import unnamed.IllegalStateReporter;
import unnamed.MediaUtils;
import unnamed.NfcDialogClickListener;
import unnamed.RouteFormatter;
import unnamed.ThemeColors;

public class NfcMainActivity extends BaseAppCompatActivity {

    /**
     * nfcState is 0 while there is no NFC adapter, 1 when NFC is off and 2 when it is on.
     */
    public static final int modeNone = 0;

    public NfcAdapter nfcAdapter;
    /** The screen's banner controller; this screen's base starts none, so onDestroy finds none to end. */
    public AdController adController;
    public IntentFilter[] intentFilters;
    public String[][] techLists;
    public int nfcState = modeNone;
    /**
     * Fare text from the ICCOST extra; when it is non-empty, onResume shows it after fromTo.
     */
    public String iccCost = "";
    public String fromTo = "";

    /**
     * Builds a frame of a length byte, command byte 0x06, the idm, a service count of 1, the two
     * service-code bytes in reverse order, a block count, and one two-byte entry (0x80, index) per
     * block. Type 0 asks for 10 blocks and types 1 and 2 for one; any other type uses the type 0
     * service code. With an 8-byte idm, type 0 gives 2 + 8 + 1 + 2 + 1 + 20 = 34 bytes and type 1
     * gives 16.
     */
    public static byte[] buildReadCommand(int type, byte[] idm) throws IOException {
        byte[] serviceCode = new byte[]{(byte) 0x09, (byte) 0x0f};
        byte[] serviceCodeA = new byte[]{(byte) 0x17, (byte) 0x0f};
        byte[] serviceCodeB = new byte[]{(byte) 0x56, (byte) 0x4f};
        if (type == 1) {
            serviceCode = serviceCodeA;
        } else if (type == 2) {
            serviceCode = serviceCodeB;
        }
        int numblocks = (type == 0) ? 10 : 1;
        ByteArrayOutputStream bytecode = new ByteArrayOutputStream(100);

        bytecode.write(0x00); //length
        bytecode.write(0x06);

        bytecode.write(idm);
        bytecode.write(0x01);
        bytecode.write(serviceCode[1]);
        bytecode.write(serviceCode[0]);
        bytecode.write(numblocks);
        for (int j = 0; j < numblocks; j++) {
            bytecode.write(0x80);
            bytecode.write(j);
        }

        byte[] tmp = bytecode.toByteArray();
        // The placeholder first byte becomes the total length, which counts itself; a length above
        // 127 wraps negative in the byte cast.
        tmp[0] = (byte) tmp.length;
        return tmp;
    }

    /**
     * Byte 10 of the reply must be 0; otherwise a parse error is reported and null is returned.
     * Each type reads its amount from different response indices, and type 0 passes index 11
     * before 10. A reply shorter than the indices read throws, which onNewIntent treats as failure
     * of that variant.
     */
    public static String parseResponse(int type, byte[] response) {
        int resultCost = 0;
        if (response[10] == 0x00) {
            if (type == 1) {
                resultCost = MediaUtils.readBigEndianInt(response, 12, 13, 14, 15);
            } else if (type == 2) {
                resultCost = MediaUtils.readBigEndianInt(response, 5, 6, 7, 8);
            } else {
                resultCost = MediaUtils.readBigEndianInt(response, 11, 10);
            }
            return AppSettings.getStringRes(R.string.nfc_result_text) + RouteFormatter.formatAmount(resultCost);
        } else {
            IllegalStateReporter.report("Parse error.");
        }
        return null;
    }

    /**
     * Produces a six-byte frame of length, 0x00, the two given bytes, 0x01 and 0x0F; only the
     * first two entries of archArray are read.
     */
    public static byte[] buildPollCommand(byte[] archArray) {
        ByteArrayOutputStream bytecode = new ByteArrayOutputStream(100);

        bytecode.write(0x00); //length
        bytecode.write(0x00);
        bytecode.write(archArray[0]);
        bytecode.write(archArray[1]);
        bytecode.write(0x01);
        bytecode.write(0x0F);

        byte[] tmp = bytecode.toByteArray();
        tmp[0] = (byte) tmp.length;
        return tmp;
    }

    /**
     * The dialog is skipped while the activity is finishing, since showing a dialog for a
     * finishing activity can fail.
     */
    public final void showAttentionDialog() {
        AlertDialog.Builder attentionAlert = new AlertDialog.Builder(this);
        attentionAlert.setMessage(R.string.nfc_attention);
        attentionAlert.setPositiveButton(R.string.ANS_OK, new CancelClickListener((byte) 22));
        if (!isFinishing()) {
            attentionAlert.show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Both fields stay "" unless the extras carry the keys. ICCOST is read without a default,
        // so a key mapped to null leaves iccCost null, which TextUtils.isEmpty in onResume also
        // treats as empty.
        if (extras != null && extras.containsKey("ICCOST")) {
            iccCost = extras.getString("ICCOST");
        }
        if (extras != null && extras.containsKey("FROMTO")) {
            fromTo = extras.getString("FROMTO", "");
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            toolbar.setTitle(R.string.nfc_title);
            setTitle(R.string.nfc_title);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            // addDataType throws on a malformed MIME type, and the screen then closes.
            filter.addDataType("text/plain");
        } catch (Exception e) {
            AppHelper.logException(e);
            finish();
            return;
        }
        intentFilters = new IntentFilter[]{
                filter,
        };
        // Only NfcF tags match the tech filter.
        techLists = new String[][]{new String[]{
                NfcF.class.getName(),
        }};

        nfcAdapter = NfcAdapter.getDefaultAdapter(StartApplication.getAppContext());
        findViewById(R.id.btn_nfc_navi).setOnClickListener(new NfcDialogClickListener(this, (byte) 0));
        findViewById(R.id.btn_decoder_activity).setOnClickListener(new NfcDialogClickListener(this, (byte) 1));

        Button transferBalanceBtn = findViewById(R.id.btn_decoder_activity);
        Drawable drawableLeft = null;
        // Both button icons are dropped once the PF_NFC_NEW_LIST_5_12_0 preference is true.
        if (!AppSettings.getBoolean2("PF_NFC_NEW_LIST_5_12_0", false))
            drawableLeft = getResources().getDrawable(R.drawable.white_calc_icon3, null);
        Drawable drawableRight = null;
        if (!AppSettings.getBoolean2("PF_NFC_NEW_LIST_5_12_0", false))
            drawableRight = getResources().getDrawable(R.drawable.m_link2, null);
        transferBalanceBtn.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);

        // The flag is saved before the dialog is shown, so the notice appears only once even if
        // the dialog is never confirmed.
        if (!AppSettings.getBoolean2("NFC_ATTENSION", false)) {
            AppSettings.saveBoolean("NFC_ATTENSION", true);
            showAttentionDialog();
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nfc, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        if (adController != null) {
            adController.destroy();
            adController = null;
        }
        super.onDestroy();
    }

    /**
     * Tries three variants in order. First is a 10-block type 0 read addressed with the tag id. On
     * any exception, a poll follows whose reply bytes 2 to 9 serve as the id for a type 1 read,
     * then the same again with type 2. Only when all three throw does the error string appear. A
     * null from parseResponse is not an exception, so a nonzero status clears the result text
     * instead of moving to the next variant.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A single zero byte serves as the id when the intent carries no tag.
        byte[] idm = new byte[]{(byte) 0x00};
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag != null) {
            idm = tag.getId();
        }

        NfcF cardNfcF = NfcF.get(tag);
        byte[] response;
        try {
            cardNfcF.connect();

            byte[] transceivedata = buildReadCommand(0, idm);
            response = cardNfcF.transceive(transceivedata);
            TextView resultTxt = findViewById(R.id.txt_nfc_result);
            resultTxt.setText(parseResponse(0, response));
        } catch (Exception e) {
            try {
                byte[] pollData = buildPollCommand(new byte[]{(byte) 0xfe, (byte) 0x00});
                byte[] responsePoll = cardNfcF.transceive(pollData);
                byte[] data = Arrays.copyOfRange(responsePoll, 2, 10);

                byte[] transceivedata = buildReadCommand(1, data);
                response = cardNfcF.transceive(transceivedata);
                TextView resultTxt = findViewById(R.id.txt_nfc_result);
                resultTxt.setText(parseResponse(1, response));
            } catch (Exception e1) {
                try {
                    byte[] pollData = buildPollCommand(new byte[]{(byte) 0xfe, (byte) 0x00});
                    byte[] responsePoll = cardNfcF.transceive(pollData);
                    byte[] data = Arrays.copyOfRange(responsePoll, 2, 10);

                    byte[] transceivedata = buildReadCommand(2, data);
                    response = cardNfcF.transceive(transceivedata);
                    TextView resultTxt = findViewById(R.id.txt_nfc_result);
                    resultTxt.setText(parseResponse(2, response));
                } catch (Exception ignored) {
                    TextView resultTxt = findViewById(R.id.txt_nfc_result);
                    resultTxt.setText(R.string.nfc_result_error);
                }
            }
        }
        // The connection is closed after whichever variant ended, whether it succeeded or not.
        try {
            if (cardNfcF.isConnected()) {
                cardNfcF.close();
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.nfc_settings) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_NFC_SETTINGS);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (nfcState != modeNone && nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The state is left unchanged when there is no adapter, so it stays 0 (modeNone).
        if (nfcAdapter != null) nfcState = nfcAdapter.isEnabled() ? 2 : 1;

        Intent intent = new Intent(this, getClass());
        // Single-top makes a tag dispatched to this screen arrive in onNewIntent of this instance
        // instead of starting a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Mutable so that the system can add the tag extras to the intent when it dispatches.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        if (nfcState != modeNone) {
            // Dispatch is enabled even when NFC is off (state 1), where the off notice is shown
            // alongside the result area.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
            findViewById(R.id.ll_nfc_unsupport).setVisibility(View.GONE);
            findViewById(R.id.ll_nfc_off).setVisibility(nfcState == 1 ? View.VISIBLE : View.GONE);
            findViewById(R.id.txt_nfc_result).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_nfc_tap_hint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_nfc_unsupport).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_nfc_off).setVisibility(View.GONE);
            findViewById(R.id.txt_nfc_result).setVisibility(View.GONE);
            findViewById(R.id.txt_nfc_tap_hint).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(iccCost)) {
            findViewById(R.id.tv_decoder_cost).setVisibility(View.VISIBLE);
            TextView icCardCost = findViewById(R.id.tv_decoder_cost);
            icCardCost.setText(String.format(Locale.getDefault(), "%s %s", fromTo, iccCost));
        } else {
            findViewById(R.id.tv_decoder_cost).setVisibility(View.GONE);
        }
        refreshWindowState();
    }

    /**
     * The console hint and divider appear only when the unsupported panel, the off panel and the
     * cost line are all hidden and the result text is empty; any one of them hides both.
     */
    public final void refreshWindowState() {
        if (findViewById(R.id.ll_nfc_unsupport).getVisibility() != View.VISIBLE &&
                findViewById(R.id.ll_nfc_off).getVisibility() != View.VISIBLE &&
                findViewById(R.id.tv_decoder_cost).getVisibility() != View.VISIBLE &&
                TextUtils.isEmpty(((TextView) findViewById(R.id.txt_nfc_result)).getText().toString())) {
            findViewById(R.id.txt_nfc_console_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.txt_nfc_console_hint).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.txt_nfc_console_divider).setVisibility(View.GONE);
            findViewById(R.id.txt_nfc_console_hint).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // onNewIntent changes the result text without calling refreshWindowState, so the hint is
        // rechecked here when focus changes.
        refreshWindowState();
    }

    @Override
    protected final void init() {
        layoutResId = R.layout.nfc_main2;
    }
}
