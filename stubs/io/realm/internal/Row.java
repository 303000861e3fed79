package io.realm.internal;

/** Stand-in for io.realm.internal.Row: one object's values in a table of the in-memory Realm. */
public interface Row {

    long getObjectKey();

    Table getTable();

    String getString(long columnKey);

    byte[] getBinaryByteArray(long columnKey);

    long getLong(long columnKey);

    /** The object key of the linked row. */
    long getLink(long columnKey);

    boolean isNullLink(long columnKey);

    void setString(long columnKey, String value);

    void setBinaryByteArray(long columnKey, byte[] value);

    void setLong(long columnKey, long value);

    void setLink(long columnKey, long objectKey);

    void nullifyLink(long columnKey);
}
