/*
 * Wraps an object so that equals and hashCode follow only the wrapped key. The handler and both
 * flags are ignored, so two wrappers of equal keys match in hash tables even when their state
 * differs.
 */
package unnamed;

public final class ObjectKey {
    public final Object key;
    public CompositeHandler handler;
    public boolean marked;
    public boolean closed;

    public ObjectKey(Object object) {
        key = object;
        handler = new CompositeHandler((byte) 5);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || ObjectKey.class != object.getClass()) {
            return false;
        }
        ObjectKey objectKey = (ObjectKey)object;
        return key.equals(objectKey.key);
    }

    @Override
    public final int hashCode() {
        return key.hashCode();
    }
}
