/*
 * Serves as a rewarded-ad mediation adapter. In initialize it reads an app id and an optional test
 * flag from the application's manifest meta-data, starts the Five SDK, and reports the outcome to
 * the mediation callback. In loadRewardedAd it moves a slot id from the older extras key to the
 * current one when only the older key is set, then passes the request to the parent load.
 */
package com.elvovia.admobadapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.util.Log;

import com.elvovia.ad.FiveAd;
import com.elvovia.ad.FiveAdConfig;
import com.elvovia.googleads.FiveGADConstants;
import com.elvovia.googleads.FiveGADCustomEventRewardedAd;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.List;
import java.util.Locale;

@Deprecated
public class FiveAdMobAdapter extends FiveGADCustomEventRewardedAd {

    @Deprecated
    public static String AppIdKey = "com.elvovia.admobadapter.FIVE_APP_ID";
    @Deprecated
    public static String IsTestKey = "com.elvovia.admobadapter.IS_TEST";
    @Deprecated
    public static String SlotIdKey = "com.elvovia.admobadapter.FIVE_SLOT_ID";

    public static String AdapterVersion = FiveGADConstants.ADAPTER_VERSION;

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private String logTag = this.getClass().getName();



    @Override
    public void initialize(
        Context context, InitializationCompleteCallback callback,
        List<MediationConfiguration> mediationConfigurations) {

        // An SDK that is already running is reported as a success straight away, so
        // FiveAd.initialize is not run a second time.
        if (FiveAd.isInitialized()) {
            callback.onInitializationSucceeded();
            return;
        }

        // AndroidManifet から FiveAppId を読み取ります。
        String errorMessage = "failed to initialize Five SDK: meta data is not found in AndroidManifest";

        // errorMessage also serves as the result flag and only becomes null after the SDK starts;
        // a missing package or null metaData keeps the initial message.
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);

            if (info.metaData != null) {
                Object fiveAppIdObject = info.metaData.get(AppIdKey);
                Object fiveIsTestObject = info.metaData.get(IsTestKey);

                if (fiveAppIdObject == null) {
                    // meta data に App Id が指定されていません。
                    errorMessage = "failed to initialize Five SDK: Five app id is not found.";
                } else {
                    // toString accepts meta-data that is not a string, such as a numeric id that
                    // the manifest parser stores as an Integer.
                    String appId = fiveAppIdObject.toString();
                    if (appId.length() == 0) {
                        errorMessage = "failed to initialize Five SDK: Five app id is empty string.";
                    } else {
                        FiveAdConfig config = new FiveAdConfig(appId);

                        // Test mode is set only when the lowercased text equals "true"; a boolean
                        // true gives "true" through toString, while "yes" or "1" leave isTest
                        // unchanged.
                        if (fiveIsTestObject != null && fiveIsTestObject.toString().toLowerCase(Locale.getDefault()).equals("true")) {
                            config.isTest = true;
                        }

                        log("initialize five SDK: app id = " + appId + ", isTest = " + fiveIsTestObject);
                        FiveAd.initialize(context, config);
                        // A null message sends the code below to the success branch.
                        errorMessage = null;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (errorMessage != null) {
            callback.onInitializationFailed(errorMessage);
        } else {
            callback.onInitializationSucceeded();
        }
    }



    // Sets mediation extra for slot Id.
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration mediationRewardedAdConfiguration, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallback) {

        BaseBundle mediationExtras = mediationRewardedAdConfiguration.getMediationExtras();
        Object fiveSlotNewObject = mediationExtras.get(FiveGADConstants.SLOT_ID_KEY);
        Object fiveSlotObject = mediationExtras.get(SlotIdKey);

        // Copies only when the current key is absent, so the current key wins when both are set;
        // e.g. an Integer 123 under the old key is stored as the string "123".
        if ((fiveSlotNewObject == null) && (fiveSlotObject != null)) {
            mediationExtras.putString(FiveGADConstants.SLOT_ID_KEY, fiveSlotObject.toString());
        }

        super.loadRewardedAd(mediationRewardedAdConfiguration, mediationAdLoadCallback);
    }



    /**
     * Writes at debug level under logTag.
     */
    private void log(String str) {
        Log.d(logTag, str);
    }



}
