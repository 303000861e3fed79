package unnamed;

/**
 * All instances are equal to each other.
 */
public final class SingletonKey extends FallbackProvider {
    @Override
    public final boolean equals(Object that) {
        return that instanceof SingletonKey;
    }

    @Override
    public final int hashCode() {
        // Every instance shares one hash taken from the class, consistent with equals.
        return SingletonKey.class.hashCode();
    }

}
