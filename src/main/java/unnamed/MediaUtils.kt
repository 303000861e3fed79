/*
 * Gives subclasses an abstract base for label, visibility, enabled state, description and position
 * logic. The base supplies a default offset taken from the child's vertical translation and a
 * toString tagged by kind. A companion object holds shared mutable static settings and byte
 * tables. It also has stateless helpers that fold bytes from a fixed index into an integer and
 * that URL-encode or decode strings.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.coroutines.Continuation

/**
 * kind is read here only by toString, where the value 10 selects the alignment prefix.
 */
abstract class MediaUtils(@JvmField val kind: Byte) :
        OffsetCalculator {

    open fun transform(start: Int, end: Int): Int {
        return start
    }

    /**
     * The parent is not consulted; a child with no vertical translation yields 0.
     */
    override fun getStartOffset(
        parent: ViewGroup,
        child: View
    ): Float {
        return child.translationY
    }

    abstract fun setLabel(label: String?)

    abstract fun setVisible(visible: Boolean)

    abstract fun setEnabled(enabled: Boolean)

    abstract fun isActive(): Boolean

    abstract fun getDescription(): String

    abstract fun computeOffset(view: View?, first: Int, second: Int): Int

    abstract fun getPosition(i: Int, view: View?): Int

    /**
     * For kind 10 the result depends on getDescription(), so that subclass method must work
     * whenever toString runs; every other kind falls back to the default object string.
     */
    override fun toString(): String {
        return when (kind) {
            10.toByte() -> "Alignment:" + getDescription()
            else -> super.toString()
        }
    }

    companion object {

        @JvmField
        val EMPTY_CONTINUATIONS = emptyArray<Continuation<*>>()
        @JvmField
        var maxRetries = 0x0000000A

        @JvmField
        val VERSION_015 = byteArrayOf('0'.code.toByte(), '1'.code.toByte(), '5'.code.toByte(), '\u0000'.code.toByte())

        @JvmField
        var pendingItemsA: ArrayList<Any>? = null
        @JvmField
        var pendingItemsB: ArrayList<Any>? = null
        @JvmField
        var pendingItemsC: ArrayList<Any>? = null
        @JvmField
        var pendingItemsD: ArrayList<Any>? = null
        @JvmField
        var pendingItemsE: ArrayList<Any>? = null
        @JvmField
        var maxDepth = 0x00000032
        @JvmField
        var cameraProvider: ActivityBinding? = null

        @JvmField
        val VERSION_002 = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '2'.code.toByte(), '\u0000'.code.toByte())
        @JvmField
        var mode = 0x00000001

        @JvmField
        var callback: AdRouteController? = null
        @JvmField
        val VERSION_005 = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '5'.code.toByte(), '\u0000'.code.toByte())

        @JvmField
        var audioManager: AudioManager? = null

        @JvmField
        var defaultEnabled = true

        @JvmField
        val VERSION_010 = byteArrayOf('0'.code.toByte(), '1'.code.toByte(), '0'.code.toByte(), '\u0000'.code.toByte())

        @JvmField
        val VERSION_009 = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '9'.code.toByte(), '\u0000'.code.toByte())

        @JvmField
        val VERSION_001_ALT = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '1'.code.toByte(), '\u0000'.code.toByte())

        @JvmField
        var debugEnabled = false

        @JvmField
        var sampleRateScale = 0

        @JvmField
        val HEADER_BYTES = byteArrayOf(
            0, 0, 0, 0, 16, 0, -128, 0, 0, -86, 0, 56, -101, 113
        )

        @JvmField
        var maxAttempts = 0x0000000A
        @JvmField
        val PADDING_BYTES = byteArrayOf(
            0, 0, 33, 7, -45, 17, -122, 68, -56, -63, -54, 0, 0, 0
        )
        @JvmField
        var maxCount = 0x0000000A
        @JvmField
        val VERSION_001 = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '1'.code.toByte(), '\u0000'.code.toByte())
        @JvmField
        var bufferSize = 0x00002000
        @JvmField
        var initialized = false





        /**
         * Reads data[13 + offset] for each offset in the given order and shifts each byte into the
         * result big-endian. Masking with 255 stops negative bytes from sign-extending, so offsets
         * (0, 1) over bytes 0x01 and 0xFF give 0x01FF = 511. No offsets yield 0, more than four
         * push the earliest bytes out of the Int, and an index past the end throws.
         */
        @JvmStatic
        fun readBigEndianInt(data: ByteArray, vararg offsets: Int): Int {
            var ret = 0
            for (offset in offsets) {
                val v = data[13 + offset]
                ret = (ret shl 8) + (v.toInt() and 255)
            }
            return ret
        }



        /**
         * Null becomes an empty string, and if UTF-8 is reported unsupported the input comes back
         * undecoded.
         */
        @JvmStatic
        fun urlDecode(str: String?): String {
            if (str == null) {
                return ""
            }
            var value: String = str
            try {
                value = URLDecoder.decode(str, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
            }
            return value
        }

        @JvmStatic
        fun urlEncode(str: String?): String {
            return encodeUrlComponent(str, "UTF-8", false)
        }

        /**
         * URLEncoder turns spaces into + and leaves -, * and . bare, so the pairs rewrite those
         * into percent escapes and swap two multi-byte sequences; "a b-c" becomes "a%20b%2Dc". A
         * literal + is already %2B, so rewriting + to %20 touches only spaces. Null input or an
         * unsupported charset gives an empty string.
         */
        @JvmStatic
        fun encodeUrlComponent(str: String?, charset: String, extended: Boolean): String {
            val from = arrayOf("-", "+", "*", ".", "%EF%BD%9E", "%EF%BC%8D")
            val to = arrayOf("%2D", "%20", "%2A", "%2E", "%E3%80%9C", "%E2%88%92")
            val extendedFrom = arrayOf("-", "+", "*", ".", "%EF%BD%9E", "%EF%BC%8D", "%E3%80%9C")
            val extendedTo = arrayOf("%2D", "%20", "%2A", "%2E", "%E3%80%9C", "%E2%88%92", "%EF%BD%9E")
            if (str == null) {
                return ""
            }
            var encoded: String
            try {
                encoded = URLEncoder.encode(str, charset)
            } catch (e: UnsupportedEncodingException) {
                return ""
            }
            // Replacements run in array order; in extended mode step 4 turns %EF%BD%9E into
            // %E3%80%9C and step 6 turns every %E3%80%9C into %EF%BD%9E, so both end as %EF%BD%9E.
            for (i in 0 until if (extended) 7 else 6) {
                try {
                    encoded = encoded.replace(
                        if (extended) extendedFrom[i] else from[i],
                        if (extended) extendedTo[i] else to[i]
                    )
                } catch (e: NullPointerException) {
                }
            }
            return encoded
        }
    }
}
