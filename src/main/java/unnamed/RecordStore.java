/*
 * Reads and writes records through a ControllerHost. Each operation runs inside
 * TransactionKt.runInTransaction with a task object: loads pass true then false, and saves pass
 * false then true.
 */
package unnamed;

public final class RecordStore {
    public final ControllerHost store;
    public final ByteEncoder cache;

    public RecordStore(ControllerHost store) {
        this.store = store;
        this.cache = new ByteEncoder((byte) 1);
    }

    public final Long loadLong(String key) {
        return (Long) TransactionKt.runInTransaction(this.store, true, false, new LookupTask(key, (byte) 3));
    }

    public final void saveRecord(Record record) {
        TransactionKt.runInTransaction(this.store, false, true, new NetworkRequestKey(this, record, (byte) 9));
    }
}
