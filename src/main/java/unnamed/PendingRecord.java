/*
 * BaseBuffer subtype created with a record id that holds one mutable long value.
 */
package unnamed;

public final class PendingRecord extends BaseBuffer {
    public long value;

    public PendingRecord(int initialRecordId) {
        super(initialRecordId);
    }
}
