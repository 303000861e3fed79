/*
 * Supplies stateless numeric and 2D geometry helpers for Android screen coordinates: point-to-line
 * distances, line intersections, slopes, perpendicular offsets, digit extraction, lenient number
 * parsing, Euclidean lengths, min/max and random picks. The line helpers rely on getSlope and
 * getSlopeInvert. They pick whichever of the two has magnitude at most 1, so the line coefficients
 * stay bounded for steep and shallow lines alike. Parsing helpers return 0 instead of throwing,
 * and Max and Min reuse them for string input. The only shared state is one Random, which is
 * reseeded on every rand() call.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.graphics.Point
import android.graphics.PointF
import android.text.TextUtils
import android.view.MotionEvent
import java.text.NumberFormat
import java.util.Random
import kotlin.math.pow

object MathUtil {
    const val PI2 = 2 * Math.PI
    fun abs(value: Float): Float {
        return if (value < 0) -value else value
    }
    fun abs(value: Int): Int {
        return if (value < 0) -value else value
    }
    /**
     * Kotlin's Double.toInt clamps values outside the Int range to Int.MIN_VALUE or Int.MAX_VALUE
     * and maps NaN to 0; the Float overload below behaves the same way.
     */
    fun ceil(value: Double): Int {
        return Math.ceil(value).toInt()
    }
    fun ceil(value: Float): Int {
        return Math.ceil(value.toDouble()).toInt()
    }
    /**
     * shr 1 is an arithmetic shift, so odd sums round toward negative infinity: (1+4) gives 2,
     * while (-1-4) gives -3.
     */
    fun center(p: Point, q: Point): Point {
        return Point((p.x + q.x) shr 1, (p.y + q.y) shr 1)
    }

    /**
     * Distances from a point to an infinite line, given either as coefficients of a*x + b*y + c =
     * 0 or as two points on the line.
     */
    object Distance {
        /**
         * Uses |a*x + b*y + c| / sqrt(a² + b²). For example, a=0, b=1, c=-2 is the line y=2, and
         * the point (5,7) gives |7-2|/1 = 5. When a and b are both zero there is no line, and 0 is
         * returned.
         */
        fun get(a: Float, b: Float, c: Float, x: Float, y: Float): Float {
            val d = Math.sqrt((a * a + b * b).toDouble())
            return if (d == 0.0) 0f else (Math.abs(a * x + b * y + c) / d).toFloat()
        }

        fun get(a: Float, b: Float, c: Float, p: Point): Float {
            return get(a, b, c, p.x.toFloat(), p.y.toFloat())
        }

        fun get(a: Float, b: Float, c: Float, p: PointF): Float {
            return get(a, b, c, p.x, p.y)
        }

        fun get(a: Float, b: Float, c: Float, e: MotionEvent): Float {
            return get(a, b, c, PointF(e.x, e.y))
        }

        fun get(p: PointF, q: PointF, g: PointF): Float {
            // Vertical and horizontal lines reduce to a single-axis difference. If p equals q,
            // this first test matches and only the horizontal gap to g is measured.
            if (p.x == q.x) return Math.abs(g.x - p.x)
            if (p.y == q.y) return Math.abs(g.y - p.y)
            val ret = getSlope(p, q)
            // For a shallow line, y = m(x - p.x) + p.y becomes m*x - y + (p.y - m*p.x) = 0. For
            // example, p(0,0), q(2,1) gives m=0.5, and g(0,5) lies 5/sqrt(1.25) ≈ 4.47 away.
            if (Math.abs(ret) < 1f) {
                return get(ret, -1f, -ret * p.x + p.y, g)
            }
            // For a steep line, the inverse slope k (|k| ≤ 1) writes the line as x = k(y - p.y) +
            // p.x, which gives the coefficients -1, k and p.x - k*p.y.
            val ret2 = getSlopeInvert(p, q)
            return get(-1f, ret2, p.x - ret2 * p.y, g)
        }

        fun get(p: PointF, q: PointF, e: MotionEvent): Float {
            return get(p, q, PointF(e.x, e.y))
        }
    }

    fun floor(value: Double): Int {
        return Math.floor(value).toInt()
    }
    fun floor(value: Float): Int {
        return Math.floor(value.toDouble()).toInt()
    }
    /**
     * Finds the intersection of the infinite lines p–q and s–t, not of the segments. It returns
     * null when either pair is a single point or when the lines are parallel. A vertical line has
     * slope NaN.
     */
    fun getCross(p: PointF, q: PointF, s: PointF, t: PointF): PointF? {
        val ap = if (p.x == q.x) Float.NaN else (p.y - q.y) / (p.x - q.x)
        val aq = if (s.x == t.x) Float.NaN else (s.y - t.y) / (s.x - t.x)
        if (p.x == q.x && p.y == q.y) {
            return null
        }
        if (s.x == t.x && s.y == t.y) {
            return null
        }
        // NaN never equals NaN, so two vertical lines need the explicit x test as well as the
        // slope comparison.
        if (ap == aq || p.x == q.x && s.x == t.x) {
            return null
        }
        if (p.x == q.x) {
            return PointF(p.x, s.y + (p.x - s.x) * aq)
        }
        return if (s.x == t.x) {
            PointF(s.x, p.y + (s.x - p.x) * ap)
        } else {
            // Solves p.y + (x - p.x)*ap = s.y + (x - s.x)*aq for x. For example, with p(0,0),
            // q(1,1) (ap=1) and s(0,2), t(1,1) (aq=-1), x = 2/2 = 1, so the result is (1,1).
            val x = (p.x * ap - p.y - s.x * aq + s.y) / (ap - aq)
            PointF(x, p.y + (x - p.x) * ap)
        }
    }
    /**
     * Returns one decimal digit of number: digit 0 is the ones place and 1 is the tens place. A
     * negative digit -n first multiplies by 10^n, so it reads the n-th place after the decimal
     * point. The fraction is truncated by toInt.
     */
    fun getDigit(number: Float, digit: Int): Int {
        var digit = digit
        var number = number
        if (digit < 0) {
            digit = -digit
            number *= 10.0.pow(digit).toFloat()
            digit = 0
        }
        val `val` = number.toInt()
        val str = String.format("%d", `val`)
        // pos indexes str from the left, so digit 0 maps to its last character. For example, 12.34
        // with digit -1 scales to 123.4, giving val 123 and pos 2.
        val pos = str.length - digit - 1
        val value = StringUtil.stringAt(`val`, pos)
        // TextUtils.isEmpty treats both null and "" as empty, so either yields 0.
        return if (TextUtils.isEmpty(value)) 0 else value!!.toInt()
    }
    /**
     * Returns a point at distance d from p, perpendicular to the line p→q. Which selects the side;
     * false negates the offset.
     */
    fun getPoint(p: PointF, q: PointF, d: Float, which: Boolean): PointF {
        if (p.x == q.x) {
            return if (which) {
                PointF(p.x + d, p.y)
            } else {
                PointF(p.x - d, p.y)
            }
        }
        if (p.y == q.y) {
            return if (which) {
                PointF(p.x, p.y + d)
            } else {
                PointF(p.x, p.y - d)
            }
        }
        // The unit normal to the direction (1, m) is (m, -1)/sqrt(m² + 1). Both offsets are
        // truncated to whole units before they are added. For example, p(0,0), q(1,2), d=10 gives
        // dx = int(8.94) = 8 and dy = -4, so the point lies about 8.94 from p.
        val slope = getSlope(p, q)
        var dx: Int
        var dy: Int
        if (Math.abs(slope) > 1) {
            dx = Math.sqrt((slope * slope + 1).toDouble()).let { d * slope / it }.toInt()
            if (!which) {
                dx = -dx
            }
            dy = (-dx.toDouble() / slope).toInt()
        } else {
            // When |slope| ≤ 1 the line is not horizontal here, so the inverse slope is nonzero
            // and the division below is defined.
            val slopeInverted = getSlopeInvert(p, q)
            dy = Math.sqrt((slopeInverted * slopeInverted + 1).toDouble()).let { d * slopeInverted / it }.toInt()
            if (!which) {
                dy = -dy
            }
            dx = (-dy.toDouble() / slopeInverted).toInt()
        }
        return PointF(p.x + dx, p.y + dy)
    }
    /**
     * 傾きを取得.
     */
    fun getSlope(p: PointF, q: PointF): Float {
        // This test comes before the vertical test, so identical points yield 0 rather than NaN.
        if (p.y == q.y) {
            return 0.0f
        }
        // A vertical line yields NaN. Callers such as isAbove test for it with isNaN.
        return if (p.x == q.x) {
            Float.NaN
        } else (p.y - q.y) / (p.x - q.x)

    }
    /**
     * 傾きを取得.
     */
    fun getSlopeInvert(p: PointF, q: PointF): Float {
        // The mirror of getSlope: dx/dy, with vertical lines giving 0 (identical points too) and
        // horizontal lines giving NaN.
        if (p.x == q.x) {
            return 0.0f
        }
        return if (p.y == q.y) {
            Float.NaN
        } else (p.x - q.x) / (p.y - q.y)

    }
    /**
     * Both bounds are inclusive. If min > max, the result is always false.
     */
    fun inRange(value: Int, min: Int, max: Int): Boolean {
        return if (value < min) {
            false
        } else value <= max
    }
    /**
     * Reports whether t lies on the side of line p–q with greater y. A vertical line always gives
     * false.
     */
    fun isAbove(p: PointF, q: PointF, t: PointF): Boolean {
        val slope = getSlope(p, q)
        if (slope.isNaN()) {
            return false
        }
        if (Math.abs(slope) < 1) {
            val y = p.y + slope * (t.x - p.x)
            return t.y > y
        }
        // The x comparison flips with the sign of the inverse slope so that it keeps the same
        // meaning as the shallow branch. For example, with p(0,0), q(1,2) and t(0,1), the line's x
        // at y=1 is 0.5, and 0 < 0.5 gives true.
        val invert = getSlopeInvert(p, q)
        return if (invert > 0) {
            t.x < invert * (t.y - p.y) + p.x

        } else t.x > invert * (t.y - p.y) + p.x
    }
    /**
     * Compares 0.01-wide buckets truncated toward zero, not a tolerance. 0.011 and 0.019 match,
     * but 0.009 and 0.011 do not. The bucket around zero spans (-0.01, 0.01).
     */
    fun isEquals(v1: Float, v2: Float): Boolean {
        val slop = 0.01f
        return ((v1 / slop).toInt()
                == (v2 / slop).toInt())
    }
    /**
     * Groups digits by the default locale, so 1234567 becomes "1,234,567" under a US locale.
     */
    fun numberformat(value: Int): String {
        val formatter = NumberFormat.getInstance()
        return formatter.format(value.toLong())
    }
    /**
     * The Double result is truncated by toInt. A negative exp gives 0, and 10^10 clamps to
     * Int.MAX_VALUE; pow2 clamps the same way from exponent 31 upward.
     */
    fun pow10(exp: Int): Int {
        return 10.0.pow(exp.toDouble()).toInt()
    }
    fun pow2(exp: Int): Int {
        return 2.0.pow(exp.toDouble()).toInt()
    }

    object Parse {
        /**
         * Each isX method is true exactly when the matching JDK parser accepts the string. Double
         * and Float parsing also accept surrounding whitespace, "NaN", "Infinity" and suffixes
         * such as "1f".
         */
        fun isDouble(value: String): Boolean {
            try {
                java.lang.Double.parseDouble(value)
            } catch (_e: Exception) {
                return false
            }
            return true
        }
        fun isFloat(value: String): Boolean {
            try {
                java.lang.Float.parseFloat(value)
            } catch (_e: Exception) {
                return false
            }
            return true
        }
        fun isInt(value: String): Boolean {
            try {
                java.lang.Integer.parseInt(value)
            } catch (_e: Exception) {
                return false
            }
            return true
        }
        fun isLong(value: String): Boolean {
            try {
                java.lang.Long.parseLong(value)
            } catch (_e: Exception) {
                return false
            }
            return true
        }
        /**
         * A parse failure returns 0.0, which cannot be told apart from a genuine "0". Check with
         * isDouble first when that matters.
         */
        fun parseDouble(value: String): Double {
            try {
                return java.lang.Double.parseDouble(value)
            } catch (_e: Exception) {
            }
            return 0.0
        }
        fun parseFloat(value: String): Float {
            try {
                return java.lang.Float.parseFloat(value)
            } catch (_e: Exception) {
            }
            return 0.0f
        }
        /**
         * Only decimal input is parsed. Null, blank or out-of-range text gives 0.
         */
        fun parseInt(value: CharSequence?): Int {
            var ret = 0
            if (value != null) {
                try {
                    ret = value.toString().toInt(10)
                } catch (_e: Exception) {
                }
            }
            return ret
        }
        fun parseInt(bytes: ByteArray, radix: Int): Int {
            val str = StringUtil.get(bytes)!!
            var ret = 0
            try {
                // An invalid radix, outside 2..36, throws inside the try, so it also yields 0.
                ret = str.toInt(radix)
            } catch (_e: Exception) {
            }
            return ret
        }
        fun parseInt(value: Any?): Int {
            var ret = 0
            if (value == null) {
                return 0
            }
            if (value is Int) {
                return value
            } else if (value is String) {
                try {
                    ret = value.toInt()
                } catch (_e: Exception) {
                }

                return ret
            } else {
                // Other types go through their string form. 5L parses to 5, but 3.0 becomes "3.0",
                // which fails and gives 0.
                return parseInt(value.toString() as CharSequence)
            }
        }
        /**
         * The output keeps one slot per input element, with 0 for each element that does not
         * parse. A null array returns null.
         */
        fun parseInt(vals: Array<String>?): IntArray? {
            if (vals == null) {
                return null
            }
            val ints = IntArray(vals.size)
            var i = 0
            while (i < vals.size) {
                var ret = 0
                try {
                    ret = vals[i].toInt(10)
                } catch (_e: Exception) {
                }

                ints[i] = ret
                i++
            }
            return ints
        }
        fun parseLong(value: String): Long {
            try {
                return value.toLong()
            } catch (_e: Exception) {
            }
            return 0L
        }
    }

    object Length {
        /**
         * Euclidean distance between two points; the two-argument overloads below measure from the
         * origin. For example, (3,4) gives 5.
         */
        fun get(x1: Double, y1: Double, x2: Double, y2: Double): Double {
            return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2))
        }
        fun get(x1: Float, y1: Float, x2: Float, y2: Float): Float {
            val dx = x1 - x2
            val dy = y1 - y2
            return Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
        }
        fun get(x1: Int, y1: Int, x2: Int, y2: Int): Float {
            val dx = x1 - x2
            val dy = y1 - y2
            return Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
        }
        fun get(x: Double, y: Double): Double {
            return get(0.0, 0.0, x, y)
        }
        fun get(x: Float, y: Float): Float {
            return get(0f, 0f, x, y)
        }
        fun get(x: Int, y: Int): Float {
            return get(0, 0, x, y)
        }
        fun get(p: PointF, q: PointF): Float {
            return get(p.x, p.y, q.x, q.y)
        }
        fun get(p: PointF, x: Float, y: Float): Float {
            return get(p.x, p.y, x, y)
        }
        fun get(p: PointF, q: Point): Float {
            return get(p.x, p.y, q.x.toFloat(), q.y.toFloat())
        }
        fun get(p: Point, q: PointF): Float {
            return get(p.x.toFloat(), p.y.toFloat(), q.x, q.y)
        }
        fun get(p: PointF, e: MotionEvent): Float {
            return get(p, e.x, e.y)
        }
        fun get(e1: MotionEvent, e2: MotionEvent): Float {
            return get(e1.x, e1.y, e2.x, e2.y)
        }
        /**
         * The differences are converted to Float before squaring, unlike the Int overload above.
         */
        fun get(p: Point, q: Point): Float {
            val dx = (p.x - q.x).toFloat()
            val dy = (p.y - q.y).toFloat()
            return Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
        }
        fun get(p: Point, x: Float, y: Float): Float {
            return get(p.x.toFloat(), p.y.toFloat(), x, y)
        }
        fun get(p: Point, x: Int, y: Int): Float {
            return get(p.x, p.y, x, y)
        }
        fun get(p: Point, e: MotionEvent): Float {
            return get(p, e.x, e.y)
        }
        fun get(p: Point): Float {
            return get(p, 0, 0)
        }
    }

    /**
     * The array overloads return 0 for null. They read vals[0] before looping, so an empty array
     * throws. A NaN in vals[0] is kept, because comparisons with NaN are false.
     */
    object Max {
        fun get(val1: Float, val2: Float): Float {
            return get(floatArrayOf(val1, val2))
        }
        fun get(val1: Int, val2: Int): Int {
            return get(intArrayOf(val1, val2))
        }
        fun get(val1: Float, val2: Float, val3: Float): Float {
            return get(floatArrayOf(val1, val2, val3))
        }
        fun get(val1: Int, val2: Int, val3: Int): Int {
            return get(intArrayOf(val1, val2, val3))
        }
        fun get(val1: Float, val2: Float, val3: Float, val4: Float): Float {
            return get(floatArrayOf(val1, val2, val3, val4))
        }
        fun get(val1: Int, val2: Int, val3: Int, val4: Int): Int {
            return get(intArrayOf(val1, val2, val3, val4))
        }
        fun get(vals: FloatArray?): Float {
            if (vals == null) {
                return 0f
            }
            var max = vals[0]
            for (i in vals.indices) {
                if (max < vals[i]) {
                    max = vals[i]
                }
            }
            return max
        }
        fun get(vals: IntArray?): Int {
            if (vals == null) {
                return 0
            }
            var max = vals[0]
            for (i in vals.indices) {
                if (max < vals[i]) {
                    max = vals[i]
                }
            }
            return max
        }
        /**
         * Strings that do not parse count as 0, so ["-5", "x"] yields 0.
         */
        fun get(vals: Array<String>): Int {
            return get(Parse.parseInt(vals))
        }
    }

    /**
     * Mirrors Max: null gives 0, an empty array throws, and a leading NaN is kept.
     */
    object Min {
        fun get(val1: Float, val2: Float): Float {
            return get(floatArrayOf(val1, val2))
        }
        fun get(val1: Int, val2: Int): Int {
            return get(intArrayOf(val1, val2))
        }
        fun get(val1: Float, val2: Float, val3: Float): Float {
            return get(floatArrayOf(val1, val2, val3))
        }
        fun get(val1: Int, val2: Int, val3: Int): Int {
            return get(intArrayOf(val1, val2, val3))
        }
        fun get(val1: Float, val2: Float, val3: Float, val4: Float): Float {
            return get(floatArrayOf(val1, val2, val3, val4))
        }
        fun get(val1: Int, val2: Int, val3: Int, val4: Int): Int {
            return get(intArrayOf(val1, val2, val3, val4))
        }
        fun get(vals: FloatArray?): Float {
            if (vals == null) return 0f
            var min = vals[0]
            for (i in vals.indices) {
                if (min > vals[i]) {
                    min = vals[i]
                }
            }
            return min
        }
        fun get(vals: IntArray?): Int {
            if (vals == null) return 0
            var min = vals[0]
            for (i in vals.indices) {
                if (min > vals[i]) {
                    min = vals[i]
                }
            }
            return min
        }
        fun get(vals: Array<String>): Int {
            return get(Parse.parseInt(vals))
        }
    }

    /**
     * This one Random is shared by every rand overload and is reseeded on each call.
     */
    private var random = Random()
    /**
     * Treats percentage as a fraction from 0 to 1. The remainder lies in 0..9,999,999, so 0.25 is
     * true for about a quarter of draws. Values ≤ 0 are never true, and values ≥ 1 are always
     * true.
     */
    fun rand(percentage: Float): Boolean {
        return rand() % 10000000 + 0 < percentage * 1e7f
    }
    fun rand(): Int {
        // The seed mixes the current time with the previous draw. ushr 1 then clears the sign bit,
        // so the result is never negative.
        random.setSeed((System.currentTimeMillis() * random.nextInt().toLong()).toLong())
        return random.nextInt() ushr 1
    }
    fun rand(vars: IntArray): Int {
        val offset = 0
        val length = vars.size
        // An empty array makes the remainder divide by zero and throw ArithmeticException.
        return vars[rand() % length + offset]
    }
    /**
     * Returns begin..end inclusive, so seq(3,5) is [3,4,5]. If begin > end, the result is empty.
     */
    fun seq(begin: Int, end: Int): IntArray {
        var begin = begin
        val list = ArrayList<Int>()
        while (begin <= end) {
            list.add(begin++)
        }
        val vals = IntArray(list.size)
        for (i in list.indices) {
            vals[i] = list[i]
        }
        return vals
    }
}
