/*
 * Manages the rows of beacon_tag_data_and_notice_data, which pair a beacon tag with a notice id
 * and an event string. The two finders build their SQL on the base class's select-all statement,
 * map each row's created, beacon_tag_id, notice_id and event into a
 * PP3BBeaconTagAndNoticeDataDBEntity, and return a list, an empty list for no rows, or null after
 * a caught exception. deleteByBeaconTagIds removes every row whose tag is in a given list with a
 * single compiled DELETE statement and reports success as a boolean.
 */
package jp.co.evvetro.ppsdk.beacon.store.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.beacon.interfaces.PP3BBeaconTagAndNoticeDataDBEntity;

/**
 * 入出タグ-通知単位情報管理
 */
public final class BeaconTagAndNoticeDataDao extends BaseDao {

    /**
     * コンストラクタ
     * @param db データベースオブジェクトインスタンス
     */
    public BeaconTagAndNoticeDataDao(@NonNull SQLiteDatabase db) {
        super(db, "beacon_tag_data_and_notice_data");
    }

    /**
     * ビーコンタグIDから入出タグ-通知単位情報を検索
     * @param beaconTagId ビーコンタグID
     * @return 取得した入出タグ-通知単位情報のリスト
     */
    public ArrayList findByBeaconTagId(int beaconTagId) {
        // beaconTagId is an int appended directly. For example, 7 yields "... WHERE beacon_tag_id
        // = 7;".
        StringBuilder stringBuilder = new StringBuilder(BeaconTagAndNoticeDataDao.this
                .buildSelectAllSql());
        stringBuilder.append(" WHERE beacon_tag_id = ").append(beaconTagId);
        stringBuilder.append(";");

        Cursor cursor = null;
        try {
            String sql = stringBuilder.toString();
            cursor = BeaconTagAndNoticeDataDao.this.rawQuery(sql);
            // An empty result returns an empty list, while null is kept for the exception path at
            // the end.
            if (cursor.moveToFirst()) {
                ArrayList entityArrayList = new ArrayList();
                do {
                    PP3BBeaconTagAndNoticeDataDBEntity entity = new PP3BBeaconTagAndNoticeDataDBEntity();
                    entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                    entity.setBeaconTagID(cursor.getInt(cursor.getColumnIndex("beacon_tag_id")));
                    entity.setNoticeID(cursor.getInt(cursor.getColumnIndex("notice_id")));
                    // event is read as a string and notice_id as an int, matching their declared
                    // column types.
                    entity.setEvent(cursor.getString(cursor.getColumnIndex("event")));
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
        // Only a caught exception reaches this line.
        return null;
    }

    /**
     * 全件取得
     * @return 取得した入出タグ-通知単位情報のリスト
     */
    public ArrayList findAll() {
        // Builds a plain select-all with no filter and maps every row the same way as the tag-id
        // query.
        StringBuilder stringBuilder = new StringBuilder(BeaconTagAndNoticeDataDao.this
                .buildSelectAllSql()).append(";");

        Cursor cursor = null;
        try {
            String sql = stringBuilder.toString();
            cursor = BeaconTagAndNoticeDataDao.this.rawQuery(sql);
            if (cursor.moveToFirst()) {
                ArrayList entityArrayList = new ArrayList();
                do {
                    PP3BBeaconTagAndNoticeDataDBEntity entity = new PP3BBeaconTagAndNoticeDataDBEntity();
                    entity.setCreated(cursor.getString(cursor.getColumnIndex("created")));
                    entity.setBeaconTagID(cursor.getInt(cursor.getColumnIndex("beacon_tag_id")));
                    entity.setNoticeID(cursor.getInt(cursor.getColumnIndex("notice_id")));
                    entity.setEvent(cursor.getString(cursor.getColumnIndex("event")));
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

    /**
     * ビーコンタグIDから入出タグ-通知単位情報を削除
     * @param beaconTagIds ビーコンタグID
     * @return true：正常終了, false：エラー終了
     */
    public boolean deleteByBeaconTagIds(@NonNull ArrayList beaconTagIds) {
        // Builds a single DELETE with an IN list. For example, ids [1, 2] produce "DELETE FROM
        // beacon_tag_data_and_notice_data WHERE beacon_tag_id IN(1, 2);". An empty list gives
        // "IN();", which SQLite treats as matching no rows.
        StringBuilder selectQuery = new StringBuilder("DELETE FROM ");
        selectQuery.append(this.tableName);
        StringBuilder stringBuilder = new StringBuilder();
        selectQuery.append(" WHERE beacon_tag_id IN(");
        for (Object object : beaconTagIds) {
            // Each element is cast to Number before the try block, so an element of another type
            // throws out of this method instead of making it return false.
            int beaconTagID = ((Number) object).intValue();
            // A comma goes only before the second and later ids, so there is no leading or
            // trailing separator.
            if (stringBuilder.length() > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(beaconTagID);
        }
        selectQuery.append(stringBuilder).append(");");

        SQLiteStatement deleteStmt = null;
        try {
            // The compiled statement has no bound parameters, because the ids are already part of
            // the SQL text.
            deleteStmt = BeaconTagAndNoticeDataDao.this.database.compileStatement(selectQuery.toString());
            if (deleteStmt != null) {
                deleteStmt.execute();
            }
        } catch (Exception exception) {
            // A failure while compiling or running the statement returns false. A true result
            // means the statement ran, even if it matched no rows.
            exception.toString();
            return false;
        } finally {
            // The statement is closed in finally, so it is released after both a success and a
            // failure.
            if (deleteStmt != null) {
                deleteStmt.close();
            }
        }
        return true;
    }

}
