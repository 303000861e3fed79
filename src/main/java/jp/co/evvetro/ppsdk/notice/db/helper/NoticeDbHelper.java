/*
 * Defines the notice database schema. On first open it creates the notice table keyed by
 * notice_id, with indexes on the id and on notice_s3_file_path. On a version downgrade it drops
 * the table and rebuilds it empty. The shared FACTORY creates the parent directory before it
 * builds a helper.
 */
package jp.co.evvetro.ppsdk.notice.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

/**
 * お知らせデータベースヘルパークラス.<br>
 *
 */
public final class NoticeDbHelper extends DatabaseHelper{

    /** FACTORY. */
    public static final NoticeDbHelperFactory FACTORY = new NoticeDbHelperFactory();

    /** DBファイル名. */
    public static final String DB_NAME = "/ppsdk3/db/notice.ppdb";

    /**
     * 新規作成によるオブジェクトの生成.<br>
     *
     * @param context    コンテキスト
     */
    public NoticeDbHelper(Context context) {
        // Resolves to the files directory plus /ppsdk3/db/notice.ppdb; this constructor does not
        // create the directory.
        super(context, DB_NAME);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb;
        Objects.requireNonNull(db);

        // テーブル
        sb = new StringBuilder();
        sb.append("CREATE TABLE notice (");
        sb.append(" created TEXT NOT NULL,");
        // Because notice_id is the INTEGER PRIMARY KEY, a plain insert with an id that already
        // exists fails with a constraint error.
        sb.append(" notice_id INTEGER PRIMARY KEY UNIQUE NOT NULL,");
        sb.append("notice_data TEXT NOT NULL,");
        sb.append(" notice_s3_file_path TEXT NOT NULL,");
        sb.append(" last_update_time TEXT  NOT NULL ");
        sb.append(" ); ");
        db.execSQL(sb.toString());

        // インデックス
        sb = new StringBuilder();
        sb.append("create index NoticeIDindex on notice ( notice_id ); ");
        db.execSQL(sb.toString());

        // インデックス
        sb = new StringBuilder();
        sb.append("create index NoticeS3FilePathindex on notice ( notice_s3_file_path ); ");
        db.execSQL(sb.toString());

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The helper always asks for version 1, so nothing beyond the null check runs here.
        Objects.requireNonNull(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder sb = new StringBuilder();
        Objects.requireNonNull(db);

        // テーブル削除
        sb.append("DROP TABLE IF EXISTS notice");
        // The table is dropped first so that CREATE TABLE in onCreate does not fail on an existing
        // table. SQLite drops its indexes with it, so the CREATE INDEX statements can run again.
        db.execSQL(sb.toString());

        //新しく創る
        onCreate(db);
    }
}
