package jp.co.evvetro.ppsdk.core.interfaces

import org.json.JSONException

interface PP3CNetworkAccessorIF {
    companion object {
        /**
         * APP Auth API URL name
         */
        private val appAuthDomain: String
            get() = "sdk-api.example"
        /**
         * The getter rebuilds the URL on every access, and a fresh StringBuilder each time keeps
         * calls from sharing a buffer.
         */
        val appAuthUrl: String
            get() = StringBuilder("https://").append(appAuthDomain).append("/api/appauth").toString()

        /**
         * USER Info API URL name
         */
        val userInfoUrl: String
            get() = StringBuilder("https://").append(appAuthDomain).append("/api/userinfo").toString()

        /**
         * Campaign Info API URL name
         */
        private val campaignInfoDomain: String
            get() = "campaign-info.example"
        val campaignInfoUrl: String
            get() = StringBuilder("https://").append(campaignInfoDomain).append("/campaign-info").toString()

        /**
         * Prefix for HTTP header
         */
        const val PREFIX_APP_AUTH = "PP3API-APPAUTH"
        /**
         * One header prefix for each endpoint above: app auth, user info and campaign info.
         */
        const val PREFIX_GET_USER_INFO = "PP3API-USERINFO"
        const val PREFIX_GET_CAMPAIGN_INFO = "PP3API-CAMPAIGNINFO"

        val defaultUserAgent: String?
            get() {
                return try {
                    // The inner return exits the getter directly. If the property lookup throws,
                    // for example a SecurityException, the getter gives null.
                    return System.getProperty("http.agent")
                } catch (e: java.lang.Exception) {
                    e.message
                    null
                }
            }

        /**
         * Constants for HTTP request
         */
        const val HTTP_REQUEST_GET = "GET"
        const val HTTP_REQUEST_POST = "POST"
    }

    /**
     * Each request returns a Pair of the HTTP status and the body (either may be null) and may throw JSONException instead of returning.
     */
    @Throws(JSONException::class)
    fun requestUrl(method: String, headers: HashMap<String, String>, url: String, queryParams: HashMap<String, String>, requestBody: String): Pair<String?, String?>

    @Throws(JSONException::class)
    fun requestAppAuth(url: String, appName: String, authKey: String): Pair<String?, String?>

    @Throws(JSONException::class)
    fun requestGetUserInfo(url: String, appName: String, authKey: String): Pair<String?, String?>

    @Throws(JSONException::class)
    fun requestGetCampaignStatus(url: String, appName: String, authKey: String, noticeId: String, campaignId: String, langStr: String, regionStr: String): Pair<String?, String?>

    /**
     * There is no return value, so each object's callback is the only way a result can come back.
     */
    fun sendMultiLog(headers: HashMap<String, String>, url: String, logs: ArrayList<PP3CLogSendObj>)
}
