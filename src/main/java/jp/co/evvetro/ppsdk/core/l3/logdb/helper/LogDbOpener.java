/*
 * Builds a LogDbHelper only after making sure the directory for the log database exists, under a
 * lock on the opener instance.
 */
package jp.co.evvetro.ppsdk.core.l3.logdb.helper;

import android.content.Context;

import java.io.File;
import java.util.Objects;

public final class LogDbOpener {

  // Returns null when the database directory cannot be created
  public final LogDbHelper getLogDb(Context context) {
    LogDbHelper helper = null;
    synchronized (this) {
      Objects.requireNonNull(context);
      File file = new File(context.getFilesDir() + "/ppsdk3/db/log.ppdb");
      File parent = Objects.requireNonNull(file.getParentFile());
      boolean canOutput = false;
      // An existing directory counts as ready; a failed mkdirs leaves canOutput false, so the
      // caller gets null.
      if (!parent.exists()) {
        canOutput = parent.mkdirs();
      } else {
        canOutput = true;
      }
      if (canOutput) {
        helper = new LogDbHelper(context);
      }
    }
    return helper;
  }
}
