/*
 * Returns an Int status for content stamped with a Ymdhms time. It compares that time against a
 * caller-supplied check time, a signature pair and expiry values from AppConfig. The checks run in
 * a fixed order, and the first one that fails returns its code; if none fail, contentErrCode is
 * returned.
 */
package unnamed

import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONObject

suspend fun expiryCheck(params: JSONObject, contentErrCode: Int, checkTimeStamp: String?, expiredErrCode: Int, contentRefSignature: String?, refSignature: String?, refSignatureErrCode: Int): Int{
    if (params.has("Ymdhms")) {
        val timestamp = params.optString("Ymdhms")
        val parsed = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        parsed.isLenient = false
        val timestampDate = parsed.parse(timestamp) ?: return contentErrCode
        val normal = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        normal.isLenient = false
        // Reformatting through the minute pattern drops the seconds, so 12:30:45 compares as
        // 12:30, the same precision as the other times parsed below.
        val timestampDateNormal = normal.parse(normal.format(timestampDate))

        if (!checkTimeStamp.isNullOrBlank()) {
            val currentDate = normal.parse(checkTimeStamp!!)
            // A check time earlier than the content's stamp counts as expired.
            if (currentDate != null && currentDate.before(timestampDateNormal)) {
                return expiredErrCode
            }
        }


        if (!contentRefSignature.isNullOrBlank() &&
            !contentRefSignature.isNullOrBlank() &&
            contentRefSignature != refSignature) {
            return refSignatureErrCode
        }


        val currentPkgExpiryTime = AppConfig.getInstance().freeTimeExpiry
        if (!currentPkgExpiryTime.isNullOrBlank()) {
            val currentPkgExpiryTimeDate = normal.parse(AppConfig.getInstance().freeTimeExpiry)
            if (currentPkgExpiryTimeDate != null && currentPkgExpiryTimeDate.before(timestampDateNormal)) {
                return expiredErrCode
            }
        }


        val licenseValidCheckResult = !TransitUtils.checkValidStatus()
        // The theme rules apply only when checkValidStatus returns false.
        if (licenseValidCheckResult && AppConfig.getInstance().hasTheme) {
            if (!AppConfig.getInstance().themePurchased) return expiredErrCode
            val currentLicenseExpiryTime = AppConfig.getInstance().themeExpiry
            if (!currentLicenseExpiryTime.isNullOrBlank()) {
                val currentLicenseExpiryTimeDate = normal.parse(AppConfig.getInstance().themeExpiry)
                if (currentLicenseExpiryTimeDate == null || currentLicenseExpiryTimeDate.before(timestampDateNormal)) return expiredErrCode
            }
        }
    }
    // Also reached when Ymdhms is absent.
    return contentErrCode
}
