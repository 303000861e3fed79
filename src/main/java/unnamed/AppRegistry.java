package unnamed;

/**
 * The app-wide registry that every tab screen makes sure exists before it starts
 * (BaseTabActivity.onCreate); it is made on first use and holds nothing the callers read.
 */
public final class AppRegistry {
    private static AppRegistry instance;

    public static AppRegistry getInstance() {
        if (instance == null) {
            instance = new AppRegistry();
        }
        return instance;
    }
}
