package unnamed;

public abstract class Defaults {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
        // The fetch this initializer also ran needs Barrier1, which no file holds; nothing uses
        // Defaults, so it stands in DefaultsUnreached.java.
    }
}
