/*
 * Routes callbacks for several screens through one object: the byte tag chooses the type that the
 * untyped target is cast to and what a result does there. handleAction serves a settings screen's
 * three office-address slots. A slot whose stored address is blank opens address entry; otherwise
 * the slot shows a dialog, and each button of that dialog carries its own tagged listener.
 * onActivityResult forwards to onResult. In most onResult branches, result code -1
 * (Activity.RESULT_OK) leads to a refresh, a finish, or the next screen. A target that doesn't
 * match its tag makes the cast throw ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.InputAddressActivity;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.TransGuideActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.StationSearchActivity;
import jp.co.draralor.nrkj.theme.ThemeApiBaseTabActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramFromSelectActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagramSelectActivity;
import jp.co.draralor.nrkj.trainsearch.TrainSearchResultActivity;

import kotlin.text.StringsKt;


public final class TaggedDispatcher implements ResultCallback2, ActivityResultCallback, ChoiceListener {
    /**
     * Chooses the branch in runDatabaseTask (17 or any other value) and in onResult (2, 6 to 12
     * or any other value). The other methods ignore it.
     */
    public final byte tag;

    /**
     * The object every callback acts on, cast to whatever the branch needs. It must match the tag,
     * and it must be a SettingsFragment whenever handleAction is called.
     */
    public final Object target;

    public TaggedDispatcher(byte b, Object obj) {
        this.tag = b;
        this.target = obj;
    }

    /**
     * i selects the slot: 0 reads PF_OFFICE1, 1 reads PF_OFFICE2 and 2 reads PF_OFFICE3. Any other
     * value returns without doing anything.
     */
    @Override
    public void handleAction(int i) {
        SettingsFragment appSettings = (SettingsFragment) target;
        if (i != 0) {
            if (i == 1) {
                String stringOrDefault = AppSettings.getStringOrDefault("PF_OFFICE2", "");
                // A null or whitespace-only address counts as an empty slot. In that case address
                // entry opens directly and no dialog is shown.
                if (stringOrDefault == null || StringsKt.isBlank(stringOrDefault)) {
                    Intent intent = new Intent(appSettings.requireContext(), InputAddressActivity.class);
                    // The flag puts InputAddressActivity into office mode, so the same screen is
                    // reused for each slot.
                    intent.putExtra("MODE_MY_OFFICE", true);
                    appSettings.startActivity(intent);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(appSettings.requireContext());
                builder.setIcon(AppSettings.getPfIconResId());
                builder.setTitle(R.string.text_130c7e);
                builder.setMessage(R.string.text_130911);
                // Only the listener tags differ between the three slot dialogs: 4 and 5 for slot
                // 0, 6 and 7 for slot 1, 8 and 10 for slot 2. The tag is what lets the handler
                // tell the slot and the button apart. The negative button always gets
                // DialogClickListener3 with tag 27.
                builder.setPositiveButton(R.string.text_13126b, new DialogChoiceListener(appSettings, (byte) 6));
                builder.setNegativeButton(R.string.text_13094d, new DialogClickListener3((byte) 27));
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE2", ""))) {
                    builder.setNeutralButton(R.string.text_130390, new DialogChoiceListener(appSettings, (byte) 7));
                }
                builder.show();
                return;
            }
            // This check is reached only when i is neither 0 nor 1, so every value except 2 ends
            // here.
            if (i != 2) {
                return;
            }
            String stringOrDefault2 = AppSettings.getStringOrDefault("PF_OFFICE3", "");
            if (stringOrDefault2 == null || StringsKt.isBlank(stringOrDefault2)) {
                Intent intent2 = new Intent(appSettings.requireContext(), InputAddressActivity.class);
                intent2.putExtra("MODE_MY_OFFICE", true);
                appSettings.startActivity(intent2);
                return;
            }
            AlertDialog.Builder builder2 = new AlertDialog.Builder(appSettings.requireContext());
            builder2.setIcon(AppSettings.getPfIconResId());
            builder2.setTitle(R.string.text_130c7e);
            builder2.setMessage(R.string.text_130911);
            builder2.setPositiveButton(R.string.text_13126b, new DialogChoiceListener(appSettings, (byte) 8));
            builder2.setNegativeButton(R.string.text_13094d, new DialogClickListener3((byte) 27));
            if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE3", ""))) {
                builder2.setNeutralButton(R.string.text_130390, new DialogChoiceListener(appSettings, (byte) 10));
            }
            builder2.show();
            return;
        }
        // Slot 0 path, reached only when i is 0.
        String stringOrDefault3 = AppSettings.getStringOrDefault("PF_OFFICE1", "");
        if (stringOrDefault3 == null || StringsKt.isBlank(stringOrDefault3)) {
            Intent intent3 = new Intent(appSettings.requireContext(), InputAddressActivity.class);
            intent3.putExtra("MODE_MY_OFFICE", true);
            appSettings.startActivity(intent3);
            return;
        }
        AlertDialog.Builder builder3 = new AlertDialog.Builder(appSettings.requireContext());
        builder3.setIcon(AppSettings.getPfIconResId());
        builder3.setTitle(R.string.text_130c7e);
        builder3.setMessage(R.string.text_130911);
        builder3.setPositiveButton(R.string.text_13126b, new DialogChoiceListener(appSettings, (byte) 4));
        builder3.setNegativeButton(R.string.text_13094d, new DialogClickListener3((byte) 27));
        if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE1", ""))) {
            builder3.setNeutralButton(R.string.text_130390, new DialogChoiceListener(appSettings, (byte) 5));
        }
        builder3.show();
    }

    /** As an activity-result callback, the result goes to onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }

    /**
     * Reached directly or through onActivityResult. Every branch except tag 7 expects an
     * ActivityResult, and every branch except tag 9 dereferences it without a null check.
     */
    @Override
    public void onResult(Object obj) {
        String departureTime = null;
        Serializable serializable = null;
        boolean defaultFlag = false;
        switch (this.tag) {
            case 2:
                StationSearchActivity stationSearchActivity = (StationSearchActivity) target;
                ActivityResult activityResult2 = (ActivityResult) obj;
                int selectedMode = StationSearchActivity.RESULT_NONE;
                if (activityResult2.getResultCode() == -1) {
                    // An OK from the launched screen makes the station search hand its own result
                    // back. Any other code is ignored.
                    stationSearchActivity.returnDiaResult();
                    break;
                }
                break;
            case 6:
                ThemeApiBaseTabActivity themeApiBaseTabActivity = (ThemeApiBaseTabActivity) target;
                ActivityResult activityResult = (ActivityResult) obj;
                if (activityResult.getResultCode() == -1) {
                    // A pending theme is applied once and then cleared. A later OK with nothing
                    // pending does nothing.
                    ThemeLinkItem themeLinkItem = themeApiBaseTabActivity.themeData;
                    if (themeLinkItem != null) {
                        themeApiBaseTabActivity.applyTheme(themeLinkItem);
                        themeApiBaseTabActivity.themeData = null;
                        break;
                    }
                }
                break;
            case 7:
                ThemeWebViewActivity themeWebViewActivity = (ThemeWebViewActivity) target;
                // Here the result is a map from permission name to grant state, not an
                // ActivityResult. Only an explicit FALSE counts as a denial. A permission that is
                // absent, or whose value is null, stays treated as granted.
                Map map = (Map) obj;
                boolean locationGranted = true;
                boolean cameraGranted = true;
                for (String permission : (Set<String>) map.keySet()) {
                    if (Boolean.FALSE.equals(map.get(permission))) {
                        if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                            locationGranted = false;
                        }
                        if (permission.equals("android.permission.CAMERA")) {
                            cameraGranted = false;
                        }
                    }
                }
                boolean needsPermission = (locationGranted && cameraGranted) ? false : true;
                if (needsPermission) {
                    StringBuilder sb = new StringBuilder();
                    // The message starts with the location name when location was denied. It then
                    // adds the camera name, with the separator only if something comes before it,
                    // and the fixed instruction text follows. For example, camera-only denial
                    // gives just the camera name and the instruction; both denied gives location,
                    // the separator, then camera.
                    sb.append(locationGranted ? "" : "位置情報取得");
                    String denied = sb.toString();
                    if (!cameraGranted) {
                        denied = denied + (TextUtils.isEmpty(denied) ? "カメラ" : "・カメラ");
                    }
                    String concat = denied.concat("の許可が必要です。\nアプリ情報の「権限」から設定してください。\n");
                    AlertDialog.Builder builder = new AlertDialog.Builder(themeWebViewActivity.self);
                    builder.setMessage(concat);
                    // Both buttons go to ThemeWebViewClickListener and are told apart by tags 0
                    // and 1.
                    builder.setPositiveButton(R.string.text_130f2c, new ThemeWebViewClickListener(themeWebViewActivity, (byte) 0));
                    builder.setNegativeButton(R.string.text_1302d7, new ThemeWebViewClickListener(themeWebViewActivity, (byte) 1));
                    builder.show();
                    break;
                } else {
                    // With neither permission denied, the web view is set up right away and no
                    // dialog appears.
                    themeWebViewActivity.configureWebView(true);
                    break;
                }
            case 8:
                TimerViewActivity timerViewActivity = (TimerViewActivity) target;
                ActivityResult activityResult6 = (ActivityResult) obj;
                if (activityResult6.getResultCode() == -1) {
                    Intent intent2 = activityResult6.getData();
                    if (intent2 != null) {
                        BaseBundle extras2 = intent2.getExtras();
                        // All four extras must be present, or the result is ignored and no
                        // timetable loads.
                        if (extras2 != null && extras2.containsKey("leavehm") && extras2.containsKey("swap") && extras2.containsKey("position") && extras2.containsKey("headerCount")) {
                            extras2.getString("leavehm");
                            extras2.getBoolean("swap");
                            boolean swap = extras2.getBoolean("swap");
                            // The timetable index is the list position minus the header rows. For
                            // example, position 5 with headerCount 2 loads entry 3.
                            timerViewActivity.loadTimetable(extras2.getInt("position") - extras2.getInt("headerCount"), true, swap);
                            break;
                        }
                    }
                }
                break;
            case 9:
                TrainDiagramFromSelectActivity trainDiagramFromSelectActivity = (TrainDiagramFromSelectActivity) target;
                ActivityResult activityResult4 = (ActivityResult) obj;
                RouteList routeList = TrainDiagramFromSelectActivity.timetableData;
                // On OK, this screen also returns RESULT_OK and closes, which passes the outcome
                // to whoever launched it.
                if (activityResult4 != null && activityResult4.getResultCode() == -1) {
                    trainDiagramFromSelectActivity.setResult(Activity.RESULT_OK);
                    trainDiagramFromSelectActivity.finish();
                    break;
                }
                break;
            case 10:
                TrainDiagramResultActivity trainDiagramResultActivity = (TrainDiagramResultActivity) target;
                ActivityResult activityResult5 = (ActivityResult) obj;
                if (activityResult5.getResultCode() == -1) {
                    Intent intent = activityResult5.getData();
                    if (intent != null) {
                        BaseBundle extras = intent.getExtras();
                        // Only CHOICE_LAST_STATION is checked. The train-type and departure extras
                        // are read anyway, and Bundle returns null or false for keys that are
                        // absent.
                        if (extras != null && extras.containsKey("CHOICE_LAST_STATION")) {
                            trainDiagramResultActivity.timetableData.arrivalEnabled = extras.getBooleanArray("CHOICE_LAST_STATION");
                            trainDiagramResultActivity.timetableData.kindEnabled = extras.getBooleanArray("CHOICE_TRAIN_TYPE");
                            trainDiagramResultActivity.timetableData.restrictFlag = extras.getBoolean("CHOICE_DEPART");
                            // The filters are stored on timetableData first. Then the screen is
                            // flagged and reloaded through DiagramLoader with tag 14, which reads
                            // that state.
                            trainDiagramResultActivity.needsRefresh = true;
                            new DiagramLoader((byte) 14, trainDiagramResultActivity).refresh();
                            break;
                        }
                    }
                }
                break;
            case 11:
                TrainDiagramSelectActivity trainDiagramSelectActivity = (TrainDiagramSelectActivity) target;
                ActivityResult activityResult3 = (ActivityResult) obj;
                int defaultMode = TrainDiagramSelectActivity.defaultMode;
                // As with tag 9, an OK is passed up by returning RESULT_OK and finishing this
                // screen.
                if (activityResult3.getResultCode() == -1) {
                    trainDiagramSelectActivity.setResult(Activity.RESULT_OK);
                    trainDiagramSelectActivity.finish();
                    break;
                }
                break;
            case 12:
                TrainSearchResultActivity trainSearchResultActivity = (TrainSearchResultActivity) target;
                ActivityResult activityResult8 = (ActivityResult) obj;
                int searchResultCode = activityResult8.getResultCode();
                // The try-Plus dialog's answer: set on every result, so a result other than -1
                // clears an earlier true. With Plus mode on, the chosen train goes on to route
                // search.
                trainSearchResultActivity.hasPlusMode = searchResultCode == -1 ? true : defaultFlag;
                if (searchResultCode == -1) {
                    trainSearchResultActivity.openSelectedRoute();
                }
                break;
            // Every tag not listed above, including 0, lands here and treats the target as the
            // try-Plus dialog handling its reward-ad result.
            default:
                TryPlusModeDialogActivity tryPlusModeDialogActivity = (TryPlusModeDialogActivity) target;
                ActivityResult activityResult7 = (ActivityResult) obj;
                int noFlags = TryPlusModeDialogActivity.DEFAULT_INDEX;
                int resultCode = activityResult7.getResultCode();
                if (resultCode == -1) {
                    MetadataHelper.logEventWithLabel("RewardAd", "Success");
                    // Each success stores TRY_PLUS_AD_COUNT plus one. For example, a stored 2
                    // becomes 3.
                    AppSettings.saveInt(AppSettings.getInt(0, "TRY_PLUS_AD_COUNT") + 1, "TRY_PLUS_AD_COUNT");
                    // The first source that is set decides what happens. The order is
                    // trainSearchData, then josyaDetail, then a non-empty josyaData, then
                    // transGuide, then commuteFromRouteResult. If none is set, the result is a
                    // plain OK.
                    if (tryPlusModeDialogActivity.trainSearchData != null) {
                        // The five train-search fields are copied into TRAINSEARCH extras for
                        // route search, and that screen is then started.
                        Intent intent3 = new Intent(tryPlusModeDialogActivity, RouteSearchActivity.class);
                        TrainSearchData trainSearchData = tryPlusModeDialogActivity.trainSearchData;
                        intent3.putExtra("TRAINSEARCHDATE", trainSearchData != null ? trainSearchData.date : null);
                        TrainSearchData trainSearchData2 = tryPlusModeDialogActivity.trainSearchData;
                        intent3.putExtra("TRAINSEARCHRESSYA", trainSearchData2 != null ? trainSearchData2.ressya : null);
                        TrainSearchData trainSearchData3 = tryPlusModeDialogActivity.trainSearchData;
                        intent3.putExtra("TRAINSEARCHRESSYASHIKIBETU", trainSearchData3 != null ? trainSearchData3.shikibetsu : null);
                        TrainSearchData trainSearchData4 = tryPlusModeDialogActivity.trainSearchData;
                        intent3.putExtra("TRAINSEARCHRESSYAHATSU", trainSearchData4 != null ? trainSearchData4.hatsu : null);
                        TrainSearchData trainSearchData5 = tryPlusModeDialogActivity.trainSearchData;
                        if (trainSearchData5 != null) {
                            departureTime = trainSearchData5.hatsuJikoku;
                            serializable = departureTime;
                        }
                        intent3.putExtra("TRAINSEARCHRESSYAHATSUJIKOKU", departureTime);
                        tryPlusModeDialogActivity.startActivity(intent3);
                    } else if (tryPlusModeDialogActivity.josyaDetail != null) {
                        Intent intent4 = new Intent();
                        // A result intent carries the data back to the caller instead of opening a
                        // new screen.
                        intent4.putExtra("PARAM_JOSYA_DETAIL_DATA", tryPlusModeDialogActivity.josyaDetail);
                        tryPlusModeDialogActivity.setResult(Activity.RESULT_OK, intent4);
                    } else if (!TextUtils.isEmpty(tryPlusModeDialogActivity.josyaData)) {
                        Intent intent5 = new Intent();
                        intent5.putExtra("PARAM_JOSYA_DATA", tryPlusModeDialogActivity.josyaData);
                        tryPlusModeDialogActivity.setResult(Activity.RESULT_OK, intent5);
                    } else if (tryPlusModeDialogActivity.transGuide != null) {
                        // The five transGuide counts are boxed to Integer and sent as TRANS_
                        // extras to the transfer-guide screen.
                        Intent intent6 = new Intent(tryPlusModeDialogActivity, TransGuideActivity.class);
                        TransGuideData transGuideData = tryPlusModeDialogActivity.transGuide;
                        intent6.putExtra("TRANS_GUIDE", transGuideData != null ? Integer.valueOf(transGuideData.guide) : null);
                        TransGuideData transGuideData2 = tryPlusModeDialogActivity.transGuide;
                        intent6.putExtra("TRANS_STAIRS", transGuideData2 != null ? Integer.valueOf(transGuideData2.stairs) : null);
                        TransGuideData transGuideData3 = tryPlusModeDialogActivity.transGuide;
                        intent6.putExtra("TRANS_ESCALATOR", transGuideData3 != null ? Integer.valueOf(transGuideData3.escalator) : null);
                        TransGuideData transGuideData4 = tryPlusModeDialogActivity.transGuide;
                        intent6.putExtra("TRANS_ELEVATOR", transGuideData4 != null ? Integer.valueOf(transGuideData4.elevator) : null);
                        TransGuideData transGuideData5 = tryPlusModeDialogActivity.transGuide;
                        if (transGuideData5 != null) {
                            serializable = Integer.valueOf(transGuideData5.wheelChair);
                        }
                        intent6.putExtra("TRANS_WHEELCHAIR", serializable);
                        tryPlusModeDialogActivity.startActivity(intent6);
                    } else if (tryPlusModeDialogActivity.commuteFromRouteResult) {
                        Intent intent7 = new Intent();
                        intent7.putExtra("PARAM_COMMUTE_FROM_ROUTE_RESULT", true);
                        tryPlusModeDialogActivity.setResult(Activity.RESULT_OK, intent7);
                    } else {
                        tryPlusModeDialogActivity.setResult(Activity.RESULT_OK);
                    }
                    // finish runs after every OK branch. A started screen therefore replaces the
                    // dialog, and a result set above goes back to the caller.
                    tryPlusModeDialogActivity.finish();
                } else {
                    // Any non-OK code is only logged, and the dialog stays open.
                    AppHelper.logError("Try plus dialog result error " + resultCode);
                }
                break;
        }
    }

}
