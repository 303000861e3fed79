/*
 * Reads and trims entries of the log_data table, each holding a log type, log text, an immediate
 * flag and a created string. queryLogs builds its select from optional filters and returns the
 * newest rows first. count, deleteBefore and deleteByIds let callers measure and shrink the table.
 * Text arguments pass through DatabaseUtils.sqlEscapeString, numbers are appended directly, and
 * each cursor or statement is closed in a finally block.
 */
package jp.co.evvetro.ppsdk.core.logdb.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBEntity;

public final class LogDao extends BaseDao {
   private static final String TABLE_NAME = "log_data";

   public LogDao(SQLiteDatabase database) {
      super(database, TABLE_NAME);
   }

   // Returns an empty list when the cursor cannot move to the first row and null when it has no rows.
   public final ArrayList queryLogs(String logType, Boolean immediate, Long beforeId, int limit) {
      StringBuilder query = new StringBuilder(this.buildSelectAllQuery());
      // WHERE is added only when at least one filter is non-null. Each clause appends AND only
      // when a later filter follows, so no AND dangles; e.g. logType "gps", beforeId null and
      // immediate true give "WHERE log_type = 'gps' AND immediate = 1".
      if (logType != null || immediate != null || beforeId != null) {
         query.append(" WHERE ");
         if (logType != null) {
            query.append("log_type = ");
            query.append(DatabaseUtils.sqlEscapeString(logType));
            if (beforeId != null || immediate != null) {
               query.append(" AND ");
            }
         }

         // beforeId keeps only rows with a smaller _id, which allows paging backwards from the
         // lowest id already seen.
         if (beforeId != null) {
            query.append("_id < ");
            query.append(beforeId.longValue());
            if (immediate != null) {
               query.append(" AND ");
            }
         }

         if (immediate != null) {
            query.append("immediate = ");
            if (immediate) {
               query.append(1);
            } else {
               query.append(0);
            }
         }
      }

      // Newest first by created text, capped at limit rows.
      StringBuilder fullQuery = query.append(" ORDER BY created desc");
      fullQuery.append(" LIMIT ");
      fullQuery.append(limit);
      fullQuery.append(";");
      ArrayList list = new ArrayList();
      Cursor cursor = null;

      try {
         cursor = this.rawQuery(fullQuery.toString());
         if (cursor.moveToFirst()) {
            int count = cursor.getCount();
            if (count == 0) {
               return null;
            }

            for (int i = 0; i < count; i++) {
               // log_type, log and created must be non-NULL, or requireNonNull throws
               // NullPointerException. immediate is true only for a stored value of exactly 1.
               list.add(new PP3CLogDBEntity(cursor.getLong(cursor.getColumnIndex("_id")),
                       Objects.requireNonNull(cursor.getString(cursor.getColumnIndex("log_type"))),
                       Objects.requireNonNull(cursor.getString(cursor.getColumnIndex("log"))),
                       cursor.getInt(cursor.getColumnIndex("immediate")) == 1,
                       Objects.requireNonNull(cursor.getString(cursor.getColumnIndex("created")))));
               cursor.moveToNext();
            }
         }

         return list;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   public final void deleteBefore(String created) {
      // Deletes rows whose created text sorts before the quoted argument. The argument must use
      // the same text layout as the stored values for the cut to follow time order.
      StringBuilder statementSql = (new StringBuilder("DELETE FROM ".concat(this.tableName))).append(" WHERE created < ").append(DatabaseUtils.sqlEscapeString(created)).append(";");
      SQLiteStatement statement = null;

      try {
         statement = this.database.compileStatement(statementSql.toString());
         if (statement != null) {
            statement.execute();
         }
      } finally {
         if (statement != null) {
            statement.close();
         }
      }
   }

   /**
    * Same counting approach as a full select: the cursor's row count, or 0 when there are no rows.
    */
   public final int count() {
      StringBuilder query = (new StringBuilder(this.buildSelectAllQuery())).append(";");
      Cursor cursor = null;

      try {
         cursor = this.rawQuery(query.toString());
         return cursor.moveToFirst() ? cursor.getCount() : 0;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
   }

   /**
    * Same single "IN(...)" delete as in LocationDao2, applied to log_data. Every element must be a
    * Number, written as a long with ", " between ids.
    */
   public final void deleteByIds(ArrayList ids) {
      StringBuilder statementSql = new StringBuilder("DELETE FROM ".concat(this.tableName));
      StringBuilder idList = new StringBuilder();
      statementSql.append(" WHERE _id IN(");
      Iterator iterator = ids.iterator();

      while(iterator.hasNext()) {
         long id = ((Number)iterator.next()).longValue();
         if (idList.length() > 0) {
            idList.append(", ");
         }

         idList.append(id);
      }

      statementSql.append(idList);
      statementSql.append(");");

      SQLiteStatement statement = null;
      try {
         statement = this.database.compileStatement(statementSql.toString());
         if (statement != null) {
            statement.execute();
         }
      } finally {
         if (statement != null) {
            statement.close();
         }
      }
   }
}
