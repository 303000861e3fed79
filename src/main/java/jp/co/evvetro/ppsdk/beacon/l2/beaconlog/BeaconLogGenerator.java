/*
 * Turns one beacon detection result into JSON log records stored through the SDK's log database:
 * one "beacon" record and, only when that record registers, one "beacon_tag" record per tag whose
 * event is not NONE. generateBeaconLog picks the log time from the event type and draws a new
 * event index from a counter kept in private SharedPreferences. It passes both to the two record
 * builders, so tag records can be joined to their beacon record through beacon_id and
 * beacon_event_idx. The whole sequence for one result runs while holding lock.
 */
package jp.co.evvetro.ppsdk.beacon.l2.beaconlog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import jp.co.evvetro.ppsdk.beacon.PPBeaconEvent;
import jp.co.evvetro.ppsdk.beacon.PPBeaconResult;
import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconLogGeneratorIF;
import jp.co.evvetro.ppsdk.beacon.l2.BeaconContext;
import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;

import kotlin.math.MathKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class BeaconLogGenerator implements PP3BBeaconLogGeneratorIF {


    /**
     * コンストラクタ
     */
    public BeaconLogGenerator(@NonNull PP3CSDKContextIF sdkContext, @NonNull BeaconContext beaconContext)
    {
        this.sdkContext = sdkContext;
        // Private preferences file for this generator; in this code it stores only the beacon
        // event counter.
        this.preferences = sdkContext.getApplicationContext().getSharedPreferences("jp.evvetro.ppsdk3.beacon.pp3b_log_sharepreference", Context.MODE_PRIVATE);
    }

    /**
     * ビーコンログ生成
     */
    @Override
    public void generateBeaconLog(@NonNull PPBeaconResult beaconResults, boolean isContinue)  throws JSONException {
        PPBeaconResult result = beaconResults;
        synchronized (this.lock) {
            result.toString();
            // ビーコンログを生成する
            if (result.getBeaconEvent() != PPBeaconEvent.NONE) {
                // ログ日時の決定
                long time;
                // AT logs at its arrival time, VISIT at its last update time, and LEFT at arrival
                // plus dwell (arrival 1,000,000 ms with dwell 60,000 gives 1,060,000). A missing
                // date counts as 0, and any other event uses the current clock.
                switch (result.getBeaconEvent()){
                    case AT :
                        time = (null != result.getBeaconAtTime()) ? result.getBeaconAtTime().getTime() : 0;
                        break;
                    case VISIT :
                        time = (null != result.getBeaconLastUpdateTime()) ? result.getBeaconLastUpdateTime().getTime() : 0;
                        break;
                    case LEFT :
                        long atTime = (null != result.getBeaconAtTime()) ? result.getBeaconAtTime().getTime() : 0;
                        long dwellTime = result.getBeaconDwellTime();
                        time = atTime + dwellTime;
                        break;
                    default :
                        time = System.currentTimeMillis();
                        break;
                }

                // Drawn before any record is written so the beacon record and all its tag records
                // share one index; the number is used up even if registration then fails.
                int eventIndex = nextBeaconEventIndex();

                // ログ記録 (beacon)
                if (logBeaconEvent(result, time, isContinue, eventIndex)){
                    // Tag records are written only after the beacon record registered, so a tag
                    // never refers to a beacon record that is absent.
                    if (!result.getBeaconTags().isEmpty()) {
                        // ログ記録 (beacon_tag)
                        for (PPBeaconResult.PPBeaconTagResult tag : result.getBeaconTags()) {
                            if (tag.getBeaconTagEvent() != PPBeaconEvent.NONE){
                                logBeaconTag(tag, time ,result.getBeaconId(), eventIndex);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the "beacon" record and returns true when registerLog gives a value of 0 or more.
     * RSSI is added only for AT and VISIT and is rounded to two decimals: -67.456 becomes
     * roundToInt(-6745.6) = -6746, then -67.46.
     */
    public boolean logBeaconEvent(@NonNull PPBeaconResult result, long time, boolean isContinuing, int eventIndex) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "beacon");
        jsonObject.put("time", time);
        // log_idx is only read here, so every record built before the stored value changes carries
        // the same index.
        jsonObject.put("log_idx", sdkContext.getSharePreferenceAccessor().getLogIdx());

        JSONObject dataBeacon = new JSONObject();
        dataBeacon.put("id", result.getBeaconId());
        dataBeacon.put("name", result.getBeaconName());
        dataBeacon.put("uuid", result.getBeaconUuid());
        dataBeacon.put("major", result.getBeaconMajor());
        dataBeacon.put("minor", result.getBeaconMinor());
        dataBeacon.put("event", result.getBeaconEvent().getValue());
        dataBeacon.put("event_idx", eventIndex);

        // 受信している場合
        if ((result.getBeaconEvent() == PPBeaconEvent.AT)
                || (result.getBeaconEvent()  == PPBeaconEvent.VISIT)) {
            // RSSIは小数第2位に丸めて記録する
            dataBeacon.put("rssi", (MathKt.roundToInt(result.getBeaconRssi() * 100.0) / 100.0));
        }
        dataBeacon.put("at_time", (null != result.getBeaconAtTime()) ? result.getBeaconAtTime().getTime() : 0);
        // For events other than LEFT, last_update_time equals the chosen log time; LEFT keeps the
        // beacon's own last update time, 0 if absent.
        if (result.getBeaconEvent() != PPBeaconEvent.LEFT) {
            dataBeacon.put("last_update_time", time);
        }else{
            dataBeacon.put("last_update_time", (null != result.getBeaconLastUpdateTime()) ? result.getBeaconLastUpdateTime().getTime() : 0);
        }
        // An AT event has just begun, so its dwell is logged as 0.
        dataBeacon.put("dwell", (result.getBeaconEvent() != PPBeaconEvent.AT) ? result.getBeaconDwellTime() : 0);

        jsonObject.put("beacon", dataBeacon);

        // Callback
        JSONObject callback = new JSONObject();
        callback.put("continue", isContinuing);
        jsonObject.put("callback", callback);
        String log = jsonObject.toString();

        // TODO debug
        log.toString();

        // DBに登録
        long result_log =  sdkContext.getLogDBAccessor().registerLog("beacon", log, false);
        return result_log > -1 ? true : false;
    }


    /**
     * Builds the "beacon_tag" record with the same time rules as the beacon record; the
     * registration result is not returned to the caller.
     */
    public void logBeaconTag(@NonNull PPBeaconResult.PPBeaconTagResult tagResult, long logTime, int beaconId, int eventIndex) throws JSONException{

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "beacon_tag");
        jsonObject.put("time", logTime);
        jsonObject.put("log_idx", sdkContext.getSharePreferenceAccessor().getLogIdx());

        // beacon_id, beacon_event_idx
        jsonObject.put("beacon_id", beaconId);
        jsonObject.put("beacon_event_idx", eventIndex);

        // beacon_tag
        JSONObject dataBeaconTag = new JSONObject();
        dataBeaconTag.put("id", tagResult.getBeaconTagId());
        dataBeaconTag.put("event", tagResult.getBeaconTagEvent().getValue());
        dataBeaconTag.put("at_time", (null != tagResult.getBeaconTagAtTime()) ? tagResult.getBeaconTagAtTime().getTime() : 0);
        if(tagResult.getBeaconTagEvent() != PPBeaconEvent.LEFT) {
            dataBeaconTag.put("last_update_time", logTime);
        }else{
            dataBeaconTag.put("last_update_time", (null != tagResult.getBeaconTagLastUpdateTime()) ? tagResult.getBeaconTagLastUpdateTime().getTime() : 0);
        }
        dataBeaconTag.put("dwell", (tagResult.getBeaconTagEvent() != PPBeaconEvent.AT) ? tagResult.getBeaconTagDwellTime() : 0);
        // from and to are written only for VISIT and only when present, each cast to int.
        if (tagResult.getBeaconTagEvent() == PPBeaconEvent.VISIT) {
            if (null != tagResult.getFrom()) dataBeaconTag.put("from", (int)tagResult.getFrom());
            if (null != tagResult.getTo()) dataBeaconTag.put("to", (int)tagResult.getTo());

        }
        jsonObject.put("beacon_tag", dataBeaconTag);
        String log = jsonObject.toString();

        // TODO debug
        log.toString();

        // DBに登録
        sdkContext.getLogDBAccessor().registerLog("beacon_tag", log, false);

    }

    @Override
    public void updateState(@NonNull HandlerThread handler) {
        handler.toString();
    }

    /**
     * Reads the stored counter (0 when absent), adds one and saves it, so the first call returns
     * 1. apply writes the in-memory preferences at once, so the next call reads the new value
     * before the disk write finishes; synchronized keeps two callers from getting the same number.
     */
    public synchronized int nextBeaconEventIndex() {
        SharedPreferences sp = this.preferences;
        int number = sp.getInt(BEACON_EVENT_NUMBER_KEY, 0);
        number++;
        sp.edit().putInt(BEACON_EVENT_NUMBER_KEY, number).apply();

        return number;
    }

    private static final String BEACON_EVENT_NUMBER_KEY = "BeaconEventNumber";
    public final PP3CSDKContextIF sdkContext;
    public final SharedPreferences preferences;
    /**
     * Monitor held by generateBeaconLog for the whole time choice, index draw and record writes.
     */
    public final Object lock = new Object();
}
