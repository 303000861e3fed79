/*
 * Immutable serializable map entry that holds a fixed key and value; setValue always throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.io.Serializable;

public final class KeyValueEntry extends MapEntryBase implements Serializable {
    public final Object key;
    public final Object value;

    @Override
    public final Object getKey() {
        return this.key;
    }

    public KeyValueEntry(Object key, Object value) {
        super(0);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final Object setValue(Object obj) {
        // An entry cannot be changed after construction, so any write through it fails.
        throw new UnsupportedOperationException();
    }
}
