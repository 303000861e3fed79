/*
 * Base for an absent optional value: isPresent is false, orNull gives null, get throws
 * IllegalStateException, and equality is by identity only.
 */
package unnamed;

import java.io.Serializable;

public abstract class OptionalBase implements Serializable {

    public boolean isPresent() {
        return false;
    }

    public Object orNull() {
        return null;
    }

    public Object get() {
        throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }

    public Object orSupplied(ValueSupplier supplier) {
        // The supplier's result is passed to AppUtils3.checkNotNull with a message pointing to
        // orNull.
        Object result = supplier.get();
        AppUtils3.checkNotNull(result, "use Optional.orNull() instead of a Supplier that returns null");
        return result;
    }

    @Override
    public boolean equals(Object object) {
        return object == this;
    }

    @Override
    public int hashCode() {
        // A fixed constant, consistent with identity-only equals.
        return 2040732332;
    }
}
