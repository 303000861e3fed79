package unnamed;

public interface ValueDecoder {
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
