/*
 * Map entry whose value can change, ordered by its Comparable key and bound to the FieldMap that
 * owns it. equals and hashCode follow the Map.Entry contract, comparing key and value with null
 * handled. So it equals any Map.Entry holding the same pair. Value writes go through setValue,
 * which consults the owner first.
 */
package unnamed;

import java.util.Map;

public final class MapEntryNode implements Map.Entry, Comparable {

    public final FieldMap owner;

    public final Comparable key;

    public Object value;

    public MapEntryNode(FieldMap owner, Comparable comparable, Object obj) {
        this.owner = owner;
        this.key = comparable;
        this.value = obj;
    }

    @Override
    public final int compareTo(Object obj) {
        // Throws ClassCastException if obj is not a MapEntryNode, and NullPointerException if this
        // key is null.
        return this.key.compareTo(((MapEntryNode) obj).key);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        if (this.key == null ? entry.getKey() == null : this.key.equals(entry.getKey())) {
            if (this.value == null ? entry.getValue() == null : this.value.equals(entry.getValue())) {
                z = true;
            }
        }
        return z;
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        int hashCode;
        int i = 0;
        if (this.key == null) {
            hashCode = 0;
        } else {
            hashCode = this.key.hashCode();
        }
        if (this.value != null) {
            i = this.value.hashCode();
        }
        // Null key or value counts as 0. For example, key hash 5 and value hash 3 give 5 ^ 3 = 6.
        return i ^ hashCode;
    }

    @Override
    public final Object setValue(Object obj) {
        // Called before the write, so if the owner refuses the change by throwing, value stays as
        // it was.
        this.owner.ensureMutable();
        Object obj2 = this.value;
        this.value = obj;
        return obj2;
    }

    @Override
    public final String toString() {
        return this.key + "=" + this.value;
    }
}
