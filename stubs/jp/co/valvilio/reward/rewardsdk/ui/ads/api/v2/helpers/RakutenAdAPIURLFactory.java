// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the ad API's URLs, on the host of the remote
// config's "rewardadhost" (a system property "reward.config.rewardadhost" points it elsewhere).
package jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2.helpers;

import android.net.Uri;

import java.util.Iterator;

import errors.InvalidUrlException;
import ff.RemoteConfig;
import url.UrlBuilder;

import org.json.JSONObject;

public final class RakutenAdAPIURLFactory {
    private RakutenAdAPIURLFactory() {
    }

    private static String apiUrl(String path, String appCode) throws InvalidUrlException {
        UrlBuilder builder = new UrlBuilder();
        builder.setHost(RemoteConfig.getInstance().get("rewardadhost"));
        builder.setPort(RemoteConfig.getInstance().get("rewardapiport"));
        builder.setPath(path);
        return Uri.parse(builder.build()).buildUpon().appendQueryParameter("appcode", appCode == null ? "" : appCode).build().toString();
    }

    public static String getClickAPIURL(String appCode) throws InvalidUrlException {
        return apiUrl("/ad/v2/click", appCode);
    }

    public static String getImpressionAPIURL(String appCode) throws InvalidUrlException {
        return apiUrl("/ad/v2/impression", appCode);
    }

    /**
     * The metadata request of a slot; parameters without a value are left out.
     */
    public static String getAdInfoURL(String appCode, String adSize, String locationId, String adId, String lat, String lng) throws InvalidUrlException {
        Uri.Builder builder = Uri.parse(apiUrl("/ad/v2/info", appCode)).buildUpon();
        String[][] params = {{"size", adSize}, {"locationId", locationId}, {"adId", adId}, {"lat", lat}, {"lng", lng}};
        for (String[] param : params) {
            if (param[1] != null) {
                builder.appendQueryParameter(param[0], param[1]);
            }
        }
        return builder.build().toString();
    }

    /**
     * The ad page with the slot's and user's parameters and the ad's own ones added.
     */
    public static String getAdLoadUrl(String adUrl, String appCode, String adId, String locationId, boolean signedIn, String searchWord, JSONObject adParams) throws InvalidUrlException {
        Uri uri = adUrl == null ? null : Uri.parse(adUrl);
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            throw new InvalidUrlException("invalid ad url: " + adUrl);
        }
        Uri.Builder builder = uri.buildUpon().appendQueryParameter("appcode", appCode == null ? "" : appCode)
                .appendQueryParameter("signIn", String.valueOf(signedIn));
        if (adId != null) {
            builder.appendQueryParameter("adId", adId);
        }
        if (locationId != null) {
            builder.appendQueryParameter("locationId", locationId);
        }
        if (searchWord != null) {
            builder.appendQueryParameter("searchWord", searchWord);
        }
        if (adParams != null) {
            for (Iterator<String> keys = adParams.keys(); keys.hasNext(); ) {
                String key = keys.next();
                builder.appendQueryParameter(key, adParams.optString(key));
            }
        }
        return builder.build().toString();
    }
}
