package unnamed;

/**
 * Switches of the other menu's account status that come from the remote settings.
 */
public final class RemoteConfigUtils {

    /**
     * Whether the carried-over account's status shows its transfer deadline
     * (ACCOUNT_INHERITING_LIMIT) instead of the login guide. The sources do not name the setting;
     * this reads the remote setting "test_login" (false when it is not set).
     */
    public static boolean isTestLogin() {
        return MetadataHelper.getRemoteBoolean("test_login");
    }
}
