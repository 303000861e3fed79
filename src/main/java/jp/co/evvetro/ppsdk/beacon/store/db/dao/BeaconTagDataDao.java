/*
 * Reads beacon tags from beacon_tag_data, either one by its id or all of them, and maps created,
 * beacon_tag_id and beacon_tag_name into PP3BBeaconTagDataDBEntity objects. Both queries append to
 * the base class's select-all SQL and use rawQuery, and any exception is caught and turned into a
 * null result. The single-tag lookup returns an unfilled entity when the id is absent. The full
 * listing returns an empty list in that case.
 */
package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconTagDataDBEntity;

/**
 * ビーコンタグ単位情報管理
 */
public final class BeaconTagDataDao extends BaseDao {

    /**
     * コンストラクタ
     * @param db データベースオブジェクトインスタンス
     */
    public BeaconTagDataDao(@NonNull SQLiteDatabase db) {
        super(db, "beacon_tag_data");
    }

    /**
     * ビーコンタグIDからビーコンタグ単位情報を検索
     * @param beaconTagId ビーコンタグID
     * @return    ビーコンタグ単位情報
     */
    public PP3BBeaconTagDataDBEntity findByBeaconTagId(int beaconTagId) {
        // For example, beaconTagId 4 yields "... WHERE beacon_tag_id = 4;". Because beacon_tag_id
        // is the table's primary key, this matches at most one row.
        StringBuilder stringBuilder = new StringBuilder(BeaconTagDataDao.this.buildSelectAllSql())
            .append(" WHERE beacon_tag_id = ").append(beaconTagId);
        stringBuilder.append(";");

        Cursor cursor = null;
        try {
            String sql = stringBuilder.toString();
            cursor = BeaconTagDataDao.this.rawQuery(sql);
            // Only the first row is mapped into the entity.
            if (cursor.moveToFirst()) {
                PP3BBeaconTagDataDBEntity entity = new PP3BBeaconTagDataDBEntity();
                entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                entity.setBeaconTagID(cursor.getInt(cursor.getColumnIndex("beacon_tag_id")));
                entity.setBeaconTagName(cursor.getString(cursor.getColumnIndex("beacon_tag_name")));
                // The cursor is advanced but never read again, so the returned entity is not
                // affected.
                cursor.moveToNext();
                return entity;
            } else {
                // A missing tag returns a new entity with no fields set, not null, so callers can
                // tell "not found" apart from the null returned after an exception.
                return new PP3BBeaconTagDataDBEntity();
            }
        } catch (Exception exception) {
            exception.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only when an exception was caught while querying or mapping.
        return null;
    }

    /**
     * 全ビーコンタグ単位情報を取得
     * @return 取得したビーコンタグ単位情報のリスト
     */
    public ArrayList findAll() {
        // Without a filter, every tag row is returned.
        StringBuilder stringBuilder = new StringBuilder(BeaconTagDataDao.this
                .buildSelectAllSql()).append(";");

        Cursor cursor = null;
        try {
            String sql = stringBuilder.toString();
            cursor = BeaconTagDataDao.this.rawQuery(sql);
            // An empty table gives an empty list. Otherwise each row becomes one entity, in the
            // order the cursor returns them.
            if (cursor.moveToFirst()) {
                ArrayList entityArrayList = new ArrayList();
                do {
                    PP3BBeaconTagDataDBEntity entity = new PP3BBeaconTagDataDBEntity();
                    entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                    entity.setBeaconTagID(cursor.getInt(cursor.getColumnIndex("beacon_tag_id")));
                    entity.setBeaconTagName(cursor.getString(cursor.getColumnIndex("beacon_tag_name")));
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
        // null here means the query failed, not that the table is empty.
        return null;
    }
}
