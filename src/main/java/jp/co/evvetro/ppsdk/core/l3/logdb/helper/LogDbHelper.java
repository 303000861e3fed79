/*
 * Defines the log_data table in its own database file under the ppsdk3 path at schema version 1.
 * The shared static factory builds instances after ensuring the directory exists. SQLiteOpenHelper
 * then calls onCreate for a new file, and onDowngrade if the stored version is above 1.
 */
package jp.co.evvetro.ppsdk.core.l3.logdb.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class LogDbHelper extends SqliteHelperBase {

  /**
   * Shared opener whose method synchronizes on this instance, so directory setup and construction
   * are serialized across callers.
   */
  @NonNull
  public final static LogDbOpener factory = new LogDbOpener();

  public LogDbHelper(@NonNull Context context) {
    super(Objects.requireNonNull(context), "/ppsdk3/db/log.ppdb", 1);
  }

  /**
   * Every column is NOT NULL with no default, so each insert must set log_type, log, immediate and
   * created.
   */
  @Override
  public final void onCreate(@NonNull SQLiteDatabase db) {
    Objects.requireNonNull(db);
    db.execSQL(
        new StringBuilder()
            .append("CREATE TABLE ")
            .append("log_data")
            .append(" ( ")
            .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append("log_type")
            .append(" TEXT NOT NULL, ")
            .append("log")
            .append(" TEXT NOT NULL, ")
            .append("immediate")
            .append(" TEXT NOT NULL, ")
            .append("created")
            .append(" TEXT NOT NULL ")
            .append("); ")
            .toString()
    );
    // Separate indexes on immediate and created support lookups filtered or ordered by either
    // column alone.
    db.execSQL(
        new StringBuilder()
            .append("create index ")
            .append("immediateindex")
            .append(" on ")
            .append("log_data")
            .append(" ( ")
            .append("immediate")
            .append(" ); ")
            .toString()
    );
    db.execSQL(
        new StringBuilder()
            .append("create index ")
            .append("createdindex")
            .append(" on ")
            .append("log_data")
            .append(" ( ")
            .append("created")
            .append(" ); ")
            .toString()
    );
  }

  /**
   * Rebuilds log_data from scratch when the stored version is above 1, discarding every stored log
   * row.
   */
  @Override
  public final void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
    Objects.requireNonNull(db);
    db.execSQL(
        new StringBuilder()
            .append("DROP TABLE IF EXISTS ")
            .append("log_data")
            .toString()
    );
    onCreate(db);
  }

  /**
   * At version 1 this is never called, because a new file goes through onCreate and no stored
   * version can be lower than 1 afterwards.
   */
  @Override
  public final void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
