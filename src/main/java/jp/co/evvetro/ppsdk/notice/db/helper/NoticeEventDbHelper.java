/*
 * Defines the schema of a separate event database. On first open it creates notice_event, where
 * each row records one action on a notice, plus indexes on created and notice_id. A downgrade
 * drops the table and recreates it empty. FACTORY creates the parent directory before building a
 * helper.
 */
package jp.co.evvetro.ppsdk.notice.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Objects;

/**
 * お知らせイベント発行データベースヘルパークラス.<br>
 *
 */
public final class NoticeEventDbHelper extends DatabaseHelper{

    /** FACTORY. */
    public static final NoticeEventDbHelperFactory FACTORY = new NoticeEventDbHelperFactory();

    /** DBファイル名. */
    public static final String DB_NAME = "/ppsdk3/db/noticeEvent.ppdb";

    /**
     * 新規作成によるオブジェクトの生成.<br>
     *
     * @param context    コンテキスト
     */
    public NoticeEventDbHelper(Context context) {
        // Resolves to the files directory plus /ppsdk3/db/noticeEvent.ppdb, which is a different
        // file from the notice database.
        super(context, DB_NAME);
    }


    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb;
        Objects.requireNonNull(db);

        // テーブル
        sb = new StringBuilder();
        sb.append("CREATE TABLE notice_event (");
        // AUTOINCREMENT never reuses row ids, so each recorded event keeps a unique, increasing
        // _id even after deletes.
        sb.append(" _id INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb.append(" created TEXT NOT NULL,");
        // notice_id is not unique here, so one notice can have any number of event rows.
        sb.append(" notice_id INTEGER NOT NULL,");
        sb.append("notice_action TEXT NOT NULL ");
        sb.append(" ); ");
        db.execSQL(sb.toString());

        // インデックス
        sb = new StringBuilder();
        sb.append("create index createdindex on notice_event ( created ); ");
        db.execSQL(sb.toString());

        // インデックス
        sb = new StringBuilder();
        // Index names only need to be unique within one database, and this file is separate from
        // notice.ppdb, so sharing NoticeIDindex with the notice helper causes no clash.
        sb.append("create index NoticeIDindex on notice_event ( notice_id ); ");
        db.execSQL(sb.toString());


    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version is fixed at 1, so only the null check runs on upgrade.
        Objects.requireNonNull(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StringBuilder sb = new StringBuilder();
        Objects.requireNonNull(db);

        // テーブル削除
        sb.append("DROP TABLE IF EXISTS notice_event");
        // The drop has to come first, or onCreate would fail on the existing table; the table's
        // indexes are dropped with it.
        db.execSQL(sb.toString());

        //新しく創る
        onCreate(db);
    }
}
