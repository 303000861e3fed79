/*
 * Points an SQLiteOpenHelper at the location database file under the db/profilepassportlogger path
 * with schema version 5. Its create and upgrade callbacks are empty, so opening it creates or
 * alters no tables.
 */
package jp.co.evvetro.ppsdk.core.l3.logdb.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class LegacyLocationDbHelper extends SqliteHelperBase {
  public LegacyLocationDbHelper(@NonNull Context context) {
    super(Objects.requireNonNull(context),"/db/profilepassportlogger/pplogger_location.ppdb",5);
  }

  @Override
  public final void onCreate(@NonNull SQLiteDatabase db) {
  }

  @Override
  public final void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
