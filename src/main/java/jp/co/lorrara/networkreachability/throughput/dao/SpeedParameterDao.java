/*
 * Static helpers that write, look up and delete the single SpeedParameter row kept per country,
 * all through the shared DatabaseHelper. insert3 copies every field into its column,
 * findByCountryCode turns the matching row into a SpeedParameter or returns null, and
 * deleteByCountryCode removes that row. Each method catches and logs exceptions instead of passing
 * them to the caller.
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
 * スループット計測パラメータ更新
 */
public final class SpeedParameterDao {

    private static final String TAG = SpeedParameterDao.class.getSimpleName();

    public static SpeedParameterDao instance = null;

    public SpeedParameterDao() {
    }

    /*
     * 挿入する
     *
     * param : スループット計測パラメータ
     */
    public static void insert3(Context context, SpeedParameter param) {
        final String TABLE = "SpeedParameter";
        ContentValues values = new ContentValues();
        values.put("countryCode",param.countryCode);
        values.put("downParameterType",param.downParameterType);
        values.put("upParameterType",param.upParameterType);
        values.put("destNECAddress",param.destNECAddress);
        values.put("destNDSAddress",param.destNDSAddress);
        values.put("speedCnt",param.speedCnt);
        values.put("foregroundSpeedCnt",param.foregroundSpeedCnt);
        values.put("interval",param.interval);
        values.put("morningSpeedCnt",param.morningSpeedCnt);
        values.put("middleSpeedHour",param.middleSpeedHour);
        values.put("afternoonSpeedCnt",param.afternoonSpeedCnt);

        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            // countryCode is the primary key, so inserting a country that already has a row
            // returns -1 and is only logged. The old row must be deleted first to store new
            // values.
            if (db.insert(TABLE, null, values) == -1) {
                Logger2.logDebug(TAG,"Error. failed to insert Database.");
            }
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
        }
    }

    /*
     * 国コードで検索する
     *
     * countryCode : 国コード
     *
     * return : スループット計測パラメータ
     */
    public static SpeedParameter findByCountryCode(Context context, String countryCode) {
        final String TABLE = "SpeedParameter";
        String selection = "countryCode= ?";
        String[] selectionArgs = new String[] { countryCode };
        String groupBy = null;
        String having = null;
        String orderBy = null;

        List<SpeedParameter> ret = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
            // Null groupBy, having and orderBy leave those clauses out of the query.
            c = db.query(
                TABLE, SpeedParameter.COLUMNS, selection, selectionArgs, groupBy, having, orderBy
            );
            if (c != null) {
                while(c.moveToNext()) {
                    SpeedParameter param = new SpeedParameter(c);
                    ret.add(param);
                }
            }
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) { c.close(); }

        }
        // Because countryCode is the primary key, at most one row matches, so the first element is
        // the whole result. Null means either no row for that country or a failed query.
        return ret.size() > 0 ? ret.get(0) : null;
    }

    /*
     * 国コードで削除する
     *
     * countryCode : 国コード
     */
    public static void deleteByCountryCode(Context context, String countryCode) {
        final String TABLE = "SpeedParameter";
        String where = "countryCode= ?";
        // Bound as an argument, so the country code is compared as a plain value and not parsed as
        // SQL.
        String[] whereArgs = new String[] { countryCode };

        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
            if (db.delete(TABLE, where, whereArgs) == -1) {
                Logger2.logDebug(TAG,"Error. failed to deleteByCountryCode Database.");
            }
        } catch (Exception e) {
            Logger2.logError(TAG, e.getMessage());
        }
    }

}
