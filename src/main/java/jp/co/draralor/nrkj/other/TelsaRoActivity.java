/*
 * Runs a Wi-Fi account screen. onCreate reads stored flags, wires the auto-connect switch and
 * three WGWifiKit callbacks, then asks for ticket info, and handleResult branches on the returned
 * status. It goes to a location-permission gate followed by signInOrUp, or to a limit-over path
 * that wipes the stored settings. signInOrUp picks sign-up, sign-in or a plain spot load from the
 * stored id, password and expiry. A successful sign-in stores the account and loads spots, and
 * handleSpots either writes back a pending enable-all or disable-all change or renders the spots
 * as checkbox rows. The static signUpPending and wgidSpecified flags and the two pending booleans
 * carry state between these asynchronous steps.
 */
package jp.co.draralor.nrkj.other;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.QuickStartBroadcastReceiver;
import jp.co.draralor.nrkj.QuickStartForegroundService;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;
import jp.co.draralor.nrkj.v3billing.WifiTermWebViewActivity;
import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKit;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;
import permission.PermissionCheck;
import unnamed.TicketTask;
import wifispot.SpotItem;

public class TelsaRoActivity extends BaseTabActivity {

    private LinearLayout userLayout;
    private LinearLayout settingLayout;
    private LinearLayout pcLayout;
    private LinearLayout pcLinkLayout;
    private TextView messageView;
    private TextView wigIdView;
    private TextView passwordView;
    private TextView totimeView;
    private Button termButton;
    /**
     * Set to 1 just before a sign-up and to 0 just before a sign-in. When it is 1 and the account
     * id is non-empty, the sign-in success handler asks for ticket info again using the new id.
     * Being static, it is shared by every instance of this screen.
     */
    private static int signUpPending;
    /**
     * Set to 1 when loadWgidInfo gets a non-empty id, else 0. signInOrUp does nothing while it is
     * 1, so the follow-up request made after a sign-up cannot start a second sign-up or sign-in.
     */
    private static int wgidSpecified;

    /**
     * Set to 1 before each ticket request, and handleResult ignores the result unless it is 1.
     */
    private int requestType;

    private Switch autoConnectSwitch;

    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    /**
     * One-shot requests consumed by the next handleSpots call: mark every spot disabled or
     * enabled, push the change, then clear both flags.
     */
    private boolean disableAllPending = false;
    private boolean enableAllPending = false;
    /**
     * Assigned only in onCreate from the stored flag, so it reflects the state when the screen was
     * created. The sign-in success handler uses it to detect a first sign-in.
     */
    private boolean signedIn = false;
    private boolean autoConnect = false;
    private boolean spotFlag = false;
    private boolean checkPermission = false;

    /**
     * The sorted list most recently passed to handleSpots. Adapter rows index it by position,
     * which matches because the row items are built from it in the same order.
     */
    List<WGWifiSpot> spots = null;

    ListView spotListView;

    /** The application context, set on create. */
    Context appContext;

    private WGWifiCallback<WGWifiAccount, WGWifiKitError> signInCallback;
    private WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> loadSpotsCallback;
    private WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> updateSpotsCallback;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_wireless_gate;
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();

        findViewById(R.id.title).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
        userLayout = (LinearLayout) findViewById(R.id.llUser);
        settingLayout = (LinearLayout) findViewById(R.id.llSetting);
        pcLayout = (LinearLayout) findViewById(R.id.llPc);
        pcLinkLayout = (LinearLayout) findViewById(R.id.llPcLink);
        messageView = (TextView) findViewById(R.id.wigmsg);
        wigIdView = (TextView) findViewById(R.id.wigid);
        passwordView = (TextView) findViewById(R.id.wigpass);
        totimeView = (TextView) findViewById(R.id.wigtotime);
        termButton = (Button) findViewById(R.id.btn_term);
        spotListView = (ListView) findViewById(R.id.spot_list_view);
        // Flags are stored as the strings "true" or "false" and compared against "true".
        if (PreferenceUtil.getValue(this, "WifiSigninFlg").equals("true")) {
            signedIn = true;
        }

