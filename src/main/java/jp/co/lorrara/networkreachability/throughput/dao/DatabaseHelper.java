/*
 * Owns the app's SQLite file of throughput measurement settings and gives every DAO in this
 * package the same open helper through getInstance. On first access, when the file does not yet
 * exist, the framework calls onCreate. onCreate builds two tables inside a transaction:
 * SpeedParameter with one row per country code, and SpeedDetailParameter keyed by measure key plus
 * country code. The DAOs then call getWritableDatabase or getReadableDatabase on the shared helper
 * for each operation. Raising VERSION makes the framework call onUpgrade with the old and new
 * numbers.
 */
package jp.co.lorrara.networkreachability.throughput.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * データベースを操作するクラス
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Schema version handed to SQLiteOpenHelper; a stored file with a lower number triggers
     * onUpgrade on the next open, so it must grow whenever the table definitions change.
     */
    private static final int VERSION = 1;

    private static final String DATABASE_NAME = "SpeedParameterDatabase.db";

    /**
     * Holds the helper that getInstance creates; the DAOs reach the database only through that
     * method.
     */
    public static DatabaseHelper instance = null;

    /*
     * コンストラクタ
     *
     * context : コンテキスト
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /*
     * シングルトンインスタンス
     */
    synchronized public static DatabaseHelper getInstance(Context context) {
        // Synchronized so two threads calling at once cannot each create a helper. The first
        // caller's Context is kept in the static field, and later calls ignore the Context they
        // pass.
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /*
     * データーベースが存在しない時に自動的に呼ばれる
     *
     * db : データベース
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Logger2.logDebug(TAG, "DB onCreate");
            // トランザクション開始
            db.beginTransaction();

            // The primary key is countryCode alone, so this table holds at most one row per
            // country.
            String TABLE_NAME_SPEED_PARAMETER = "SpeedParameter";

            String CREATE_TABLE_SPEED_PARAMETER = "create table " + TABLE_NAME_SPEED_PARAMETER + "(" +
                            "countryCode text," +
                            "destNECAddress text," +
                            "destNDSAddress text," +
                            "downParameterType integer," +
                            "upParameterType integer," +
                            "speedCnt integer," +
                            "foregroundSpeedCnt integer," +
                            "interval integer," +
                            "morningSpeedCnt integer," +
                            "middleSpeedHour integer," +
                            "afternoonSpeedCnt integer, " +
                            "primary key(countryCode))";

            // Dropping first means the create statement below cannot fail on a table name that
            // already exists.
            db.execSQL(
                    "DROP TABLE IF EXISTS " + TABLE_NAME_SPEED_PARAMETER
            );
            db.execSQL(
                    CREATE_TABLE_SPEED_PARAMETER
            );

            String TABLE_NAME_SPEED_DETAIL_PARAMETER = "SpeedDetailParameter";

            // Composite primary key (measureKey, countryCode): one country can hold several rows
            // that differ by measureKey, but a repeated pair is rejected.
            String CREATE_TABLE_SPEED_DETAIL_PARAMETER = "create table " + TABLE_NAME_SPEED_DETAIL_PARAMETER + "(" +
                    "measureKey integer," +
                    "countryCode text," +
                    "networkType text," +
                    "retryType integer," +
                    "mode integer," +
                    "upperLimitSpeed real," +
                    "lowerLimitSpeed real," +
                    "packetSendInterval integer," +
                    "initPacketSize integer," +
                    "packetSize integer," +
                    "packetAddSize integer," +
                    "trainInterval integer," +
                    "estimateTime integer," +
                    "estimateInterval integer," +
                    "estimateCnt integer," +
                    "tcpPort integer," +
                    "udpPort integer," +
                    "downloadUrl text," +
                    "upperLimitRetryRate real," +
                    "lowerLimitRetryRate real," +
                    "pageEstimateCnt integer," +
                    "pageUpperLimitRetryRate real," +
                    "pageLowerLimitRetryRate real," +
                    "minAveElapsedTime real," +
                    "maxAveElapsedTime real," +
                    "bottomElapsedTime real," +
                    "tcpOverHead real," +
                    "thresholdRetioMin real," +
                    "thresholdRetioMax real," +
                    "pctNextRetio real," +
                    "packetLossPctRetio real, " +
                    "primary key(measureKey,countryCode))";

            db.execSQL(
                    "DROP TABLE IF EXISTS " + TABLE_NAME_SPEED_DETAIL_PARAMETER
            );
            db.execSQL(
                    CREATE_TABLE_SPEED_DETAIL_PARAMETER
            );
            // トランザクションを成功としてマーク
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A SQL failure is only logged, not rethrown. Because setTransactionSuccessful was
            // skipped, endTransaction does not commit the statements of this transaction.
            Logger2.logError(TAG, e.getMessage());
        } finally {
            // Runs on both the success and the failure path, so the transaction begun above is
            // closed either way.
            db.endTransaction();
        }
    }

    /*
     * データーベースのバージョンが変わった時に呼ばれる
     *
     * db         : データベース
     *
     * oldVersion : 古いバージョン
     *
     * newVersion : 新しいバージョン
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger2.logDebug(TAG, "onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        // Only the step from version 1 to 2 has a branch; any other pair, such as 1 to 3, produces
        // nothing but the log line above.
        if (oldVersion == 1 && newVersion == 2) {
            Logger2.logDebug(TAG, "onUpgrade1To2");
            try {
                // トランザクション開始
                db.beginTransaction();
                // トランザクションを成功としてマーク
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.logError(TAG, "onUpgrade1To2:" + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }
}
