package unnamed

// Kinds/members of StateDrawableTable that no file creates or calls; they need classes no file holds. Left out of the build.
// (the DefFileOwner constructor, kind 7, and loadDefFile: DefFileOwner, DefEntryList and DefEntry are in no file.)

import jp.co.draralor.nrkj.R
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Log
import android.util.StateSet
import android.util.TypedValue
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Formatter
import java.util.HashMap
import java.util.concurrent.Executors
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

class StateDrawableTableUnreached {
    var kind: Byte
    var size = 0
    var keys: Any? = null
    var values: Any? = null
    var extra: Any? = null

    constructor(owner: DefFileOwner?) {
        this.kind = 7
        this.values = owner
        this.keys = null
        this.size = 0
        this.extra = null
        this.keys = HashMap<String, ArrayList<Int>>()
    }

    fun loadDefFile(filename: String): Int {
        val owner = this.values as DefFileOwner
        var inputStream: InputStream? = null
        var bufferedReader: BufferedReader? = null
        try {
            try {
                inputStream = (owner.context as Context).assets.open(filename)
                bufferedReader = BufferedReader(InputStreamReader(inputStream))
                var index = 0
                var lineNumber = 0
                while (true) {
                    val line = bufferedReader.readLine() ?: break
                    if (lineNumber == 0) {
                        // header line: the entry count follows "=" in the second column
                        val entryCount = line.split(",")[1].split("=")[1].toInt()
                        this.extra = arrayOfNulls<DefEntryList?>(entryCount)
                        for (i2 in 0..<entryCount) {
                            val entryLists = this.extra as Array<DefEntryList?>
                            val entryList = DefEntryList()
                            entryList.entries = null
                            entryList.entries = ArrayList()
                            entryLists[i2] = entryList
                        }
                    } else if (lineNumber > 0) {
                        val indices = ArrayList<Int>()
                        // Only trailing empty columns are dropped; a line with fewer than three
                        // columns throws and the call returns 4.
                        val columns = line.split(",").dropLastWhile { it.isEmpty() }
                        // The first column "a-b" names the range of lists that each get one entry.
                        val vertexFirst = columns[0].split("-")[0].toInt()
                        val vertexLast = columns[0].split("-")[1].toInt()
                        // The second column gives the bit range; bits past 7 spill into the next
                        // list's entry.
                        var vertexFirst2 = columns[1].split("-")[0].toInt()
                        var vertexLast2 = columns[1].split("-")[1].toInt()
                        val label = columns[2]
                        val count = (vertexLast - vertexFirst) + 1
                        for (i3 in 0..<count) {
                            val entry = DefEntry()
                            entry.mask = 0
                            entry.startBit = 0
                            entry.label = ""
                            entry.count = count
                            val startBit = vertexFirst2
                            if (vertexLast2 < 8) {
                                var bits = 0
                                for (bit in vertexFirst2..vertexLast2) {
                                    bits = bits or (1 shl bit)
                                }
                                entry.mask = bits
                            } else {
                                // bits above 7 carry over to the next entry
                                var bits = 0
                                while (vertexFirst2 <= 7) {
                                    bits = bits or (1 shl vertexFirst2)
                                    vertexFirst2++
                                }
                                // e.g. bits 5-10 give mask 0xE0 for this entry, and the next entry
                                // continues with bits 0-2, giving 0x07.
                                entry.mask = bits
                                vertexLast2 -= 8
                                vertexFirst2 = 0
                            }
                            entry.startBit = startBit
                            entry.label = label
                            (this.extra as Array<DefEntryList>)[vertexFirst + i3].entries.add(entry)
                            // index keeps counting across all lines, so each label maps to global
                            // entry positions.
                            indices.add(index)
                            index++
                        }
                        (this.keys as HashMap<String, ArrayList<Int>>).put(label, indices)
                    }
                    lineNumber++
                }
                // size ends as the total number of entries read.
                this.size = index
            } catch (e: Throwable) {
                inputStream?.close()
                bufferedReader?.close()
                throw e
            }
            inputStream?.close()
            bufferedReader?.close()
            return 0
        } catch (e: Exception) {
            Log.e("ERROR", "openDefFile :" + filename + "を開くことができません")
            e.printStackTrace()
            return 4
        }
    }

}
