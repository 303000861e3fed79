package unnamed

import android.app.Application
import android.net.Uri
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import jp.co.draralor.wnavimodule.libs.account.Parse

/**
 * The account service's requests to the common interface api (comapi): Eid registration, mail
 * address link and verification mail. Answers are XML (ResultCode, ErrorCode and the values).
 */
class AccountApiClient(
    @JvmField val application: Application,
    @JvmField val service: AccountService,
    @JvmField val queue: RequestQueue,
    @JvmField val httpClient: AccountParams
) {

    private fun builder(path: String): Uri.Builder {
        val config = service.serviceConfig
        return Uri.Builder().scheme("https")
            .authority(ApiEndpoints.getComApiHost(config.environment))
            .path(ApiEndpoints.getComApiPath(config.environment))
            .appendPath(path)
            .appendQueryParameter("serviceId", ServiceIds.serviceId(config.serviceType))
    }

    private fun send(builder: Uri.Builder, listener: AccountResponseListener) {
        httpClient.addCommonParameters(builder)
        queue.add(StringRequest(Request.Method.POST, builder.build().toString(), listener, listener))
    }

    /**
     * Registers [eid] for the user [userId] (device id + service marker); answers the account.
     */
    fun registerEid(eid: String, userId: String, callback: RequestCallback) {
        val builder = builder("auth.cgi")
            .appendQueryParameter("edata", eid)
            .appendQueryParameter("uuid", RequestParams.uuid(application, userId))
            .appendQueryParameter("cipher", RequestParams.cipher(application))
        send(builder, AccountResponseListener(AccountResponseListener.ACCOUNT, service, callback, "", userId))
    }

    /** Links [email] to the account of [eid]. */
    fun linkEmail(eid: String, email: String, callback: RequestCallback) {
        val builder = builder("update.cgi")
            .appendQueryParameter("eid", eid)
            .appendQueryParameter("mail", email)
        send(builder, AccountResponseListener(AccountResponseListener.DONE, service, callback))
    }

    /** Mails the verification [code] to [email] in [language]. */
    fun sendVerificationCode(code: String, email: String, language: String, callback: RequestCallback) {
        val builder = builder("sendcode.cgi")
            .appendQueryParameter("mail", email)
            .appendQueryParameter("code", code)
            .appendQueryParameter("lang", language)
        send(builder, AccountResponseListener(AccountResponseListener.DONE, service, callback))
    }

    companion object {
        /** The text of the first [tag] element of an XML answer, "" when there is none. */
        @JvmStatic
        fun extractValue(body: String, tag: String): String = Parse.getXMLValue(body, tag)
    }
}
