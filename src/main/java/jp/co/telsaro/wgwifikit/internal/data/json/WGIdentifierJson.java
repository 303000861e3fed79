/*
 * Holds the request parameter names and JSON key names shared by the identifier check, delete,
 * issue and update messages, plus the reply fields they all have in common. ReplyBase stores the
 * status, id status, identifier and expiration date. Each message's Reply subclass fills these
 * from parsed JSON and adds its own fields.
 */
package jp.co.telsaro.wgwifikit.internal.data.json;

abstract class WGIdentifierJson {

    static final class Constants {

        /**
         * PARAM_ names key the query strings and parameter maps. The JSON_ names key the JSON
         * bodies and replies, although the check query also uses JSON_API_KEY.
         */
        static final String PARAM_APP_ID = "application_id";

        static final String PARAM_APP_USER_ID = "other_system_id";

        static final String PARAM_EXPIRATION_DATE = "end_datetime";

        static final String JSON_STATUS = "status";

        static final String JSON_WIG_ID = "wig_id";

        static final String JSON_ID_STATUS = "id_status";

        static final String JSON_EXPIRATION_DATE = "end_datetime";

        static final String JSON_PASSWORD = "password";

        static final String JSON_APP_USER_ID = "other_system_id";

        static final String JSON_APP_ID = "application_id";

        static final String JSON_API_KEY = "apikey";
    }

    static abstract class ReplyBase {

        private final String mStatus;

        private final String mIdStatus;

        private final String mWigId;

        private final String mExpirationDate;

        ReplyBase(String status, String idStatus, String wigId, String expirationDate) {
            mStatus = status;
            mIdStatus = idStatus;
            mWigId = wigId;
            mExpirationDate = expirationDate;
        }

        public String expirationDate() {
            return mExpirationDate;
        }

        public String idStatus() {
            return mIdStatus;
        }

        /**
         * Returns a boxed Boolean from a literal, case-sensitive comparison. The fromJsonText
         * parsers read status with getString, so a reply missing it fails during parsing rather
         * than here. A directly constructed reply with a null status throws here.
         */
        public Boolean isAccessDenied() {
            return status().equals("access_denied");
        }

        /**
         * True only for an exact "wait" status.
         */
        public Boolean isWait() {
            return status().equals("wait");
        }

        public String status() {
            return mStatus;
        }

        public String wigId() {
            return mWigId;
        }
    }
}
