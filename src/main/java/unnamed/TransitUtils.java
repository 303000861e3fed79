package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.android.billingclient.api.Purchase;

import java.util.List;

import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.lp.LpActivity;

/**
 * Paid ("plus") status and the edition checks built on it, plus the last known position and
 * the search-screen state shared between screens.
 */
public final class TransitUtils {
    /** Departure-time type last chosen on the search screen (0 departure, 1 arrival, ...). */
    public static int sortMode;
    /** Which of the two top ad layouts this launch uses (0 or 1). */
    public static int adType;
    /** Set once the paid status has been confirmed in this process. */
    public static boolean validOnce;
    public static Location lastLocation;
    public static int lastLatitude;
    public static int lastLongitude;
    public static double lastAccuracy;
    public static long lastTime;

    /**
     * The paid-status check: true only when Play Billing reports a purchased (state 1) item.
     * With no purchase the user is a free user.
     */
    public static boolean checkValidStatus() {
        List purchases = StartApplication.purchases;
        if (purchases == null) {
            return false;
        }
        for (Object purchase : purchases) {
            if (((Purchase) purchase).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /** Purchases can be offered: the Play Billing client is connected. */
    public static boolean isBillingAvailable() {
        return StartApplication.billingClient != null && StartApplication.billingClient.isReady();
    }

    public static boolean isPremiumMember() {
        return checkValidStatus();
    }

    public static boolean isPaidMember() {
        return checkValidStatus();
    }

    /** Paid users see no ads. */
    public static boolean isAdFree() {
        return checkValidStatus();
    }

    public static boolean canShowAds() {
        return !isAdFree();
    }

    /** The saved-route list holds 100 rows for paid users, 3 otherwise. */
    public static boolean isMyRouteAvailable() {
        return checkValidStatus();
    }

    /** A provisional member: registered (a storage id exists) but without a paid status. */
    public static boolean isTemporaryMember() {
        return AppSettings.hasStorageId() && !checkValidStatus();
    }

    public static boolean isTempFlagZero() {
        return !isTemporaryMember();
    }

    public static boolean isSignedIn() {
        return AppSettings.hasStorageId();
    }

    /** Purchases may not be offered: set by the server for accounts that cannot upgrade. */
    public static boolean isBlockedFlag() {
        return AppSettings.getBoolean2("EID_EXPIRED", false) && !checkValidStatus();
    }

    public static boolean isNotBlocked() {
        return !isBlockedFlag();
    }

    public static boolean isNotNoDisplayFlagB() {
        return !isBlockedFlag();
    }

    /** This package is the main (Japanese store) edition. */
    public static boolean isMainEdition() {
        return "jp.co.draralor.nrkj".equals(StartApplication.getAppContext().getPackageName());
    }

    /** Regional and campaign features of the main edition, shown to Japanese-language users. */
    public static boolean isExtendedEdition() {
        return isMainEdition() && LanguageUtils.isJapanese();
    }

    /** Partner builds are other packages. */
    public static boolean isPartnerMode() {
        return !isMainEdition();
    }

    public static boolean isInboundSurveyTarget() {
        return isMainEdition() && !LanguageUtils.isJapanese();
    }

    public static boolean isTabEnabled() {
        return isMainEdition();
    }

    public static boolean useAppTitle() {
        return !isMainEdition();
    }

    public static boolean isLocationDialogEnabled() {
        return isMainEdition();
    }

    public static boolean isLocationAvailable() {
        return LocationTracker.isLocationEnabled();
    }

    public static boolean isUdidSupported() {
        return isMainEdition();
    }

    public static boolean needsModelCheck() {
        return isMainEdition();
    }

    public static boolean needsStartDataFetch() {
        return isMainEdition();
    }

    public static boolean shouldShowStartupInfo() {
        return isMainEdition() && !checkValidStatus();
    }

    /** Opens the landing (plan) page of the given kind; callers pass an activity or its context. */
    public static void startLpActivity(int kind, Context activity) {
        Intent intent = new Intent(activity, LpActivity.class);
        intent.putExtra("LpMode", kind);
        activity.startActivity(intent);
    }
}
