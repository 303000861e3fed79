/*
 * Dispatches Android screen results, Play Billing setup events and request outcomes to the screen
 * objects that asked for them, with one class standing in for several callbacks. The byte variant
 * chosen at construction picks the branch in onResult, onResponse and onFailure, and the target
 * field holds the object that branch casts and updates. onResult copies filter choices back into
 * the train-diagram screen, starts a train-information request, or reopens the user code dialog.
 * onResponse and onFailure either refresh the billing screen or finish an app-language change.
 * onBillingSetupFinished ignores the variant.
 */
package unnamed;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.zzbw;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramChoiceActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;


/**
 * A variant with no matching case in a method falls to that method's default branch, so the
 * variant must fit the callback role the instance is registered for.
 */
public class TaggedCallbackHandler implements RequestCallback, BillingClientStateListener, ResultCallback2 {

    // Selects which of the merged callbacks this instance acts as.
    public final byte variant;
    /**
     * Each branch casts this to one screen or config type, so a target of another type ends in a
     * ClassCastException.
     */
    public Object target;

    public TaggedCallbackHandler(byte b, Object obj) {
        this.variant = b;
        this.target = obj;
    }

    /**
     * The boolean is not stored and target keeps its default null, so with this constructor target
     * must be assigned through the public field before any branch that reads it runs.
     */
    public TaggedCallbackHandler(byte variant, boolean z) {
        this.variant = variant;
    }

    private final void reset() {
    }

