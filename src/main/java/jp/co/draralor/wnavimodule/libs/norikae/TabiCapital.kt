/*
 * Asks the transit web API to convert departure and arrival names into airport codes and stores
 * the results in departCode and arriveCode. getAirportCode builds the HTTPS query, reads the whole
 * body as UTF-8 on the calling thread and hands it to parseResult. It returns 0 when both codes
 * were extracted and -1 on any exception. Callers should read the two properties only after a 0
 * return, because they are lateinit.
 */
package jp.co.draralor.wnavimodule.libs.norikae

import android.net.Uri

import java.net.URL

object TabiCapital {

    private const val HTTPS = "https"
    private const val HOST = "www.transit-api.example"
    private const val PATH_JT = "jt"
    private const val PATH_CGI = "cgi"
    private const val PATH_TBC = "tbc"
    private const val PATH_WEB_API = "webApi.cgi"

    private const val KEY_FUNCTION = "function"
    private const val KEY_DEPARTURE = "departure"
    private const val KEY_ARRIVAL = "arrival"

    private const val VALUE_FUNCTION = "AirportConversion"

    /**
     * Written only by parseResult and overwritten by each successful call.
     */
    lateinit var departCode: String
    lateinit var arriveCode: String

    @JvmStatic
    fun getAirportCode(departName: String, arriveName: String): Int {
        val builder = Uri.Builder()
        val uri = builder
            .scheme(HTTPS)
            .authority(HOST)
            .path(PATH_JT)
            .appendPath(PATH_CGI)
            .appendPath(PATH_TBC)
            .appendPath(PATH_WEB_API)
            .appendQueryParameter(KEY_FUNCTION, VALUE_FUNCTION)
            .appendQueryParameter(KEY_DEPARTURE, departName)
            .appendQueryParameter(KEY_ARRIVAL, arriveName)
            .build()

        try {
            println("Trying to retrieve $uri")
            val urlResult = URL(uri.toString()).readText(Charsets.UTF_8)
            parseResult(urlResult)
        } catch (er: Exception) {
            // Network and parsing failures both land here, and the previously stored codes remain
            // unchanged.
            return -1
        }
        return 0
    }

    /**
     * Returns the text between the first opening and first closing tag, so "<arrival>X</arrival>"
     * yields "X".
     */
    private fun getXMLValue(source: String, tag: String): String {
        val start = "<$tag>"
        val end = "</$tag>"
        val startIndex = source.indexOf(start) + start.length
        val endIndex = source.indexOf(end)
        if (startIndex == -1 || endIndex == -1) return ""
        return source.substring(startIndex, endIndex)
    }

    private fun parseResult(data: String) {
        departCode = getXMLValue(data, KEY_DEPARTURE)
        arriveCode = getXMLValue(data, KEY_ARRIVAL)
    }
}
