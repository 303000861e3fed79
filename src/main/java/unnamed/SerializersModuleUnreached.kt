package unnamed

// Kinds/members of AdRouteController that no file creates or calls; they need classes no file holds. Left out of the build.
// (The route-result ad banner constructor with its SDK supertype lq5, the account-file members that AccountStore holds in full,
// and the Pangle video-cache cleanup that only ProfileInstallHelper.attachProfile, itself never called, reached.)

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
import androidx.viewbinding.ViewBindings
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

class SerializersModuleUnreached : lq5 {

    private var splashVideoDir: Any? = null
    private var rewardVideoDir: Any? = null
    private var brandVideoDir: Any? = null
    private var defaultVideoDir: Any? = null
    private var savedAccounts: Any? = null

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
        File(((context as WeakReference<*>).get() as RouteSearchResultActivity).getFilesDir(), fileName).writeText(text)
    }

    fun getVideoSplashDir(): String {
        if (splashVideoDir as String? == null) {
            splashVideoDir = StringUtils.appendAndBuild(File.separator, "video_splash", StringBuilder().append(basePath as String))
            val dir = File(splashVideoDir as String)
            if (!dir.exists()) dir.mkdirs()
        }
        return splashVideoDir as String
    }

    fun deleteAccountFile(): Boolean {
        return try {
            container = null
            File(((context as WeakReference<*>).get() as RouteSearchResultActivity).getFilesDir(), "current_account.dat").delete()
        } catch (e2: Exception) {
            false
        }
    }

    fun deleteVerificationFile() {
        try {
            store = null
            File(((context as WeakReference<*>).get() as RouteSearchResultActivity).getFilesDir(), "verification").delete()
        } catch (e2: Exception) {
        }
    }

    fun getRewardFullDir(): String {
        if (rewardVideoDir as String? == null) {
            rewardVideoDir = StringUtils.appendAndBuild(File.separator, "video_reward_full", StringBuilder().append(basePath as String))
            val dir = File(rewardVideoDir as String)
            if (!dir.exists()) dir.mkdirs()
        }
        return rewardVideoDir as String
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
        if (brandVideoDir as String? == null) {
            brandVideoDir = StringUtils.appendAndBuild(File.separator, "video_brand", StringBuilder().append(basePath as String))
            val dir = File(brandVideoDir as String)
            if (!dir.exists()) dir.mkdirs()
        }
        bucketList.add(ht5(File(brandVideoDir as String).listFiles(), ah.v))
        val defaultDir = getDefaultDir()
        bucketList.add(ht5(File(defaultDir).listFiles(), ah.w))
        return bucketList
    }

    fun readFile(fileName: String): String? {
        return try {
            File(((context as WeakReference<*>).get() as RouteSearchResultActivity).getFilesDir(), fileName).readText()
        } catch (e2: Exception) {
            null
        }
    }

    fun getDefaultDir(): String {
        if (defaultVideoDir as String? == null) {
            defaultVideoDir = StringUtils.appendAndBuild(File.separator, "video_default", StringBuilder().append(basePath as String))
            val dir = File(defaultVideoDir as String)
            if (!dir.exists()) dir.mkdirs()
        }
        return defaultVideoDir as String
    }

    fun saveAccount(p: p3) {
        writeFile(p.a(), "current_account.dat")
        val str = readFile("current_account.dat")
        container = if (str == null) null else z62.k(str)

        val list: List<p3>
        val existing = savedAccounts as List<p3>?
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
            savedAccounts = list
        } else {
            list = listOf(p)
            savedAccounts = list
        }

        val jsonArray = JSONArray()
        for (elem in list) {
            jsonArray.put(JSONObject(elem.a()))
        }
        val jsonString = jsonArray.toString()
        writeFile(jsonString, "saved_accounts.dat")
        savedAccounts = loadAccounts()
    }

    companion object {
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