    /**
     * Variant 23 is the train-diagram choice, 24 the train-information filter, 26 the user J-code;
     * other variants do nothing here. A result code of -1 is Activity.RESULT_OK.
     */
    @Override
    public void onResult(Object obj) {
        switch (this.variant) {
            case 23:
                ActivityResult activityResult = (ActivityResult) obj;
                TrainDiagram2ResultActivity2 trainDiagram2ResultActivity2 = (TrainDiagram2ResultActivity2) this.target;
                int resultCode = activityResult.getResultCode();
                Intent intent = activityResult.getData();
                // Only RESULT_OK applies the returned choices and redraws; a cancelled picker
                // leaves the diagram as it was.
                if (resultCode == -1) {
                    // With no extras, the screen still refreshes below using the flags it already
                    // holds.
                    if (intent != null && intent.getExtras() != null) {
                        BaseBundle extras = intent.getExtras();
                        TimetableData timetableData = TrainDiagramChoiceActivity.routeFilter;
                        if (extras.containsKey("CHOICE_LAST_STATION")) {
                            trainDiagram2ResultActivity2.lastStationFlags = extras.getBooleanArray("CHOICE_LAST_STATION");
                        }
                        if (extras.containsKey("CHOICE_TRAIN_TYPE")) {
                            trainDiagram2ResultActivity2.trainTypeChecked = extras.getBooleanArray("CHOICE_TRAIN_TYPE");
                        }
                        if (extras.containsKey("CHOICE_DEPART")) {
                            trainDiagram2ResultActivity2.departFlag = extras.getBoolean("CHOICE_DEPART");
                        }
                        // The flags are saved per week type: 0 goes to the T arrays, 1 to U and 2
                        // to V, and any other value saves nothing. For example, weekType 1 with
                        // three train types gives departFlagsU a new three-element array holding
                        // the same values as trainTypeChecked.
                        int weekType = trainDiagram2ResultActivity2.weekType;
                        if (weekType == 0) {
                            boolean[] trainTypes = trainDiagram2ResultActivity2.trainTypeChecked;
                            // arraycopy into a fresh array keeps the saved copy apart from
                            // trainTypeChecked, so later edits to the live flags do not change the
                            // saved week-type flags.
                            trainDiagram2ResultActivity2.departFlagsT = new boolean[trainTypes.length];
                            System.arraycopy(trainTypes, 0, trainDiagram2ResultActivity2.departFlagsT, 0, trainTypes.length);
                            boolean[] lastStations = trainDiagram2ResultActivity2.lastStationFlags;
                            trainDiagram2ResultActivity2.stationFlagsT = new boolean[lastStations.length];
                            System.arraycopy(lastStations, 0, trainDiagram2ResultActivity2.stationFlagsT, 0, lastStations.length);
                        } else if (weekType == 1) {
                            boolean[] trainTypes = trainDiagram2ResultActivity2.trainTypeChecked;
                            trainDiagram2ResultActivity2.departFlagsU = new boolean[trainTypes.length];
                            System.arraycopy(trainTypes, 0, trainDiagram2ResultActivity2.departFlagsU, 0, trainTypes.length);
                            boolean[] lastStations = trainDiagram2ResultActivity2.lastStationFlags;
                            trainDiagram2ResultActivity2.stationFlagsU = new boolean[lastStations.length];
                            System.arraycopy(lastStations, 0, trainDiagram2ResultActivity2.stationFlagsU, 0, lastStations.length);
                        } else if (weekType == 2) {
                            boolean[] trainTypes = trainDiagram2ResultActivity2.trainTypeChecked;
                            trainDiagram2ResultActivity2.departFlagsV = new boolean[trainTypes.length];
                            System.arraycopy(trainTypes, 0, trainDiagram2ResultActivity2.departFlagsV, 0, trainTypes.length);
                            boolean[] lastStations = trainDiagram2ResultActivity2.lastStationFlags;
                            trainDiagram2ResultActivity2.stationFlagsV = new boolean[lastStations.length];
                            System.arraycopy(lastStations, 0, trainDiagram2ResultActivity2.stationFlagsV, 0, lastStations.length);
                        }
                    }
                    int defaultIndex = TrainDiagram2ResultActivity2.DEFAULT_STATE;
                    // Runs for any OK result, whether or not the extras held new choices.
                    trainDiagram2ResultActivity2.refreshDiagramView();
                    return;
                }
                return;
            case 24:
                ActivityResult activityResult2 = (ActivityResult) obj;
                TrainInformationListActivity trainInformationListActivity = (TrainInformationListActivity) this.target;
                int resultCode2 = activityResult2.getResultCode();
                Intent intent2 = activityResult2.getData();
                // The filter screen signals a chosen route with result code 100, not RESULT_OK, so
                // a cancel or any other code leaves the list unchanged.
                if (resultCode2 == 100 && intent2 != null && intent2.getExtras() != null) {
                    if (intent2.getExtras().containsKey("DraralorLiveFilterRoute")) {
                        // railParam is overwritten even when the new value is empty, but a request
                        // is sent only for a non-empty route.
                        trainInformationListActivity.railParam = intent2.getExtras().getString("DraralorLiveFilterRoute");
                        if (!TextUtils.isEmpty(trainInformationListActivity.railParam)) {
                            trainInformationListActivity.requestTicketInfo();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 26:
                ActivityResult activityResult3 = (ActivityResult) obj;
                int resultCode3 = activityResult3.getResultCode();
                if (resultCode3 != -1 || activityResult3.getData() == null) {
                    return;
                }
                BaseBundle extras2 = activityResult3.getData().getExtras();
                // The scanned J-code refills the code input dialog, only when the result is OK and
                // the code is present and non-empty.
                if (extras2 == null || !extras2.containsKey("JCODE") || TextUtils.isEmpty(extras2.getString("JCODE"))) {
                    return;
                }
                // The target is cast only after the result has passed every check, so a cancelled
                // scan never touches the screen.
                UserInfoActivity userInfoActivity = (UserInfoActivity) this.target;
                String string = extras2.getString("JCODE");
                ResponseParser userInfo = UserInfoActivity.userInfo;
                userInfoActivity.showInputDialog(string);
                return;
            default:
                // The map station pick (WMapWebviewActivity) is handled by that screen's own
                // callbacks; its old branch stands in TaggedCallbackHandlerUnreached.
                return;
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingSetupResult) {
        // Response code 0 is the billing library's OK; after any other code, prices and purchases
        // are not loaded.
        if (billingSetupResult.getResponseCode() == 0) {
            // Prices are loaded from the remote config held in target before purchases are
            // queried, and only once the billing connection is ready.
            StartApplication.loadItemPrices((FirebaseRemoteConfig) this.target);
            StartApplication.queryInAppPurchases();
        }
    }

    @Override
    public void onResponse(Object obj) {
        switch (this.variant) {
            // A completed billing request refreshes the ticket state and the list before any
            // progress dialog is closed and the notification is shown.
            case 3:
                PlayBillingActivity playBillingActivity = (PlayBillingActivity) this.target;
                String str = PlayBillingActivity.pageValue;
                playBillingActivity.updateTicketStatus(false);
                playBillingActivity.refreshList();
                // The dialog is dismissed only when the screen marks it as showing, which avoids
                // dismissing one that is not open.
                if (playBillingActivity.dialogShowing) {
                    playBillingActivity.dismissProgressDialog();
                }
                playBillingActivity.showNotification();
                return;
            default:
                // For the settings variant, obj is a Boolean telling whether the language switch
                // succeeded; any other type fails the cast.
                if (((Boolean) obj).booleanValue()) {
                    TicketFileManager.createCacheDir();
                    MapCacheManager.refreshMapData(((SettingsFragment) this.target).requireContext());
                    // The locale is applied from the stored preference before the restart screen
                    // opens, so the restarted app comes up in the chosen language.
                    LanguageUtils.setLanguageFromCode(AppSettings.getStringPrefByRes(R.string.app_language_key));
                    Intent intent = new Intent(((SettingsFragment) this.target).requireContext(), (Class<?>) RestartActivity.class);
                    intent.putExtra("RESTARTMESSAGE", ((SettingsFragment) this.target).getText(R.string.app_language_change_sentence));
                    ((SettingsFragment) this.target).startActivity(intent);
                    ((SettingsFragment) this.target).requireActivity().finish();
                    return;
                }
                // When the switch does not succeed, the stored language is set back to Japanese.
                AppSettings.saveStringByRes(R.string.app_language_key, "ja");
                return;
        }
    }

    @Override
    public void onFailure(JidError error) {
        switch (this.variant) {
            case 3:
                Objects.toString(error);
                BaseTabActivity activity = (PlayBillingActivity) this.target;
                String str = PlayBillingActivity.pageValue;
                // On failure, the billing screen only closes its progress dialog; the list and the
                // ticket status stay as they were.
                if (activity.dialogShowing) {
                    activity.dismissProgressDialog();
                    return;
                }
                return;
            default:
                Objects.toString(error);
                // A failed language request falls back to Japanese, as an unsuccessful response
                // does.
                AppSettings.saveStringByRes(R.string.app_language_key, "ja");
                return;
        }
    }


}
