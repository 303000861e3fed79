/*
 * Serializable base holding a name, a byte kind and a dirty flag starting false.
 */
package unnamed;

import java.io.Serializable;

public abstract class PersistableValue implements Serializable {
    public String name;
    public final byte kind;
    public boolean dirty;

    public PersistableValue(int n) {
        this.kind = (byte) n;
        this.dirty = false;
    }
}
