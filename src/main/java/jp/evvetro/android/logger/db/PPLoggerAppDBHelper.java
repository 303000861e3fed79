/*
 * SQLite helper for one table, tn_app, whose rows hold app text, integer status and created text
 * under an autoincrement id. The database file sits in a subdirectory of the app's files
 * directory, which the constructor makes sure exists.
 */
package jp.evvetro.android.logger.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * アプリKEY管理デーブルヘルパー
 */
public class PPLoggerAppDBHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    /**
     * Appended to getFilesDir(), giving an absolute path, so the file lives there rather than in
     * the default databases directory.
     */
    private static final String DATABASE_NAME = "/db/profilepassportlogger/pplogger_app.ppdb";

    public static final String TN_APP = "tn_app";
    public static final String TNC_ID = "id";
    public static final String TNC_APP = "app";
    public static final String TNC_STATUS = "status";
    public static final String TNC_CREATED = "created";

    /**
     * コンテキスト設定
     * @param context コンテキスト
     */
    public PPLoggerAppDBHelper(Context context) {
        // The super call only records the path; the file is opened on first database access, so
        // creating the parent directory afterwards is still in time.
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
        sql.append("CREATE TABLE tn_app ( ");
        sql.append(TNC_ID + " integer primary key autoincrement, ");
        sql.append(TNC_APP + " text, ");
        sql.append(TNC_STATUS + " integer, ");
        sql.append(TNC_CREATED + " text ); ");
        db.execSQL(sql.toString());
    }

    /**
     * Empty at version 1, so raising DATABASE_VERSION reaches this with no schema change applied.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
