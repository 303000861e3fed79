/*
 * Encodes an update-identifier request, which can change the expiration date, as a JSON body or an
 * ordered parameter map. It parses the reply into the shared fields plus a password. A null
 * expiration date is written as "" in JSON and left out of the map.
 */
package jp.co.telsaro.wgwifikit.internal.data.json;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WGIdentifierJsonUpdate {

    public static final class Param {

        public static String jsonText(String password, String applicationId, String expirationDate) throws JSONException {
            // Replacing null with "" keeps end_datetime in the body, since JSONObject.put with
            // null would drop the key.
            if (expirationDate == null) {
                expirationDate = "";
            }
            return new JSONObject().put(WGIdentifierJson.Constants.JSON_API_KEY, password)
                                   .put(WGIdentifierJson.Constants.JSON_APP_ID, applicationId)
                                   .put(WGIdentifierJson.Constants.JSON_EXPIRATION_DATE, expirationDate)
                                   .toString();
        }

        public static Map<String, String> map(String applicationId, String expirationDate) {
            // application_id is always first in iteration order. end_datetime is added only when a
            // date is given.
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put(WGIdentifierJson.Constants.PARAM_APP_ID, applicationId);
            if (expirationDate != null) {
                params.put(WGIdentifierJson.Constants.PARAM_EXPIRATION_DATE, expirationDate);
            }
            return params;
        }
    }

    public static final class Reply extends WGIdentifierJson.ReplyBase {

        private final String mPassword;

        public Reply(String status, String idStatus, String wigId, String expirationDate, String password) {
            super(status, idStatus, wigId, expirationDate);
            mPassword = password;
        }

        /**
         * Same rules as the other parsers: getString makes status mandatory, and optString turns
         * the absent id status, identifier, date or password into "".
         */
        public static Reply fromJsonText(String jsonText) throws JSONException {
            JSONObject json = new JSONObject(jsonText);
            return new Reply(json.getString(WGIdentifierJson.Constants.JSON_STATUS),
                             json.optString(WGIdentifierJson.Constants.JSON_ID_STATUS),
                             json.optString(WGIdentifierJson.Constants.JSON_WIG_ID),
                             json.optString(WGIdentifierJson.Constants.JSON_EXPIRATION_DATE),
                             json.optString(WGIdentifierJson.Constants.JSON_PASSWORD));
        }

        public String password() {
            return mPassword;
        }
    }
}
