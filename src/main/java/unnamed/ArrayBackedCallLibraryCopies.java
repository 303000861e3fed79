package unnamed;

/*
 * Library copy moved unchanged out of the build: Guava's ImmutableList.Builder build() (see
 * ImmutableListLibraryCopies); only the media3 copies (ByteTransformer, MediaConfig) used it. Guava is
 * on the class path whole.
 */
final class ArrayBackedCallLibraryCopies extends ArgsBase {
    public final ProductTypeHolder createCall() {
        // Marks forceCopy before contents are passed to the created list.
        this.forceCopy = true;
        Object[] contents = this.contents;
        return ImmutableList.createFromArray(this.size, contents);
    }

    public ArrayBackedCallLibraryCopies(int i) {
        super(i);
    }
}
