package unnamed;

/**
 * A character predicate that shows the name it was made with (NoneMatcher's "CharMatcher.none()").
 */
public abstract class NamedMatcher extends CharacterPredicate {
    public final String name;

    public NamedMatcher(String name) {
        this.name = name;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
