/*
 * A closeable sink for values that each carry an integer field number, with one method per value
 * type.
 */
package unnamed;

import java.io.Closeable;

public interface FieldWriter extends Closeable {
    void writeDouble(int field, double value);

    void writeBytes(int field, byte[] value);

    void writeString(int field, String valueIfNotOmit);

    void writeLong(int field, long value);

    void writeNull(int field);
}
