/*
 * Reads the links between beacon tags and beacons from beacon_tag_data_and_beacon_data, either
 * filtered by beacon id (and optionally by tag id) or in full. Both queries append a WHERE clause
 * to the base class's select-all SQL, run it with rawQuery, and map each row's created,
 * beacon_tag_id and beacon_id into a PP3BBeaconTagAndBeaconDataDBEntity. Each method returns a
 * filled list, an empty list when nothing matches, or null when an exception is caught.
 */
package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconTagAndBeaconDataDBEntity;

/**
 * 入出タグ-ビーコン単位情報管理
 */
public final class BeaconTagAndBeaconDataDao extends BaseDao {

    /**
     * コンストラクタ
     * @param db データベースオブジェクトインスタンス
     */
    public BeaconTagAndBeaconDataDao(@NonNull SQLiteDatabase db) {
        // The table name is handed to BaseDao, which holds it as tableName for the SQL built in
        // this class.
        super(db, "beacon_tag_data_and_beacon_data");
    }

    /**
     * ビーコン情報からビーコンタグ単位情報を検索
     * @param beaconId ビーコンID
     * @param beaconTagId ビーコンタグID-有効値を指定可(null許可)
     * @return 取得した入出タグ-ビーコン単位情報のリスト
     */
    public ArrayList findByBeaconId(int beaconId, @Nullable Integer beaconTagId) {
        // The ids are appended as numbers, so only digits reach the SQL text. For example,
        // beaconId 5 and beaconTagId 3 give "... WHERE beacon_id = 5 AND beacon_tag_id = 3;".
        StringBuilder stringBuilder = new StringBuilder(BeaconTagAndBeaconDataDao.this
                .buildSelectAllSql());
        stringBuilder.append(" WHERE beacon_id = ").append(beaconId);

        // A null tag id drops the second condition, so every link for the beacon is returned.
        if(beaconTagId != null) {
            stringBuilder.append(" AND beacon_tag_id = ").append(beaconTagId);
        }

        stringBuilder.append(";");

        Cursor cursor = null;
        try {
            String sql = stringBuilder.toString();
            cursor = BeaconTagAndBeaconDataDao.this.rawQuery(sql);
            // moveToFirst is false on an empty result, which selects the empty-list branch below
            // instead of null.
            if (cursor.moveToFirst()) {
                ArrayList entityArrayList = new ArrayList();
                do {
                    PP3BBeaconTagAndBeaconDataDBEntity entity = new PP3BBeaconTagAndBeaconDataDBEntity();
                    // Columns are looked up by name, so their order in the table does not matter.
                    // The _id column is not read.
                    entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                    entity.setBeaconTagID(cursor.getInt(cursor.getColumnIndex("beacon_tag_id")));
                    entity.setBeaconID(cursor.getInt(cursor.getColumnIndex("beacon_id")));
                    entityArrayList.add(entity);
                } while (cursor.moveToNext());
                return entityArrayList;
            } else {
                return new ArrayList();
            }
        } catch (Exception exception) {
            exception.toString();
        } finally {
            // The finally block closes the cursor on every path, including after the return inside
            // the try.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception was caught, so null here means the query failed, which
        // is different from finding no rows.
        return null;
    }

    /**
     * 全件取得
     * @return 取得した入出タグ-ビーコン単位情報のリスト
     */
    public ArrayList findAll() {
        // Without a WHERE clause, every link row in the table is mapped in the order the cursor
        // returns them.
        StringBuilder stringBuilder = new StringBuilder(BeaconTagAndBeaconDataDao.this
                .buildSelectAllSql()).append(";");

        Cursor cursor = null;
        try {
            String sql = stringBuilder.toString();
            cursor = BeaconTagAndBeaconDataDao.this.rawQuery(sql);
            if (cursor.moveToFirst()) {
                ArrayList entityArrayList = new ArrayList();
                do {
                    PP3BBeaconTagAndBeaconDataDBEntity entity = new PP3BBeaconTagAndBeaconDataDBEntity();
                    entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                    entity.setBeaconTagID(cursor.getInt(cursor.getColumnIndex("beacon_tag_id")));
                    entity.setBeaconID(cursor.getInt(cursor.getColumnIndex("beacon_id")));
                    entityArrayList.add(entity);
                } while (cursor.moveToNext());
                return entityArrayList;
            } else {
                return new ArrayList();
            }
        } catch (Exception exception) {
            exception.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
