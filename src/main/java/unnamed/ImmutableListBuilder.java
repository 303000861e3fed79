/*
 * Collects non-null objects in the inherited array buffer and turns them into an immutable set. An
 * empty buffer gives the shared RegularSet.EMPTY, one element gives a SingletonSet, and more go
 * through ImmutableSet.construct.
 */
package unnamed;

import java.util.Objects;

public class ImmutableListBuilder extends ArrayBuilder {
    @Override
    public ArrayBuilder add(Object obj) {
        return addNonNull(obj);
    }

    public ImmutableListBuilder addNonNull(Object obj) {
        // getClass() throws NullPointerException on a null argument before anything is appended.
        obj.getClass();
        append(obj);
        return this;
    }

    public ImmutableSet build() {
        int i = this.size;
        if (i != 0) {
            Object[] objArr = this.contents;
            if (i != 1) {
                ImmutableSet construct = ImmutableSet.construct(i, objArr);
                // The size is replaced by the built set's own count, so afterwards it follows the
                // set rather than the number of add calls.
                this.size = construct.size();
                this.forceCopy = true;
                return construct;
            }
            Object obj = objArr[0];
            Objects.requireNonNull(obj);
            int i2 = ImmutableSet.HASH_ZERO;
            return new SingletonSet(obj);
        }
        int i2 = ImmutableSet.HASH_ZERO;
        return RegularSet.EMPTY;
    }

    public ImmutableListBuilder(int i) {
        super(i);
    }
}
