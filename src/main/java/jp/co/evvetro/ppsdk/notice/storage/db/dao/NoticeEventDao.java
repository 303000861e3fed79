/*
 * Queries and prunes the notice_event table, filtering by notice id, action name and a lower bound
 * on created. countEvents and findLatestEvent build the same WHERE clause, adding one condition
 * for each non-null argument and joining them with AND. They differ only in how they read the
 * cursor. Text values pass through sqlEscapeString and numbers are appended as literals. Each
 * delete method compiles one statement, runs it and closes it in a finally block.
 */
package jp.co.evvetro.ppsdk.notice.storage.db.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

import jp.co.evvetro.ppsdk.notice.interfaces.PP3NNoticeEventDBEntity;

/**
 * notice_eventテーブルのDAO
 */
final public class NoticeEventDao extends AbstractDao {

    /**
     * Binds every query here to the notice_event table.
     */
    public NoticeEventDao(final SQLiteDatabase db) {
        super(db, "notice_event");
    }

    /**
     * 指定条件を満たすNEのレコード数を取得する
     *
     * SELECT * FROM notice_event WHERE notice_id = X AND notice_action = 'XX' AND created >= 'XX';
     *
     * @param noticeId         notice_id
     * @param noticeAction     アクションタイプ
     * @param createdGreaterOf 基準時間
     * @return 件数
     */
    public final Integer countEvents(final Integer noticeId, final String noticeAction, final String createdGreaterOf) {
        final StringBuilder sql = new StringBuilder(selectAllSql());

        // Null arguments are left out of the filter; with all three null there is no WHERE and
        // every row is counted.
        if (noticeId != null || noticeAction != null || createdGreaterOf != null) {
            sql.append(" WHERE ");

            // Each block adds AND only if a later argument is also present, so no clause ends in a
            // dangling AND. For noticeId 5, a null action and bound B, the text reads WHERE
            // notice_id = 5 AND created >= 'B'.
            if (noticeId != null) {
                sql.append("notice_id").append(" = ").append(noticeId.intValue());
                if (noticeAction != null || createdGreaterOf != null) {
                    sql.append(" AND ");
                }
            }

            if (noticeAction != null) {
                sql.append("notice_action").append(" = ").append(DatabaseUtils.sqlEscapeString(noticeAction));
                if (createdGreaterOf != null) {
                    sql.append(" AND ");
                }
            }

            if (createdGreaterOf != null) {
                // The bound is compared as text and is inclusive, so it matches rows whose created
                // string sorts at or after it.
                sql.append("created").append(" >= ").append(DatabaseUtils.sqlEscapeString(createdGreaterOf));
            }
        }

        sql.append(';');

        Cursor c = null;
        try {
            c = rawQuery(sql.toString());

            // Rows are counted by stepping the cursor, not with COUNT(*); an empty result gives 0.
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
     * 指定条件を満たすNEの最新レコードを取得する
     *
     * SELECT * FROM notice_event WHERE notice_id = X AND notice_action = 'XX' AND created >= 'XX' ORDER BY created DESC LIMIT 1;
     *
     * @param noticeId         notice_id
     * @param noticeAction     アクションタイプ
     * @param createdGreaterOf 基準時間
     * @return データレコード
     */
    public final PP3NNoticeEventDBEntity findLatestEvent(final Integer noticeId, final String noticeAction, final String createdGreaterOf) {
        final StringBuilder sql = new StringBuilder(selectAllSql());

        if (noticeId != null || noticeAction != null || createdGreaterOf != null) {
            sql.append(" WHERE ");

            if (noticeId != null) {
                sql.append("notice_id").append(" = ").append(noticeId.intValue());
                if (noticeAction != null || createdGreaterOf != null) {
                    sql.append(" AND ");
                }
            }

            if (noticeAction != null) {
                sql.append("notice_action").append(" = ").append(DatabaseUtils.sqlEscapeString(noticeAction));
                if (createdGreaterOf != null) {
                    sql.append(" AND ");
                }
            }

            if (createdGreaterOf != null) {
                sql.append("created").append(" >= ").append(DatabaseUtils.sqlEscapeString(createdGreaterOf));
            }
        }

        // Sorting by created descending with LIMIT 1 keeps only the row with the greatest created
        // text, so the loop below runs at most once.
        sql.append(" ORDER BY ").append("created").append(" DESC ")
            .append(" LIMIT ").append(1).append(';');

        Cursor c = null;
        try {
            c = rawQuery(sql.toString());

            // No matching row returns null.
            if (!c.moveToFirst()) {
                return null;
            }

            PP3NNoticeEventDBEntity entity = null;
            final int count = c.getCount();
            if (count == 0) {
                return null;
            }

            for (int i = 0; i < count; i++) {
                entity = new PP3NNoticeEventDBEntity();
                // Also copies the _id column, which countEvents never reads.
                entity.setId(c.getLong(c.getColumnIndex("_id")));
                entity.setCreated(c.getString(c.getColumnIndex("created")));
                entity.setNoticeID(c.getInt(c.getColumnIndex("notice_id")));
                entity.setNoticeAction(c.getString(c.getColumnIndex("notice_action")));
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
     * 指定条件を満たすNEをすべて破棄する
     *
     * DELETE FROM notice_event WHERE notice_id IN(x, x) ;
     *
     * @param noticeIds notice_idリスト
     */
    public final void deleteByNoticeIds(final ArrayList noticeIds) {
        final StringBuilder sql = new StringBuilder("DELETE FROM ".concat(tableName))
            .append(" WHERE ").append("notice_id").append(" IN(");

        final StringBuilder noticeIdsAll = new StringBuilder();
        // The list is raw, so each element is cast to Number, and a non-numeric element throws
        // ClassCastException before any SQL runs. intValue truncates, so 7.9 becomes 7. For
        // elements 3 and 7 the statement is DELETE FROM notice_event WHERE notice_id IN(3, 7);
        for (final Object noticeId : noticeIds) {
            final int id = ((Number) noticeId).intValue();
            // The separator goes before every id except the first, so no trailing comma remains.
            if (noticeIdsAll.length() > 0) {
                noticeIdsAll.append(", ");
            }
            noticeIdsAll.append(id);
        }
        sql.append(noticeIdsAll).append(");");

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
     * 指定条件を満たすNEをすべて破棄する
     *
     * DELETE FROM notice_event WHERE created < xx;
     *
     * @param beforeCreated 基準時間
     */
    public final void deleteCreatedBefore(final String beforeCreated) {
        // Removes rows whose created text sorts strictly before the bound; a row equal to the
        // bound is kept, the complement of the >= filter used in the queries above.
        final StringBuilder sql = new StringBuilder("DELETE FROM ".concat(tableName))
            .append(" WHERE ").append("created").append(" < ")
            .append(DatabaseUtils.sqlEscapeString(beforeCreated)).append(';');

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
}
