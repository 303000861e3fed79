package unnamed;

/**
 * Immutable pairing of an int type with any value, plus a code passed to BaseValue.
 */
public final class TaggedValue extends BaseValue {
    public final Object value;
    public final int type;

    public TaggedValue(int type, int code, Object value) {
        super(code);
        this.value = value;
        this.type = type;
    }
}
