/*
 * ValueFunction whose apply casts its argument to Integer, ignores it, and returns the stored
 * value.
 */
package unnamed;

public final class ConstantMapper implements ValueFunction {
    public final int value;

    public ConstantMapper(int value) {
        this.value = value;
    }

    @Override
    public final Object apply(Object it) {
        Integer it2 = (Integer) it;
        return this.value;
    }
}
