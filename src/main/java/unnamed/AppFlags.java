package unnamed;

/**
 * Menu flags of the other-menu screen: which entries the edition, the paid status and the
 * account state show.
 */
public final class AppFlags {

    /** The account is being carried over to a new device. */
    public static boolean isInheriting() {
        return MetadataHelper.isAccountInheriting();
    }

    /** The paid (plus) version is in use. */
    public static boolean isFullVersion() {
        return TransitUtils.checkValidStatus();
    }

    /** The main edition for Japanese-language users, where the campaign entries show. */
    public static boolean isStandardEdition() {
        return TransitUtils.isExtendedEdition();
    }

    /** Account (draralor ID) entries exist in the main edition. */
    public static boolean isAccountEnabled() {
        return TransitUtils.isMainEdition();
    }

    public static boolean isPremiumMenuHidden() {
        return TransitUtils.isPartnerMode();
    }

    public static boolean isSeasonHidden() {
        return TransitUtils.isPartnerMode();
    }

    public static boolean isLoginHidden() {
        return TransitUtils.isPartnerMode();
    }

    /** Registered and paid. */
    public static boolean isRegisteredValid() {
        return TransitUtils.isSignedIn() && TransitUtils.checkValidStatus();
    }

    /** Registered, but the paid period has ended. */
    public static boolean isRegisteredExpired() {
        return TransitUtils.isSignedIn() && !TransitUtils.checkValidStatus();
    }

    /** The live compose screen opens as a web page on the simple mode's devices. */
    public static boolean isWebComposeForced() {
        return DeviceUtils.shouldUseWebView();
    }
}
