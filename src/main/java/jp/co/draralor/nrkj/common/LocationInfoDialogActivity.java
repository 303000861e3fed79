/*
 * Shows the location-sharing consent screen, with one switch for sending location and three
 * switches for area push notices. onCreate fills the switches from AppSettings, records when the
 * dialog was shown, attaches the listeners and styles the link texts. When the user grants
 * permissions, onRequestPermissionsResult runs a fixed chain. The fine-location result may start
 * the PPSDK service and periodic logging. Next comes a Bluetooth request under code 1 if needed,
 * then the background-location dialog if needed; otherwise the screen closes. The static
 * shouldShowDialog decides whether the dialog is offered again later.
 */
package jp.co.draralor.nrkj.common;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;

import jp.co.lorrara.networkreachability.NetworkConnectivity;
import jp.co.draralor.nrkj.R;
import jp.co.evvetro.ppsdk.core.PPSDKManager;

import unnamed.AppConfig;
import unnamed.ServiceStartListener;
import unnamed.CancelListener;
import unnamed.LanguageUtils;
import unnamed.PermissionDialogClickListener;
import unnamed.ThemeColors;
import unnamed.SwitchCheckedListener;
import unnamed.LinkClickListener;
import unnamed.AppSettings;
import unnamed.MetadataHelper;

public class LocationInfoDialogActivity extends BaseActivity {

    /**
     * Request code that onRequestPermissionsResult treats as the fine-location round; code 1 marks
     * the Bluetooth round.
     */
    public static final int defaultCode = 0;

    /**
     * True only when the location switch is on, background location is denied and at least one of
     * the three area push switches is on. It reads live switch state, so it needs the layout that
     * onCreate inflates.
     */
    public final boolean needsBackgroundLocationPermission() {
        return ((Switch) findViewById(R.id.locationinfo_check)).isChecked() &&
                LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED &&
                (((Switch) findViewById(R.id.geoareainfo0_push_check)).isChecked() || ((Switch) findViewById(R.id.geoareainfo1_push_check)).isChecked() || ((Switch) findViewById(R.id.geoareainfo2_push_check)).isChecked());
    }

