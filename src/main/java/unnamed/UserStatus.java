package unnamed;

import android.text.TextUtils;

/**
 * The user's standing as the banners and the airport-island check read it. The code does not
 * show where the two switches come from; they are read from remote config
 * ("rail_code_tmp", "update_disabled"), which is off unless the config sets them.
 */
public final class UserStatus {

    private UserStatus() {
    }

    /** A regular member: not a provisional (registered but unpaid) one. */
    public static boolean isNormalUser() {
        return !TransitUtils.isTemporaryMember();
    }

    /** The account has a mail address saved. */
    public static boolean hasMail() {
        return !TextUtils.isEmpty(AppSettings.getStringOrDefault("mail", ""));
    }

    /** The update banner is switched off by remote config. */
    public static boolean isUpdateDisabled() {
        return MetadataHelper.getRemoteBoolean("update_disabled");
    }

    /** The provisional rail-code areas (the airport-island check) are switched on by remote config. */
    public static boolean isRailCodeTmp() {
        return MetadataHelper.getRemoteBoolean("rail_code_tmp");
    }
}
