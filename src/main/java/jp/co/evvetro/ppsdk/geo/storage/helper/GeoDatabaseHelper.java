/*
 * Opens a SQLite file under the app's files directory at schema version 2 and defines its schema.
 * The schema has seven tables: geo records, file paths with mesh and update flag, tags, link
 * tables joining these to each other and to notices, and a per-device state table, plus indexes on
 * their key and link columns. SQLiteOpenHelper calls onCreate for a new file, onUpgrade when the
 * stored version is below 2 and onDowngrade when it is above. A downgrade discards everything and
 * rebuilds empty tables, while the one upgrade step adds the update_flag column.
 */
package jp.co.evvetro.ppsdk.geo.storage.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

public final class GeoDatabaseHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 0;
    /**
     * One shared provider object; its openDatabaseHelper returns null instead of a helper when the
     * database directory cannot be created.
     */
    public static final GeoDatabaseHelperProvider DB_HELPER_INSTANCE
        = new GeoDatabaseHelperProvider();

    /**
     * コンストラクタ
     */
    public GeoDatabaseHelper(@NonNull final Context context) {
        // The file is not opened here; SQLiteOpenHelper opens it on the first getReadableDatabase
        // or getWritableDatabase call and compares 2 with the version stored in the file to choose
        // onCreate, onUpgrade or onDowngrade. A null factory means the default cursor factory.
        super(
            context, context.getFilesDir() + "/ppsdk3/db/geo.ppdb",
            null, 2);
    }

    /**
     * Runs only for a file with no schema yet, inside a transaction that SQLiteOpenHelper opens,
     * so if any statement throws, none of the tables or indexes are kept and the version stays
     * unset.
     */
    @Override
    public final void onCreate(@NonNull final SQLiteDatabase db) {
        // jGEO用データテーブル
        db.execSQL("CREATE TABLE geo_data ( " +
            "created TEXT NOT NULL, " +
            "geo_id INTEGER PRIMARY KEY UNIQUE NOT NULL, " +
            "geo_data TEXT NOT NULL  "
            + "); ");
        // jGEOs3ファイル用データテーブル
        db.execSQL("CREATE TABLE geo_s3file_path ( " +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "created TEXT NOT NULL, " +
            "geo_s3_file_path TEXT NOT NULL, " +
            "last_update_time TEXT NOT NULL, " +
            "geo_mesh TEXT NOT NULL, " +
            "update_flag INTEGER NOT NULL " +
            "); ");
        // jGEOs3ファイル内のjGEOデータID用データテーブル
        db.execSQL("CREATE TABLE geo_data_and_s3file ( " +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "created TEXT NOT NULL, " +
            "geo_s3_file_path_id TEXT NOT NULL, " +
            "geo_id TEXT NOT NULL  "
            + "); ");
        // jGEOタグ用データテーブル
        db.execSQL("CREATE TABLE geo_tag_data ( " +
            "created TEXT NOT NULL, " +
            "geo_tag_id INTEGER PRIMARY KEY UNIQUE NOT NULL, " +
            "geo_tag_name TEXT NOT NULL  "
            + "); ");
        // jGEOタグ-jGEOデータ紐づけ用テーブル
        db.execSQL("CREATE TABLE geo_tag_data_and_geo_data ( " +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "created TEXT NOT NULL, " +
            "geo_tag_id INTEGER NOT NULL, " +
            "geo_id INTEGER NOT NULL  "
            + "); ");
        // jGEOタグ-通知データ紐づけ用テーブル
        db.execSQL("CREATE TABLE geo_tag_data_and_notice_data ( " +
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "created TEXT NOT NULL, " +
            "geo_tag_id INTEGER NOT NULL, " +
            "notice_id INTEGER NOT NULL, " +
            "event TEXT NOT NULL, " +
            "inside_push_id INTEGER " +
            "); ");
        // 端末内のジオフェンス状態テーブル
        db.execSQL("CREATE TABLE geo_state ( " +
            "created TEXT NOT NULL, " +
            "geo_id INTEGER PRIMARY KEY NOT NULL," +
            "geo_state TEXT, " +
            "geo_at_time TEXT, " +
            "geo_left_time TEXT, " +
            "geo_inside_time TEXT, " +
            "geo_regist_time TEXT, " +
            "geo_remove_time TEXT  "
            + "); ");
        // インデックスの作成
        db.execSQL("create index geoIDindex on geo_data ( geo_id ); ");
        db.execSQL("create index geoS3FilePathindex on geo_s3file_path ( geo_s3_file_path ); ");
        db.execSQL("create index geoMeshindex on geo_s3file_path ( geo_mesh ); ");
        // Each two-column link table is indexed on both of its id columns, so it can be searched
        // from either side of the link.
        db.execSQL("create index geoS3FilePathIDindex on geo_data_and_s3file ( geo_s3_file_path_id ); ");
        db.execSQL("create index geoDataAndS3FileGeoIDindex on geo_data_and_s3file ( geo_id ); ");
        db.execSQL("create index geoTagDataGeoTagIDindex on geo_tag_data ( geo_tag_id ); ");
        db.execSQL("create index geoTagDataAndGeoDataGeoTagIDindex on geo_tag_data_and_geo_data ( geo_tag_id ); ");
        db.execSQL("create index geoTagDataAndGeoDataTagIDindex on geo_tag_data_and_geo_data ( geo_id ); ");
        db.execSQL("create index geoTagDataAndNoticeDataGeoTagIDindex on geo_tag_data_and_notice_data ( geo_tag_id ); ");
        db.execSQL("create index geoTagDataAndNoticeDataInsidePushIDindex on geo_tag_data_and_notice_data ( inside_push_id ); ");
        db.execSQL("create index geoStateCreatedindex on geo_state ( created ); ");
        db.execSQL("create index geoStateGeoIDindex on geo_state ( geo_id ); ");
    }

    /**
     * DB Downgrade
     */
    @Override
    public final void onDowngrade(
        @NonNull final SQLiteDatabase db,
        final int oldVersion,
        final int newVersion) {
        // Each DROP uses IF EXISTS so a missing table does not stop the rest. Dropping a table
        // also drops its indexes, which lets onCreate recreate both under the same names without
        // the name conflicts plain CREATE TABLE and CREATE INDEX would raise.
        db.execSQL("DROP TABLE IF EXISTS geo_data");
        db.execSQL("DROP TABLE IF EXISTS geo_s3file_path");
        db.execSQL("DROP TABLE IF EXISTS geo_data_and_s3file");
        db.execSQL("DROP TABLE IF EXISTS geo_tag_data");
        db.execSQL("DROP TABLE IF EXISTS geo_tag_data_and_geo_data");
        db.execSQL("DROP TABLE IF EXISTS geo_tag_data_and_notice_data");
        db.execSQL("DROP TABLE IF EXISTS geo_state");
        onCreate(db);
    }

    /**
     * Only the exact step from 1 to 2 changes the schema; for any other version pair nothing is
     * altered here, and SQLiteOpenHelper still records the new version afterward.
     */
    @Override
    public final void onUpgrade(
        @NonNull final SQLiteDatabase db,
        final int oldVersion,
        final int newVersion) {
        // バージョン1から2: update_flag列を追加
        if (oldVersion == 1 && newVersion == 2) {
            // SQLite requires a non-null default when ALTER TABLE adds a NOT NULL column, so
            // existing rows get update_flag 0. Files created at version 2 already have the column
            // from onCreate and never reach this line.
            db.execSQL("ALTER TABLE geo_s3file_path ADD update_flag INTEGER NOT NULL DEFAULT 0");
        }
    }

}
