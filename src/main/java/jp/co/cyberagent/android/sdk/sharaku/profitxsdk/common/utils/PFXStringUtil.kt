package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter

object PFXStringUtil {
  /**
   * Returns stack trace as String by Exception object.
   *
   * @param e The exception.
   * @return stack trace.
   */
  fun getStackTrace(e: Exception): String {
    // Returns an empty string if writing the trace fails. Both writers are closed in every case,
    // and errors from closing are ignored.
    var sw: StringWriter? = null
    var pw: PrintWriter? = null

    try {
      sw = StringWriter()
      pw = PrintWriter(sw)

      e.printStackTrace(pw)
      pw.flush()

      return sw.toString()
    } catch (exception: Exception) {
    } finally {
      pw?.close()

      try {
        sw?.close()
      } catch (e1: IOException) {
      }

    }

    return ""
  }

}
