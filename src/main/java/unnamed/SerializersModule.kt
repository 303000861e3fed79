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

class SerializersModule : jq4, lq5 {

    var context: Any? = null
    var container: Any? = null
    var state: Any? = null
    var store: Any? = null
    var basePath: Any? = null

    constructor(
        activity: RouteSearchResultActivity,
        layout: LinearLayout,
        label: String,
        adId: String,
        firstValue: String,
        secondValue: String,
        thirdValue: String
    ) {
        state = HashMap<Any, Any>()
        context = WeakReference(activity)
        container = WeakReference(layout)
        basePath = label
        val descriptorBold = sh0(activity, layout, adId)
        store = descriptorBold
        val adLayout = descriptorBold.c as cAdLayout?
        if (adLayout != null) {
            adLayout.k(0)
            (descriptorBold.c as cAdLayout).p = 0
            val s4 = sh0.p(firstValue)
            val s5 = sh0.p(secondValue)
            val s6 = sh0.p(thirdValue)
            val adLayout2 = descriptorBold.c as cAdLayout
            adLayout2.v = s4
            adLayout2.w = s5
            adLayout2.x = s6
        }
    }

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

    constructor(group: ViewGroup, view: View, view1: View, view2: View, view3: View) {
        context = group
        container = view
        state = view1
        store = view2
        basePath = view3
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

    constructor()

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

    fun offer(item: Any?): Boolean = (store as ss<Any?>).a(item) !is v80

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

    @Synchronized
    fun cleanStaleFiles() {
        val list = listCacheBuckets()
        var keepSet: HashSet<String>? = null
        for (f2 in list) {
            val files = f2.a
            if (files != null && files.size >= f2.b) {
                if (keepSet == null) {
                    keepSet = collectKeepPaths()
                }
                deleteOldFiles(f2.a, maxOf(f2.b - 2, 0), keepSet)
            }
        }
    }

    @Throws(IOException::class)
    fun writeFile(text: String, fileName: String) {
        File((context as Application).getFilesDir(), fileName).writeText(text)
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

    fun getVideoSplashDir(): String {
        if (state as String? == null) {
            state = me4.v(File.separator, "video_splash", StringBuilder().append(basePath as String))
            val dir = File(state as String)
            if (!dir.exists()) dir.mkdirs()
        }
        return state as String
    }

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

    fun deleteAccountFile(): Boolean {
        return try {
            container = null
            File(((context as Application).getFilesDir()), "current_account.dat").delete()
        } catch (e2: Exception) {
            false
        }
    }

    fun deleteVerificationFile() {
        try {
            store = null
            File(((context as Application).getFilesDir()), "verification").delete()
        } catch (e2: Exception) {
        }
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

    fun getRewardFullDir(): String {
        if (context as String? == null) {
            context = me4.v(File.separator, "video_reward_full", StringBuilder().append(basePath as String))
            val dir = File(context as String)
            if (!dir.exists()) dir.mkdirs()
        }
        return context as String
    }

    fun loadAccounts(): ArrayList<p3>? {
        val arrayString = readFile("saved_accounts.dat") ?: return null
        return try {
            val array = ArrayList<p3>()
            val arr = JSONArray(arrayString)
            for (i in 0 until arr.length()) {
                val account = z62.k(arr[i].toString()) ?: return null
                array.add(account)
            }
            array
        } catch (e2: Exception) {
            null
        }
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

    fun loadVerification(): ce5? {
        val str = readFile("verification") ?: return null
        return try {
            val jSONObject = JSONObject(str)
            val string = jSONObject.getString("email")
            val string2 = jSONObject.getString("code")
            val j = jSONObject.getLong("timestamp")
            ce5(requireNotNull(string), requireNotNull(string2), j)
        } catch (e2: Exception) {
            null
        }
    }

    fun listCacheBuckets(): ArrayList<ht5> {
        val bucketList = ArrayList<ht5>()
        val rewardDir = getRewardFullDir()
        bucketList.add(ht5(File(rewardDir).listFiles(), ah.u))
        val splashDir = getVideoSplashDir()
        bucketList.add(ht5(File(splashDir).listFiles(), ah.t))
        if (container as String? == null) {
            container = me4.v(File.separator, "video_brand", StringBuilder().append(basePath as String))
            val dir = File(container as String)
            if (!dir.exists()) dir.mkdirs()
        }
        bucketList.add(ht5(File(container as String).listFiles(), ah.v))
        val defaultDir = getDefaultDir()
        bucketList.add(ht5(File(defaultDir).listFiles(), ah.w))
        return bucketList
    }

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

    fun readFile(fileName: String): String? {
        return try {
            File((context as Application).getFilesDir(), fileName).readText()
        } catch (e2: Exception) {
            null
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

    fun getDefaultDir(): String {
        if (store as String? == null) {
            store = me4.v(File.separator, "video_default", StringBuilder().append(basePath as String))
            val dir = File(store as String)
            if (!dir.exists()) dir.mkdirs()
        }
        return store as String
    }

    fun saveAccount(p: p3) {
        writeFile(p.a(), "current_account.dat")
        val str = readFile("current_account.dat")
        container = if (str == null) null else z62.k(str)

        val list: List<p3>
        val existing = state as List<p3>?
        if (existing != null) {
            val mutableList = existing.toMutableList()
            val count = existing.size
            var foundIndex = -1
            for (i in 0 until count) {
                val element = mutableList[i]
                if (element.b == p.b && element.a == p.a) {
                    foundIndex = i
                    break
                }
            }
            if (foundIndex != -1) {
                mutableList.removeAt(foundIndex)
                mutableList.add(foundIndex, p)
            } else {
                mutableList.add(p)
            }
            list = mutableList
            state = list
        } else {
            list = listOf(p)
            state = list
        }

        val jsonArray = JSONArray()
        for (elem in list) {
            jsonArray.put(JSONObject(elem.a()))
        }
        val jsonString = jsonArray.toString()
        writeFile(jsonString, "saved_accounts.dat")
        state = loadAccounts()
    }

    companion object {
        @JvmStatic
        fun checkKey(y: SerializersModule, c: KClass<*>) {
            val list = emptyList<Any>()
            if ((y.context as Map<*, *>)[c] == null) return
            x62.y()
        }

        @JvmStatic
        fun bind(view: View): SerializersModule? {
            val linearLayout = view as LinearLayout
            var id = 2131296526
            val textView = er2.r(2131296526, view) as TextView?
            if (textView != null) {
                id = 2131297806
                val view2 = er2.r(2131297806, view)
                if (view2 != null) {
                    id = 2131297808
                    val imageView = er2.r(2131297808, view) as ImageView?
                    if (imageView != null) {
                        return SerializersModule(linearLayout, linearLayout, textView, view2, imageView)
                    }
                }
            }
            bd5.l("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
            return null
        }

        @JvmStatic
        fun deleteOldFiles(files: Array<File>?, i: Int, hashSet: HashSet<String>) {
            try {
                if (i >= 0 && files != null && files.size > i) {
                    val list = Arrays.asList(*files)
                    Collections.sort(list, ga(25.toByte()) as Comparator<File>)
                    for (loop in i until list.size) {
                        if (!hashSet.contains(list[loop].absolutePath)) {
                            list[loop].delete()
                        }
                    }
                }
            } catch (th: Throwable) {
                com.bytedance.sdk.openadsdk.fpz.rz.kgy(th, "", "", "", 187)
            }
        }

        @JvmStatic
        fun collectKeepPaths(): HashSet<String> {
            val hashSet = HashSet<String>()
            for (entry in ct5.e.values as Collection<ct5?>) {
                if (entry != null) {
                    val source = entry.d
                    hashSet.add(fr2.b(source.ct(), source.xh()).getAbsolutePath())
                    hashSet.add(fr2.H(source.ct(), source.xh()).getAbsolutePath())
                }
            }
            for (item in ru5.a.values as Collection<qq5?>) {
                if (item != null) {
                    val source = item.a
                    if (source != null) {
                        hashSet.add(fr2.b(source.ct(), source.xh()).getAbsolutePath())
                        hashSet.add(fr2.H(source.ct(), source.xh()).getAbsolutePath())
                    }
                }
            }
            return hashSet
        }
    }
}
