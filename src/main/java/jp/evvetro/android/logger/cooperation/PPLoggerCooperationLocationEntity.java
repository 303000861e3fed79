/*
 * Holds one location result as filled in through its setters, mostly as strings, and serializes it
 * to JSON with getJsonStr. The GPS operator tags its results with PositioningMode.Gps through
 * setPrv. The int fields gSet and locationType stay 0 when never set.
 */
package jp.evvetro.android.logger.cooperation;

import org.json.JSONException;
import org.json.JSONObject;

public class PPLoggerCooperationLocationEntity {

    private static final String PARAM_KEY_LAT      = "lat";
    private static final String PARAM_KEY_LON      = "lon";
    private static final String PARAM_KEY_SPD      = "spd";
    private static final String PARAM_KEY_HIGH     = "high";
    private static final String PARAM_KEY_ACC_H    = "accH";
    private static final String PARAM_KEY_G_SET    = "gSet";
    private static final String PARAM_KEY_G_SNRS   = "gSnrs";
    private static final String PARAM_KEY_G_CNT    = "gCnt";
    private static final String PARAM_KEY_G_TIME   = "gTime";
    private static final String PARAM_KEY_DIRECT   = "direct";
    private static final String PARAM_KEY_PRV      = "prv";
    private static final String PARAM_KEY_TIMESTAMP = "timestamp";
    private static final String PARAM_KEY_LOCATION_TYPE = "locationType";
    /**
     * Substituted for null in most string fields so their keys still appear in the JSON.
     */
    private static final String VALUE_BLANK_SPACE  = "";

    /**
     * 緯度
     */
    private String mLat;
    /**
     * 経度
     */
    private String mLon;
    /**
     * 速度
     */
    private String mSpd;
    /**
     * 高度
     */
    private String mHigh;
    /**
     * 向き
     */
    private String mDirect;
    /**
     * 精度
     */
    private String mAccH;
    /**
     * 取得状態
     */
    private String mPrv;
    /**
     * GPS 取得状態
     */
    private int mGSet;
    /**
     * GPS 捕捉衛星総数
     */
    private String mGSnrs;
    /**
     * GPS 同時捕捉衛星数
     */
    private String mGCnt;
    /**
     * GPS 取得所要時間
     */
    private String mGTime;
    /**
     * 位置情報種別
     */
    private int mLocationType;

    /**
     * プロバイダー種別
     */
    public enum PositioningMode {
        /**
         * getMode supplies the string stored as prv, for example "GPS" for a GPS fix.
         */
        Gps("GPS"), Network("Network"), Wifi("Wi-Fi");

        private final String mode;

        private PositioningMode(String mode) {
            this.mode = mode;
        }

        public final String getMode() {
            return this.mode;
        }
    }

    // Getter

    public String getGTime() {
        return mGTime;
    }

    // public method

    public String getJsonStr() {

        // A fresh object is built on each call, so the output reflects the setters' values at call
        // time.
        JSONObject json = new JSONObject();

        try {
            // Null strings become empty values, so these keys are present in every output.
            json.put(PARAM_KEY_LAT, mLat != null ? mLat : VALUE_BLANK_SPACE);
            json.put(PARAM_KEY_LON, mLon != null ? mLon : VALUE_BLANK_SPACE);
            json.put(PARAM_KEY_SPD, mSpd != null ? mSpd : VALUE_BLANK_SPACE);
            json.put(PARAM_KEY_HIGH, mHigh != null ? mHigh : VALUE_BLANK_SPACE);
            json.put(PARAM_KEY_DIRECT, mDirect != null ? mDirect : VALUE_BLANK_SPACE);
            json.put(PARAM_KEY_ACC_H, mAccH != null ? mAccH : VALUE_BLANK_SPACE);
            // prv and gTime are put without the blank fallback; org.json's put with a null value
            // removes the mapping, so these keys are absent when unset.
            json.put(PARAM_KEY_PRV, mPrv);

            // Written as a number, 0 if setGSet was never called; locationType below behaves the
            // same way.
            json.put(PARAM_KEY_G_SET, mGSet);
            json.put(PARAM_KEY_G_CNT, mGCnt != null ? mGCnt : VALUE_BLANK_SPACE);
            json.put(PARAM_KEY_G_SNRS, mGSnrs != null ? mGSnrs : VALUE_BLANK_SPACE);
            json.put(PARAM_KEY_G_TIME, mGTime);
            // The timestamp is the serialization time in epoch milliseconds, not the fix time, so
            // two calls on the same entity give different values.
            json.put(PARAM_KEY_TIMESTAMP, System.currentTimeMillis());
            json.put(PARAM_KEY_LOCATION_TYPE, mLocationType);
        } catch (JSONException exception) {
            // 処理なし
        }

        // Should a put fail, the JSON built up to that point is still returned, because the
        // exception is swallowed.
        return json.toString();
    }

    public int getLocationType() {
        return mLocationType;
    }

    public String getPrv() {
        return mPrv;
    }

    // Setter

    public void setAccH(String accH) {
        this.mAccH = accH;
    }

    public void setDirect(String direct) {
        this.mDirect = direct;
    }

    public void setGCnt(String gCnt) {
        this.mGCnt = gCnt;
    }

    public void setGSet(int gSet) {
        this.mGSet = gSet;
    }

    public void setGSnrs(String gSnrs) {
        this.mGSnrs = gSnrs;
    }

    public void setGTime(String gTime) {
        this.mGTime = gTime;
    }

    public void setHigh(String high) {
        this.mHigh = high;
    }

    public void setLat(String lat) {
        this.mLat = lat;
    }

    public void setLocationType(int locationType) {
        this.mLocationType = locationType;
    }

    public void setLon(String lon) {
        this.mLon = lon;
    }

    public void setPrv(String prv) {
        this.mPrv = prv;
    }

    public void setSpd(String spd) {
        this.mSpd = spd;
    }
}
