/*
 * Holds one account's identifiers, contact and payment state, and renders it as JSON text or as a
 * readable string. The constructor copies its arguments into read-only fields and derives
 * uuidVersion from markers found in the uuid, so only isEidExpired can change afterwards. Identity
 * rests on jid, eid and uuid alone, so equals and hashCode agree with each other and ignore
 * environment, email and the flags.
 */
package unnamed

import java.util.Objects
import org.json.JSONObject

class Account(env: Int, jid: String, eid: String, uuid: String, email: String, isVerified: Boolean, paymentStatus: PaymentStatus) {

    /** The account server environment (AreaRange.environment) the account was made on. */
    @JvmField
    val environment: Int = env
    @JvmField
    val jid: String
    @JvmField
    val eid: String
    @JvmField
    val uuid: String
    @JvmField
    val uuidVersion: Int
    @JvmField
    val email: String
    @JvmField
    val isVerified: Boolean
    /**
     * Starts false for every new account, since the constructor takes no value for it; it appears
     * in json and toString but not in equality.
     */
    @JvmField
    var isEidExpired = false
    @JvmField
    val paymentStatus: PaymentStatus
    /**
     * Builds fresh JSON text on every read. payment_status is stored as the nested object's
     * string, not as an object, so a reader must parse that value a second time.
     */
    val json: String
        get() {
            val json = JSONObject()
            json.put("environment", environment)
            json.put("jid", jid)
            json.put("eid", eid)
            json.put("uuid", uuid)
            json.put("email", email)
            json.put("is_verified", isVerified)
            json.put("eid_expired", isEidExpired)

            val jsonPaymentStatus = JSONObject()
            jsonPaymentStatus.put("is_billing_origin", paymentStatus.isBillingOrigin)
            jsonPaymentStatus.put("is_subscription", paymentStatus.isSubscription)
            jsonPaymentStatus.put("expiry_timestamp", paymentStatus.expiryTimestamp)
            json.put("payment_status", jsonPaymentStatus.toString())

            return json.toString()
        }

    init {
        this.jid = jid
        this.eid = eid
        this.uuid = uuid
        // First version whose marker occurs in the uuid; 4 when none does.
        var ver: Int = 4
        for (i in StringUtils2.values(ver)) {
            if (uuid.contains(ServiceIds.idSuffix(i))) {
                ver = i
                break
            }
        }
        this.uuidVersion = ver
        this.email = email
        this.isVerified = isVerified
        this.paymentStatus = paymentStatus
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Account) {
            return false
        }
        val p = other
        return jid.equals(p.jid) && eid.equals(p.eid) && uuid.equals(p.uuid)
    }

    override fun hashCode(): Int {
        return Objects.hash(jid, eid, uuid)
    }

    override fun toString(): String {
        return StringBuilder("Account(environment=").append(environment).append(", jid=").append(jid).append(", eid=").append(eid).append(", uuid=").append(uuid).append(", email=").append(email).append(", isVerified=").append(isVerified).append(", eidExpired=").append(isEidExpired).append(", paymentStatus=").append(paymentStatus).append(')').toString()
    }
}
