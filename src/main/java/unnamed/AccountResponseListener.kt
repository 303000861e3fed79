package unnamed

import com.android.volley.Response
import com.android.volley.VolleyError
import jp.co.draralor.wnavimodule.libs.account.Parse

/**
 * Turns the XML answer of an account request into the value its [kind] stands for and hands it
 * to [callback]; an answer whose ResultCode is not OK, or a failed request, becomes a JidError.
 * ACCOUNT: the account the answer names ([email] and [userId] fill what it leaves out; for an
 * end date answer, [account] is the stored account whose payment status changes), DONE: true,
 * BODY: the answer text, AVAILABLE: whether the server accepted the address, TOKEN: the NrsToken.
 */
class AccountResponseListener @JvmOverloads constructor(
    @JvmField val kind: Int,
    @JvmField val service: AccountService,
    @JvmField val callback: RequestCallback,
    @JvmField val email: String = "",
    @JvmField val userId: String = "",
    @JvmField val account: Account? = null
) : Response.Listener<String>, Response.ErrorListener {

    override fun onResponse(response: String) {
        val resultCode = AccountApiClient.extractValue(response, "ResultCode")
        if (resultCode.isNotEmpty() && resultCode != "OK" && kind != AVAILABLE) {
            val code = AccountApiClient.extractValue(response, "ErrorCode").filter { it.isDigit() }
            callback.onFailure(
                JidError("jid", code.toIntOrNull() ?: 99999, AccountApiClient.extractValue(response, "ErrorMessage"))
            )
            return
        }
        when (kind) {
            ACCOUNT -> callback.onResponse(parseAccount(response))
            DONE -> callback.onResponse(true)
            BODY -> callback.onResponse(response)
            AVAILABLE -> callback.onResponse(resultCode == "OK")
            TOKEN -> callback.onResponse(AccountApiClient.extractValue(response, "NrsToken"))
        }
    }

    override fun onErrorResponse(error: VolleyError) {
        val status = error.networkResponse?.statusCode ?: 99999
        callback.onFailure(JidError("network", status, error.message ?: ""))
    }

    private fun parseAccount(response: String): Account {
        val stored = account
        val expiry = Parse.date(AccountApiClient.extractValue(response, "Totime"))?.timeInMillis ?: 0L
        val payment = PaymentStatus(
            expiry,
            AccountApiClient.extractValue(response, "OtherPayFlg") != "1",
            AccountApiClient.extractValue(response, "AutoFlg") == "1"
        )
        if (stored != null) {
            return Account(stored.environment, stored.jid, stored.eid, stored.uuid, stored.email, stored.isVerified, payment)
        }
        val mail = AccountApiClient.extractValue(response, "Mail")
        return Account(
            service.serviceConfig.environment,
            AccountApiClient.extractValue(response, "Jid"),
            AccountApiClient.extractValue(response, "Eid"),
            userId,
            if (mail.isEmpty()) email else mail,
            AccountApiClient.extractValue(response, "MailFlg") == "1",
            payment
        )
    }

    companion object {
        const val ACCOUNT = 0
        const val DONE = 1
        const val BODY = 2
        const val AVAILABLE = 3
        const val TOKEN = 4
    }
}
