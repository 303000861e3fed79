package unnamed

import org.json.JSONObject

/**
 * Reads an Account back from the text of Account.json; payment_status is itself a JSON text.
 */
object AccountParser {
    @JvmStatic
    fun parse(text: String): Account {
        val json = JSONObject(text)
        val payment = JSONObject(json.getString("payment_status"))
        val account = Account(
            json.getInt("environment"),
            json.getString("jid"),
            json.getString("eid"),
            json.getString("uuid"),
            json.getString("email"),
            json.getBoolean("is_verified"),
            PaymentStatus(payment.getLong("expiry_timestamp"), payment.getBoolean("is_billing_origin"), payment.getBoolean("is_subscription"))
        )
        account.isEidExpired = json.optBoolean("eid_expired")
        return account
    }
}
