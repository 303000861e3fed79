/*
 * Builds the ext section of a bid request as a JSON string giving the SDK version, environment and
 * type.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXBuildConfigure
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PFXBidRequestExtCreator {
    /**
     * SerialName maps the fields to snake_case keys, giving
     * {"sdk_ver":"4.5.0","sdk_env":…,"sdk_type":"delivery_sdk"}. sdk_env is whatever toString
     * yields for PFXBuildConfigure.PFX_NATIVE_AD_ENV.
     */
    fun parameter(): String {
        return Json.encodeToString(
            ExtData(
                sdkVer = "4.5.0",
                    sdkEnv = PFXBuildConfigure.PFX_NATIVE_AD_ENV.toString(),
                sdkType = "delivery_sdk"
            )
        )
    }

    @Serializable
    data class ExtData(
        @SerialName("sdk_ver")
        val sdkVer: String,
        @SerialName("sdk_env")
        val sdkEnv: String,
        @SerialName("sdk_type")
        val sdkType: String
    )
}
