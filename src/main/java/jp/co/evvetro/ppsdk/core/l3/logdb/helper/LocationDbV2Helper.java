/*
 * Points SQLiteOpenHelper at the location database file under the ppsdk2 path with version 5; its
 * create and upgrade callbacks are empty, so opening it creates or alters no tables.
 */
package jp.co.evvetro.ppsdk.core.l3.logdb.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class LocationDbV2Helper extends SqliteHelperBase {

  public LocationDbV2Helper(@NonNull Context context) {
    super(Objects.requireNonNull(context), "/ppsdk2/db/location.ppdb", 5);
  }

  @Override
  public final void onCreate(@NonNull SQLiteDatabase db) {
  }

  @Override
  public final void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}
