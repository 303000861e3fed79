/*
 * Wraps a value that is present. get, orSupplied and orNull all return it, ignoring any supplier,
 * and isPresent is always true. Equality compares the held values, and the hash adds a fixed
 * constant to the value's hash.
 */
package unnamed;

public final class OptionalPresent extends OptionalBase {
    public final Object value;

    public OptionalPresent(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final Object orSupplied(ValueSupplier supplier) {
        return this.value;
    }

    @Override
    public final Object orNull() {
        return this.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof OptionalPresent) {
            OptionalPresent that = (OptionalPresent) other;
            // This calls equals on the held value, so a null value throws here, just as it does in
            // hashCode.
            return this.value.equals(that.value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        return "Optional.of(" + this.value + ")";
    }
}
