package unnamed;

import jp.co.draralor.nrkj.config.SettingActivity;

/**
 * Addresses of the coupon and nearby-facility lists that the route result opens (its coupon
 * banner, RouteSearchResultActivity.openCouponList and openCoupon). The code shows the path
 * "/data/coupon_list", the "&fr=", "&pm=" and "&fi=" parameters and the span and facility codes;
 * the host and the names of the position parameters are the plainest form consistent with them.
 */
public final class CouponUrls {
    public static final String BASE_URL = "https://coupon.example";

    /** The path on the coupon server, followed by the app's common query ("?..."). */
    public static String resolvePath(String path) {
        return BASE_URL + path + SettingActivity.buildUrl("?", true, false, false);
    }

    /** The coupon list around a position: pm is 1 for paid users, span the facility codes. */
    public static String buildCouponUrl(int couponType, String span, int latitude, int longitude) {
        return resolvePath("/data/coupon_list") + "&fr=1&pm=" + couponType + "&spn=" + MediaUtils.urlEncode(span)
                + "&lat=" + latitude + "&lon=" + longitude;
    }

    /** The coupon list of the facility kinds in span around the stored position. */
    public static String buildFacilityParam(int loginFlag, String span, String latitude, String longitude) {
        return resolvePath("/data/coupon_list") + "&fr=2&pm=" + loginFlag + "&spn=" + MediaUtils.urlEncode(span)
                + "&lat=" + latitude + "&lon=" + longitude;
    }
}
