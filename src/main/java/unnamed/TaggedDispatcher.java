package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.CheckableImageButton;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;
import com.pubmatic.sdk.common.cache.POBCacheManager;
import com.pubmatic.sdk.common.cache.POBPublisherConfigLoader;
import com.pubmatic.sdk.common.ctaoverlay.POBCTAOverlayHandler;
import com.pubmatic.sdk.common.models.POBPublisherConfig;
import com.pubmatic.sdk.common.utility.POBTimeoutHandler;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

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

import okhttp3.EventListener;

/**
 * Holds one byte tag and one target and serves many single-method callbacks. Each method casts
 * target to the type it needs, so a target of another type fails with ClassCastException on first
 * use. Only runDatabaseTask and onResult branch on tag.
 */
public final class TaggedDispatcher implements CancellationListener, ActionCallback, ResultCallback2, ActivityResultCallback, ApiResponseListener, InsetsConsumer, MetricsLoggerClient.EngagementMetricsLoggerInterface, FilterController, LinkListener, ResultHandler, EventListener.Factory, Continuation, RequestMapper, EventListener3, com.elvovia.ad.internal.context.b, com.elvovia.ad.internal.ad_report.b, com.elvovia.ad.internal.view.a, com.elvovia.ad.internal.view.b, POBPublisherConfigLoader.PublisherConfigLoadCallback, POBTimeoutHandler.POBTimeoutHandlerListener {
    /**
     * Chooses the branch in runDatabaseTask (17 or any other value) and in onResult (2, 6 to 12,
     * 14 or any other value). The other methods ignore it.
     */
    public final byte tag;

    public final Object target;

    public TaggedDispatcher(byte b, Object obj) {
        this.tag = b;
        this.target = obj;
    }

