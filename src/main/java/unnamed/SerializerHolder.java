/*
 * Returns the shared SerializerSingletons.INSTANCE on each call and keeps no state of its own.
 */
package unnamed;

public final class SerializerHolder {
    public final Serializer serializer() {
        return SerializerSingletons.INSTANCE;
    }
}
