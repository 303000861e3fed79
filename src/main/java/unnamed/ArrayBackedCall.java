package unnamed;

public final class ArrayBackedCall extends ArgsBase {
    public final ProductTypeHolder createCall() {
        // Marks forceCopy before contents are passed to the created list.
        this.forceCopy = true;
        Object[] contents = this.contents;
        return ImmutableList.createFromArray(this.size, contents);
    }

    public ArrayBackedCall(int i) {
        super(i);
    }
}
