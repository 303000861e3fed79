/*
 * Adapts Guava's Predicate to char tests: apply unboxes its argument as a Character and passes it
 * to accepts, which rejects by default.
 */
package unnamed;

import com.google.common.base.Predicate;

public abstract class CharacterPredicate implements Predicate {
    public boolean accepts(char c) {
        return false;
    }

    @Override
    public final boolean apply(Object o) {
        return this.accepts((Character) o);
    }
}
