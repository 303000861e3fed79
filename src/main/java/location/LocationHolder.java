package location;

import android.text.TextUtils;

import jp.co.alneto.android.tools.AppUtil;
import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.StartApplication;

/**
 * The travel guide screen's choice of ad unit (its other checks are TransitUtils.canShowAds and
 * AppSettings.hasStorageId): a debuggable build shows Google's test unit, and only a unit other
 * than the test one is kept as the screen's slot.
 */
public final class LocationHolder {

    private LocationHolder() {
    }

    /** True in a debuggable build, which uses AppPrefs.adUnitTest. */
    public static boolean useSecondaryAdUnit() {
        return AppUtil.isDebugAble(StartApplication.getAppContext());
    }

    /** A unit is valid when it is set and is not the test unit. */
    public static boolean isValidAdUnit(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId) && !AppPrefs.adUnitTest.equals(adUnitId);
    }
}
