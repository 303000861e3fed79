package unnamed;

import java.io.Closeable;

/*
 * Library copy moved unchanged out of the build: androidx.sqlite's SupportSQLiteOpenHelper (database
 * name, write-ahead logging, writable database). androidx.sqlite is on the class path whole and no file
 * in the group uses this copy (CleanupAction, outside it, calls another DatabaseHelper's performBlocking).
 */
/**
 * Closeable helper exposing the database name, a WAL toggle and a writable database.
 */
interface DatabaseHelperLibraryCopies extends Closeable {
    String getDatabaseName();
    void setWriteAheadLoggingEnabled(boolean enabled);
    ReflectionCache getWritableDatabase();
}
