/*
 * Static helpers that write, delete and read SpeedDetailParameter rows through the shared
 * DatabaseHelper. insert2 maps every field of a SpeedDetailParameter to its column, and
 * deleteByCountryCode removes all rows of one country. findByCountryCode rebuilds one object per
 * matching row. Every method catches exceptions and logs them, so callers see a failure only as a
 * skipped write or a shorter or empty result.
 */
package jp.co.lorrara.networkreachability.throughput.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * スループット詳細計測用パラメータ更新
 */
public final class SpeedDetailParameterDao {

    private static final String TAG = SpeedDetailParameterDao.class.getSimpleName();

    public static SpeedDetailParameterDao instance = null;

    public SpeedDetailParameterDao() {
    }

    /*
     * 挿入する
     *
     * param : スループット詳細計測用パラメータ
     */
    public static void insert2(Context context, SpeedDetailParameter param) {
        // Each column is set by name from the matching field, and a null field is written as SQL
        // NULL.
        final String TABLE = "SpeedDetailParameter";
        ContentValues values = new ContentValues();
        values.put("measureKey",param.measureKey);
        values.put("countryCode",param.countryCode);
        values.put("networkType",param.networkType);
        values.put("retryType",param.retryType);
        values.put("mode",param.mode);
        values.put("upperLimitSpeed",param.upperLimitSpeed);
        values.put("lowerLimitSpeed",param.lowerLimitSpeed);
        values.put("packetSendInterval",param.packetSendInterval);
        values.put("initPacketSize",param.initPacketSize);
        values.put("packetSize",param.packetSize);
        values.put("packetAddSize",param.packetAddSize);
        values.put("trainInterval",param.trainInterval);
        values.put("estimateTime",param.estimateTime);
        values.put("estimateInterval",param.estimateInterval);
        values.put("estimateCnt",param.estimateCnt);
        values.put("tcpPort",param.tcpPort);
        values.put("udpPort",param.udpPort);
        values.put("downloadUrl",param.downloadUrl);
        values.put("upperLimitRetryRate",param.upperLimitRetryRate);
        values.put("lowerLimitRetryRate",param.lowerLimitRetryRate);
        values.put("pageEstimateCnt",param.pageEstimateCnt);
        values.put("pageUpperLimitRetryRate",param.pageUpperLimitRetryRate);
        values.put("pageLowerLimitRetryRate",param.pageLowerLimitRetryRate);
        values.put("minAveElapsedTime",param.minAveElapsedTime);
        values.put("maxAveElapsedTime",param.maxAveElapsedTime);
        values.put("bottomElapsedTime",param.bottomElapsedTime);
        values.put("tcpOverHead",param.tcpOverHead);
        values.put("thresholdRetioMin", param.thresholdRetioMin);
        values.put("thresholdRetioMax",param.thresholdRetioMax);
        values.put("pctNextRetio",param.pctNextRetio);
        values.put("packetLossPctRetio",param.packetLossPctRetio);

        try {
            // The insert returns -1 when a row with the same measureKey and countryCode already
            // exists, because that pair is the primary key. Replacing a country's rows therefore
            // needs deleteByCountryCode first.
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            if (db.insert(TABLE, null, values) == -1) {
                Logger2.logDebug(TAG,"Error. failed to insert Database.");
            }
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
        }
    }

    /*
     * 国コードで削除する
     *
     * countryCode : 国コード
     */
    public static void deleteByCountryCode(Context context, String countryCode) {
        final String TABLE = "SpeedDetailParameter";
        String where = "countryCode= ?";
        // Bound as a ? argument, so the code is matched as a plain value, and every row for that
        // country is removed whatever its measureKey.
        String[] whereArgs = new String[] { countryCode };

        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            if (db.delete(TABLE, where, whereArgs) == -1) {
                Logger2.logDebug(TAG,"Error. failed to deleteByCountryCode Database.");
            }
        } catch (Exception e) {
            Logger2.logError(TAG,"deleteByCountryCode");
        }
    }

    /*
     * 国コードで検索する
     *
     * return : その国の詳細計測パラメータ（無い場合は空のリスト）
     */
    public static List<SpeedDetailParameter> findByCountryCode(Context context, String countryCode) {
        List<SpeedDetailParameter> ret = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
            // Projects exactly COLUMNS, the names that the SpeedDetailParameter constructor looks
            // up. No order is given, so rows come back in whatever order SQLite returns them.
            c = db.query("SpeedDetailParameter", SpeedDetailParameter.COLUMNS, "countryCode= ?",
                    new String[] { countryCode }, null, null, null);
            // A fresh cursor sits before the first row, so moveToNext visits each row once; for
            // example, three stored measure keys for a country give a list of three.
            while (c != null && c.moveToNext()) {
                ret.add(new SpeedDetailParameter(c));
            }
        } catch (Exception e) {
            // On failure, the objects built before the exception are still returned, so the list
            // can be partial.
            Logger2.logError(TAG, "findByCountryCode " + e.getMessage());
        } finally {
            // Closed in finally, so the cursor is released whether or not reading succeeded.
            if (c != null && !c.isClosed()) { c.close(); }
        }
        return ret;
    }
}
