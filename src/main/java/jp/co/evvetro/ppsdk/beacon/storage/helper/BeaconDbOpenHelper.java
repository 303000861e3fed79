/*
 * Defines the SQLite schema for the beacon SDK: seven tables holding beacons, their file paths and
 * mesh values, tags, tag-to-beacon and tag-to-notice links, and beacon state times, together with
 * indexes on their lookup columns. The database file sits in the app files directory rather than
 * the default databases directory. BeaconDbHelperProvider creates that directory before building
 * this helper. The DAO classes read and delete rows in these tables. Version 1 is passed to the
 * framework, which calls onCreate for a new file, onUpgrade for an older stored version and
 * onDowngrade for a newer one.
 */
package jp.co.evvetro.ppsdk.beacon.storage.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

/**
 * ビーコンSDKデータベースヘルパークラス
 */
public final class BeaconDbOpenHelper  extends SQLiteOpenHelper {
    public static final int DEFAULT_FLAG = 0;
    /**
     * A single provider instance shared through this class, so every caller that uses it
     * synchronizes on the same object in getHelper.
     */
    public static final BeaconDbHelperProvider provider = new BeaconDbHelperProvider();

    /**
     * コンストラクタ
     * @param context コンテキストオブジェクトインスタンス
     */
    public BeaconDbOpenHelper(@NonNull Context context) {
        // The absolute path must match the one in BeaconDbHelperProvider, which is the code that
        // ensures its parent directory exists. The null argument selects the default cursor
        // factory.
        super(context, context.getFilesDir() + "/ppsdk3/db/beacon.ppdb", null, 1);
    }

    /**
     * 初回起動時等データベースファイルがない場合のデータベース初期化を行う。
     * @param db データベースインスタンス
     */
    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // beacon_id is the INTEGER PRIMARY KEY, so each beacon has at most one row here.
        db.execSQL("CREATE TABLE beacon_data ( "
            + "created TEXT NOT NULL, "
            + "beacon_id INTEGER PRIMARY KEY UNIQUE NOT NULL, "
            + "beacon_data TEXT NOT NULL "
            + " ); ");

        // Each row records one file path with its mesh value, last update time and an integer
        // update flag.
        db.execSQL("CREATE TABLE beacon_s3file_path ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "created TEXT NOT NULL, "
            + "beacon_s3_file_path TEXT NOT NULL, "
            + "last_update_time TEXT NOT NULL, "
            + "beacon_mesh TEXT NOT NULL, "
            + "update_flag INTEGER NOT NULL "
            + " ); ");

        // Link rows pair a beacon_s3file_path _id with a beacon id. Both columns are declared
        // TEXT.
        db.execSQL("CREATE TABLE beacon_data_and_s3file ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "created TEXT NOT NULL, "
            + "beacon_s3_file_path_id TEXT NOT NULL, "
            + "beacon_id TEXT NOT NULL "
            + " ); ");

        db.execSQL("CREATE TABLE beacon_tag_data ( "
            + "created TEXT NOT NULL, "
            + "beacon_tag_id INTEGER PRIMARY KEY UNIQUE NOT NULL, "
            + "beacon_tag_name TEXT NOT NULL "
            + " ); ");

        // No uniqueness is declared on the (beacon_tag_id, beacon_id) pair, so the same link can
        // be stored more than once, and the DAO returns every copy.
        db.execSQL("CREATE TABLE beacon_tag_data_and_beacon_data ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "created TEXT NOT NULL, "
                + "beacon_tag_id INTEGER NOT NULL, "
                + "beacon_id INTEGER NOT NULL "
                + " ); ");

        // event is stored as free text alongside each tag-to-notice pairing.
        db.execSQL("CREATE TABLE beacon_tag_data_and_notice_data ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "created TEXT NOT NULL, "
                + "beacon_tag_id INTEGER NOT NULL, "
                + "notice_id INTEGER NOT NULL, "
                + "event TEXT NOT NULL "
                + " ); ");

        // Every state and time column is nullable, so a row can exist with only created and
        // beacon_id set.
        db.execSQL("CREATE TABLE beacon_state_data ( "
                + "created TEXT NOT NULL, "
                + "beacon_id INTEGER PRIMARY KEY NOT NULL,"
                + "beacon_state TEXT, "
                + "beacon_at_time TEXT, "
                + "beacon_left_time TEXT, "
                + "beacon_regist_time TEXT, "
                + "beacon_remove_time TEXT "
                + " ); ");

        // The indexes below cover the columns that queries filter on, such as the beacon_tag_id
        // and beacon_id filters in the DAO classes.
        db.execSQL("create index beaconIDindex on beacon_data ( beacon_id ); ");

        db.execSQL("create index beaconS3FilePathindex on beacon_s3file_path ( beacon_s3_file_path ); ");

        db.execSQL("create index beaconMeshindex on beacon_s3file_path ( beacon_mesh ); ");

        db.execSQL("create index beaconS3FilePathIDindex on beacon_data_and_s3file ( beacon_s3_file_path_id ); ");

        db.execSQL("create index beaconDataAndS3FileBeaconIDindex on beacon_data_and_s3file ( beacon_id ); ");

        db.execSQL("create index beaconTagDataBeaconTagIDindex on beacon_tag_data ( beacon_tag_id ); ");

        db.execSQL("create index beaconTagDataAndBeaconDataBeaconTagIDindex on beacon_tag_data_and_beacon_data ( beacon_tag_id ); ");

        db.execSQL("create index beaconTagDataAndBeaconDataTagIDindex on beacon_tag_data_and_beacon_data ( beacon_id ); ");

        db.execSQL("create index beaconTagDataAndNoticeDataBeaconTagIDindex on beacon_tag_data_and_notice_data ( beacon_tag_id ); ");

        db.execSQL("create index beaconStateCreatedindex on beacon_state_data ( created ); ");

        db.execSQL("create index beaconStateBeaconIDindex on beacon_state_data ( beacon_id ); ");
    }

    /**
     * データベース更新時の処理。現在は何も行わない。
     * @param db データベースインスタンス
     * @param oldVersion 旧データベースVersionID
     * @param newVersion 新データベースVersionID
     */
    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * アプリをダウングレードした場合の処理を実施。
     * @param db データベースインスタンス
     * @param oldVersion 旧データベースVersionID
     * @param newVersion 新データベースVersionID
     */
    @Override
    public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table created in onCreate is dropped before onCreate runs again, so opening a file
        // from a newer schema version discards all stored data. No foreign keys are declared, so
        // the drop order does not matter.
        db.execSQL("DROP TABLE IF EXISTS beacon_data");
        db.execSQL("DROP TABLE IF EXISTS beacon_s3file_path");
        db.execSQL("DROP TABLE IF EXISTS beacon_data_and_s3file");
        db.execSQL("DROP TABLE IF EXISTS beacon_tag_data");
        db.execSQL("DROP TABLE IF EXISTS beacon_tag_data_and_beacon_data");
        db.execSQL("DROP TABLE IF EXISTS beacon_tag_data_and_notice_data");
        db.execSQL("DROP TABLE IF EXISTS beacon_state_data");
        // テーブルを再作成
        this.onCreate(db);
    }

}