    /**
     * True only on Android 12 (S) and later, with the location switch on, and when any one of the
     * scan, connect or advertise permissions is not granted.
     */
    public final boolean needsBluetoothPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ((Switch) findViewById(R.id.locationinfo_check)).isChecked() &&
                (LanguageUtils.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                        LanguageUtils.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                        LanguageUtils.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The OK and Cancel buttons get PermissionDialogClickListener with tags 0 and 1, and a
     * back-press cancel goes to CancelListener with tag 4. Nothing is shown while the activity is
     * finishing, because showing a dialog on a finishing window can fail.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.location_info3);
        dialogBuilder.setPositiveButton(R.string.OK, new PermissionDialogClickListener(this, (byte) 0));
        dialogBuilder.setNegativeButton(R.string.cancel, new PermissionDialogClickListener(this, (byte) 1));
        dialogBuilder.setOnCancelListener(new CancelListener((byte) 4, this));
        dialogBuilder.create();
        if (!isFinishing()) {
            dialogBuilder.show();
        }
    }

    /**
     * Returns true only when all of these hold: the stored dialog time is not negative, location
     * sending is off, the remote flag ppsdk_redialog is on, the interval has passed and
     * PF_LOCATION_DIALOG_ACTION is not set.
     */
    public static boolean shouldShowDialog() {
        long location_time = AppSettings.getLong2(0, "PF_LOCATION_DIALOG_TIME");
        if (location_time >= 0) {
            if (!AppSettings.getBoolean2("PF_LOCATION_SEND", false) && MetadataHelper.getRemoteBoolean("ppsdk_redialog")) {
                // Show again once the remotely configured number of days has passed
                Calendar checkDate = Calendar.getInstance();
                // The remote interval counts days, multiplied by 86,400,000 ms per day. For
                // example, 3 days adds 259,200,000 ms to the stored time. The 1000L keeps the
                // product in long arithmetic so large intervals do not overflow int.
                checkDate.setTimeInMillis(location_time + MetadataHelper.getRemoteLong("ppsdk_redialog_interval") * 1000L * 60 * 60 * 24);
                if (checkDate.getTimeInMillis() < System.currentTimeMillis() && !AppSettings.getBoolean2("PF_LOCATION_DIALOG_ACTION", false))
                    return true;
            }
        }
        return false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.saveBoolean("PF_LOCATION_DIALOG_20070", true);
        boolean firstTime = false;
        Bundle b = this.getIntent().getExtras();
        // The LOCATIONINFOFIRST extra marks the first showing. It is false when the extra is
        // absent.
        if (b != null && b.containsKey("LOCATIONINFOFIRST")) {
            firstTime = b.getBoolean("LOCATIONINFOFIRST", false);
        }
        setContentView(R.layout.dialog_locationinfo);
        ((TextView) findViewById(R.id.locationinfo_text)).setText(R.string.location_info);
        findViewById(R.id.locationinfo_text).setBackground(AppConfig.getDialogBackground(true));
        ((TextView) findViewById(R.id.locationinfo_text)).setTextColor(ThemeColors.getTitleTextColor());
        findViewById(R.id.locationinfo3).setVisibility(LanguageUtils.isJapanese() ? View.VISIBLE : View.GONE);
        // On the first showing the location switch keeps its layout default instead of the saved
        // PF_LOCATION_SEND value.
        if (!firstTime) {
            ((Switch) findViewById(R.id.locationinfo_check)).setChecked(AppSettings.getBoolean2("PF_LOCATION_SEND", false));
        }
        ((Switch) findViewById(R.id.geoareainfo0_push_check)).setChecked(AppSettings.getBoolean2("GEOAREA_PUSH", false));
        findViewById(R.id.geoareainfo0_push_check).setVisibility(LanguageUtils.isJapanese() ? View.VISIBLE : View.GONE);
        ((Switch) findViewById(R.id.geoareainfo1_push_check)).setChecked(AppSettings.getBoolean2("GEOAREA_PUSHALL", false));
        findViewById(R.id.geoareainfo1_push_check).setVisibility(LanguageUtils.isJapanese() ? View.VISIBLE : View.GONE);
        ((Switch) findViewById(R.id.geoareainfo2_push_check)).setChecked(AppSettings.getBoolean2("GEOAREA_PUSHINFO", firstTime));
        // API levels above 29 use the geoareainfo_bg_10 notice and older levels use
        // geoareainfo_bg_other.
        int backgroundId = R.id.geoareainfo_bg_other;
        if (Build.VERSION.SDK_INT > 29) {
            backgroundId = R.id.geoareainfo_bg_10;
        }
        // The notice is visible only when background location is denied and any stored push
        // setting is on. GEOAREA_PUSHINFO falls back to firstTime, matching how its switch was set
        // above.
        findViewById(backgroundId).setVisibility(LanguageUtils.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_DENIED &&
                (AppSettings.getBoolean2("GEOAREA_PUSH", false) ||
                AppSettings.getBoolean2("GEOAREA_PUSHALL", false) ||
                        AppSettings.getBoolean2("GEOAREA_PUSHINFO", firstTime))  ? View.VISIBLE : View.GONE);


        // A new timestamp is written on the first showing, or when a positive time is already
        // stored. A zero or negative stored time is otherwise kept, and a negative one keeps
        // shouldShowDialog returning false.
        if (firstTime || AppSettings.getLong2(0, "PF_LOCATION_DIALOG_TIME") > 0) {
            AppSettings.saveLong(System.currentTimeMillis(), "PF_LOCATION_DIALOG_TIME");
        }


        ((Switch) findViewById(R.id.geoareainfo0_push_check)).setOnCheckedChangeListener(new SwitchCheckedListener(this, (byte) 0));
        ((Switch) findViewById(R.id.geoareainfo1_push_check)).setOnCheckedChangeListener(new SwitchCheckedListener(this, (byte) 1));
        ((Switch) findViewById(R.id.geoareainfo2_push_check)).setOnCheckedChangeListener(new SwitchCheckedListener(this, (byte) 2));
        // The listeners are attached before this step, so unchecking the two Japanese-only
        // switches for other languages fires their listeners whenever they were on.
        if (!LanguageUtils.isJapanese()) {
            ((Switch) findViewById(R.id.geoareainfo0_push_check)).setChecked(false);
            ((Switch) findViewById(R.id.geoareainfo1_push_check)).setChecked(false);
        }
        // Each link view gets a LinkClickListener with its own tag, from 0 to 3.
        findViewById(R.id.locationinfo_top).setOnClickListener(new LinkClickListener(this, (byte) 0));
        if (LanguageUtils.isJapanese()) {
            String tag = getString(R.string.location_info_yjdc);
            SpannableString spannable = new SpannableString(tag);
            // Only the text from character 43 to the end is styled as a link. setSpan throws if
            // the string is shorter than 43 characters.
            spannable.setSpan(new UnderlineSpan(), 43, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 43, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.locationinfo2)).setText(spannable);
            findViewById(R.id.locationinfo2).setOnClickListener(new LinkClickListener(this, (byte) 1));
        }

        String tag = getString(R.string.geoarearadio_info1_link_text);
        SpannableString spannable = new SpannableString(tag);
        // Here the whole string is underlined and coloured blue.
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.geoareainfo0_1link)).setText(spannable);
        findViewById(R.id.geoareainfo0_1link).setOnClickListener(new LinkClickListener(this, (byte) 2));

        tag = getString(R.string.geoarearadio_info2_link_text);
        spannable = new SpannableString(tag);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.geoareainfo1_1link)).setText(spannable);
        findViewById(R.id.geoareainfo1_1link).setOnClickListener(new LinkClickListener(this, (byte) 3));

        // Japanese shows the locationinfo2 text and every other language shows locationinfo_other
        // in its place.
        findViewById(R.id.locationinfo2).setVisibility(LanguageUtils.isJapanese() ? View.VISIBLE : View.GONE);
        findViewById(R.id.locationinfo_other).setVisibility(LanguageUtils.isJapanese() ? View.GONE : View.VISIBLE);

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == defaultCode) {
            // Only ACCESS_FINE_LOCATION is acted on. Its result is logged as "true" or "false",
            // and a grant starts the service only when location sending is enabled.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", Boolean.toString(grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (AppSettings.getBoolean2("PF_LOCATION_SEND", false)) {
                            HashMap<String, String> additionalBridgeParams = new HashMap<String, String>();
                            additionalBridgeParams.put("isRequestBackgroundLocationPermit", "false");
                            additionalBridgeParams.put("isRequestActivityPermit", "false");
                            additionalBridgeParams.put("isRequestBluetoothPermit", "false");
                            // All three request flags are passed as "false". The listener tag 9
                            // separates this start from the Bluetooth round's tag 11.
                            PPSDKManager.sharedManager(getApplicationContext()).serviceStart(this, additionalBridgeParams,
                                    new ServiceStartListener(9));
                        }
                        if (AppSettings.getBoolean2("PF_LOCATION_SEND", false)) {
                            NetworkConnectivity.logBackgroundPeriodic();
                        }
                    }
                }
            }
            // Bluetooth is requested before the background-location dialog, so that dialog only
            // appears after the code-1 result arrives.
            if (needsBluetoothPermission()) {
                requestPermissions(new String[] {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE}, 1);
            } else if (needsBackgroundLocationPermission()) {
                showPermissionDialog();
            } else {
                finish();
            }
        } else if (requestCode == 1) {
            // After the Bluetooth round the service is started again whatever the grant results
            // were, as long as location sending is on.
            if (AppSettings.getBoolean2("PF_LOCATION_SEND", false)) {
                HashMap<String, String> additionalBridgeParams = new HashMap<String, String>();
                additionalBridgeParams.put("isRequestBackgroundLocationPermit", "false");
                additionalBridgeParams.put("isRequestActivityPermit", "false");
                additionalBridgeParams.put("isRequestBluetoothPermit", "false");
                PPSDKManager.sharedManager(getApplicationContext()).serviceStart(this, additionalBridgeParams,
                        new ServiceStartListener(11));
            }
            if (AppSettings.getBoolean2("PF_LOCATION_SEND", false)) {
                NetworkConnectivity.logBackgroundPeriodic();
            }
            if (needsBackgroundLocationPermission()) {
                showPermissionDialog();
            } else {
                finish();
            }
        } else {
            // Any other request code simply closes the screen.
            finish();
        }
    }
}
