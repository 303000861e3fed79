/*
 * Base for this package's helpers: it turns a path relative to the app's files directory into the
 * absolute database name given to SQLiteOpenHelper, with no cursor factory.
 */
package jp.co.evvetro.ppsdk.core.l3.logdb.helper;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import java.util.Objects;

public abstract class SqliteHelperBase extends SQLiteOpenHelper {
    public static final int DEFAULT_FLAGS = 0x00000000;

    // The database path is resolved relative to the app's files directory
    public SqliteHelperBase(@NonNull Context context, @NonNull String path, int version) {
        // Example: path /ppsdk3/db/log.ppdb becomes filesDir plus /ppsdk3/db/log.ppdb; the leading
        // slash in each path supplies the separator.
        super(
                Objects.requireNonNull(context),
                Objects.requireNonNull(context).getFilesDir() + Objects.requireNonNull(path),
                null,
                version
        );
    }
}
