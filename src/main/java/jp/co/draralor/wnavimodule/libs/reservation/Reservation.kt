/*
 * Builds the HTTPS link into the reservation gateway for a reservation type. createUri gets the
 * command from getCommandForType and returns null when there is none. Otherwise it sets scheme,
 * host, path and the cmd query parameter, appends the caller's parameter strings as raw text, and
 * parses the result back into a Uri. Two private flags, fixed at false, select the production host
 * and commands.
 */
package jp.co.draralor.wnavimodule.libs.reservation

import android.net.Uri
import kotlin.jvm.JvmStatic

object Reservation {
    /**
     * Type keys accepted by createUri; the three bus variants all map to one command.
     */
    const val TYPE_DRARALOR_LCC = "lcc"
    const val TYPE_DRARALOR_BUS = "busbook"
    const val TYPE_DRARALOR_BUS_PREFECTURE = "busbookp"
    const val TYPE_DRARALOR_BUS_PREFECTURE_2 = "busbookp2"
    const val TYPE_DRARALOR_TRAVEL = "jtravel"
    const val TYPE_JAL = "jal"
    const val TYPE_ANA = "ana"
    const val TYPE_KYUSHU_SHINKANSEN = "kyushu"
    const val TYPE_KINTETSU_EXPRESS = "kintetsu"

    private const val COMMAND_KEY = "cmd"

    private const val COMMAND_DRARALOR_LCC_DEVELOPMENT = "lcctest"
    private const val COMMAND_DRARALOR_LCC_PRODUCTION = "lcca_ik"
    private const val COMMAND_DRARALOR_BUS_DEVELOPMENT = "busbook_test"
    private const val COMMAND_DRARALOR_BUS_PRODUCTION = "busbook_ik_and"
    private const val COMMAND_DRARALOR_TRAVEL_PRODUCTION = "jtv_ik_and"
    private const val COMMAND_JAL_PRODUCTION = "jalsap"
    private const val COMMAND_ANA_PRODUCTION = "anana_ik"
    private const val COMMAND_KYUSHU_SHINKANSEN_DEVELOPMENT = "kyushusmp_test"
    private const val COMMAND_KYUSHU_SHINKANSEN_PRODUCTION = "kyushuapl_ik"
    private const val COMMAND_KINTETSU_EXPRESS_DEVELOPMENT = "kintetsutestsmp"
    private const val COMMAND_KINTETSU_EXPRESS_PRODUCTION = "kintetsuapl_ik"

    private const val HTTPS = "https"
    private const val HOST_LINK_2_PRODUCTION = "mb.reservation.example"
    private const val HOST_LINK_2_DEVELOPMENT = "imbt.reservation.example"
    private const val PATH_LINK_2 = "cmn/link2.cgi"

    /**
     * Both are compile-time false, so createUri always uses the production host and always calls
     * getCommandForType with testMode false.
     */
    private const val useTestHost = false
    private const val useTestCommand = false

    @JvmStatic
    fun createUri(type: String, parameters: String, eidParameters: String): Uri? {

        // An unknown type gives an empty command, which becomes a null result here.
        val command = getCommandForType(type, useTestCommand)
        if (command.isEmpty()) {
            return null
        }

        val builder = Uri.Builder()
        val host: String = if (useTestHost) {
            HOST_LINK_2_DEVELOPMENT
        } else {
            HOST_LINK_2_PRODUCTION
        }
        builder
                .scheme(HTTPS)
                .authority(host)
                .path(PATH_LINK_2)
                .appendQueryParameter(COMMAND_KEY, command)


        // build uri
        val url = builder.build().toString() + parameters + eidParameters

        // A parse exception yields null instead of propagating.
        return try {
            Uri.parse(url)
        } catch (e: Exception) {
            null
        }

    }

    /**
     * Only the LCC and bus branches read testMode; travel, Kyushu, Kintetsu, JAL and ANA return
     * their production command in either mode, and any other type returns an empty string.
     */
    private fun getCommandForType(type: String, testMode: Boolean): String {
        return when (type) {
            TYPE_DRARALOR_LCC -> {
                if (testMode) {
                    COMMAND_DRARALOR_LCC_DEVELOPMENT
                } else {
                    COMMAND_DRARALOR_LCC_PRODUCTION
                }
            }
            TYPE_DRARALOR_BUS, TYPE_DRARALOR_BUS_PREFECTURE, TYPE_DRARALOR_BUS_PREFECTURE_2 -> {
                if (testMode) {
                    COMMAND_DRARALOR_BUS_DEVELOPMENT
                } else {
                    COMMAND_DRARALOR_BUS_PRODUCTION
                }
            }
            TYPE_DRARALOR_TRAVEL -> {
                return COMMAND_DRARALOR_TRAVEL_PRODUCTION
            }
            TYPE_KYUSHU_SHINKANSEN -> COMMAND_KYUSHU_SHINKANSEN_PRODUCTION
            TYPE_KINTETSU_EXPRESS -> COMMAND_KINTETSU_EXPRESS_PRODUCTION
            TYPE_JAL -> COMMAND_JAL_PRODUCTION
            TYPE_ANA -> COMMAND_ANA_PRODUCTION
            else -> ""
        }
    }

}
