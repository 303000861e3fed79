package jp.co.draralor.wnavimodule.wnavi.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import jp.co.draralor.wnavimodule.libs.account.AccountManager;
import jp.co.draralor.wnavimodule.wnavi.promotion.PrItemData;

/**
 * The user's account as last confirmed by the account server (through AccountManager), kept in a
 * preference file: ids, registration, subscription and expiry. A paid user is one with an
 * account whose paid period has not ended; everyone else uses the free features. Features a
 * promotion granted are kept here too until the promotion ends. The device id (UUID) is made
 * once per installation.
 */
public class AccountPreferences {
    private static final String KEY_UUID = "uuid";
    private static final String KEY_DRARALOR_ID = "draralor_id";
    private static final String KEY_STORAGE_ID = "storage_id";
    private static final String KEY_EXPIRY = "expiry";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_SUBSCRIBED = "subscribed";
    private static final String KEY_FEATURES = "promotion_features";
    private static final String KEY_PROMOTION_COVER_SHOWN = "promotion_cover_shown";
    private static final String KEY_CONTENT_POPUP_SHOWN = "content_popup_shown";

    private static String prefName = "accounts";
    private static String uuid = "";
    private static String draralorId = "";
    private static String storageId = "";
    private static long expiry = 0;
    private static boolean registered = false;
    private static boolean subscribed = false;
    private static Set<String> features = new HashSet<>();
    private static boolean promotionCoverShown = false;
    private static boolean contentPopupShown = false;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String name) {
        prefName = name;
        SharedPreferences p = prefs(context);
        uuid = p.getString(KEY_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            p.edit().putString(KEY_UUID, uuid).apply();
        }
        draralorId = p.getString(KEY_DRARALOR_ID, "");
        storageId = p.getString(KEY_STORAGE_ID, "");
        expiry = p.getLong(KEY_EXPIRY, 0);
        registered = p.getBoolean(KEY_REGISTERED, false);
        subscribed = p.getBoolean(KEY_SUBSCRIBED, false);
        features = new HashSet<>(p.getStringSet(KEY_FEATURES, new HashSet<String>()));
        promotionCoverShown = p.getBoolean(KEY_PROMOTION_COVER_SHOWN, false);
        contentPopupShown = p.getBoolean(KEY_CONTENT_POPUP_SHOWN, false);
    }

    public static void save(Context context) {
        prefs(context).edit().putString(KEY_DRARALOR_ID, draralorId).putString(KEY_STORAGE_ID, storageId)
                .putLong(KEY_EXPIRY, expiry).putBoolean(KEY_REGISTERED, registered).putBoolean(KEY_SUBSCRIBED, subscribed)
                .putStringSet(KEY_FEATURES, new HashSet<>(features)).putBoolean(KEY_PROMOTION_COVER_SHOWN, promotionCoverShown)
                .putBoolean(KEY_CONTENT_POPUP_SHOWN, contentPopupShown).apply();
    }

    /** Takes the state the account server confirmed to the manager, and keeps it. */
    public static void syncFrom(AccountManager manager, Context context) {
        draralorId = nonNull(manager.getDraralorId());
        storageId = nonNull(manager.getStorageId());
        Calendar date = manager.getExpiryDate();
        expiry = (date != null) ? date.getTimeInMillis() : 0;
        registered = manager.isRegistered();
        subscribed = manager.isAutoSubscribed() || manager.isCycleSubscribed();
        save(context);
    }

    /** Gives the manager the kept account, before it asks the server. */
    public static void syncTo(AccountManager manager, Context context) {
        manager.setDraralorId(draralorId);
        manager.setStorageId(storageId);
        if (expiry > 0) {
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(expiry);
            manager.setExpiryDate(date);
        }
        manager.setAutoSubscription(subscribed);
    }

    private static String nonNull(String s) {
        return (s == null) ? "" : s;
    }

    public static boolean hasAccount() {
        return !draralorId.isEmpty() || !storageId.isEmpty();
    }

    /** An account whose paid period has not ended. */
    public static boolean isValidPaidUser() {
        return hasAccount() && !isExpired();
    }

    /** No paid period, or it has ended. */
    public static boolean isExpired() {
        return expiry <= System.currentTimeMillis();
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static boolean isSubscribed() {
        return subscribed;
    }

    /** The end of the paid period (null without one). */
    public static Calendar getExpiryDate() {
        if (expiry == 0) {
            return null;
        }
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(expiry);
        return date;
    }

    public static String getUUID() {
        return uuid;
    }

    /** The device id with all but its last four characters hidden. */
    public static String getMaskedUUID() {
        int keep = Math.min(4, uuid.length());
        return uuid.substring(0, uuid.length() - keep).replaceAll("[0-9a-fA-F]", "*") + uuid.substring(uuid.length() - keep);
    }

    public static String getDraralorId() {
        return draralorId;
    }

    public static String getStorageId() {
        return storageId;
    }

    // ------------------------------------------------------------ features granted by a promotion

    /** Activates the item's feature; false when it was active already. */
    public static boolean addPromotionItem(Context context, PrItemData item) {
        boolean added = features.add(String.valueOf(item.getItemKey()));
        if (added) {
            save(context);
        }
        return added;
    }

    public static boolean isFeatureActivated(int itemKey) {
        return features.contains(String.valueOf(itemKey));
    }

    /** How many features the promotion has granted. */
    public static int getActivatedFeatures() {
        return features.size();
    }

    /** The promotion ended: its features end, and its cover may show for the next one. */
    public static void resetPromotionFeatures(Context context) {
        features.clear();
        promotionCoverShown = false;
        save(context);
    }

    public static boolean isBoardingPositionActive() {
        return isFeatureActivated(PrItemData.S_RIDE_POS);
    }

    public static boolean isScreenshotActive() {
        return isFeatureActivated(PrItemData.S_CAPTURE);
    }

    public static boolean isTimetableActive() {
        return isFeatureActivated(PrItemData.S_DIAGRAM);
    }

    public static boolean isBusLocationActive() {
        return isFeatureActivated(PrItemData.S_BUS_LOCATION);
    }

    public static boolean isFeaturePreviousNextActive() {
        return isFeatureActivated(PrItemData.S_PREVIOUS_NEXT);
    }

    /** The promotion's cover is shown until the user has seen it once. */
    public static boolean showPromotionCover() {
        return !promotionCoverShown;
    }

    public static void setPromotionCoverShown(Context context, boolean shown) {
        promotionCoverShown = shown;
        save(context);
    }

    public static boolean showContentPopup() {
        return !contentPopupShown;
    }

    public static void setContentPopupShown(Context context, boolean shown) {
        contentPopupShown = shown;
        save(context);
    }
}
