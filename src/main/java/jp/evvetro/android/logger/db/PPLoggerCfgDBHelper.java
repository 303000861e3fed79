/*
 * SQLite helper for the settings table pp_logger_cfg, which stores text values keyed by the pair
 * of type and key. The database file sits in a subdirectory of the app's files directory, which
 * the constructor makes sure exists.
 */
package jp.evvetro.android.logger.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * 各種設定値管理デーブルヘルパー
 */
public class PPLoggerCfgDBHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "/db/profilepassportlogger/pplogger_cfg.ppdb";

    public static final String TN_PP_LOGGER_CFG = "pp_logger_cfg";
    public static final String TNC_TYPE = "type";
    public static final String TNC_KEY = "key";
    public static final String TNC_VALUE = "value";

    /**
     * コンテキスト設定
     * @param context コンテキスト
     */
    public PPLoggerCfgDBHelper(Context context) {
        // The super call only records the absolute path; the file is opened on first database
        // access, so creating the parent directory afterwards is still in time.
        super(context, context.getFilesDir() + DATABASE_NAME, null, DATABASE_VERSION);
        File file = new File(context.getFilesDir() + DATABASE_NAME);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // If a plain file occupies the directory's path, it is deleted and a directory is made
            // in its place.
            if (dir.isFile()) {
                dir.delete();
                dir.mkdirs();
            }
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE pp_logger_cfg ( ");
        sql.append(TNC_TYPE + " text, ");
        sql.append(TNC_KEY + " text, ");
        sql.append(TNC_VALUE + " text, ");
        // The composite primary key allows one value per type and key pair, so a plain insert of
        // an existing pair fails on the constraint.
        sql.append("PRIMARY KEY (");
        sql.append(" " + TNC_TYPE + "," + TNC_KEY + " )) ");

        db.execSQL(sql.toString());
    }

    /**
     * Empty at version 1, so raising DATABASE_VERSION reaches this with no schema change applied.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
