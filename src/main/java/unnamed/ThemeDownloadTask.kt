/*
 * Downloads a theme archive from a request stream, unpacks it and records its metadata and
 * applied-theme entry. The theme id comes from the request's name, which is parsed as
 * "&"-separated parameters, and nothing happens without a non-negative id and a non-null stream.
 * The stream is copied to a zip file, which is unpacked through AppHelper. Only after that step
 * returns 168 is a theme.json written and PF_APPLIED_THEME_DATA updated. The shared attemptCounter
 * is reset to zero only when every step succeeds.
 */
package unnamed

import android.text.TextUtils
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject

class ThemeDownloadTask(
    private val requestParams: StreamResponse,
    private val themeContext: Repository,
    private val attemptCounter: Ref.IntRef
) {

    fun download() {
        // Splitting "id=12&x=3" gives "id=12" and "x=3", so the parsed id becomes 12.
        val params: List<String> = requestParams.name.split("&")
        val filtered = params.filter { it.isNotBlank() }

        var themeId = -1

        // Every parameter starting with "id=" is parsed in turn, so a later valid id overrides an
        // earlier one.
        filtered.forEach { param ->
            if (param.startsWith("id=")) {
                try {
                    // Takes the text after the first "=" and converts it to an integer. For
                    // "id=abc" the conversion throws.
                    val value = param.substring(param.indexOf("=") + 1).toInt()
                    themeId = value
                } catch (e: Exception) {
                    // A malformed id discards any id parsed before it
                    themeId = -1
                }
            }
        }

        if ((themeId > -1) && (requestParams.stream != null)) {
            val buffer = ByteArray(1024)

            val appContext = StorageUtil.getRootDir()
            val baseDir = AppHelper.getThemeBaseDir()
            val folderPath = StringBuilderUtils.buildPath(appContext, baseDir)
            val folder = File(folderPath)
            if (!folder.exists()) {
                folder.mkdirs()
            }

            // The zip is named from the theme folder, the id and ".zip", so downloading the same
            // id again reuses the same file.
            val zipFilePath = CommonUtils.concatWithInt(folderPath, themeId, ".zip")
            val out = FileOutputStream(zipFilePath)

            try {
                var bytesRead = 0
                // Copies the stream in 1024-byte chunks and stops when read returns -1.
                while (true) {
                    val stream = requestParams.stream
                    if (stream != null && stream.read(buffer).also { bytesRead = it } == -1) {
                        break
                    }

                    out.write(buffer, 0, bytesRead)
                }

                // Closes the output first so the zip is complete on disk before unzipTheme reads
                // it.
                out.close()
                requestParams.stream?.close()

                val result = AppHelper.unzipTheme(themeContext.context, themeId, zipFilePath)
                if (result == 168) {
                    val themeObj = AppHelper.setBackgroundColor(themeId)
                    if (themeObj != null) {
                        val theme = themeContext.apiThemeItem

                        themeObj.put("name", theme.name)
                        themeObj.put("create_date", theme.createDate)
                        themeObj.put("update_date", theme.updateDate)

                        val baseCategory = theme.categoryCode
                        // A category code of "A" with suffix "x" gives "A_x". An empty or null
                        // suffix leaves "A".
                        val categoryCode =
                            baseCategory + if (TextUtils.isEmpty(theme.categorySuffix)) "" else "_" + theme.categorySuffix
                        themeObj.put("category_code", categoryCode)

                        themeObj.put("end_date", theme.endDate)
                        themeObj.put("free_end_date", theme.freeEndDate)
                        themeObj.put("limited_free", theme.limitedFree)
                        themeObj.put("ryaku", theme.ryaku)
                        themeObj.put("paid_flag", theme.paidFlag)
                        themeObj.put("voice_flag", theme.voiceFlag)
                        themeObj.put("jrd_content_flag", theme.jrdContentFlag)

                        val inputStream =
                            ByteArrayInputStream(themeObj.toString().toByteArray(Charsets.UTF_8))
                        // Saves the enriched metadata as theme.json inside the theme's own folder
                        // under the base directory.
                        SessionState.writeFileInStorage(
                            BufferedInputStream(inputStream),
                            AppHelper.getThemeBaseDir() + themeId + "/theme.json"
                        )
                        // Clears the cached colors for this id so later reads use the new
                        // theme.json.
                        ThemeColors.clearCache(themeId)

                        val existing =
                            AppSettings.getJsonPref("PF_APPLIED_THEME_DATA")
                        val themeJson:
                                JSONObject
                        // appliedThemeEntry.value is appended to an existing non-empty "theme"
                        // array. Otherwise a new array holding that value is stored.
                        if ((existing != null) &&
                            (existing.optJSONArray("theme") != null) &&
                            (existing.optJSONArray("theme")?.length() != 0)
                        ) {
                            themeJson = existing
                            themeJson.getJSONArray("theme").put(themeContext.appliedThemeEntry.value)

                            AppSettings.saveString("PF_APPLIED_THEME_DATA", themeJson.toString())
                        } else {
                            themeJson = JSONObject()
                            val themeArray = JSONArray()
                            themeArray.put(themeContext.appliedThemeEntry.value)
                            themeJson.put("theme", themeArray)

                            AppSettings.saveString("PF_APPLIED_THEME_DATA", themeJson.toString())
                        }

                        // Reached only when the unzip returned 168, the theme object was non-null
                        // and the preferences were saved.
                        attemptCounter.element = 0
                    }
                }
            } catch (e: Exception) {
                // Any failure logs the exception, closes both streams while ignoring close errors,
                // and leaves attemptCounter unchanged.
                AppHelper.logException(e)
                runCatching { out.close() }
                runCatching { requestParams.stream?.close() }
                return
            }
        }
    }
}
