/*
 * Defines and migrates the location_data table of the location database kept under the ppsdk3 path
 * at schema version 5. SQLiteOpenHelper calls onCreate for a new file, onUpgrade when the stored
 * version is lower and onDowngrade when it is higher. The shared static factory builds instances
 * after making sure the directory exists. Every column the upgrade steps add also appears in
 * onCreate's table, though some defaults differ: source and coarse/fine get defaults only when
 * added by an upgrade.
 */
package jp.co.evvetro.ppsdk.core.l3.logdb.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class LocationDbHelper extends SqliteHelperBase {

  /**
   * Shared opener for obtaining instances; its methods synchronize on this one object, so calls
   * made through it run one at a time.
   */
  @NonNull
  public final static LocationDbOpener factory = new LocationDbOpener();

  /**
   * SQLiteOpenHelper compares this version with the file's stored version to choose onCreate,
   * onUpgrade or onDowngrade; the highest step in onUpgrade targets 5.
   */
  public LocationDbHelper(@NonNull Context context) {
    super(Objects.requireNonNull(context), "/ppsdk3/db/location.ppdb", 5);
  }

  /**
   * Runs only when the file has no schema yet, inside the helper's transaction. Inserts must
   * supply every NOT NULL column (created, lat, lon, hor_ac, course, alt, spd, location_time,
   * source), because mock is the only column with a default.
   */
  @Override
  public final void onCreate(@NonNull SQLiteDatabase db) {
    Objects.requireNonNull(db);
    // The accuracy, wifi, bp and doze columns are nullable, so rows may omit them; _id is assigned
    // by AUTOINCREMENT and never reused.
    db.execSQL(
        new StringBuilder()
            .append("CREATE TABLE ")
            .append("location_data")
            .append(" ( ")
            .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append("created")
            .append(" TEXT NOT NULL, ")
            .append("lat")
            .append(" REAL NOT NULL, ")
            .append("lon")
            .append(" REAL NOT NULL, ")
            .append("hor_ac")
            .append(" REAL NOT NULL, ")
            .append("course")
            .append(" REAL NOT NULL, ")
            .append("course_ac")
            .append(" REAL, ")
            .append("alt")
            .append(" REAL NOT NULL, ")
            .append("alt_ac")
            .append(" REAL, ")
            .append("spd")
            .append(" REAL NOT NULL, ")
            .append("spd_ac")
            .append(" REAL, ")
            .append("location_time")
            .append(" TEXT NOT NULL, ")
            .append("coarse")
            .append(" INTEGER, ")
            .append("fine")
            .append(" INTEGER, ")
            .append("mock")
            .append(" INTEGER NOT NULL DEFAULT '0', ")
            .append("wifi_bssid")
            .append(" TEXT, ")
            .append("wifi_level")
            .append(" INTEGER, ")
            .append("wifi_ssid")
            .append(" TEXT, ")
            .append("wifi_time")
            .append(" TEXT, ")
            .append("wifi_frequency")
            .append(" INTEGER, ")
            .append("wifi_supplicant_state")
            .append(" TEXT, ")
            .append("source")
            .append(" TEXT NOT NULL, ")
            .append("bp_avg")
            .append(" INTEGER, ")
            .append("bp_variance")
            .append(" REAL, ")
            .append("bp_cnt")
            .append(" INTEGER, ")
            .append("bp_min")
            .append(" INTEGER, ")
            .append("bp_max")
            .append(" INTEGER, ")
            .append("bp_time")
            .append(" TEXT, ")
            .append("doze_deep")
            .append(" INTEGER, ")
            .append("doze_light")
            .append(" INTEGER ")
            .append("); ")
            .toString()
    );
    // Indexes created so queries filtering or ordering by it avoid a full scan; the log database
    // uses the same index name, but it lives in a separate file, so the two never collide.
    db.execSQL(
        new StringBuilder()
            .append("create index ")
            .append("createdindex")
            .append(" on ")
            .append("location_data")
            .append(" ( ")
            .append("created")
            .append(" ); ")
            .toString()
    );
  }

  /**
   * Called when the stored version is above 5. Instead of migrating back, it drops location_data
   * and rebuilds it, so every stored location row is lost; without this override
   * SQLiteOpenHelper's default would throw on a downgrade.
   */
  @Override
  public final void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
    Objects.requireNonNull(db);
    // IF EXISTS keeps the drop from failing when the table is absent; dropping the table also
    // drops createdindex, so onCreate can recreate it.
    db.execSQL(
        new StringBuilder()
            .append("DROP TABLE IF EXISTS ")
            .append("location_data")
            .toString()
    );
    // Reuses onCreate so the rebuilt table and index match a fresh install exactly.
    onCreate(db);
  }

  // Adds the columns introduced by each schema version step
  @Override
  public final void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
    // The steps are cumulative and run in order. Example: oldVersion 2, newVersion 5 skips the
    // first block (1 == 2 is false) and runs the second, third and fourth, adding course_ac
    // through doze_light.
    Objects.requireNonNull(db);
    // source is NOT NULL, which SQLite allows in ADD COLUMN only with a non-null default, hence
    // 'location'; existing rows end up with source 'location' and coarse and fine set to 1.
    if (1 == oldVersion && 2 <= newVersion) {
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("source")
              .append(" TEXT NOT NULL DEFAULT 'location';")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("coarse")
              .append(" INTEGER DEFAULT '1';")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("fine")
              .append(" INTEGER DEFAULT '1';")
              .toString()
      );
    }
    // Uses >= so both version 1 and version 2 files get the accuracy columns and mock; mock again
    // needs its default of 0 because it is NOT NULL.
    if (2 >= oldVersion && 3 <= newVersion) {
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("course_ac")
              .append(" REAL;")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("alt_ac")
              .append(" REAL;")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("spd_ac")
              .append(" REAL;")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("mock")
              .append(" INTEGER NOT NULL DEFAULT '0';")
              .toString()
      );
    }
    // Adds the six nullable bp columns for files at version 3 or lower; rows already stored hold
    // NULL in them.
    if (3 >= oldVersion && 4 <= newVersion) {
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("bp_avg")
              .append(" INTEGER;")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("bp_variance")
              .append(" REAL;")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("bp_cnt")
              .append(" INTEGER;")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("bp_min")
              .append(" INTEGER;")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("bp_max")
              .append(" INTEGER;")
              .toString()
      );
      db.execSQL(
          new StringBuilder()
              .append("ALTER TABLE ")
              .append("location_data")
              .append(" ADD COLUMN ")
              .append("bp_time")
              .append(" TEXT;")
              .toString()
      );
    }
    // Final step, reaching version 5 from 4 or lower; existing rows hold NULL in the two doze
    // columns.
    if (4 >= oldVersion && 5 <= newVersion) {
      db.execSQL(
              new StringBuilder()
                      .append("ALTER TABLE ")
                      .append("location_data")
                      .append(" ADD COLUMN ")
                      .append("doze_deep")
                      .append(" INTEGER;")
                      .toString()
      );
      db.execSQL(
              new StringBuilder()
                      .append("ALTER TABLE ")
                      .append("location_data")
                      .append(" ADD COLUMN ")
                      .append("doze_light")
                      .append(" INTEGER;")
                      .toString()
      );
    }
  }
}
