/*
 * Encodes an issue-identifier request as a JSON body or a parameter map, and parses the reply.
 * Besides the shared fields, the issue reply carries a password and the app user id. Both
 * encodings accept a null expiration date and a null app user id but treat them differently: the
 * JSON body writes empty strings, while the map omits the keys.
 */
package jp.co.telsaro.wgwifikit.internal.data.json;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WGIdentifierJsonIssue {

    public static final class Param {

        public static String jsonText(String password, String applicationId, String expirationDate, String appUserId) throws JSONException {
            // Nulls become empty strings so the body always carries all four keys. For example,
            // jsonText(pw, id, null, null) produces apikey=pw, application_id=id, end_datetime=""
            // and other_system_id="".
            if (expirationDate == null) {
                expirationDate = "";
            }
            if (appUserId == null) {
                appUserId = "";
            }
            return new JSONObject().put(WGIdentifierJson.Constants.JSON_API_KEY, password)
                                   .put(WGIdentifierJson.Constants.JSON_APP_ID, applicationId)
                                   .put(WGIdentifierJson.Constants.JSON_EXPIRATION_DATE, expirationDate)
                                   .put(WGIdentifierJson.Constants.JSON_APP_USER_ID, appUserId)
                                   .toString();
        }

        public static Map<String, String> map(String applicationId, String expirationDate, String appUserId) {
            // Insertion order is application_id first, then end_datetime and other_system_id, each
            // added only when it is non-null. For example, map(id, null, "u1") holds just
            // application_id and other_system_id, in that order.
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put(WGIdentifierJson.Constants.PARAM_APP_ID, applicationId);
            if (expirationDate != null) {
                params.put(WGIdentifierJson.Constants.PARAM_EXPIRATION_DATE, expirationDate);
            }
            if (appUserId != null) {
                params.put(WGIdentifierJson.Constants.PARAM_APP_USER_ID, appUserId);
            }
            return params;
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
         * Status is mandatory and a missing status throws JSONException. The password, app user id
         * and the other optional fields parse as "" when absent.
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