    /**
     * Recomputes both bounds pairs from insets types 519 and 64, once with visibility taken into
     * account and once ignoring it. The insets are always returned unchanged.
     */
    @Override
    public WindowInsetsCompat2 onInsetsChanged(View v, WindowInsetsCompat2 insets) {
        TrackerHost tracker = (TrackerHost) target;
        ArrayList callbacks = tracker.scopes;
        InsetsImpl impl = insets.impl;
        Bounds oldBarBounds = Bounds.of(impl.getInsets(519), impl.getInsets(64));
        Bounds oldTypeBounds = Bounds.of(impl.getInsetsIgnoringVisibility(519), impl.getInsetsIgnoringVisibility(64));

        // Stored bounds are replaced only when one pair differs, so repeated identical insets
        // never walk the scopes.
        if (!oldBarBounds.equals(tracker.barBounds) || !oldTypeBounds.equals(tracker.typeBounds)) {
            tracker.barBounds = oldBarBounds;
            tracker.typeBounds = oldTypeBounds;
            // Walks the scopes from last to first. Scopes with no items are passed over. The first
            // scope holding at least one item ends the call with the exception built by
            // Errors.castFailure.
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                ArrayList items = ((ScopeCounter) callbacks.get(i)).items;
                int lastIndex = items.size() - 1;
                if (lastIndex >= 0) {
                    throw Errors.castFailure(lastIndex, items);
                }
            }
        }
        return insets;
    }

    @Override
    public void a(com.elvovia.ad.internal.context.h hVar) {
        ((com.elvovia.ad.internal.adselector.b) target).a(hVar);
    }

    @Override
    public void accept(Object obj) {
        ((ArrayBackedCall) target).deliver((CueGroup) obj);
    }

    @Override
    public DatabaseOpenHelper map(ChipSelectionState chipSelectionState) {
        Context context = (Context) target;
        String str = (String) chipSelectionState.checkedIds;
        AlertDialogBuilder dataEncryptionKey = (AlertDialogBuilder) chipSelectionState.mainHandler;
        // A null or empty name is reported and yields null, and no config is built.
        if (str == null || str.length() == 0) {
            Log2.reportError("Must set a non-null database name to a configuration that uses the no backup directory.");
            return null;
        }
        return new DatabaseConfig(context, str, dataEncryptionKey, true, true);
    }

    @Override
    public Object runDatabaseTask() {
        switch (tag) {
            // Clearing the dropped-event rows and stamping the upload time share one transaction,
            // so either both happen or neither does.
            case 17: {
                EventStore store = (EventStore) ((StoreRef) target).store;
                SQLiteDatabase database = store.getDatabase();
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The clock value is joined into the SQL text as a plain number.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms="
                            + store.clock.getTime()).execute();
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            // Reads each transport context that has at least one event. The join with DISTINCT
            // drops contexts with no events and lists each context once.
            default: {
                EventRescheduler rescheduler = (EventRescheduler) target;
                SQLiteDatabase database = ((EventStore) rescheduler.store).getDatabase();
                database.beginTransaction();
                ArrayList list;
                try {
                    Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            new String[0]);
                    try {
                        list = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            TransportContextBuilder builder = TransportContext.builder();
                            builder.setBackendName(cursor.getString(1));
                            builder.priority = PriorityMapping.valueOf(cursor.getInt(2));
                            String extras = cursor.getString(3);
                            // Extras are stored as Base64 text and decoded with the DEFAULT flag.
                            // A null column stays null. Malformed text throws, which skips
                            // setTransactionSuccessful, so the transaction rolls back and nothing
                            // is scheduled.
                            builder.extras = extras == null ? null : Base64.decode(extras, 0);
                            list.add(builder.build());
                        }
                    } finally {
                        // The cursor is closed even when a row fails to build.
                        cursor.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                // Scheduling runs after endTransaction, so the database transaction is already
                // closed while each context is scheduled.
                for (TransportContext transportContext : (ArrayList<TransportContext>) list) {
                    ((WorkScheduler) rescheduler.scheduler).schedule(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void invoke() {
        CheckableImageButton checkableImageButton = ((ViewPadding) target).iconButton;
        AnimationUtils2.applyContentDescription(checkableImageButton, checkableImageButton.getContentDescription());
    }

    /**
     * Slots 0, 1 and 2 read PF_OFFICE1, PF_OFFICE2 and PF_OFFICE3. Any other value does nothing. A
     * null or blank saved address opens address entry in my-office mode. Otherwise a dialog is
     * shown.
     */
    @Override
    public void onOfficeSelected(int i) {
        OfficeSettingsFragment appSettings = (OfficeSettingsFragment) target;
        if (i != 0) {
            if (i == 1) {
                String stringOrDefault = AppSettings.getStringOrDefault("PF_OFFICE2", "");
                if (stringOrDefault == null || StringsKt.isBlank(stringOrDefault)) {
                    Intent intent = new Intent(appSettings.requireContext(), InputAddressActivity.class);
                    intent.putExtra("MODE_MY_OFFICE", true);
                    appSettings.startActivity(intent);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(appSettings.requireContext());
                builder.setIcon(AppSettings.getPfIconResId());
                builder.setTitle(2131954814);
                builder.setMessage(2131953937);
                // DialogChoiceListener tags per slot are 4/5 for slot 0, 6/7 for slot 1 and 8/10
                // for slot 2, for positive/neutral. Changing a tag changes which action the button
                // runs.
                builder.setPositiveButton(2131956331, new DialogChoiceListener(appSettings, (byte) 6));
                builder.setNegativeButton(2131953997, new DialogClickListener3((byte) 27));
                if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE2", ""))) {
                    builder.setNeutralButton(2131952528, new DialogChoiceListener(appSettings, (byte) 7));
                }
                builder.show();
                return;
            }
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
            builder2.setTitle(2131954814);
            builder2.setMessage(2131953937);
            builder2.setPositiveButton(2131956331, new DialogChoiceListener(appSettings, (byte) 8));
            builder2.setNegativeButton(2131953997, new DialogClickListener3((byte) 27));
            if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE3", ""))) {
                builder2.setNeutralButton(2131952528, new DialogChoiceListener(appSettings, (byte) 10));
            }
            builder2.show();
            return;
        }
        String stringOrDefault3 = AppSettings.getStringOrDefault("PF_OFFICE1", "");
        if (stringOrDefault3 == null || StringsKt.isBlank(stringOrDefault3)) {
            Intent intent3 = new Intent(appSettings.requireContext(), InputAddressActivity.class);
            intent3.putExtra("MODE_MY_OFFICE", true);
            appSettings.startActivity(intent3);
            return;
        }
        AlertDialog.Builder builder3 = new AlertDialog.Builder(appSettings.requireContext());
        builder3.setIcon(AppSettings.getPfIconResId());
        builder3.setTitle(2131954814);
        builder3.setMessage(2131953937);
        builder3.setPositiveButton(2131956331, new DialogChoiceListener(appSettings, (byte) 4));
        builder3.setNegativeButton(2131953997, new DialogClickListener3((byte) 27));
        if (!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_OFFICE1", ""))) {
            builder3.setNeutralButton(2131952528, new DialogChoiceListener(appSettings, (byte) 5));
        }
        builder3.show();
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The int cast truncates: at density 1.5, 15 becomes
     * 22.5 and then 22.
     */
    public int dpToPx(int i) {
        return (int) TypedValue.applyDimension(1, i, ((com.elvovia.ad.internal.y) target).a.getResources().getDisplayMetrics());
    }

    @Override
    public void onImageAvailable(Event2 reader) {
        try {
            CameraHolder cameraHolder = (CameraHolder) target;
            try {
                ImageProxyCompat image = reader.acquireLatestImage();
                if (image != null) {
                    BoundsPair frameBuffer = cameraHolder.frameBuffer;
                    ImageInfo imageInfo = image.getImageInfo();
                    Object evicted = null;
                    CaptureResult captureResult = imageInfo instanceof CameraCaptureResultHolder ? ((CameraCaptureResultHolder) imageInfo).captureResult : null;
                    // Only keep frames whose focus, exposure and white balance have settled
                    if (captureResult == null || ((captureResult.getAfState() != AfState.LOCKED_FOCUSED && captureResult.getAfState() != AfState.PASSIVE_FOCUSED) || captureResult.getAeState() != AeState.CONVERGED || captureResult.getAwbState() != AwbState.CONVERGED)) {
                        image.close();
                        return;
                    }
                    // The queue never holds more than 3 frames. When it is full, the oldest is
                    // removed before the newest is added at the front.
                    synchronized (frameBuffer.lock) {
                        if (((ArrayDeque) frameBuffer.queue).size() >= 3) {
                            evicted = frameBuffer.removeOldest();
                        }
                        ((ArrayDeque) frameBuffer.queue).addFirst(image);
                    }
                    // The evicted frame is closed after the lock is released, so the lock covers
                    // only the queue changes.
                    if (evicted != null) {
                        ((ImageProxyCompat) evicted).close();
                        return;
                    }
                }
            } catch (IllegalStateException e) {
                if (CameraLog.isLoggable(6, "CXCP")) {
                    Log.e("CXCP", "Failed to acquire latest image");
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void onTimeTick(long timeUs, ParsableByteArray parsableByteArray) {
        AppUtils3.parseCeaUserData(timeUs, parsableByteArray, ((ScheduleHolder) target).outputs);
    }

    /** As an activity-result callback, the result goes to onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }

    @Override
    public void onResult(Object obj) {
        String departureTime = null;
        Serializable serializable = null;
        boolean defaultFlag = false;
        // The tag selects which activity target is and what obj holds. Most cases act only when a
        // equals -1.
        switch (this.tag) {
            case 2:
                StationSearchActivity stationSearchActivity = (StationSearchActivity) target;
                ActivityResult activityResult2 = (ActivityResult) obj;
                int selectedMode = StationSearchActivity.selectedMode;
                if (activityResult2.a == -1) {
                    stationSearchActivity.returnDiaResult();
                    break;
                }
                break;
            case 6:
                ThemeApiBaseTabActivity themeApiBaseTabActivity = (ThemeApiBaseTabActivity) target;
                ActivityResult activityResult = (ActivityResult) obj;
                int currentTab = ThemeApiBaseTabActivity.currentTab;
                if (activityResult.a == -1) {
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
                Map map = (Map) obj;
                int requestState = ThemeWebViewActivity.requestState;
                boolean locationGranted = true;
                boolean cameraGranted = true;
                // Only an explicit FALSE counts as denied. Permissions missing from the map count
                // as granted.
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
                    // With both denied, the text is "位置情報取得・カメラ" followed by the fixed suffix.
                    // With only one denied, it is that single name with no separator.
                    sb.append(locationGranted ? "" : "位置情報取得");
                    String denied = sb.toString();
                    if (!cameraGranted) {
                        denied = denied + (TextUtils.isEmpty(denied) ? "カメラ" : "・カメラ");
                    }
                    String concat = denied.concat("の許可が必要です。\nアプリ情報の「権限」から設定してください。\n");
                    AlertDialog.Builder builder = new AlertDialog.Builder(themeWebViewActivity.self);
                    builder.setMessage(concat);
                    builder.setPositiveButton(2131955500, new ThemeWebViewClickListener(themeWebViewActivity, (byte) 0));
                    builder.setNegativeButton(2131952343, new ThemeWebViewClickListener(themeWebViewActivity, (byte) 1));
                    builder.show();
                    break;
                } else {
                    themeWebViewActivity.configureWebView(true);
                    break;
                }
            case 8:
                TimerViewActivity timerViewActivity = (TimerViewActivity) target;
                ActivityResult activityResult6 = (ActivityResult) obj;
                HashMap timerCache = TimerViewActivity.timerCache;
                if (activityResult6.a == -1) {
                    Intent intent2 = activityResult6.b;
                    if (intent2 != null) {
                        BaseBundle extras2 = intent2.getExtras();
                        // All four extras must be present, or nothing is reloaded.
                        if (extras2 != null && extras2.containsKey("leavehm") && extras2.containsKey("swap") && extras2.containsKey("position") && extras2.containsKey("headerCount")) {
                            extras2.getString("leavehm");
                            Objects.toString(timerViewActivity.timeTable.map.get(extras2.getString("leavehm")));
                            extras2.getBoolean("swap");
                            boolean swap = extras2.getBoolean("swap");
                            // Position minus headerCount gives the row index: position 5 with
                            // headerCount 2 loads row 3.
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
                // This is the only case that tolerates a null result. It passes -1 up to its own
                // caller and closes.
                if (activityResult4 != null && activityResult4.a == -1) {
                    trainDiagramFromSelectActivity.setResult(-1);
                    trainDiagramFromSelectActivity.finish();
                    break;
                }
                break;
            case 10:
                TrainDiagramResultActivity trainDiagramResultActivity = (TrainDiagramResultActivity) target;
                ActivityResult activityResult5 = (ActivityResult) obj;
                String diagramKey = TrainDiagramResultActivity.diagramKey;
                if (activityResult5.a == -1) {
                    Intent intent = activityResult5.b;
                    if (intent != null) {
                        BaseBundle extras = intent.getExtras();
                        // Only CHOICE_LAST_STATION is checked. If CHOICE_TRAIN_TYPE is absent,
                        // Bundle.getBooleanArray stores null.
                        if (extras != null && extras.containsKey("CHOICE_LAST_STATION")) {
                            trainDiagramResultActivity.timetableData.lastStationChoices = extras.getBooleanArray("CHOICE_LAST_STATION");
                            trainDiagramResultActivity.timetableData.trainTypeChoices = extras.getBooleanArray("CHOICE_TRAIN_TYPE");
                            trainDiagramResultActivity.timetableData.departChoice = extras.getBoolean("CHOICE_DEPART");
                            trainDiagramResultActivity.needsRefresh = true;
                            new BoundsPair((byte) 14, trainDiagramResultActivity).execute();
                            break;
                        }
                    }
                }
                break;
            case 11:
                TrainDiagramSelectActivity trainDiagramSelectActivity = (TrainDiagramSelectActivity) target;
                ActivityResult activityResult3 = (ActivityResult) obj;
                int defaultMode = TrainDiagramSelectActivity.defaultMode;
                if (activityResult3.a == -1) {
                    trainDiagramSelectActivity.setResult(-1);
                    trainDiagramSelectActivity.finish();
                    break;
                }
                break;
            case 12:
                TrainSearchResultActivity trainSearchResultActivity = (TrainSearchResultActivity) target;
                ActivityResult activityResult8 = (ActivityResult) obj;
                int searchMode = TrainSearchResultActivity.searchMode;
                int searchResultCode = activityResult8.a;
                // Set on every result, so a result other than -1 clears an earlier true.
                trainSearchResultActivity.resultChanged = searchResultCode == -1 ? true : defaultFlag;
                if (searchResultCode == -1) {
                    trainSearchResultActivity.refreshResults();
                }
                break;
            case 14:
                androidx.fragment.app.Fragment settingsActivity = (SettingsActivity) target;
                Boolean bool = (Boolean) obj;
                // The dialog appears only when the grant is refused and no rationale should be
                // shown.
                if (!bool && !PermissionHelper.shouldShowRationale(settingsActivity.requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(settingsActivity.requireContext());
                    builder2.setTitle(2131952045);
                    builder2.setMessage(2131953351);
                    builder2.setPositiveButton(2131954185, new DialogClickListener(settingsActivity, (byte) 0));
                    builder2.show();
                }
                break;
            default:
                TryPlusModeDialogActivity tryPlusModeDialogActivity = (TryPlusModeDialogActivity) target;
                ActivityResult activityResult7 = (ActivityResult) obj;
                int noFlags = TryPlusModeDialogActivity.DEFAULT_INDEX;
                int resultCode = activityResult7.a;
                if (resultCode == -1) {
                    MetadataHelper.logEventWithLabel("RewardAd", "Success");
                    // saveInt takes the value first and the key second. The count starts from 0,
                    // so the first success stores 1.
                    AppSettings.saveInt(AppSettings.getInt(0, "TRY_PLUS_AD_COUNT") + 1, "TRY_PLUS_AD_COUNT");
                    // Only the first of these that applies is used: trainSearch, josyaDetail,
                    // non-empty josyaData, transGuide, commuteFromRoute, then a plain -1. The
                    // activity finishes in every one of these cases.
                    if (tryPlusModeDialogActivity.trainSearchData != null) {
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
                        intent4.putExtra("PARAM_JOSYA_DETAIL_DATA", tryPlusModeDialogActivity.josyaDetail);
                        tryPlusModeDialogActivity.setResult(-1, intent4);
                    } else if (!TextUtils.isEmpty(tryPlusModeDialogActivity.josyaData)) {
                        Intent intent5 = new Intent();
                        intent5.putExtra("PARAM_JOSYA_DATA", tryPlusModeDialogActivity.josyaData);
                        tryPlusModeDialogActivity.setResult(-1, intent5);
                    } else if (tryPlusModeDialogActivity.transGuide != null) {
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
                        tryPlusModeDialogActivity.setResult(-1, intent7);
                    } else {
                        tryPlusModeDialogActivity.setResult(-1);
                    }
                    tryPlusModeDialogActivity.finish();
                } else {
                    // On any other value the activity stays open and only the value is logged.
                    AppHelper.logError("Try plus dialog result error " + resultCode);
                }
                break;
        }
    }

    @Override
    public void logEvent(byte[] bArr) {
        TransportClientModule.a((EventUploader) target, bArr);
    }

    @Override
    public void onCancel() {
        ((androidx.fragment.app.z) target).a();
    }

    @Override
    public void onPublisherConfigLoaded(POBPublisherConfig pOBPublisherConfig) {
        POBCacheManager.f((POBCacheManager) target, pOBPublisherConfig);
    }

    @Override
    public void onTimeout() {
        POBCTAOverlayHandler.c((POBCTAOverlayHandler) target);
    }

    @Override
    public Object then(Task task) {
        return Utils.a((CountDownLatch) target, task);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable, checked or not, propagates as
        // it is. The RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
