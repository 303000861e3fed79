package unnamed;

public abstract class Defaults {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
        // Class initialization runs this fetch once, when Defaults is first used.
        Barrier1.instance.fetch();
    }
}
