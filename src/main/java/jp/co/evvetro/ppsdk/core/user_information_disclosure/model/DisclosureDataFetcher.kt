/*
 * Downloads the gzip-compressed disclosure JSON from the model's base URL and returns it as UTF-8
 * text. The call blocks, so DisclosureLoader runs it on the IO dispatcher. A null connection, a
 * non-200 status or any exception yields an empty string, which the parser turns into its error
 * entry.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.model

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.util.zip.GZIPInputStream
import jp.co.evvetro.ppsdk.core.network.common.HttpConnector

object DisclosureDataFetcher {

    /** Network fetch (IO) */
    fun fetch(disclosure: DisclosureModel): String {
        val sb = StringBuilder()
        sb.append(disclosure.disclosureUrl)
        sb.append("/data.json.gz")
        val urlStr = sb.toString()

        var result = ""
        var conn: HttpURLConnection? = null

        try {
            conn = HttpConnector.openConnection3(urlStr)
            // Any status other than 200 leaves result empty rather than failing.
            if (conn != null && 200 == conn.responseCode) {
                val inputStream = conn.inputStream
                val gzip = GZIPInputStream(inputStream)
                val reader = BufferedReader(InputStreamReader(gzip, "utf-8"))
                val buffer = StringBuffer()
                try {
                    while (true) {
                        // readLine drops line terminators, so lines are concatenated with no
                        // separator between them.
                        val line = reader.readLine() ?: break
                        buffer.append(line)
                    }
                } finally {
                    reader.close()
                }
                result = buffer.toString()
            }
        } catch (e: Exception) {
            e.message
        } finally {
            // Disconnect runs on success and failure alike, and its own errors are swallowed.
            conn?.let {
                try { it.disconnect() } catch (e2: Exception) { e2.message }
            }
        }

        return result
    }
}
