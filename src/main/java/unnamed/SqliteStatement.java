/*
 * Statement contract: bind parameters by index, call step() to advance through result rows, read
 * columns by index, and reset to run again; being AutoCloseable, it fits try-with-resources.
 */
package unnamed;

public interface SqliteStatement extends AutoCloseable {
    void bindBlob(int index, byte[] value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);

    byte[] getBlob(int index);

    int getColumnCount();

    String getColumnName(int index);

    long getLong(int index);

    String getString(int index);

    boolean isNull(int index);

    boolean step();

    void reset();
}