        final String autoFlag = PreferenceUtil.getValue(this,"WifiAutoFlg");
        if (autoFlag.equals("true")) {
            autoConnect = true;
        }
        if (PreferenceUtil.getValue(this,"WifiSpotFlg").equals("true")) {
            spotFlag = true;
        }
        if (PreferenceUtil.getValue(this,"WifiCheckPermission").equals("true")) {
            checkPermission = true;
        }

        // If Play services is not available and the error can be fixed by the user, the library's
        // error dialog is shown. installIfNeeded then updates the security provider; its two
        // checked exceptions are only printed, so screen setup continues.
        try {

            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability
                    .getInstance();
            int resultCode = googleApiAvailability
                    .isGooglePlayServicesAvailable(this);
            if (resultCode != ConnectionResult.SUCCESS) {
                if (googleApiAvailability.isUserResolvableError(resultCode)) {
                    googleApiAvailability.getErrorDialog(this, resultCode,
                            9000).show();
                }
            }
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }


        autoConnectSwitch = (Switch) findViewById(R.id.sw);
        // Registered before the initial setChecked below. CompoundButton only notifies on a real
        // state change, so restoring the stored state can also start or stop the service, rewrite
        // the flag and toggle kit auto-connect.
        autoConnectSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        if (isChecked) {
                            startListener();
                            PreferenceUtil.putValue(appContext, "WifiAutoFlg", "true");
                            WGWifiKit.sharedManager(TelsaRoActivity.this).enableAutoConnect();
                        } else {
                            stopListener();
                            PreferenceUtil.putValue(appContext, "WifiAutoFlg", "false");
                            WGWifiKit.sharedManager(TelsaRoActivity.this).disableAutoConnect();
                        }
                    }
                }
        );

        if (autoFlag.equals("true")) {
            autoConnectSwitch.setChecked(true);
        } else {
            autoConnectSwitch.setChecked(false);
        }

        // Callbacks hold the activity weakly so a pending kit call does not keep it alive; the
        // success paths return early once it has been collected.
        final WeakReference<TelsaRoActivity> activityRef = new WeakReference<>(this);

        signInCallback = new WGWifiCallback<WGWifiAccount, WGWifiKitError>() {
            @Override
            public void onSuccess(WGWifiAccount account) {
                TelsaRoActivity activity = activityRef.get();
                if (activity == null) {
                    return;
                }
                // A null expiry leaves the expiry text as it was.
                showAccount(account.wigId(), account.password(), null);
                PreferenceUtil.putValue(appContext, "WifiSigninFlg", "true");
                PreferenceUtil.putValue(appContext, "WifiWigId", account.wigId());
                PreferenceUtil.putValue(appContext, "WifiWigPass", account.password());
                activity.showReceiver();
                // First sign-in: checking the switch runs its listener (service start, flag, kit
                // auto-connect), and enableAllPending makes the loadSpots2 call below enable and
                // write back every spot.
                if (! signedIn) {
                    autoConnectSwitch.setChecked(true);
                    enableAllPending = true;
                    Toast.makeText(getApplicationContext(), R.string.toast_new_signin, Toast.LENGTH_LONG).show();
                }
                // After a sign-up this requests ticket info with the new id; wgidSpecified becomes
                // 1, so the signInOrUp that may follow skips its sign-in logic.
                if (signUpPending == 1 && ! account.wigId().isEmpty()) {
                    loadWgidInfo(account.wigId());
                }
                loadSpots2();
            }
            @Override
            public void onFailure(WGWifiKitError error) {
                Toast.makeText(activityRef.get().appContext, getString(R.string.err_message_sign), Toast.LENGTH_SHORT).show();
            }
        };
        // Receives the result of loadSpots; updateSpotsCallback below receives the result of
        // updateSpots, and both hand the list to handleSpots.
        loadSpotsCallback = new WGWifiCallback<List<WGWifiSpot>, WGWifiKitError>() {
            @Override
            public void onSuccess(List<WGWifiSpot> newSpots) {
                if (activityRef.get() == null) {
                    return;
                }
                handleSpots(activityRef.get(), newSpots);
            }
            @Override
            public void onFailure(WGWifiKitError error) {
                if (activityRef.get() != null) {
                    Toast.makeText(activityRef.get().appContext, getString(R.string.err_message_spot),
                                Toast.LENGTH_SHORT).show();
                }
            }
        };
        updateSpotsCallback = new WGWifiCallback<List<WGWifiSpot>, WGWifiKitError>() {
            @Override
            public void onSuccess(List<WGWifiSpot> newSpots) {
                if (activityRef.get() == null) {
                    return;
                }
                handleSpots(activityRef.get(), newSpots);
            }
            @Override
            public void onFailure(WGWifiKitError error) {
                if (activityRef.get() != null) {
                    Toast.makeText(activityRef.get().appContext, getString(R.string.err_message_spot),
                                Toast.LENGTH_SHORT).show();
                }
            }
        };

        pcLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, TelsaRoPcActivity.class);
                startActivity(intent);
            }
        });

        termButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, WifiTermWebViewActivity.class);
                startActivity(intent);
            }
        });

        //下段WG認証チェック後サインイン処理
        loadWgidInfo(null);

    }

    /**
     * Sorts the list in place and stores it on the activity. If a pending flag is set, every spot
     * is changed and updateSpots is sent; that result comes back here through updateSpotsCallback
     * with both flags cleared, so the second pass renders. For example, after a first sign-in the
     * first pass enables all spots and the second builds the rows.
     */
    static void handleSpots(TelsaRoActivity activity , List newSpots) {
        ArrayList<SpotItem> list = new ArrayList<>();
        Collections.sort(newSpots, new SpotPriorityComparator());
        activity.spots = newSpots;
        if (activity.disableAllPending) {
            for (int i = 0; i < activity.spots.size(); i++) {
                activity.spots.get(i).disable();
            }
        }
        // When both flags are set, the enable loop runs last, so the spots end up enabled.
        if (activity.enableAllPending) {
            for (int i = 0; i < activity.spots.size(); i++) {
                activity.spots.get(i).enable();
            }
        }

        if (activity.disableAllPending || activity.enableAllPending) {
            activity.disableAllPending = false;
            activity.enableAllPending = false;
            WGWifiKit.sharedManager(activity.appContext).updateSpots(activity.spots, activity.updateSpotsCallback);
        } else {
            // Becomes 1 if any spot is enabled. It is stored as WifiSpotFlg, which onCreate later
            // reads into spotFlag.
            int spotActive = 0;
            for (WGWifiSpot spot : activity.spots) {
                String ssid = spot.ssid();
                Boolean enable = spot.isEnable();
                SpotItem newItem = new SpotItem(ssid, enable);
                list.add(newItem);
                if (spot.isEnable()) {
                    spotActive = 1;
                }
            }
            if (spotActive == 0) {
                PreferenceUtil.putValue(activity.appContext, "WifiSpotFlg", "false");
            } else {
                PreferenceUtil.putValue(activity.appContext, "WifiSpotFlg", "true");
            }

            SpotAdapter adapter = activity.new SpotAdapter(activity, list);
            activity.spotListView.setAdapter(adapter);
            // The list height is fixed to the sum of the measured row heights plus one divider
            // between each pair of rows. For example, three rows of 100 px with a 2 px divider
            // give 300 + 2 × 2 = 304.
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                // With a null convertView, each row is inflated fresh just for measuring.
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                View listItem = adapter.getView(i, null, activity.spotListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = activity.spotListView.getLayoutParams();
            params.height = totalHeight + (activity.spotListView.getDividerHeight() * (activity.spotListView.getCount() -1));
            activity.spotListView.setLayoutParams(params);
        }
    }

    /**
     * Orders spots by ascending priority, so priorities 3, 1, 2 sort to 1, 2, 3. The raw
     * Comparator casts both arguments to WGWifiSpot.
     */
    final static class SpotPriorityComparator implements Comparator {
        @Override
        public int compare(Object l, Object r) {
            final WGWifiSpot lhs = (WGWifiSpot) l;
            final WGWifiSpot rhs = (WGWifiSpot) r;
            if (lhs.priority() < rhs.priority()) {
                return -1;
            } else if (lhs.priority().intValue() == rhs.priority().intValue()) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * An inner class, so its checkbox listeners reach the activity's spots, appContext and
     * updateSpotsCallback. Resource 0 is passed to the superclass because getView inflates rows
     * itself.
     */
    public final class SpotAdapter extends ArrayAdapter<SpotItem> {

        private LayoutInflater inflater;

        public SpotAdapter(Context context, ArrayList<SpotItem> itemArray) {
            super(context, 0, itemArray);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.wifi_list_item, parent, false);
            }
            if (view == null) {
                view = inflater.inflate(R.layout.wifi_list_item, null);
            }
            SpotItem item = getItem(position);
            TextView ssid = (TextView) view.findViewById(R.id.ssid);
            ssid.setText(item.getSsid());
            CheckBox enable = (CheckBox) view.findViewById(R.id.enable);
            // The listener is replaced before setChecked below, so a recycled row never triggers
            // its old listener. Restoring the checkbox from the item fires no update because the
            // listener only acts when the box differs from the spot's current state.
            enable.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            // Only a real change flips the spot at the same position and sends the
                            // whole list through updateSpots; the result is re-rendered by
                            // handleSpots.
                            if (isChecked && ! spots.get(position).isEnable()) {
                                spots.get(position).enable();
                                WGWifiKit.sharedManager(appContext).updateSpots(spots, updateSpotsCallback);
                            } else {
                                if (! isChecked && spots.get(position).isEnable()) {
                                    spots.get(position).disable();
                                    WGWifiKit.sharedManager(appContext).updateSpots(spots, updateSpotsCallback);
                                }
                            }
                        }
                    }
            );
            enable.setChecked(item.isEnabled());
            return view;
        }
    }

    @Override
    public final void handleResult(Object result) {
        int status = (Integer) result;
        final String wifiWigId = PreferenceUtil.getValue(this, "WifiWigId");

        if (requestType == 1) {
            if (status == 0 || status == 100) {
                // If coarse location is denied, the dialog is shown when the system suggests a
                // rationale or when the stored WifiCheckPermission flag is not "true". Otherwise
                // only a toast appears, and sign-in waits for onRequestPermissionsResult.
                if (PermissionCheck.check(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        showLocationPermissionDialog();
                    } else {
                        if (!checkPermission) {
                            showLocationPermissionDialog();
                        } else {
                            Toast.makeText(this, R.string.wifi_permission_message2, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    signInOrUp();
                }
            } else if (status == 11) {
                showLimitOver();
                if (autoConnect || spotFlag) {
                    clearWifiSettings();
                }
            } else {
                if (wifiWigId.isEmpty() || ! signedIn) {
                    showLimitOver();
                } else {
                    settingLayout.setVisibility(View.VISIBLE);
                    loadSpots2();
                }
            }
        }
    }

    /**
     * The dialog offers only a positive button, which passes a weak reference to this activity and
     * the permission array to PermissionRetryClickListener.
     */
    private void showLocationPermissionDialog() {
        final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        final WeakReference<TelsaRoActivity> activityRef = new WeakReference<>(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.wifi_permission_title);
        builder.setMessage(R.string.wifi_permission_message);
        builder.setPositiveButton(R.string.wifi_permission_ok, new PermissionRetryClickListener(activityRef, permissions));
        builder.show();
    }

    public final void showLimitOver() {
        messageView.setText(R.string.wifi_limit_over);
        messageView.setVisibility(View.VISIBLE);
    }

    private void loadSpots2() {
        WGWifiKit.sharedManager(appContext).loadSpots(loadSpotsCallback);
    }

    /**
     * Null arguments leave the matching text unchanged, but both layouts are shown regardless.
     * toTime must have at least 10 characters because only its first 10 are kept; a 19-character
     * value keeps its first 10.
     */
    public final void showAccount(String wigId, String wigPass, String toTime) {
        if (wigId != null) {
            wigIdView.setText(wigId);
        }
        if (wigPass != null) {
            passwordView.setText(wigPass);
        }
        if (toTime != null) {
            toTime = toTime.substring(0, 10);
            totimeView.setText(toTime);
        }
        userLayout.setVisibility(View.VISIBLE);
        settingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both branches start the same ticket request with argument 2+16 and differ only in the query
     * suffix ("&wgid=" plus the id, or empty) and the wgidSpecified value.
     */
    public final void loadWgidInfo(String wgId) {
        if (wgId != null && wgId.length() > 0) {
            wgidSpecified = 1;
            httpTask = new TicketTask(this);
            requestType = 1;
            httpTask.execute(this, "&wgid=" + wgId, 2+16);
        } else {
            wgidSpecified = 0;
            httpTask = new TicketTask(this);
            requestType = 1;
            httpTask.execute(this, "", 2+16);
        }
    }

    /**
     * Unchecking the switch runs its listener, which stops the service, stores "false" and
     * disables kit auto-connect. Setting disableAllPending and loading spots makes handleSpots
     * disable and write back every spot. Both checks use the flags read in onCreate.
     */
    public final void clearWifiSettings() {
        userLayout.setVisibility(View.GONE);
        settingLayout.setVisibility(View.GONE);
        showLimitOver();

        if (autoConnect) {
            autoConnectSwitch.setChecked(false);
        }
        if (spotFlag) {
            disableAllPending = true;
            loadSpots2();
        }
        if (autoConnect || spotFlag) {
            Toast.makeText(getApplicationContext(), R.string.toast_delte_wifi_setting, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Decides from the stored id and expiry. An empty id with an expiry signs up. An id with an
     * expiry loads spots if already signed in with a stored password, and otherwise signs in. No
     * id and no expiry clears any stored setting. An id without an expiry does nothing here.
     */
    public final void signInOrUp() {
        final String wifiWigId = PreferenceUtil.getValue(this, "WifiWigId");
        final String wifiWigPass = PreferenceUtil.getValue(this, "WifiWigPass");
        final String wifiTotime = PreferenceUtil.getValue(this, "WifiTotime");
        // The stored account is shown whenever an expiry is stored, before any kit call.
        if (! wifiTotime.isEmpty()) {
            showAccount(wifiWigId, wifiWigPass, wifiTotime);
        }

        if (wgidSpecified == 0) {
            if (wifiWigId.isEmpty() && ! wifiTotime.isEmpty()) {
                // サインアップお初
                signUpPending = 1;
                WGWifiKit.sharedManager(appContext).signUp(null, null, signInCallback);
            } else if (! wifiWigId.isEmpty() && ! wifiTotime.isEmpty()) {
                if (signedIn && ! wifiWigId.isEmpty() && ! wifiWigPass.isEmpty()) {
                    loadSpots2();
                } else {
                    if (!wifiWigId.isEmpty()) {
                        signUpPending = 0;
                        WGWifiKit.sharedManager(appContext).signIn(wifiWigId, signInCallback);
                    }
                }
            } else {
                if (wifiWigId.isEmpty() && wifiTotime.isEmpty() &&
                        (autoConnect || spotFlag)) {
                    clearWifiSettings();
                }
            }

            //API使用
            if (!wifiTotime.isEmpty()) {
                // getLong returns 0 for a key with no Remote Config value, so the PC section only
                // appears once the fetched value is at least 2.
                if (FirebaseRemoteConfig.getInstance().getLong("api_wifi_open") >= 2) {
                    pcLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Enables QuickStartBroadcastReceiver at runtime, with DONT_KILL_APP keeping the process
     * running. It then starts a Wi-Fi scan and, only if the scan started, reads the scan results.
     */
    private void showReceiver() {
        ComponentName receiver = new ComponentName(this, QuickStartBroadcastReceiver.class);
        PackageManager pm = this.getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && wifiManager.startScan()) {
            wifiManager.getScanResults();
        }
    }

    public final void onNoResult() {
    }

    @Override
    public final void loadData() {
    }

    /**
     * Starts QuickStartForegroundService only when no running service's class name contains that
     * name. The start happens only on SDK 26 or later, using plain startService.
     */
    private void startListener() {
        int flag = 0;
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceInfo.service.getClassName().matches(".*QuickStartForegroundService.*")) {
                flag = 1;
            }
        }
        if (flag == 0) {
            if (Build.VERSION.SDK_INT >= 26) {
                startService(new Intent(this, QuickStartForegroundService.class));
            }
        }
    }

    /**
     * Mirrors startListener: the service is stopped only if it was found running and only on SDK
     * 26 or later.
     */
    private void stopListener() {
        int flag = 0;
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceInfo.service.getClassName().matches(".*QuickStartForegroundService.*")) {
                flag = 1;
            }
        }
        if (flag != 0) {
            if (Build.VERSION.SDK_INT >= 26) {
                stopService(new Intent(this, QuickStartForegroundService.class));
            }
        }
    }

    /**
     * Only the first grant result is checked, and the request code is ignored. A grant retries
     * signInOrUp, while a denial leaves the screen as it is.
     */
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            signInOrUp();
        }
    }

}
