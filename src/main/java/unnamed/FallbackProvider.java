package unnamed;

public abstract class FallbackProvider {
    /**
     * Ignores its argument and returns PickResult.NONE unless a subclass overrides it.
     */
    public PickResult resolve(PickArgs pick) {
        return PickResult.NONE;
    }
}
