/*
 * Builds the query string for an identifier check request and parses its JSON reply.
 * Param.queryText produces a URL-encoded query containing either the application id alone or the
 * API key followed by the application id. Reply.fromJsonText turns the response body into a Reply
 * carrying the shared status fields plus a password and app user id.
 */
package jp.co.telsaro.wgwifikit.internal.data.json;

import jp.co.telsaro.wgwifikit.internal.shared.http.encoder.BaseURLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class WGIdentifierJsonCheck {

    public static final class Param {

        /**
         * Only the value is encoded; the key is a fixed constant. The result is "application_id="
         * followed by whatever the supplied encoder returns for applicationId.
         */
        public static String queryText(String applicationId, BaseURLEncoder URLEncoder) {
            return String.format("%s=%s",
                                 WGIdentifierJson.Constants.PARAM_APP_ID,
                                 URLEncoder.encode(applicationId));
        }

        /**
         * The password is sent under the apikey key, ahead of the application id, and both values
         * go through the given encoder. The result has the form "apikey=<encoded
         * password>&application_id=<encoded id>".
         */
        public static String queryText(String password, String applicationId, BaseURLEncoder URLEncoder) {
            return String.format("%s=%s&%s=%s",
                                 WGIdentifierJson.Constants.JSON_API_KEY,
                                 URLEncoder.encode(password),
                                 WGIdentifierJson.Constants.PARAM_APP_ID,
                                 URLEncoder.encode(applicationId));
        }
    }

    public static final class Reply extends WGIdentifierJson.ReplyBase {

        private final String mPassword;

        private final String mAppUserId;

        public Reply(String status, String idStatus, String wigId, String expirationDate, String password, String appUserId) {
            super(status, idStatus, wigId, expirationDate);
            mPassword = password;
            mAppUserId = appUserId;
        }

        /**
         * Malformed text, or a body without status, throws JSONException because status is read
         * with getString. Every other field uses optString, which yields "" for an absent key, so
         * those getters return an empty string rather than null.
         */
        public static Reply fromJsonText(String jsonText) throws JSONException {
            JSONObject json = new JSONObject(jsonText);
            return new Reply(json.getString(WGIdentifierJson.Constants.JSON_STATUS),
                             json.optString(WGIdentifierJson.Constants.JSON_ID_STATUS),
                             json.optString(WGIdentifierJson.Constants.JSON_WIG_ID),
                             json.optString(WGIdentifierJson.Constants.JSON_EXPIRATION_DATE),
                             json.optString(WGIdentifierJson.Constants.JSON_PASSWORD),
                             json.optString(WGIdentifierJson.Constants.JSON_APP_USER_ID));
        }

        public String appUserId() {
            return mAppUserId;
        }

        public String password() {
            return mPassword;
        }
    }
}
