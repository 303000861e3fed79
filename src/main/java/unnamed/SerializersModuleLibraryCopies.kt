package unnamed

import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.TreeMap
import java.util.TreeSet
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity
import jp.elvilio.adlib.cAdLayout
import kotlin.collections.ArrayDeque
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject

/**
 * Members of SerializersModule that copy library internals (media3 TTML subtitle, material circular
 * reveal helper, CameraX output config and surface processor node, media3 media source factory,
 * kotlinx.coroutines' channel batching: offer, drainChannel, closeChannel), moved here unchanged; no
 * app file calls them.
 */
class SerializersModuleLibraryCopies : jq4 {

    fun offer(item: Any?): Boolean = (store as ss<Any?>).a(item) !is v80

    suspend fun drainChannel() {
        val channel = store as ss<Any?>
        val buffer = basePath as ArrayDeque<Any?>
        try {
            while (true) {
                buffer.add(channel.D())
                // Keep handing batches over until the handler leaves the buffer unchanged
                while (buffer.isNotEmpty()) {
                    var item = channel.d()
                    while (item !is v80) {
                        w80.a(item)
                        buffer.add(item)
                        item = channel.d()
                    }
                    val size = buffer.size
                    (container as nq0).invoke(buffer)
                    if (size == buffer.size) break
                }
            }
        } catch (e: Throwable) {
            closeChannel(e)
            throw e
        }
    }

    fun closeChannel(cause: Throwable) {
        val buffer = basePath as ArrayDeque<Any?>
        val channel = store as ss<Any?>
        if (channel.f(false, cause)) {
            // Flush whatever is still queued to the handler once
            var item = channel.d()
            while (item !is v80) {
                w80.a(item)
                buffer.add(item)
                item = channel.d()
            }
            if (buffer.isNotEmpty()) {
                (context as (MutableList<Any?>) -> Any?).invoke(buffer.toMutableList())
                buffer.clear()
            }
        }
    }

    var context: Any? = null
    var container: Any? = null
    var state: Any? = null
    var store: Any? = null
    var basePath: Any? = null

    constructor(root: o75, styles: HashMap<*, *>, regions: HashMap<*, *>, images: HashMap<*, *>) {
        context = root
        store = regions
        basePath = images
        state = Collections.unmodifiableMap(styles)
        val treeSet = TreeSet<Long>()
        var i = 0
        root.d(treeSet, false)
        val ls = LongArray(treeSet.size)
        val iterator = treeSet.iterator()
        while (iterator.hasNext()) {
            ls[i] = iterator.next()
            i++
        }
        container = ls
    }

    constructor(b: jb0) {
        context = b
        val v = b as View
        val g = v as ViewGroup
        container = g
        v.setWillNotDraw(false)
        Path()
        Paint(7)
        val paint2 = Paint(1)
        state = paint2
        paint2.setColor(0)
    }

