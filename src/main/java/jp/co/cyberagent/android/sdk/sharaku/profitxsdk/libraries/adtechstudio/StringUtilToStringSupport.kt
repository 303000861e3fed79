/*
 * Overloads that turn common Android and Java values into strings. Most nullable forms pass null
 * through as null, while the Message and Any? forms return an empty string instead.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.os.Message
import android.text.SpannableStringBuilder
import java.io.File
import org.json.JSONArray

open class StringUtilToStringSupport : StringUtilRegexpSupport() {
    companion object {
        fun toString(text: ByteArray?): String? {
            // Bytes are decoded as UTF-8; invalid sequences become replacement characters instead
            // of raising an error.
            return text?.let { String(it, 0, it.size, Charsets.UTF_8) }
        }

        fun toString(cs: CharSequence?): String? {
            return cs?.toString()
        }

        fun toString(file: File?): String? {
            return file?.absolutePath
        }

        fun toString(files: Array<File>): Array<String?> {
            return Array(files.size) { i -> files[i].absolutePath }
        }

        fun toString(vars: IntArray): Array<String> {
            val list = java.util.ArrayList<String>()
            for (i in vars) {
                list.add(String.format("%d", i))
            }
            return list.toTypedArray()

        }

        fun toString(params: JSONArray?) : Array<String>? {
            params ?: return null
            val list = java.util.ArrayList<String>()
            for (i in 0 until params.length()) {
                try {
                    // params[i] is typed Any, so this calls toString(Any?). Strings pass through,
                    // and other values, including JSONObject.NULL, use their own toString. An
                    // element that throws on read is left out, so the array comes back shorter.
                    list.add(toString(params[i]))
                } catch (e : Exception) {
                    // 変換できない要素はスキップ
                }
            }
            return list.toTypedArray()
        }

        fun toString(msg: Message?): String {
            msg ?: return ""
            // Only a String in obj is returned; any other payload, or no payload, gives an empty
            // string.
            val s = (msg.obj as? String) ?: return ""
            return s
        }

        fun toString(obj: Any?): String {
            obj ?: return ""
            return (obj as? String) ?: obj.toString()
        }
    }
}
