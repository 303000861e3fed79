/*
 * Turns one geo detection result into log records, one per geo tag, and stores each record as a
 * JSON string in the log database under the type "geo". generateGeoLog holds the instance lock and
 * does nothing when the geo state is off. Otherwise it works out the log time and the geo dwell
 * once, then calls writeGeoLog for every tag with those values. writeGeoLog builds a nested record
 * with geo, geo_tag and callback sections, plus the log index read from shared preferences.
 * updateState has no effect.
 */
package jp.co.evvetro.ppsdk.geo.core.geolog;

import android.os.HandlerThread;

import java.util.Date;
import java.util.Objects;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CSDKContextIF;
import jp.co.evvetro.ppsdk.geo.PPGEOEvent;
import jp.co.evvetro.ppsdk.geo.PPGEOResult;
import jp.co.evvetro.ppsdk.geo.interfaces.PP3GGeoLogGeneratorIF;
import jp.co.evvetro.ppsdk.geo.l2.GeoContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ジオ/ジオタグログ生成クラス
 */
public final class GeoLogGenerator implements PP3GGeoLogGeneratorIF {

    /** SDKコンテキスト */
    public final PP3CSDKContextIF sdkContext;

    /** ジオマネージャ */
    public final GeoContext geoManager;
    /** 排他制御オブジェクト */
    public final Object lock;

    /**
     * コンストラクタ
     *
     * @param argSdkContext SDKコンテキスト
     * @param argGeoManager ジオマネージャ
     */
    public GeoLogGenerator(PP3CSDKContextIF argSdkContext, GeoContext argGeoManager) {
        this.sdkContext = argSdkContext;
        this.geoManager = argGeoManager;
        // generateGeoLog holds this monitor for its whole run, so concurrent calls on one instance
        // log one result at a time; writeGeoLog does not take it itself.
        this.lock = new Object();
    }


    /** 更新通知 */
    @Override
    public final void updateState(HandlerThread thread) {
        /* Do nothing. */
        Objects.toString(thread);
    }

    /**
     * ジオタグ1件分のジオログを生成してログDBに登録する
     *
     * ジオタグのドエル時間はジオタグイベントがATの場合は0を設定
     *
     * @param geoResult ジオ判定結果
     * @param geoTagResult 対象のジオタグ判定結果
     * @param geoIntervalTime ログ日時
     * @param geoDwellTime ジオのドエル時間
     * @param isProcHandle callbackをハンドリングしたか
     * @throws JSONException JSONクラスの操作時に例外発生
     */
    public final void writeGeoLog(
            PPGEOResult geoResult
            , PPGEOResult.PPGEOTagResult geoTagResult
            , long geoIntervalTime
            , long geoDwellTime
            , boolean isProcHandle) throws JSONException {
        Objects.toString(geoResult);
        Objects.toString(geoTagResult);

        /* ログ情報生成 */
        JSONObject json = new JSONObject();
        {
            json.put("type", "geo");
            json.put("time", geoIntervalTime);
            // The index is read again for every record, so each tag's record carries the value the
            // preference accessor returns at that moment.
            json.put("log_idx", this.sdkContext.getSharePreferenceAccessor().getLogIdx());
        }

        /* ジオ情報 */
        JSONObject geo = new JSONObject();
        {
            geo.put("id", geoResult.getGeoId());
            geo.put("name", geoResult.getGeoName());
            geo.put("event", geoResult.getGeoEvent().getValue());
            geo.put("dwell", geoDwellTime);
        }
        json.put("geo", geo);

        /* ジオタグ情報 */
        JSONObject geotag = new JSONObject();
        {
            geotag.put("id", geoTagResult.getGeoTagId());
            geotag.put("name", geoTagResult.getGeoTagName());
            geotag.put("event", geoTagResult.getGeoTagEvent().getValue());
            {
                /* ジオタグのドエル時間はATの場合は0固定 */
                long dwellTime = geoTagResult.getGeoTagDwellTime();
                // A tag event of AT gives a dwell of 0 no matter what dwell time the tag stores;
                // any other event keeps the stored value.
                if (PPGEOEvent.AT == geoTagResult.getGeoTagEvent()) {
                    dwellTime = 0L;
                }
                geotag.put("dwell", dwellTime);
            }
        }
        json.put("geo_tag", geotag);

        /* コールバック情報 */
        JSONObject cb = new JSONObject();
        cb.put("continue", isProcHandle);
        json.put("callback", cb);

        json.toString();
        String logData = json.toString();
        // The whole nested object is serialized and registered once per call. For example, an AT
        // tag produces a geo_tag section holding "dwell":0 beside the tag id, name and event
        // value.
        this.sdkContext.getLogDBAccessor().registerLog("geo", logData, false);
    }

    /**
     * ジオログ、ジオタグログを生成する
     *
     * ジオのドエル時間はジオイベントがAT以外の場合のみ設定
     *
     * @param geoResult ジオ判定結果
     * @param isProcHandle callbackをハンドリングしたか
     * @throws JSONException JSONクラスの操作時に例外発生
     **/
    @Override
    public final void generateGeoLog(PPGEOResult geoResult, boolean isProcHandle) throws JSONException {
        synchronized (lock) {
            Objects.toString(geoResult);
            // When the geo state accessor reports false, nothing is logged and the tags are never
            // read.
            if (false == this.geoManager.getGeoStateAccessor().getGeoState()) {
                return;
            }

            {
                /* ログ日時の算出(日時が無い場合は0) */
                long dateTime = 0L;
                {
                    PPGEOEvent recent = geoResult.getGeoEvent();
                    // A null event makes the switch throw NullPointerException. INSIDE and LEFT
                    // use the last update time and AT uses the at-time, with a missing date giving
                    // 0. Any other event uses the current clock.
                    switch (recent) {
                        case INSIDE: {
                            Date dateData = geoResult.getGeoLastUpdateTime();
                            dateTime = 0;
                            if (null == dateData) {
                                dateTime = 0L;
                            } else {
                                dateTime = dateData.getTime();
                            }
                        }
                        break;
                        case LEFT: {
                            Date dateData = geoResult.getGeoLastUpdateTime();
                            dateTime = 0;
                            if (null == dateData) {
                                dateTime = 0L;
                            } else {
                                dateTime = dateData.getTime();
                            }
                        }
                        break;
                        case AT: {
                            Date dateData = geoResult.getGeoAtTime();
                            dateTime = 0;
                            if (null == dateData) {
                                dateTime = 0L;
                            } else {
                                dateTime = dateData.getTime();
                            }
                        }
                        break;
                        default:
                            dateTime = System.currentTimeMillis();
                            break;
                    }
                }

                long dwellTime = 0L;
                {
                    /* ジオドエル時間の算出 */
                    if (PPGEOEvent.AT != geoResult.getGeoEvent()) {
                        dwellTime = geoResult.getGeoDwellTime();
                    }
                }

                {
                    /* ジオログ・ジオタグログ生成 */
                    for (PPGEOResult.PPGEOTagResult geoTag : geoResult.getGeoTags()) {
                        this.writeGeoLog(geoResult, geoTag, dateTime, dwellTime, isProcHandle);
                    }
                }
            }
        }
    }
}
