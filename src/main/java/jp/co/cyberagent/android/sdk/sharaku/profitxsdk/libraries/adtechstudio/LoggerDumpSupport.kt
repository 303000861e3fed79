/*
 * Turns many Android, JSON and collection types into readable text and hands each line to the
 * execute call with Log.WARN and the label vardump. Every overload builds its text and then goes
 * through one of two base overloads: vardump(msg) for finished text, or vardump(format, vars) for
 * printf-style text. Nullable overloads log a fixed message instead of failing. Container
 * overloads log one line per element, so their output spans several lines. Kotlin picks the
 * overload by static type, and the List overload uses smart casts to route each element.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.location.Location
import android.net.Uri
import android.util.Log
import android.view.MotionEvent
import android.view.View
import java.io.InputStream
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

// Loggerに依存し、dumpを主に行う。
open class LoggerDumpSupport: LoggerBase() {

    companion object {

        /**
         * Elements are routed by runtime type: String prints as is, Point as coordinates, and
         * Camera.Size as width and height. Every other element, including null and PointF, falls
         * to the Any? overload, so a null element logs "Object is null." and a PointF logs its
         * toString.
         */
        fun vardump(vars: List<*>?) {
            if (vars == null) {
                vardump("List is null.")
                return
            }

            for (i in 0..< vars.size) {
                val data = vars[i]

                when(data) {
                    is String -> {
                        vardump(data)
                    }
                    is Point -> {
                        vardump(data)
                    }
                    is Camera.Size -> {
                        vardump("width is '%d', height is '%d'.", data.width, data.height)
                    }
                    else -> {
                        vardump(data)
                    }
                }
            }
        }

        /**
         * Base overload for printf-style text; the format and arguments are passed to execute
         * unformatted, at Log.WARN.
         */
        fun vardump(format: String, vararg vars: Any) {
            execute(Log.WARN, "vardump", format, *vars)
        }

        fun vardump(v: Point?) {
            if (v == null) {
                vardump("Point is null.")
                return
            }

            vardump("( %d, %d )", v.x, v.y)
        }

        /**
         * Uses two decimals, e.g. (1.5, 2) logs ( 1.50, 2.00 ); its null text says Point, the same
         * as the Point overload.
         */
        fun vardump(v: PointF?) {
            if (v == null) {
                vardump("Point is null.")
                return
            }

            vardump("( %.2f, %.2f )", v.x, v.y)
        }

        /**
         * The values are preformatted with String.format and passed as one string; time is the raw
         * epoch milliseconds that Location reports.
         */
        fun vardump(location: Location?) {
            if (location == null) {
                vardump("Location is null.")
                return
            }


            vardump(String.format("latitude is '%s', longitude is '%s', time is '%s'.",
                location.latitude.toString(),
                location.longitude.toString(),
                location.time.toString()))
        }

        /**
         * Int and Long both go through the format overload with %d, e.g. 42 logs 42.
         */
        fun vardump(i: Int) {
            vardump("%d", i)
        }

        fun vardump(i: Long) {
            vardump("%d", i)
        }

        /**
         * Reads once into a 65535-byte buffer, so at most one read's worth is logged; the rest
         * stays in the stream, which is not closed. At end of stream read returns -1,
         * String(bytes, 0, -1) throws, and the catch logs the failure text instead.
         */
        fun vardump(stream: InputStream) {
            val bytes = ByteArray(65535)

            try {
                val readSize = stream.read(bytes)
                val string = String(bytes, 0, readSize)
                vardump(string)
            } catch (e: Exception) {
                vardump("failed to read from InputStream.")
            }
        }

        /**
         * Logs one line per entry in HashMap iteration order; a null value prints as 'null'
         * because toString on a null Any? gives that text.
         */
        fun vardump(dict: HashMap<*, *>?) {
            if (dict == null) {
                vardump("HashMap is null.")
                return
            }

            for (key in dict.keys) {
                val value = dict[key]
                vardump("'%s'=>'%s'", key.toString(), value.toString())
            }
        }

        /**
         * Unlike the other nullable overloads, a null array logs nothing. The maps are dumped one
         * after another, with no separator between them.
         */
        fun vardump(vars: Array<HashMap<*, *>>?) {
            if (vars == null) {
                return
            }

            for (i in vars) {
                vardump(i)
            }
        }

        /**
         * Compares the raw action, so only DOWN, UP and MOVE get names. Any other action, such as
         * ACTION_CANCEL, logs getAction = ''.
         */
        fun vardump(e: MotionEvent) {
            var motion = ""

            if (e.action == MotionEvent.ACTION_DOWN) {
                motion = "ACTION_DOWN"
            } else if (e.action == MotionEvent.ACTION_UP) {
                motion = "ACTION_UP"
            } else if (e.action == MotionEvent.ACTION_MOVE) {
                motion = "ACTION_MOVE"
            }

            vardump("getAction = '%s'", motion)
            vardump("( getX(), getY() ) = ( %.2f, %.2f )", e.x, e.y)
        }

        /**
         * Base overload for text that is already built; Kotlin picks it over the vararg overload
         * when only one String is passed.
         */
        fun vardump(msg: String) {
            execute(Log.WARN, "vardump", msg)
        }

        fun vardump(rect: Rect?) {
            if (rect == null) {
                vardump("Rect is null.")
                return
            }

            vardump("( %d, %d, %d, %d )", rect.left, rect.top, rect.right, rect.bottom)
        }

        /**
         * Uses %f, so each value gets six decimals, e.g. left 1.5 logs 1.500000, while the Rect
         * overload uses %d.
         */
        fun vardump(rect: RectF?) {
            if (rect == null) {
                vardump("Rect is null.")
                return
            }

            vardump("( %f, %f, %f, %f )", rect.left, rect.top, rect.right, rect.bottom)
        }

        /**
         * The path line appears only when the Uri has a path; the toString line is always logged.
         */
        fun vardump(uri: Uri?) {
            if (uri == null) {
                vardump("Uri is null.")
                return
            }

            uri.path?.let {
                vardump("getPath() is '%s'.", it)
            }

            vardump("toString() is '%s'.", uri.toString())
        }

        /**
         * toString(2) indents nested members by two spaces; any exception is caught and replaced
         * by a fixed message.
         */
        fun vardump(json: JSONObject) {
            try {
                val jsonString = json.toString(2)
                vardump(jsonString)
            } catch (e: Exception) {
                vardump("json toString failed.")
            }
        }

        fun vardump(json: JSONArray) {
            try {
                val jsonString = json.toString(2)
                vardump(jsonString)
            } catch (e: Exception) {
                vardump("json toString failed.")
            }
        }

        fun vardump(view: View?) {
            if (view == null) {
                vardump("View is null.")
                return
            }

            vardump("view is '%s', tag is '%s'.", view.toString(), view.tag)
        }

        /**
         * Logs only each frame's class name, one line per element, and drops method and line
         * details.
         */
        fun vardump(elements: Array<StackTraceElement>?) {
            if (elements == null) {
                vardump("StackTraceElement[] is null.")
                return
            }

            for (e in elements) {
                vardump("%s", e.className)
            }
        }

        /**
         * Each line pairs index and value, e.g. [a, b] logs '0' => 'a', then '1' => 'b'.
         */
        fun vardump(vars: Array<String>) {
            for (i in 0..< vars.size) {
                vardump(String.format("'%d' => '%s'", i, vars[i]))
            }
        }

        /**
         * Fallback for every type without its own overload; it relies on the object's toString.
         */
        fun vardump(obj: Any?) {
            if (obj == null) {
                vardump("Object is null.")
                return
            }

            vardump(obj.toString())
        }

        /**
         * toShortString gives the matrix values as compact single-line text.
         */
        fun vardump(matrix: Matrix?) {
            if (matrix == null) {
                vardump("Matrix is null.")
                return
            }

            vardump(matrix.toShortString())
        }
    }
}
