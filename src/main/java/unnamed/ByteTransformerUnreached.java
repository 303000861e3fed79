package unnamed;

// Kinds/members of ByteTransformer that no file creates or calls; they need classes no file holds. Left out of the build.
// (The whole interface, media3's SubtitleParser: only the TrackFormatSupport copy used it; PlaybackPosition, SampleIndex and ListSampleIndex are in no file.)
interface ByteTransformerUnreached {
    void decodeInto(byte[] data, int offset, int length, PlaybackPosition position, ApiResponseListener listener);

    // The input is read from the given offset
    default SampleIndex decode(int offset, int length, byte[] data) {
        ArrayBackedCall builder = ArrayBackedCalls.newCall();
        TaggedDispatcher taggedDispatcher = new TaggedDispatcher((byte) 3, builder);
        // Length is counted from the given offset. Output goes to
        // builder through the dispatcher and is then wrapped as one index.
        decodeInto(data, offset, length, PlaybackPosition.UNSET, taggedDispatcher);
        return new ListSampleIndex(builder.createCall());
    }

    /**
     * Has no state to clear by default.
     */
    default void reset() {
    }
}
