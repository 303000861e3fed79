/*
 * Reads, rewrites and deletes rows of the notice table on the database given to the constructor.
 * Each SQL string is built by appending to the base class's SELECT * text, then run through
 * rawQuery or a compiled statement. Every read copies cursor columns by name into entity objects
 * and closes the cursor in a finally block, so early returns and thrown errors release it too.
 * updateNotice stamps created with the current UTC time in a fixed-width pattern.
 * listS3FilePathsAfter returns pages ordered by path, so passing the last path of one page fetches
 * the next.
 */
package jp.co.evvetro.ppsdk.notice.storage.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeDBEntity;
import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeS3FilePathEntity;


/**
 * noticeテーブルのDAO
 */
final public class NoticeDao extends AbstractDao {

    /**
     * Fixes the table name to notice, which selectAllSql and the DELETE statements below splice
     * into their SQL.
     */
    public NoticeDao(final SQLiteDatabase db) {
        super(db, "notice");
    }

    /**
     * notice_idをキーにdbデータを取り出す。
     *
     * SELECT * FROM notice WHERE notice_id = X ;
     *
     * @param id notice_id
     * @return dbデータ
     */
    public final PP3NNoticeDBEntity findByNoticeId(final int id) {
        // The int id is appended as a literal, so for id 42 the text is SELECT * FROM notice WHERE
        // notice_id = 42; and needs no escaping.
        final StringBuilder sql = new StringBuilder(selectAllSql())
            .append(" WHERE ").append("notice_id").append(" = ").append(id).append(';');

        Cursor c = null;
        try {
            c = rawQuery(sql.toString());

            // An empty result leaves moveToFirst false, so a missing id yields null rather than an
            // entity.
            if (!c.moveToFirst()) {
                return null;
            }

            PP3NNoticeDBEntity entity = null;
            final int count = c.getCount();
            if (count == 0) {
                return null;
            }

            // Builds one entity per matched row and keeps only the last, so if several rows share
            // the id, the final row in cursor order is returned.
            for (int i = 0; i < count; i++) {
                entity = new PP3NNoticeDBEntity();
                entity.setCreated(c.getString(c.getColumnIndex("created")));
                entity.setNoticeID(c.getInt(c.getColumnIndex("notice_id")));
                entity.setNoticeData(c.getString(c.getColumnIndex("notice_data")));
                entity.setNoticeS3FilePath(c.getString(c.getColumnIndex("notice_s3_file_path")));
                entity.setLastUpdateTime(c.getString(c.getColumnIndex("last_update_time")));

                c.moveToNext();
            }
            return entity;
        } catch (final Exception e) {
            throw e;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * SQLiteDBに保存するNotice
     *
     * @param entity 保存するNotice
     * @return notice_id
     */
    public final Integer updateNotice(final PP3NNoticeDBEntity entity) {
        final ContentValues values = new ContentValues();

        // The pattern runs from year down to milliseconds in fixed widths, so comparing two such
        // stamps as text matches their time order.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        values.put("created", dateFormat.format(new Date()));

        values.put("notice_id", entity.getNoticeID());
        values.put("notice_data", entity.getNoticeData());
        values.put("notice_s3_file_path", entity.getNoticeS3FilePath());
        values.put("last_update_time", entity.getLastUpdateTime());

        // Only rows whose notice_id equals the entity's id are changed; the ? placeholder is bound
        // to the id's decimal text.
        final String[] whereArgs = new String[]{String.valueOf(entity.getNoticeID())};

        // The pattern literal is not empty, so this always stores a fresh UTC stamp from
        // formatNowInTimeZone and replaces the created value put earlier; created therefore moves
        // to the time of each update.
        values.put("created", TextUtils.isEmpty("yyyy/MM/dd HH:mm:ss.SSS") ? null
            : formatNowInTimeZone("UTC", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)));
        // update returns the number of rows changed, which is zero or more, so the id is returned
        // even when no row had that notice_id.
        if (db.update(tableName, values, "notice_id" + " = ?", whereArgs) > -1) {
            return entity.getNoticeID();
        }
        return null;
    }

    /**
     * Noticeレコード数を取得する
     *
     * SELECT * FROM notice ;
     *
     * @return 件数
     */
    public final int count() {
        // Selects every row and counts them by stepping the cursor rather than with COUNT(*), so
        // the cost grows with table size.
        final StringBuilder sql = new StringBuilder(selectAllSql()).append(';');

        Cursor c = null;
        try {
            c = rawQuery(sql.toString());

            if (c.moveToFirst()) {
                return c.getCount();
            } else {
                return 0;
            }
        } catch (final Exception e) {
            throw e;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 与えられたS3のfile_pathに紐づくDB情報を破棄
     *
     * DELETE FROM notice WHERE notice_s3_file_path = X ;
     *
     * @param noticeS3FilePath file_path
     */
    public final void deleteByS3FilePath(final String noticeS3FilePath) {
        // sqlEscapeString wraps the path in single quotes and doubles any quote inside it, so a'b
        // becomes 'a''b' and stays one literal.
        final StringBuilder sql = new StringBuilder("DELETE FROM ".concat(tableName))
            .append(" WHERE ").append("notice_s3_file_path").append(" = ")
            .append(DatabaseUtils.sqlEscapeString(noticeS3FilePath)).append(';');

        SQLiteStatement s = null;
        try {
            s = db.compileStatement(sql.toString());

            if (s != null) {
                s.execute();
            }
        } catch (final Exception e) {
            throw e;
        } finally {
            if (s != null) {
                s.close();
            }
        }
    }

    /**
     * 辞書順で指定したfile_pathより後のDB情報を取得
     *
     * SELECT * FROM notice WHERE notice_s3_file_path > X ORDER BY notice_s3_file_path ASC LIMIT X;
     *
     * @param noticeS3FilePath S3のfile_path
     * @param limit            取得上限件数
     * @return DB 情報リスト
     */
    public final ArrayList<PP3NNoticeS3FilePathEntity> listS3FilePathsAfter(final String noticeS3FilePath, final int limit) {
        // A null path becomes the empty string, so the first call returns the smallest paths. For
        // paths a/1, a/2 and b/1, a call with a/1 and limit 2 returns a/2 then b/1; rows whose
        // path is NULL never match.
        final StringBuilder sql = new StringBuilder(selectAllSql())
            .append(" WHERE ").append("notice_s3_file_path").append(" > ")
            .append(DatabaseUtils.sqlEscapeString(noticeS3FilePath == null ? "" : noticeS3FilePath))
            .append(" ORDER BY ").append("notice_s3_file_path").append(" ASC ")
            .append(" LIMIT ").append(limit).append(';');

        ArrayList<PP3NNoticeS3FilePathEntity> rows = new ArrayList<>();
        Cursor c = null;
        try {
            c = rawQuery(sql.toString());

            // When no path sorts after the given one, an empty list is returned, not null.
            if (!c.moveToFirst()) {
                return rows;
            }

            PP3NNoticeS3FilePathEntity entity = null;
            final int count = c.getCount();
            if (count == 0) {
                return null;
            }

            // Copies only path and last update time, one new entity per row, in ascending path
            // order.
            for (int i = 0; i < count; i++) {
                entity = new PP3NNoticeS3FilePathEntity();
                entity.setNoticeS3FilePath(c.getString(c.getColumnIndex("notice_s3_file_path")));
                entity.setLastUpdateTime(c.getString(c.getColumnIndex("last_update_time")));
                rows.add(entity);
                c.moveToNext();
            }
            return rows;
        } catch (
            final Exception e) {
            throw e;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 古い順にlimit件制限して取得
     *
     * SELECT * FROM notice ORDER BY created ASC LIMIT x;
     *
     * @param limit 取得上限件数
     * @return DB 情報リスト
     */
    public final ArrayList<PP3NNoticeDBEntity> listOldest(final int limit) {
        // Sorts created as text, oldest first when the values follow the fixed-width stamp
        // pattern; limit caps how many rows come back.
        final StringBuilder sql = new StringBuilder(selectAllSql())
            .append(" ORDER BY ").append("created").append(" ASC ")
            .append(" LIMIT ").append(limit).append(';');

        ArrayList<PP3NNoticeDBEntity> rows = new ArrayList<>();
        Cursor c = null;
        try {
            c = rawQuery(sql.toString());

            if (!c.moveToFirst()) {
                return rows;
            }

            PP3NNoticeDBEntity entity = null;
            final int count = c.getCount();
            if (count == 0) {
                return null;
            }

            // Unlike findByNoticeId, every row is kept in the list.
            for (int i = 0; i < count; i++) {
                entity = new PP3NNoticeDBEntity();
                entity.setCreated(c.getString(c.getColumnIndex("created")));
                entity.setNoticeID(c.getInt(c.getColumnIndex("notice_id")));
                entity.setNoticeData(c.getString(c.getColumnIndex("notice_data")));
                entity.setNoticeS3FilePath(c.getString(c.getColumnIndex("notice_s3_file_path")));
                entity.setLastUpdateTime(c.getString(c.getColumnIndex("last_update_time")));
                rows.add(entity);
                c.moveToNext();
            }
            return rows;
        } catch (final Exception e) {
            throw e;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }


    /**
     * The current time formatted in the given time zone.
     */
    private static String formatNowInTimeZone(String zone, SimpleDateFormat format) {
        // Sets the zone on the caller's format object itself, then formats the current instant
        // with it.
        format.setTimeZone(java.util.TimeZone.getTimeZone(zone));
        return format.format(new java.util.Date());
    }
}
