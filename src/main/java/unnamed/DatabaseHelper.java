package unnamed;

import java.io.Closeable;

/**
 * Closeable helper exposing the database name, a WAL toggle and a writable database.
 */
public interface DatabaseHelper extends Closeable {
    String getDatabaseName();
    void setWriteAheadLoggingEnabled(boolean enabled);
    ReflectionCache getWritableDatabase();
}
