/*
 * Holds the content index shared by the content dialogs and fetches it, along with banner images,
 * from URL_ROOT, keeping a copy of the index file under CACHE_ROOT. loadContents replaces
 * contentsIndex with each successfully parsed download. Through Callback, on a background thread,
 * it reports whether the download differed from the cached copy.
 */
package jp.co.draralor.wnavimodule.wnavi.contents

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import java.io.File
import java.net.URL
import kotlin.jvm.JvmStatic
import org.jetbrains.anko.doAsync
import org.json.JSONException

@Suppress("unused")
object ExtContentsRepository {
    val TAG: String = ExtContentsRepository::class.java.simpleName
    const val INDEX_FILE_NAME = "index.json"

    const val BANNER_PATH = "banners"
    const val BANNER_EXTENSION = ".png"

    /**
     * Both roots must be set before any load. URL_ROOT is joined to file names directly, so it
     * needs its own trailing separator, while CACHE_ROOT gets File.separator added.
     */
    @JvmField
    var CACHE_ROOT = ""
    @JvmField
    var URL_ROOT = ""

    @JvmField
    var contentsIndex: ContentsIndex? = null

    @JvmStatic
    fun hasData(): Boolean {
        return contentsIndex != null
    }

    interface Callback {
        fun onComplete(contentUpdated: Boolean)
    }

    @JvmStatic
    fun loadContents(callback: Callback) {
        doAsync {
            val url = URL_ROOT + INDEX_FILE_NAME
            var result = false
            try {
                val response = URL(url).readBytes()
                val jsonString = java.lang.String(response, Charsets.UTF_8).toString()
                val contents = ContentsIndex.fromJson(jsonString)
                if (contents != null) {
                    val cachedPath = CACHE_ROOT + File.separator + INDEX_FILE_NAME
                    val cached = ContentsIndex.fromJson(loadFile(cachedPath))
                    // Example: a cached lastUpdated of A and a fetched A leave the file alone and
                    // report false, while a fetched B rewrites the file and reports true.
                    // contentsIndex is replaced either way.
                    if (contents.lastUpdated != cached?.lastUpdated) {
                        File(cachedPath).writeText(jsonString)
                        result = true
                    }
                    contentsIndex = contents
                }
                callback.onComplete(result)
            } catch (e: JSONException) {
                Log.w(TAG, "Failed to parse JSON index: $url")
                callback.onComplete(false)
            } catch (e: Exception) {
                Log.w(TAG, "Failed to check status: ${e.message}")
                callback.onComplete(false)
            }
        }
    }

    fun loadFile(path: String): String {
        return try {
            File(path).readText()
        } catch (e: Exception) {
            Log.w(TAG, "Failed to load file: $path")
            ""
        }
    }

    fun loadImage(id: String): Bitmap? {
        // For id b1 this reads URL_ROOT followed by banners/b1.png. Any failure, including bytes
        // that cannot be decoded, yields null.
        val stringURL = "$URL_ROOT$BANNER_PATH/$id$BANNER_EXTENSION"
        try {
            val url = URL(stringURL)
            val image = url.readBytes()

            return BitmapFactory.decodeByteArray(image, 0, image.size)
        } catch (e: Exception) {
        }

        return null
    }
}
