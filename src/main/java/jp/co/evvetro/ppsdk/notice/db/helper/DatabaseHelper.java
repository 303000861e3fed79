/*
 * Base SQLite helper that opens each database at a path under the app's files directory, always at
 * schema version 1.
 */
package jp.co.evvetro.ppsdk.notice.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * データベースヘルパークラス.<br>
 *
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {

    public static final int NO_FLAGS = 0;

    /**
     * コンストラクタ.<br>
     *
     * @param context    コンテキスト
     * @param fileName   DBファイル名
     */
    public DatabaseHelper(Context context, String fileName) {
        // The path is joined by plain string concatenation, so fileName must start with a
        // separator such as "/".
        super(context, context.getFilesDir() + fileName, null, 1);
    }

}
