package unnamed;

// Kinds/members of ValueDecoder that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface, kotlinx-serialization's Decoder under obfuscated type names (td4, hj0, hg2): only serializer copies outside the group use it; those names are in no file.)
interface ValueDecoderUnreached {
    boolean nextBoolean();

    byte nextByte();

    char nextChar();

    double nextDouble();

    boolean decodeNotNull();

    hj0 beginStructure(td4 descriptor);

    int decodeIndex(td4 descriptor);

    ValueDecoder decodeInline(td4 descriptor);

    float nextFloat();

    int nextInt();

    long nextLong();

    short nextShort();

    String nextString();

    /**
     * Hands this decoder to the serializer. A null serializer throws NullPointerException before
     * any decoding starts.
     */
    default Object readWith(hg2 serializer) {
        serializer.getClass();
        return serializer.deserialize(this);
    }
}
