package unnamed;

public abstract class CharacterPredicate implements ObjectPredicate {
    /**
     * By default no character is accepted.
     */
    public boolean accepts(char c) {
        return false;
    }

    @Override
    public final boolean apply(Object o) {
        // Throws ClassCastException for a non-Character and NullPointerException for null when
        // unboxing.
        return this.accepts((Character) o);
    }
}
