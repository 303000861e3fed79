/*
 * Encodes a delete-identifier request either as a JSON body or as an ordered parameter map, and
 * parses the JSON reply into the shared ReplyBase fields. The delete reply adds no fields of its
 * own.
 */
package jp.co.telsaro.wgwifikit.internal.data.json;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class WGIdentifierJsonDelete {

    public static final class Param {

        public static String jsonText(String password, String applicationId,
                                      String expirationDate) throws JSONException {
            // A null expiration date is sent as an empty string so end_datetime is always present
            // in the body. Passing null to JSONObject.put would remove the key instead of writing
            // it.
            if (expirationDate == null) {
                expirationDate = "";
            }
            return new JSONObject().put(WGIdentifierJson.Constants.JSON_API_KEY, password)
                                   .put(WGIdentifierJson.Constants.JSON_APP_ID, applicationId)
                                   .put(WGIdentifierJson.Constants.JSON_EXPIRATION_DATE, expirationDate)
                                   .toString();
        }

        public static Map<String, String> map(String applicationId, String expirationDate) {
            // LinkedHashMap keeps insertion order, so application_id is always iterated first.
            // Unlike jsonText, this method leaves the expiration key out entirely when the date is
            // null.
            Map<String, String> params = new LinkedHashMap<String, String>();
            params.put(WGIdentifierJson.Constants.PARAM_APP_ID, applicationId);
            if (expirationDate != null) {
                params.put(WGIdentifierJson.Constants.PARAM_EXPIRATION_DATE, expirationDate);
            }
            return params;
        }
    }

    public static final class Reply extends WGIdentifierJson.ReplyBase {

        public Reply(String status, String idStatus, String wigId, String expirationDate) {
            super(status, idStatus, wigId, expirationDate);
        }

        /**
         * A missing status throws JSONException, while the other fields default to empty strings.
         */
        public static Reply fromJsonText(String jsonText) throws JSONException {
            JSONObject json = new JSONObject(jsonText);
            return new Reply(json.getString(WGIdentifierJson.Constants.JSON_STATUS),
                             json.optString(WGIdentifierJson.Constants.JSON_ID_STATUS),
                             json.optString(WGIdentifierJson.Constants.JSON_WIG_ID),
                             json.optString(WGIdentifierJson.Constants.JSON_EXPIRATION_DATE));
        }
    }
}
