/*
 * Serializer placeholder that reports one child serializer, the element serializer it wraps. Its
 * deserialize, getDescriptor and serialize all throw IllegalStateException with the message
 * "unsupported".
 */
package unnamed;

public final class UnsupportedSerializer implements GeneratedSerializer {
    public final Serializer elementSerializer;

    public UnsupportedSerializer(Serializer serializer) {
        this.elementSerializer = serializer;
    }

    @Override // unnamed.GeneratedSerializer
    public final Serializer[] childSerializers() {
        // A new one-element array is built on each call, so callers get a different array every
        // time.
        return new Serializer[]{this.elementSerializer};
    }

    @Override // unnamed.Serializer
    public final Object deserialize(ValueDecoder valueDecoder) {
        throw new IllegalStateException("unsupported");
    }

    @Override // unnamed.Serializer
    public final SerialDescriptor getDescriptor() {
        throw new IllegalStateException("unsupported");
    }

    @Override // unnamed.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        throw new IllegalStateException("unsupported");
    }
}
