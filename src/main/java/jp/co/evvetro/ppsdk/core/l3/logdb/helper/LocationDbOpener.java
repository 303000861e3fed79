/*
 * Hands out helpers for three location database files under the app's files directory: the ppsdk3
 * one used by LocationDbHelper, and the ones used by LocationDbV2Helper and
 * LegacyLocationDbHelper. For the ppsdk3 file it creates the parent directory before building a
 * helper. For the other two it builds a helper only when the file already exists as a regular
 * file, so no new file is created there. Each method locks on the opener instance.
 */
package jp.co.evvetro.ppsdk.core.l3.logdb.helper;

import android.content.Context;

import java.io.File;
import java.util.Objects;

public final class LocationDbOpener {

  // Returns null when the database directory cannot be created
  public final LocationDbHelper getLocationDb(Context context) {
    LocationDbHelper helper = null;
    synchronized (this) {
      Objects.requireNonNull(context);
      File file = new File(context.getFilesDir() + "/ppsdk3/db/location.ppdb");
      File parent = Objects.requireNonNull(file.getParentFile());
      boolean canOutput = false;
      // An existing directory counts as usable; a failed mkdirs leaves canOutput false, so null is
      // returned.
      if (!parent.exists()) {
        canOutput = parent.mkdirs();
      } else {
        canOutput = true;
      }
      if (canOutput) {
        helper = new LocationDbHelper(context);
      }
    }
    return helper;
  }

  // Returns null when no database file exists yet
  public final LocationDbV2Helper getLocationDbV2(Context context) {
    LocationDbV2Helper helper = null;
    synchronized (this) {
      Objects.requireNonNull(context);
      File file = new File(context.getFilesDir() + "/ppsdk2/db/location.ppdb");
      if (file.exists() && file.isFile()) {
        helper = new LocationDbV2Helper(context);
      }
    }
    return helper;
  }

  // Returns null when no database file exists yet
  public final LegacyLocationDbHelper getLegacyLocationDb(Context context) {
    LegacyLocationDbHelper helper = null;
    synchronized (this) {
      Objects.requireNonNull(context);
      File file = new File(context.getFilesDir() + "/db/profilepassportlogger/pplogger_location.ppdb");
      if (file.exists() && file.isFile()) {
        helper = new LegacyLocationDbHelper(context);
      }
    }
    return helper;
  }
}