    fun draw(canvas: Canvas) {
        val paint = state as Paint
        val g = container as ViewGroup
        val current = store as ib0?
        val targetMissing = current == null || current.c == Float.MAX_VALUE
        val b = context as jb0
        if (targetMissing) {
            b.i(canvas)
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0f, 0.0f, g.width.toFloat(), g.height.toFloat(), paint)
            }
        } else {
            b.i(canvas)
            if (Color.alpha(paint.getColor()) != 0) {
                canvas.drawRect(0.0f, 0.0f, g.width.toFloat(), g.height.toFloat(), paint)
            }
        }
        val overlay = basePath as Drawable?
        if (overlay != null) {
            val t = store as ib0?
            if (t != null) {
                val rect = overlay.bounds
                val f = t.a - rect.width() / 2.0f
                val f2 = t.b - rect.height() / 2.0f
                canvas.translate(f, f2)
                (basePath as Drawable).draw(canvas)
                canvas.translate(-f, -f2)
            }
        }
    }

    fun setOverlay(drawable: Drawable?) {
        this.basePath = drawable
        (this.container as ViewGroup).invalidate()
    }

    fun setBackgroundColor(c: Int) {
        (state as Paint).setColor(c)
        (container as ViewGroup).invalidate()
    }

    fun setTarget(info: ib0?) {
        val v = container as ViewGroup
        if (info == null) {
            store = null
        } else {
            val current = store as ib0?
            if (current == null) {
                store = ib0(info)
            } else {
                current.a = info.a
                current.b = info.b
                current.c = info.c
            }
            if (info.c + 1.0E-4f >= z62.p(info.a, info.b, v.width, v.height)) {
                (store as ib0).c = Float.MAX_VALUE
            }
        }
        v.invalidate()
    }

    override fun a(l2: Long): Int {
        val ls = container as LongArray
        val i = id5.a(ls, l2, false)
        return if (i < ls.size) i else -1
    }

    override fun b(l: Long): List<Any> {
        val root = context as o75
        val map = state as Map<*, *>
        val hashMap = store as HashMap<String, q75>
        val bitmaps = basePath as HashMap<String, String>
        val pairs = ArrayList<Pair<String, String>>()
        root.g(l, root.h, pairs)
        val spannables = TreeMap<String, cr0>()
        root.i(l, false, root.h, spannables)
        root.h(l, map, hashMap, root.h, spannables)
        val cues = ArrayList<Any>()
        for (pair in pairs) {
            val bitmapStr = bitmaps[pair.second] ?: continue
            val decodedString = Base64.decode(bitmapStr, 0)
            val decodedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
            val styleChunk = hashMap[pair.first] as q75
            cues.add(
                dr0(
                    null,
                    null,
                    null,
                    decodedBitmap,
                    styleChunk.c, 0,
                    styleChunk.e,
                    styleChunk.b, 0,
                    Int.MIN_VALUE,
                    -3.4028235E38f,
                    styleChunk.f,
                    styleChunk.g,
                    false,
                    -16777216,
                    styleChunk.j,
                    0.0f, 0
                )
            )
        }
        for ((key, value) in spannables) {
            val styleChunk = hashMap[key] as q75
            val sb = value.a as SpannableStringBuilder
            for (span in sb.getSpans(0, sb.length, z11::class.java)) {
                val start = sb.getSpanStart(span)
                sb.replace(start, sb.getSpanEnd(span), "")
            }
            var i = 0
            while (i < sb.length) {
                if (sb[i] == ' ') {
                    val j = i
                    var k = i + 1
                    while (k < sb.length && sb[k] == ' ') {
                        k++
                    }
                    val count = k - (i + 1)
                    if (count > 0) {
                        sb.delete(j, j + count)
                    }
                }
                i++
            }
            if (sb.length > 0 && sb[0] == ' ') {
                sb.delete(0, 1)
            }
            i = 0
            while (i < sb.length - 1) {
                if (sb[i] == '\n' && sb[i + 1] == ' ') {
                    sb.delete(i + 1, i + 2)
                }
                i++
            }
            if (sb.length > 0 && sb[sb.length - 1] == ' ') {
                sb.delete(sb.length - 1, sb.length)
            }
            i = 0
            while (i < sb.length - 1) {
                if (sb[i] == ' ' && sb[i + 1] == '\n') {
                    sb.delete(i, i + 1)
                }
                i++
            }
            if (sb.length > 0 && sb[sb.length - 1] == '\n') {
                sb.delete(sb.length - 1, sb.length)
            }
            value.e = styleChunk.c
            value.f = styleChunk.d
            value.g = styleChunk.e
            value.h = styleChunk.b
            value.l = styleChunk.f
            value.k = styleChunk.i
            value.j = styleChunk.h
            value.p = styleChunk.j
            cues.add(value.a())
        }
        return cues
    }

    override fun c(i: Int): Long = (container as LongArray)[i]

    override fun d(): Int = (container as LongArray).size

    fun buildSurfaceOutput(): fl? {
        var str = ""
        if (context == null) str += " surface"
        if (state == null) str += " sharedSurfaces"
        if (container == null) str += " mirrorMode"
        if (store == null) str += " surfaceGroupId"
        if (basePath == null) str += " dynamicRange"
        if (str.isEmpty()) {
            return fl(
                context as x01,
                state as List<*>,
                container as Int,
                store as Int,
                basePath as k81
            )
        }
        e71.m("Missing required properties:$str")
        return null
    }

    fun createNode(source: zy, map: Map<*, *>, map2: Map<*, *>): mx {
        val owner = context as ez4
        val config = container as yz
        val registry = state as yo4
        val options = basePath as op4
        val lookup = store as dy
        lookup.b!!
        val k1 = lookup.a.a(config.a)
        return mx(source, owner, map, map2, registry, options, d10.c(k1))
    }

    fun linkOutputs(v: v00?, v2: v00?, ls: ls4, ls2: ls4, map: Map.Entry<*, *>) {
        val outputEdge = map.value as ls4
        hp5.i("DualSurfaceProcessorNode", "     -> outputEdge = $outputEdge")
        val firstSize = ls.g.a
        val firstCrop = (map.key as ek).a.d
        val firstSource = if (ls.c) v else null
        val firstRotation = (map.key as ek).a.f
        val firstMirroring = (map.key as ek).a.g
        val firstConfig = il(firstSize, firstCrop, firstSource, firstRotation, firstMirroring)
        val secondSize = ls2.g.a
        val secondCrop = (map.key as ek).b.d
        val secondSource = if (ls2.c) v2 else null
        val secondRotation = (map.key as ek).b.f
        val secondMirroring = (map.key as ek).b.g
        val secondConfig = il(secondSize, secondCrop, secondSource, secondRotation, secondMirroring)
        val c = (map.key as ek).a.c
        ew0.f()
        outputEdge.a()
        er2.i(!outputEdge.j, "Consumer can only be linked once.")
        outputEdge.j = true
        val linkTarget = outputEdge.l
        val future = yj4.Y0(linkTarget.c(), js4(outputEdge, linkTarget, c, firstConfig, secondConfig), fr2.l())
        val callback = k30(27.toByte(), this, outputEdge, false)
        val executor = fr2.l()
        future.addListener(hu1(future, callback, 0.toByte()), executor)
    }

    fun copyTarget(): ib0? {
        val v = store as ib0? ?: return null
        val t = ib0(v)
        if (t.c == Float.MAX_VALUE) {
            val g = container as ViewGroup
            t.c = z62.p(t.a, t.b, g.width, g.height)
        }
        return t
    }

    fun hasActiveTarget(): Boolean {
        val b = context as jb0
        if (b.o()) {
            val target = store as ib0?
            if (target != null && target.c != Float.MAX_VALUE) return false
            return true
        }
        return false
    }

    fun createMediaSourceFactory(i: Int): cr4? {
        val map = container as HashMap<Int, cr4>
        val factoryCached = map[i]
        if (factoryCached != null) {
            return factoryCached
        }
        val params = store as k30

        val types: Any
        when (i) {
            0 -> {
                val cust = Class.forName("androidx.media3.exoplayer.dash.DashMediaSource\$Factory")
                    .asSubclass(jy2::class.java)
                types = fz0(cust, params, 0.toByte())
            }
            1 -> {
                val cust = Class.forName("androidx.media3.exoplayer.smoothstreaming.SsMediaSource\$Factory")
                    .asSubclass(jy2::class.java)
                types = fz0(cust, params, 1.toByte())
            }
            2 -> {
                val cust = Class.forName("androidx.media3.exoplayer.hls.HlsMediaSource\$Factory")
                    .asSubclass(jy2::class.java)
                types = fz0(cust, params, 2.toByte())
            }
            3 -> {
                val cust = Class.forName("androidx.media3.exoplayer.rtsp.RtspMediaSource\$Factory")
                    .asSubclass(jy2::class.java)
                types = gz0(0.toByte(), cust)
            }
            4 -> {
                types = fz0(this, params, 3.toByte())
            }
            else -> {
                e71.h(me4.r(i, "Unrecognized contentType: "))
                return null
            }
        }

        map[i] = types as cr4
        return types
    }

    companion object {
        @JvmStatic
        fun checkKey(y: SerializersModule, c: KClass<*>) {
            val list = emptyList<Any>()
            if ((y.context as Map<*, *>)[c] == null) return
            x62.y()
        }

    }
}
