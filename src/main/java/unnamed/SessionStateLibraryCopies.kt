package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Xml
import android.view.ViewGroup

import androidx.camera.camera2.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.transition.Transition

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.StringReader
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.BitSet
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.TreeMap

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import jp.co.draralor.nrkj.routesearch.plussearch.LineSearchActivity

import kotlin.reflect.KClass

import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

/**
 * Members of SessionState that copy library internals (androidx.profileinstaller, protobuf-lite, media3 AAC/metadata,
 * zxing, androidx.transition, kotlinx.serialization, guava, ...), moved here unchanged; the app calls none of them.
 */
abstract class SessionStateLibraryCopies {

    companion object {
        /**
         * Lookup and insert happen under one lock on the shared map. Reusing a key with a
         * different KClass throws instead of returning the wrong type.
         */
        fun getOrCreateType(key: String, kc: KClass<*>): TypeCache {
            val cache = TypeCache.cache
            return synchronized(cache) {
                var entry = cache[key]
                if (entry == null) {
                    entry = TypeCache(key, kc)
                    cache[key] = entry
                }
                val type = entry as TypeCache
                if (type.kClass != kc) {
                    throw IllegalStateException("Check failed.")
                }
                type
            }
        }

        /**
         * Retryable and fatal causes are rebuilt with the new operation and message. Any other
         * cause throws UnhandledFailureException instead of returning.
         */
        fun recreateException(operation: Operation, message: String, cause: Exception): Exception {
            if (cause is RetryableException) {
                return RetryableException(operation, message)
            }
            if (cause !is FatalException) {
                throw UnhandledFailureException()
            }
            return FatalException(operation, message)
        }

        /**
         * Indexed by the four-bit sampling frequency index in readSamplingFrequency.
         */
        val sampleRates: IntArray = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)

        /**
         * Indexed by the four-bit channel configuration; -1 marks values parseAudioSpecificConfig
         * rejects.
         */
        val channelConfigTable: IntArray = intArrayOf(0, 1, 2, 3, 4, 5, 6, 8, -1, -1, -1, 7, 8, -1, 8, -1)

        // Marks table entries whose data part has a variable length (the following value is its maximum)
        val VARIABLE_LENGTH: Any = Any()

        /**
         * Rows are either key and fixed data length, or key, VARIABLE_LENGTH and maximum data
         * length.
         */
        val codeTable2: Array<Array<Any>> = arrayOf(
            arrayOf("00", 18),
            arrayOf("01", 14),
            arrayOf("02", 14),
            arrayOf("10", VARIABLE_LENGTH, 20),
            arrayOf("11", 6),
            arrayOf("12", 6),
            arrayOf("13", 6),
            arrayOf("15", 6),
            arrayOf("17", 6),
            arrayOf("20", 2),
            arrayOf("21", VARIABLE_LENGTH, 20),
            arrayOf("22", VARIABLE_LENGTH, 29),
            arrayOf("30", VARIABLE_LENGTH, 8),
            arrayOf("37", VARIABLE_LENGTH, 8),
            arrayOf("90", VARIABLE_LENGTH, 30),
            arrayOf("91", VARIABLE_LENGTH, 30),
            arrayOf("92", VARIABLE_LENGTH, 30),
            arrayOf("93", VARIABLE_LENGTH, 30),
            arrayOf("94", VARIABLE_LENGTH, 30),
            arrayOf("95", VARIABLE_LENGTH, 30),
            arrayOf("96", VARIABLE_LENGTH, 30),
            arrayOf("97", VARIABLE_LENGTH, 30),
            arrayOf("98", VARIABLE_LENGTH, 30),
            arrayOf("99", VARIABLE_LENGTH, 30),
        )

        val codeTable3: Array<Array<Any>> = arrayOf(
            arrayOf("240", VARIABLE_LENGTH, 30),
            arrayOf("241", VARIABLE_LENGTH, 30),
            arrayOf("242", VARIABLE_LENGTH, 6),
            arrayOf("250", VARIABLE_LENGTH, 30),
            arrayOf("251", VARIABLE_LENGTH, 30),
            arrayOf("253", VARIABLE_LENGTH, 17),
            arrayOf("254", VARIABLE_LENGTH, 20),
            arrayOf("400", VARIABLE_LENGTH, 30),
            arrayOf("401", VARIABLE_LENGTH, 30),
            arrayOf("402", 17),
            arrayOf("403", VARIABLE_LENGTH, 30),
            arrayOf("410", 13),
            arrayOf("411", 13),
            arrayOf("412", 13),
            arrayOf("413", 13),
            arrayOf("414", 13),
            arrayOf("420", VARIABLE_LENGTH, 20),
            arrayOf("421", VARIABLE_LENGTH, 15),
            arrayOf("422", 3),
            arrayOf("423", VARIABLE_LENGTH, 15),
            arrayOf("424", 3),
            arrayOf("425", 3),
            arrayOf("426", 3),
        )

        val codeTable4: Array<Array<Any>> = arrayOf(
            arrayOf("310", 6),
            arrayOf("311", 6),
            arrayOf("312", 6),
            arrayOf("313", 6),
            arrayOf("314", 6),
            arrayOf("315", 6),
            arrayOf("316", 6),
            arrayOf("320", 6),
            arrayOf("321", 6),
            arrayOf("322", 6),
            arrayOf("323", 6),
            arrayOf("324", 6),
            arrayOf("325", 6),
            arrayOf("326", 6),
            arrayOf("327", 6),
            arrayOf("328", 6),
            arrayOf("329", 6),
            arrayOf("330", 6),
            arrayOf("331", 6),
            arrayOf("332", 6),
            arrayOf("333", 6),
            arrayOf("334", 6),
            arrayOf("335", 6),
            arrayOf("336", 6),
            arrayOf("340", 6),
            arrayOf("341", 6),
            arrayOf("342", 6),
            arrayOf("343", 6),
            arrayOf("344", 6),
            arrayOf("345", 6),
            arrayOf("346", 6),
            arrayOf("347", 6),
            arrayOf("348", 6),
            arrayOf("349", 6),
            arrayOf("350", 6),
            arrayOf("351", 6),
            arrayOf("352", 6),
            arrayOf("353", 6),
            arrayOf("354", 6),
            arrayOf("355", 6),
            arrayOf("356", 6),
            arrayOf("357", 6),
            arrayOf("360", 6),
            arrayOf("361", 6),
            arrayOf("362", 6),
            arrayOf("363", 6),
            arrayOf("364", 6),
            arrayOf("365", 6),
            arrayOf("366", 6),
            arrayOf("367", 6),
            arrayOf("368", 6),
            arrayOf("369", 6),
            arrayOf("390", VARIABLE_LENGTH, 15),
            arrayOf("391", VARIABLE_LENGTH, 18),
            arrayOf("392", VARIABLE_LENGTH, 15),
            arrayOf("393", VARIABLE_LENGTH, 18),
            arrayOf("703", VARIABLE_LENGTH, 30),
        )

        val codeTable4Alt: Array<Array<Any>> = arrayOf(
            arrayOf("7001", 13),
            arrayOf("7002", VARIABLE_LENGTH, 30),
            arrayOf("7003", 10),
            arrayOf("8001", 14),
            arrayOf("8002", VARIABLE_LENGTH, 20),
            arrayOf("8003", VARIABLE_LENGTH, 30),
            arrayOf("8004", VARIABLE_LENGTH, 30),
            arrayOf("8005", 6),
            arrayOf("8006", 18),
            arrayOf("8007", VARIABLE_LENGTH, 30),
            arrayOf("8008", VARIABLE_LENGTH, 12),
            arrayOf("8018", 18),
            arrayOf("8020", VARIABLE_LENGTH, 25),
            arrayOf("8100", 6),
            arrayOf("8101", 10),
            arrayOf("8102", 2),
            arrayOf("8110", VARIABLE_LENGTH, 70),
            arrayOf("8200", VARIABLE_LENGTH, 70),
        )

        val profileVersionHeader: ByteArray = byteArrayOf(112, 114, 111, 0)

        val profileMetaHeader: ByteArray = byteArrayOf(112, 114, 109, 0)

        val visibilityPropagationKeys: Array<String> = arrayOf(
            "android:visibilityPropagation:visibility",
            "android:visibilityPropagation:center"
        )

        /**
         * Splits a string of concatenated prefixed fields into "(prefix)data" parts, recursing on
         * the rest. An empty string returns null so nothing is appended. Too short a string, or a
         * prefix found in no table, throws dc3.c. Two-character keys are tried first, then three,
         * then four.
         */
        fun formatPrefixedCode(code: String): String? {
            if (code.isEmpty()) return null
            if (code.length < 2) throw dc3.c
            val prefix2 = code.substring(0, 2)
            for (i in codeTable2.indices) {
                val entry = codeTable2[i]
                if (entry[0] == prefix2) {
                    // A fixed-length field takes exactly its length after the prefix, otherwise
                    // the string is too short. A VARIABLE_LENGTH field takes up to the maximum
                    // that follows it, or whatever remains.
                    return if (entry[1] === VARIABLE_LENGTH) {
                        formatSegmentClamped(2, entry[2] as Int, code)
                    } else {
                        formatSegment(2, entry[1] as Int, code)
                    }
                }
            }
            if (code.length < 3) throw dc3.c
            val prefix3 = code.substring(0, 3)
            for (i in codeTable3.indices) {
                val entry = codeTable3[i]
                if (entry[0] == prefix3) {
                    return if (entry[1] === VARIABLE_LENGTH) {
                        formatSegmentClamped(3, entry[2] as Int, code)
                    } else {
                        formatSegment(3, entry[1] as Int, code)
                    }
                }
            }
            for (i in codeTable4.indices) {
                val entry = codeTable4[i]
                if (entry[0] == prefix3) {
                    return if (entry[1] === VARIABLE_LENGTH) {
                        formatSegmentClamped(4, entry[2] as Int, code)
                    } else {
                        formatSegment(4, entry[1] as Int, code)
                    }
                }
            }
            if (code.length < 4) throw dc3.c
            val prefix4 = code.substring(0, 4)
            for (i in codeTable4Alt.indices) {
                val entry = codeTable4Alt[i]
                if (entry[0] == prefix4) {
                    return if (entry[1] === VARIABLE_LENGTH) {
                        formatSegmentClamped(4, entry[2] as Int, code)
                    } else {
                        formatSegment(4, entry[1] as Int, code)
                    }
                }
            }
            throw dc3.c
        }

        /**
         * Example: "0112345678901234" matches "01" with length 14 and gives "(01)12345678901234".
         * Any characters after those 14 are formatted as the next field.
         */
        fun formatSegment(prefixLen: Int, offset: Int, code: String): String {
            if (code.length < prefixLen) throw dc3.c
            val prefix = code.substring(0, prefixLen)
            if (code.length < offset + prefixLen) throw dc3.c
            val segment = code.substring(prefixLen, offset + prefixLen)
            val remainder = code.substring(offset + prefixLen)
            val result = "($prefix)$segment"
            val extra = formatPrefixedCode(remainder)
            return if (extra == null) result else result + extra
        }

        /**
         * A variable field is cut at the maximum length or the end of the string, whichever comes
         * first. Characters within the maximum therefore stay in this field even if they look like
         * another prefix. For example, "10ABC" gives "(10)ABC".
         */
        fun formatSegmentClamped(prefixLen: Int, offset: Int, code: String): String {
            val prefix = code.substring(0, prefixLen)
            val end = prefixLen + offset
            val segEnd = Math.min(code.length, end)
            val segment = code.substring(prefixLen, segEnd)
            val remainder = code.substring(segEnd)
            val result = "($prefix)$segment"
            val extra = formatPrefixedCode(remainder)
            return if (extra == null) result else result + extra
        }

        fun buildProfileBytes(entries: Array<ProfileDexEntry>, version: ByteArray): ByteArray {
            var totalSize = 0
            for (entry in entries) {
                val profileName = profileKeyPath(entry.apkName, entry.dexName, version)
                val nameBytes = profileName.toByteArray(StandardCharsets.UTF_8)
                // The expected size counts each ThemeColors.writeVarint call as two bytes. The 16
                // is 2 + 2 for the name length and class count plus three 4-byte fixed fields.
                // Each class delta adds 2. The check at the end passes only when
                // hotMethodRegionSize equals what writeClassFlags emits and classes holds
                // classSetSize entries.
                totalSize += nameBytes.size + 16 + entry.classSetSize * 2 + entry.hotMethodRegionSize +
                        (entry.numMethodIds * 2 + 7 and 7.inv()) / 8
            }
            val out = ByteArrayOutputStream(totalSize)
            // VERSION_009 interleaves each header with its method data. The other versions write
            // every header first and then every entry's method data, in the same entry order.
            if (version.contentEquals(UrlEncoder.VERSION_009)) {
                for (entry in entries) {
                    val profileName = profileKeyPath(entry.apkName, entry.dexName, version)
                    writeDexHeader(out, entry, profileName)
                    writeMethodFlags(out, entry)
                }
            } else {
                for (entry in entries) {
                    val profileName = profileKeyPath(entry.apkName, entry.dexName, version)
                    writeDexHeader(out, entry, profileName)
                }
                for (entry in entries) {
                    writeMethodFlags(out, entry)
                }
            }
            // A mismatch means a header size field disagrees with the bytes that follow, so this
            // throws instead of returning a profile with wrong region sizes.
            if (out.size() != totalSize) {
                throw IllegalStateException(
                    "The bytes saved do not match expectation. actual=${out.size()} expected=$totalSize"
                )
            }
            return out.toByteArray()
        }

        /**
         * Field order is name length, class count, region size, checksum, method count, then the
         * name bytes. readUncompressedProfile reads them back in exactly this order.
         */
        fun writeDexHeader(out: ByteArrayOutputStream, entry: ProfileDexEntry, profileName: String) {
            val bytes = profileName.toByteArray(StandardCharsets.UTF_8)
            ThemeColors.writeVarint(out, bytes.size)
            ThemeColors.writeVarint(out, entry.classSetSize)
            ThemeColors.writeFixed(out, entry.hotMethodRegionSize.toLong(), 4)
            ThemeColors.writeFixed(out, entry.dexChecksum, 4)
            ThemeColors.writeFixed(out, entry.numMethodIds.toLong(), 4)
            out.write(bytes)
        }

        /**
         * Per-entry body order is hot method entries, then class deltas, then the flag bitmap.
         * This is the order readUncompressedProfile consumes them, and its region check depends on
         * the first part being hotMethodRegionSize bytes.
         */
        fun writeMethodFlags(out: ByteArrayOutputStream, entry: ProfileDexEntry) {
            writeClassFlags(out, entry)
            val totalMethods = entry.numMethodIds
            val methodIndices = entry.classes
            var last = 0
            for (idx in methodIndices) {
                // Classes are written as gaps from the previous index, so entry.classes must be
                // ascending. For example, 3, 5, 10 is written as 3, 2, 5.
                ThemeColors.writeVarint(out, idx - last)
                last = idx
            }
            val flagBytes = ByteArray((totalMethods * 2 + 7 and 7.inv()) / 8)
            for ((methodIdx, flagBits) in entry.methods.entries) {
                // Flag 2 sets bit methodIdx in the first half of the bitmap. For example, method
                // 11 sets byte 1, bit 3.
                if ((flagBits and 2) != 0) {
                    val byteIdx = methodIdx / 8
                    flagBytes[byteIdx] = (flagBytes[byteIdx].toInt() or (1 shl (methodIdx % 8))).toByte()
                }
                if ((flagBits and 4) != 0) {
                    // Flag 4 goes to the second half, offset by totalMethods. With 20 methods,
                    // method 11 lands on bit 31, which is byte 3, bit 7.
                    val combinedIdx = methodIdx + totalMethods
                    val byteIdx = combinedIdx / 8
                    flagBytes[byteIdx] = (flagBytes[byteIdx].toInt() or (1 shl (combinedIdx % 8))).toByte()
                }
            }
            out.write(flagBytes)
        }

        /**
         * Writes one pair per method carrying flag 1: the gap from the previous such method and a
         * zero inline-cache count. The reader reads this pair and marks the method with 1. Gaps
         * stay non-negative only if entry.methods iterates keys in ascending order, as the TreeMap
         * built by the reader does.
         */
        fun writeClassFlags(out: ByteArrayOutputStream, entry: ProfileDexEntry) {
            var last = 0
            for ((index, value) in entry.methods.entries) {
                if ((value and 1) == 0) continue
                ThemeColors.writeVarint(out, index - last)
                ThemeColors.writeVarint(out, 0)
                last = index
            }
        }

        /**
         * Writes one bitmap slice of totalMethods bits for each flag in flagsToInclude other than
         * 1, in the order 2 then 4. Flag 1 is left out because writeClassFlags lists those methods
         * separately. For example, flagsToInclude 7 with 10 methods gives 2 slices, 20 bits, 3
         * bytes.
         */
        fun writeMethodBits(out: ByteArrayOutputStream, flagsToInclude: Int, entry: ProfileDexEntry) {
            val totalMethods = entry.numMethodIds
            val totalBits = (Integer.bitCount(flagsToInclude and 1.inv()) * totalMethods + 7 and 7.inv()) / 8
            val bytes = ByteArray(totalBits)
            for ((idx, flags) in entry.methods.entries) {
                var cursor = 0
                var flag = 1
                while (flag <= 4) {
                    // cursor advances for every included flag whether or not this method has it.
                    // That keeps slice positions identical for all methods: with 10 methods,
                    // method 4 having flag 4 sets bit 1 * 10 + 4 = 14.
                    if (flag != 1 && (flag and flagsToInclude) != 0) {
                        if ((flag and flags) == flag) {
                            val combined = cursor * totalMethods + idx
                            val byteIdx = combined / 8
                            bytes[byteIdx] = (bytes[byteIdx].toInt() or (1 shl (combined % 8))).toByte()
                        }
                        cursor++
                    }
                    flag = flag shl 1
                }
            }
            out.write(bytes)
        }

        /**
         * Returns false and writes nothing for a version it does not know. VERSION_010 and
         * VERSION_009 share one layout: a one-byte entry count, the uncompressed size, the
         * compressed size, then the deflated body from buildProfileBytes.
         */
        fun writeProfileBytes(out: ByteArrayOutputStream, version: ByteArray, entries: Array<ProfileDexEntry>): Boolean {
            if (version.contentEquals(UrlEncoder.VERSION_015)) {
                return write015(out, version, entries)
            }
            if (version.contentEquals(UrlEncoder.VERSION_010)) {
                val fullBytes = buildProfileBytes(entries, version)
                ThemeColors.writeFixed(out, entries.size.toLong(), 1)
                ThemeColors.writeFixed(out, fullBytes.size.toLong(), 4)
                val compressed = ThemeColors.deflate(fullBytes)
                ThemeColors.writeFixed(out, compressed.size.toLong(), 4)
                out.write(compressed)
                return true
            }
            if (version.contentEquals(UrlEncoder.VERSION_005)) {
                ThemeColors.writeFixed(out, entries.size.toLong(), 1)
                for (entry in entries) {
                    val methodIndices = entry.methods
                    // This is 4 bytes per method, matching the two two-byte varints written for
                    // each key further down.
                    val flagsLen = methodIndices.size * 4
                    val profileName = profileKeyPath(entry.apkName, entry.dexName, version)
                    val nameBytes = profileName.toByteArray(StandardCharsets.UTF_8)
                    ThemeColors.writeVarint(out, nameBytes.size)
                    ThemeColors.writeVarint(out, entry.classes.size)
                    ThemeColors.writeFixed(out, flagsLen.toLong(), 4)
                    ThemeColors.writeFixed(out, entry.dexChecksum, 4)
                    out.write(nameBytes)
                    for (k in methodIndices.keys) {
                        ThemeColors.writeVarint(out, k)
                        ThemeColors.writeVarint(out, 0)
                    }
                    for (idx in entry.classes) {
                        ThemeColors.writeVarint(out, idx)
                    }
                }
                return true
            }
            if (version.contentEquals(UrlEncoder.VERSION_009)) {
                val fullBytes = buildProfileBytes(entries, version)
                ThemeColors.writeFixed(out, entries.size.toLong(), 1)
                ThemeColors.writeFixed(out, fullBytes.size.toLong(), 4)
                val compressed = ThemeColors.deflate(fullBytes)
                ThemeColors.writeFixed(out, compressed.size.toLong(), 4)
                out.write(compressed)
                return true
            }
            if (!version.contentEquals(UrlEncoder.VERSION_001)) {
                return false
            }
            // VERSION_001 writes the entry count as a varint rather than a one-byte fixed field,
            // and it stores method keys as absolute values rather than gaps.
            ThemeColors.writeVarint(out, entries.size)
            for (entry in entries) {
                val profileName = profileKeyPath(entry.apkName, entry.dexName, UrlEncoder.VERSION_001)
                val nameBytes = profileName.toByteArray(StandardCharsets.UTF_8)
                ThemeColors.writeVarint(out, nameBytes.size)
                ThemeColors.writeVarint(out, entry.methods.size)
                ThemeColors.writeVarint(out, entry.classes.size)
                ThemeColors.writeFixed(out, entry.dexChecksum, 4)
                out.write(nameBytes)
                for (k in entry.methods.keys) {
                    ThemeColors.writeVarint(out, k)
                }
                for (idx in entry.classes) {
                    ThemeColors.writeVarint(out, idx)
                }
            }
            return true
        }

        // Writes the sectioned format: a table of sections followed by their (possibly compressed) data
        private fun write015(out: ByteArrayOutputStream, version015: ByteArray, entries: Array<ProfileDexEntry>): Boolean {
            val sections = ArrayList<ProfileSection>(3)
            val sectionData = ArrayList<ByteArray>(3)
            val headerTable = ByteArrayOutputStream().use { headerOut ->
                ThemeColors.writeVarint(headerOut, entries.size)
                // This starts at 2 for the entry-count varint. Each entry then adds 14 (three
                // 4-byte fields plus the 2-byte name length) and the name bytes.
                var expected = 2
                for (entry in entries) {
                    ThemeColors.writeFixed(headerOut, entry.dexChecksum, 4)
                    ThemeColors.writeFixed(headerOut, entry.typeIdCount, 4)
                    ThemeColors.writeFixed(headerOut, entry.numMethodIds.toLong(), 4)
                    val profileName = profileKeyPath(entry.apkName, entry.dexName, version015)
                    expected += 14
                    val nameBytes = profileName.toByteArray(StandardCharsets.UTF_8)
                    ThemeColors.writeVarint(headerOut, nameBytes.size)
                    expected += nameBytes.size
                    headerOut.write(nameBytes)
                }
                val bytes = headerOut.toByteArray()
                if (expected != bytes.size) {
                    throw IllegalStateException(
                        "Expected size $expected, does not match actual size ${bytes.size}"
                    )
                }
                // Section type 1 is stored without compression, so its inflated size is written as
                // 0 in the table.
                ProfileSection(bytes, 1, false)
            }
            sections.add(headerTable)

            val methodSection = ByteArrayOutputStream().use { methodOut ->
                var expected = 0
                for (index in entries.indices) {
                    val entry = entries[index]
                    ThemeColors.writeVarint(methodOut, index)
                    // The 4 covers the entry index and class-count varints; each class gap then
                    // adds 2.
                    expected += 4
                    ThemeColors.writeVarint(methodOut, entry.classSetSize)
                    expected += entry.classSetSize * 2
                    var last = 0
                    for (idx in entry.classes) {
                        ThemeColors.writeVarint(methodOut, idx - last)
                        last = idx
                    }
                }
                val bytes = methodOut.toByteArray()
                if (expected != bytes.size) {
                    throw IllegalStateException(
                        "Expected size $expected, does not match actual size ${bytes.size}"
                    )
                }
                ProfileSection(bytes, 3, true)
            }
            sections.add(methodSection)

            val classSection = ByteArrayOutputStream().use { classOut ->
                var expected = 0
                for (index in entries.indices) {
                    val entry = entries[index]
                    var value = 0
                    // The union of all method flags of this entry decides which bitmap slices
                    // writeMethodBits emits. It is written just before them, so the slice count
                    // can be recovered from it.
                    for (methodValue in entry.methods.values) {
                        value = value or methodValue
                    }
                    val methodBits = ByteArrayOutputStream().use { bitsOut ->
                        writeMethodBits(bitsOut, value, entry)
                        bitsOut.toByteArray()
                    }
                    val classFlags = ByteArrayOutputStream().use { flagsOut ->
                        writeClassFlags(flagsOut, entry)
                        flagsOut.toByteArray()
                    }
                    ThemeColors.writeVarint(classOut, index)
                    // The payload is the method bitmap, the 2-byte flag-union varint and the
                    // class-flag pairs. Its size is written first so the payload can be skipped as
                    // a whole.
                    val payloadSize = methodBits.size + 2 + classFlags.size
                    // The 6 is the 2-byte index varint plus the 4-byte payload size.
                    expected += 6
                    ThemeColors.writeFixed(classOut, payloadSize.toLong(), 4)
                    ThemeColors.writeVarint(classOut, value)
                    classOut.write(methodBits)
                    classOut.write(classFlags)
                    expected += payloadSize
                }
                val bytes = classOut.toByteArray()
                if (expected != bytes.size) {
                    throw IllegalStateException(
                        "Expected size $expected, does not match actual size ${bytes.size}"
                    )
                }
                ProfileSection(bytes, 4, true)
            }
            sections.add(classSection)

            // Data offsets begin after 12 bytes plus one 16-byte table row per section (type,
            // offset, stored size, inflated size). With three sections, the first data starts at
            // 60.
            var offset = 12L + sections.size * 16L
            ThemeColors.writeFixed(out, sections.size.toLong(), 4)
            for (index in sections.indices) {
                val sec = sections[index]
                val offsetType = sec.offset
                val data = sec.data
                // sec.offset carries the type code passed as ProfileSection's second argument. The
                // table stores it minus one. A code outside 1 to 5 aborts the write.
                val typeIndex = when (offsetType) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    4 -> 3
                    5 -> 4
                    else -> throw NullPointerException()
                }
                ThemeColors.writeFixed(out, typeIndex.toLong(), 4)
                ThemeColors.writeFixed(out, offset, 4)
                // Sections built with isFinal true are deflated, and the table records both the
                // stored and the inflated size. The running offset advances by the stored
                // (deflated) size.
                if (sec.isFinal) {
                    val inflatedSize = data.size.toLong()
                    val deflated = ThemeColors.deflate(data)
                    sectionData.add(deflated)
                    ThemeColors.writeFixed(out, deflated.size.toLong(), 4)
                    ThemeColors.writeFixed(out, inflatedSize, 4)
                    offset += deflated.size.toLong()
                } else {
                    sectionData.add(data)
                    ThemeColors.writeFixed(out, data.size.toLong(), 4)
                    ThemeColors.writeFixed(out, 0L, 4)
                    offset += data.size.toLong()
                }
            }
            // Section data is written only after the whole table, so each recorded offset points
            // at its section's first byte.
            for (index in sectionData.indices) {
                out.write(sectionData[index])
            }
            return true
        }

        /**
         * VERSION_001 and VERSION_005 keys use ":" between container and dex name, later versions
         * use "!". A key that already has either separator is rewritten to the one for this
         * version. "classes.dex" is reduced to the container name alone, and a name ending in
         * ".apk" is returned unchanged.
         */
        fun profileKeyPath(packagePart: String, classPart: String, version: ByteArray): String {
            val separator = if (version.contentEquals(UrlEncoder.VERSION_001) || version.contentEquals(UrlEncoder.VERSION_005)) ":" else "!"
            if (packagePart.isEmpty()) {
                if ("!" == separator) return classPart.replace(":", "!")
                if (":" == separator) return classPart.replace("!", ":")
                return classPart
            }
            if (classPart == "classes.dex") return packagePart
            if (classPart.contains("!") || classPart.contains(":")) {
                if ("!" == separator) return classPart.replace(":", "!")
                if (":" == separator) return classPart.replace("!", ":")
                return classPart
            }
            if (!classPart.endsWith(".apk")) {
                return DateMath.joinWithSeparator(separator, classPart, StringBuilder(packagePart))
            }
            return classPart
        }

        /**
         * Each stored value is a two-byte gap added to a running total. For example, gaps 3, 2, 5
         * read back as 3, 5, 10.
         */
        fun readDeltaIndices(stream: ByteArrayInputStream, count: Int): IntArray {
            val values = IntArray(count)
            var last = 0
            for (i in 0 until count) {
                last += ThemeColors.readUInt(2, stream).toInt()
                values[i] = last
            }
            return values
        }

        /**
         * Returns null, after logging, for an unknown metadata version, for a version-015 profile
         * paired with metadata 001, or for bytes left after the compressed block.
         */
        fun readProfileMetadata(
            stream: FileInputStream,
            metadataVersion: ByteArray,
            profileVersion: ByteArray,
            entries: Array<ProfileDexEntry>
        ): Array<ProfileDexEntry>? {
            val metadata001 = UrlEncoder.METADATA_001
            if (metadataVersion.contentEquals(metadata001)) {
                if (!UrlEncoder.VERSION_015.contentEquals(profileVersion)) {
                    if (metadataVersion.contentEquals(metadata001)) {
                        val count = ThemeColors.readUInt(1, stream).toInt()
                        val uncompressedSize = ThemeColors.readUInt(4, stream)
                        val data = ThemeColors.readCompressed(stream, ThemeColors.readUInt(4, stream).toInt(), uncompressedSize.toInt())
                        // read() returning -1 or a zero byte is accepted as the end. Any byte
                        // above zero counts as trailing content.
                        if (stream.read() <= 0) {
                            ByteArrayInputStream(data).use { return readMetadata001(it, count, entries) }
                        }
                        Log2.report("Content found after the end of file")
                        return null
                    }
                    Log2.report("Unsupported meta version")
                    return null
                }
                Log2.report("Requires new Baseline Profile Metadata. Please rebuild the APK with Android Gradle Plugin 7.2 Canary 7 or higher")
                return null
            }
            if (metadataVersion.contentEquals(UrlEncoder.METADATA_002)) {
                val count = ThemeColors.readUInt(2, stream).toInt()
                val uncompressedSize = ThemeColors.readUInt(4, stream)
                val data = ThemeColors.readCompressed(stream, ThemeColors.readUInt(4, stream).toInt(), uncompressedSize.toInt())
                if (stream.read() <= 0) {
                    ByteArrayInputStream(data).use { return readMetadata002(it, profileVersion, count, entries) }
                }
                Log2.report("Content found after the end of file")
                return null
            }
            Log2.report("Unsupported meta version")
            return null
        }

        /**
         * All name lengths, class counts and names come first, then each entry's class gaps in the
         * same order. An empty block yields an empty array rather than null.
         */
        fun readMetadata001(stream: ByteArrayInputStream, count: Int, entries: Array<ProfileDexEntry>): Array<ProfileDexEntry>? {
            if (stream.available() == 0) {
                return emptyArray()
            }
            if (count == entries.size) {
                val names = arrayOfNulls<String>(count)
                val sizes = IntArray(count)
                for (i in 0 until count) {
                    val nameLength = ThemeColors.readUInt(2, stream).toInt()
                    sizes[i] = ThemeColors.readUInt(2, stream).toInt()
                    names[i] = String(ThemeColors.readBytes(nameLength, stream), StandardCharsets.UTF_8)
                }
                for (i in 0 until count) {
                    val entry = entries[i]
                    // Metadata is matched to entries by position, so a different dex order rejects
                    // the whole file.
                    if (entry.dexName != names[i]) {
                        Log2.report("Order of dexfiles in metadata did not match baseline")
                        return null
                    }
                    entry.classSetSize = sizes[i]
                    entry.classes = readDeltaIndices(stream, entry.classSetSize)
                }
                return entries
            }
            Log2.report("Mismatched number of dex files found in metadata")
            return null
        }

        /**
         * Each record is a skipped 2-byte field, the key, the type-id count and the class gaps.
         * Entries are matched by the dex part of the key rather than by position.
         */
        fun readMetadata002(
            stream: ByteArrayInputStream,
            profileVersion: ByteArray,
            count: Int,
            entries: Array<ProfileDexEntry>
        ): Array<ProfileDexEntry>? {
            if (stream.available() == 0) {
                return emptyArray()
            }
            if (count == entries.size) {
                for (i in 0 until count) {
                    ThemeColors.readUInt(2, stream)
                    val nameLength = ThemeColors.readUInt(2, stream).toInt()
                    val profileKey = String(ThemeColors.readBytes(nameLength, stream), StandardCharsets.UTF_8)
                    val typeIdCount = ThemeColors.readUInt(4, stream)
                    val classCount = ThemeColors.readUInt(2, stream).toInt()
                    var entry: ProfileDexEntry? = null
                    if (entries.size > 0) {
                        var separatorPos = profileKey.indexOf("!")
                        if (separatorPos < 0) {
                            separatorPos = profileKey.indexOf(":")
                        }
                        // The dex name is the text after the first "!" or, failing that, ":". For
                        // example, "base.apk!classes2.dex" matches "classes2.dex". A separator at
                        // index 0, or none at all, uses the whole key.
                        val dexName = if (separatorPos > 0) profileKey.substring(separatorPos + 1) else profileKey
                        for (candidate in entries) {
                            if (candidate.dexName == dexName) {
                                entry = candidate
                                break
                            }
                        }
                    }
                    if (entry == null) {
                        Log2.report("Missing profile key: " + profileKey)
                        return null
                    }
                    entry.typeIdCount = typeIdCount
                    // Class gaps are always read to keep the stream aligned with the next record,
                    // but they replace the entry's classes only for a VERSION_001 profile.
                    val classes = readDeltaIndices(stream, classCount)
                    if (profileVersion.contentEquals(UrlEncoder.VERSION_001)) {
                        entry.classSetSize = classCount
                        entry.classes = classes
                    }
                }
                return entries
            }
            Log2.report("Mismatched number of dex files found in metadata")
            return null
        }

        /**
         * Only VERSION_010 is readable. Every other version returns null after logging.
         */
        fun readProfile(stream: FileInputStream, version: ByteArray, apkName: String): Array<ProfileDexEntry>? {
            if (version.contentEquals(UrlEncoder.VERSION_010)) {
                val count = ThemeColors.readUInt(1, stream).toInt()
                val uncompressedSize = ThemeColors.readUInt(4, stream)
                val data = ThemeColors.readCompressed(stream, ThemeColors.readUInt(4, stream).toInt(), uncompressedSize.toInt())
                if (stream.read() <= 0) {
                    ByteArrayInputStream(data).use { return readUncompressedProfile(it, apkName, count) }
                }
                Log2.report("Content found after the end of file")
                return null
            }
            Log2.report("Unsupported version")
            return null
        }

        /**
         * First pass reads every header, including the name, so sizes are known. Second pass reads
         * each entry's body in the same order as writeMethodFlags wrote it.
         */
        fun readUncompressedProfile(stream: ByteArrayInputStream, apkName: String, count: Int): Array<ProfileDexEntry>? {
            if (stream.available() == 0) {
                return emptyArray()
            }
            val entries = arrayOfNulls<ProfileDexEntry>(count)
            for (i in 0 until count) {
                val nameLength = ThemeColors.readUInt(2, stream).toInt()
                val classSetSize = ThemeColors.readUInt(2, stream).toInt()
                val regionSize = ThemeColors.readUInt(4, stream)
                val checksum = ThemeColors.readUInt(4, stream)
                val methodCount = ThemeColors.readUInt(4, stream)
                entries[i] = ProfileDexEntry(
                    apkName, String(ThemeColors.readBytes(nameLength, stream), StandardCharsets.UTF_8), checksum,
                    classSetSize, regionSize.toInt(), methodCount.toInt(), IntArray(classSetSize), TreeMap()
                )
            }
            for (i in 0 until count) {
                val entry = entries[i]!!
                val available = stream.available()
                val hotMethodRegionSize = entry.hotMethodRegionSize
                val numMethodIds = entry.numMethodIds
                val methods = entry.methods
                // The hot-method list is bounded by byte count, not entry count. Reading stops
                // once exactly hotMethodRegionSize bytes have been used.
                val regionEnd = available - hotMethodRegionSize
                var methodIndex = 0
                while (stream.available() > regionEnd) {
                    methodIndex += ThemeColors.readUInt(2, stream).toInt()
                    methods[methodIndex] = 1
                    // Inline cache data is skipped
                    var inlineCacheCount = ThemeColors.readUInt(2, stream).toInt()
                    while (inlineCacheCount > 0) {
                        ThemeColors.readUInt(2, stream)
                        var dexCount = ThemeColors.readUInt(1, stream).toInt()
                        // A per-cache count of 6 or 7 is followed by no class list; any other
                        // value is followed by that many dex groups of class indices.
                        if (dexCount != 6 && dexCount != 7) {
                            while (dexCount > 0) {
                                ThemeColors.readUInt(1, stream)
                                var classCount = ThemeColors.readUInt(1, stream).toInt()
                                while (classCount > 0) {
                                    ThemeColors.readUInt(2, stream)
                                    classCount--
                                }
                                dexCount--
                            }
                        }
                        inlineCacheCount--
                    }
                }
                // Overrunning the region would misalign the class gaps and bitmap that follow, so
                // the whole profile is rejected.
                if (stream.available() != regionEnd) {
                    Log2.report("Read too much data during profile line parse")
                    return null
                }
                entry.classes = readDeltaIndices(stream, entry.classSetSize)
                // Bit m sets flag 2 and bit m + numMethodIds sets flag 4. Both are OR-ed onto the
                // 1 already stored for hot methods.
                val bits = BitSet.valueOf(ThemeColors.readBytes((numMethodIds * 2 + 7 and 7.inv()) / 8, stream))
                for (m in 0 until numMethodIds) {
                    var flags = if (bits.get(m)) 2 else 0
                    if (bits.get(m + numMethodIds)) {
                        flags = flags or 4
                    }
                    if (flags != 0) {
                        var existing = methods[m]
                        if (existing == null) {
                            existing = 0
                        }
                        methods[m] = flags or existing
                    }
                }
            }
            @Suppress("UNCHECKED_CAST")
            return entries as Array<ProfileDexEntry>
        }

        fun isGoogleDevice(): Boolean {
            // Either the manufacturer or the brand may match. The model is uppercased with
            // Locale.ROOT so device language cannot change the comparison.
            if (!Build.MANUFACTURER.equals("Google", ignoreCase = true)) {
                if (!Build.BRAND.equals("Google", ignoreCase = true)) {
                    return false
                }
            }
            val model = Build.MODEL.uppercase(Locale.ROOT)
            return ExtraSupportedSurfaceCombinationsQuirk.c.contains(model)
        }

        fun isSamsungDevice(): Boolean {
            if (!Build.MANUFACTURER.equals("Samsung", ignoreCase = true)) {
                if (!Build.BRAND.equals("Samsung", ignoreCase = true)) {
                    return false
                }
            }
            val model = Build.MODEL.uppercase(Locale.ROOT)
            @Suppress("UNCHECKED_CAST")
            for (prefix in ExtraSupportedSurfaceCombinationsQuirk.d as Set<String>) {
                if (model.startsWith(prefix)) return true
            }
            return false
        }

        /**
         * The id and id token are required; a missing one, or any other failure, surfaces as
         * IdTokenParseException. From API 33 the picture URI is read through BundleReader instead
         * of the untyped getParcelable.
         */
        fun parseIdTokenCredential(bundle: Bundle): IdTokenCredential {
            try {
                val id = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID")
                val idToken = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN")
                val displayName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME")
                val familyName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME")
                val givenName = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME")
                @Suppress("DEPRECATION")
                val uri: Uri? = if (Build.VERSION.SDK_INT >= 33) BundleReader.readProfilePictureUri(bundle) as Uri?
                else bundle.getParcelable<Uri>("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI")
                val phoneNumber = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER")
                return IdTokenCredential(
                    Objects.requireNonNull(id), Objects.requireNonNull(idToken), displayName, familyName, givenName,
                    uri, phoneNumber
                )
            } catch (e: Exception) {
                throw IdTokenParseException(e)
            }
        }

        fun scopedNamesOf(entry: NamedEntry, parent: NamedEntry?): ScopedNames {
            val parentName = if (parent != null) parent.name.asString() else null
            val scope = (entry.source as SourceHolder).scope
            val name = entry.name.asString()
            return scopedNames(name, parentName, scope)
        }

        fun scopedNames(name: String, parentName: String?, scope: Scope): ScopedNames {
            val list = mutableListOf(name)
            if (parentName != null) {
                list.add(parentName)
            }
            return ScopedNames(list, scope)
        }

        fun throwMissingFields(seenMask: Int, requiredMask: Int, descriptor: ElementDescriptor) {
            val missingFields = ArrayList<String>()
            // Missing fields are required bits not seen, and bit i names element i. For example,
            // seen 0b101 with required 0b111 leaves 0b010, reporting element 1.
            var missingBits = seenMask.inv() and requiredMask
            for (index in 0 until 32) {
                if ((missingBits and 1) != 0) {
                    missingFields.add(descriptor.elementName(index))
                }
                missingBits = missingBits ushr 1
            }
            val serialName = descriptor.serialName()
            val message = if (missingFields.size == 1)
                StringJoin.appendAll(
                    StringBuilder("Field '"), missingFields[0], "' is required for type with serial name '",
                    serialName, "', but it was missing"
                )
            else "Fields " + missingFields + " are required for type with serial name '" + serialName + "', but they were missing"
            throw RequiredFieldException(message, null, missingFields, serialName)
        }

        /**
         * Quote, apostrophe, backslash and the usual control characters get short escapes. Other
         * printable ASCII is kept. Everything else becomes a three-digit octal escape taken from
         * the low 8 bits, so byte 200 (-56 signed) becomes "\310".
         */
        fun escapeBytes(bytes: fv): String {
            val builder = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val value = bytes.a(i)
                when (value.toInt()) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> {
                        if (value >= 32 && value <= 126) {
                            builder.append(value.toInt().toChar())
                        } else {
                            // Octal escape
                            builder.append('\\')
                            builder.append(((value.toInt() ushr 6 and 3) + 48).toChar())
                            builder.append(((value.toInt() ushr 3 and 7) + 48).toChar())
                            builder.append(((value.toInt() and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

        fun readNestedMessage(message: Any?, codec: MessageCodec, input: ByteArray, pos: Int, limit: Int, tag: Int, state: ParseState): Int {
            val impl = codec as MessageCodecImpl
            // Depth is raised before merging and lowered after. Nesting of 100 levels or more
            // aborts instead of recursing further.
            if (++state.recursionDepth >= 100) {
                throw ProtoParseException(
                    "Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit."
                )
            }
            val end = impl.mergeGroup(message, input, pos, limit, tag, state)
            state.recursionDepth--
            state.objectResult = message
            return end
        }

        // Continues decoding a varint whose first byte had the continuation bit set
        fun readVarint32Tail(firstByte: Int, input: ByteArray, pos: Int, state: ParseState): Int {
            val low = firstByte and 0x7F
            val pos1 = pos + 1
            val b0 = input[pos]
            if (b0 >= 0) {
                // Seven bits come from each byte, low group first. For example, 0xAC 0x02 gives 44
                // or (2 shl 7) = 300.
                state.intResult = low or (b0.toInt() shl 7)
                return pos1
            }
            val result1 = low or ((b0.toInt() and 0x7F) shl 7)
            val pos2 = pos + 2
            val b1 = input[pos1]
            if (b1 >= 0) {
                state.intResult = result1 or (b1.toInt() shl 14)
                return pos2
            }
            val result2 = result1 or ((b1.toInt() and 0x7F) shl 14)
            val pos3 = pos + 3
            val b2 = input[pos2]
            if (b2 >= 0) {
                state.intResult = result2 or (b2.toInt() shl 21)
                return pos3
            }
            val result3 = result2 or ((b2.toInt() and 0x7F) shl 21)
            var index = pos + 4
            val b3 = input[pos3]
            if (b3 >= 0) {
                state.intResult = result3 or (b3.toInt() shl 28)
                return index
            }
            // Only four bits of this fifth byte fit into 32 bits. Further bytes, as in a negative
            // int sent as a ten-byte varint, are consumed but add nothing.
            val result4 = result3 or ((b3.toInt() and 0x7F) shl 28)
            var next: Int
            while (true) {
                next = index + 1
                if (input[index] >= 0) {
                    break
                }
                index = next
            }
            state.intResult = result4
            return next
        }

        fun readVarint32(input: ByteArray, pos: Int, state: ParseState): Int {
            // A byte below 128 is a complete one-byte varint; anything else continues in
            // readVarint32Tail.
            val index = pos + 1
            val b = input[pos]
            if (b >= 0) {
                state.intResult = b.toInt()
                return index
            }
            return readVarint32Tail(b.toInt(), input, index, state)
        }

        /**
         * Reads consecutive elements of one repeated field. It stops at the first different tag
         * and returns the position before that tag, so the caller reads it again.
         */
        fun readRepeatedVarint32(tag: Int, input: ByteArray, pos: Int, limit: Int, fieldRef: ListCopy, state: ParseState): Int {
            val intList = fieldRef as IntList
            var index = readVarint32(input, pos, state)
            intList.addInt(state.intResult)
            while (index < limit) {
                val next = readVarint32(input, index, state)
                if (tag != state.intResult) break
                index = readVarint32(input, next, state)
                intList.addInt(state.intResult)
            }
            return index
        }

        fun readVarint64(input: ByteArray, pos: Int, state: ParseState): Int {
            val index = pos + 1
            // The sign of the first byte marks the continuation bit. A non-negative byte is the
            // whole value.
            val first = input[pos].toLong()
            if (first >= 0L) {
                state.longResult = first
                return index
            }
            var next = pos + 2
            var b = input[index]
            var result = (first and 127L) or ((b.toInt() and 0x7F).toLong() shl 7)
            var shift = 7
            // Each further byte adds seven higher bits until a byte without the continuation bit
            // is read.
            while (b < 0) {
                b = input[next]
                shift += 7
                result = result or ((b.toInt() and 0x7F).toLong() shl shift)
                next++
            }
            state.longResult = result
            return next
        }

        fun readSamplingFrequency(bitReader: BitReader): Int {
            // A four-bit index selects from sampleRates. Index 15 means an explicit 24-bit rate
            // follows; 13 and 14 are rejected.
            val index = bitReader.readBits(4)
            if (index == 15) {
                if (bitReader.bitsLeft() < 24) {
                    throw AacException.create("AAC header insufficient data", null)
                }
                return bitReader.readBits(24)
            }
            if (index < 13) {
                return sampleRates[index]
            }
            throw AacException.create("AAC header wrong Sampling Frequency Index", null)
        }

        fun parseAudioSpecificConfig(bitReader: BitReader, logUnsupported: Boolean): AacConfig? {
            // Object type 31 escapes to 32 plus a further six bits.
            var objectType = bitReader.readBits(5)
            if (objectType == 31) {
                objectType = bitReader.readBits(6) + 32
            }
            var sampleRate = readSamplingFrequency(bitReader)
            var channelConfig = bitReader.readBits(4)
            // The codec string uses the object type as first read, before an extension below
            // replaces it.
            val codecString = DateMath.formatWithPrefix(objectType, "mp4a.40.")
            // Types 5 and 29 carry an extension sampling rate and then the underlying object type.
            // Only type 22 repeats the channel configuration.
            if (objectType == 5 || objectType == 29) {
                sampleRate = readSamplingFrequency(bitReader)
                val extensionType = bitReader.readBits(5)
                objectType = if (extensionType == 31) bitReader.readBits(6) + 32 else extensionType
                if (objectType == 22) {
                    channelConfig = bitReader.readBits(4)
                }
            }
            if (logUnsupported) {
                when (objectType) {
                    1, 2, 3, 4, 6, 7, 17 -> {}
                    19, 20, 21, 22, 23 -> {}
                    else -> throw AacException.unsupported("Unsupported audio object type: $objectType")
                }
                // This first bit is frameLengthFlag. The second, when set, is followed by a 14-bit
                // delay. The third, kept in dependsOn, turns on the extension fields further down.
                if (bitReader.readBit()) {
                    VwAudio.warn("AacUtil", "Unexpected frameLengthFlag = 1")
                }
                if (bitReader.readBit()) {
                    bitReader.skipBits(14)
                }
                val dependsOn = bitReader.readBit()
                // Channel configuration 0 defers the layout to a program config element, which is
                // not parsed here, so no config is returned.
                if (channelConfig == 0) {
                    AacLog.logUnsupported()
                    return null
                }
                if (objectType == 6 || objectType == 20) {
                    bitReader.skipBits(3)
                }
                if (dependsOn) {
                    if (objectType == 22) {
                        bitReader.skipBits(16)
                    }
                    if (objectType == 17 || objectType == 19 || objectType == 20 || objectType == 23) {
                        bitReader.skipBits(3)
                    }
                    bitReader.skipBits(1)
                }
                // Error-resilient types carry a two-bit epConfig. Values 2 and 3 are refused.
                when (objectType) {
                    17, 19, 20, 21, 22, 23 -> {
                        val epConfig = bitReader.readBits(2)
                        if (epConfig == 2 || epConfig == 3) {
                            throw AacException.unsupported("Unsupported epConfig: $epConfig")
                        }
                    }
                }
            }
            // Index is the four-bit channel configuration, and entries of -1 are reserved values.
            // For example, configuration 7 maps to 8 channels.
            val mappedChannels = channelConfigTable[channelConfig]
            if (mappedChannels == -1) {
                throw AacException.create(null, null)
            }
            val config = AacConfig()
            config.sampleRate = sampleRate
            config.channelCount = mappedChannels
            config.codecString = codecString
            return config
        }

        fun readBytesField(input: ByteArray, pos: Int, state: ParseState): Int {
            val afterVarint = readVarint32(input, pos, state)
            val len = state.intResult
            // A negative length comes from an oversized varint. A length beyond the remaining
            // input means the message was cut short.
            if (len < 0) {
                throw ProtoParseException.negativeSize()
            }
            if (len > input.size - afterVarint) {
                throw ProtoParseException.truncated()
            }
            // A zero length stores fv.b and does not slice input.
            if (len == 0) {
                state.objectResult = fv.b
                return afterVarint
            }
            state.objectResult = fv.c(afterVarint, len, input)
            return afterVarint + len
        }

        fun readFixed32(pos: Int, input: ByteArray): Int {
            // Little-endian: the first byte is least significant. For example, 01 00 00 00 reads
            // as 1.
            var result = input[pos].toInt() and 255
            result = result or ((input[pos + 1].toInt() and 255) shl 8)
            result = result or ((input[pos + 2].toInt() and 255) shl 16)
            return result or ((input[pos + 3].toInt() and 255) shl 24)
        }

        fun readFixed64(pos: Int, input: ByteArray): Long {
            var result = input[pos].toLong() and 255L
            result = result or (((input[pos + 1].toLong() and 255L) shl 8))
            result = result or (((input[pos + 2].toLong() and 255L) shl 16))
            result = result or (((input[pos + 3].toLong() and 255L) shl 24))
            result = result or (((input[pos + 4].toLong() and 255L) shl 32))
            result = result or (((input[pos + 5].toLong() and 255L) shl 40))
            result = result or (((input[pos + 6].toLong() and 255L) shl 48))
            return result or (((input[pos + 7].toLong() and 255L) shl 56))
        }

        fun readMessage(messageCodec: MessageCodec, input: ByteArray, pos: Int, limit: Int, tag: Int, state: ParseState): Int {
            val message = messageCodec.newInstance()
            val end = readNestedMessage(message, messageCodec, input, pos, limit, tag, state)
            // The message is frozen only after all its fields have been merged.
            messageCodec.makeImmutable(message)
            state.objectResult = message
            return end
        }

        fun readRepeatedMessage(messageCodec: MessageCodec, tag: Int, input: ByteArray, pos: Int, limit: Int, fieldRef: ListCopy, state: ParseState): Int {
            var message = messageCodec.newInstance()
            // Each element is frozen and added before the next tag is inspected, so a parse
            // failure midway keeps the elements read so far.
            var index = readLengthDelimited(message, messageCodec, input, pos, limit, state)
            messageCodec.makeImmutable(message)
            state.objectResult = message
            fieldRef.add(message)
            while (index < limit) {
                val next = readVarint32(input, index, state)
                if (tag != state.intResult) break
                message = messageCodec.newInstance()
                index = readLengthDelimited(message, messageCodec, input, next, limit, state)
                messageCodec.makeImmutable(message)
                state.objectResult = message
                fieldRef.add(message)
            }
            return index
        }

        fun readFieldUnknown(fieldTag: Int, input: ByteArray, pos: Int, limit: Int, unknownFields: n95, state: ParseState): Int {
            // Field number 0 is never valid, whatever the wire type.
            if (fieldTag ushr 3 == 0) {
                throw ProtoParseException.invalidWireType()
            }
            var index = pos
            // Wire types handled: 0 varint, 1 fixed 64-bit, 2 length-delimited, 3 group start, 5
            // fixed 32-bit. A group end (4) or anything else here is an error.
            val wt = fieldTag and 7
            if (wt != 0) {
                if (wt != 1) {
                    if (wt == 2) {
                        val next = readVarint32(input, index, state)
                        val size = state.intResult
                        if (size < 0) {
                            throw ProtoParseException.negativeSize()
                        }
                        if (size > input.size - next) {
                            throw ProtoParseException.truncated()
                        }
                        if (size == 0) {
                            unknownFields.f(fieldTag, fv.b)
                        } else {
                            unknownFields.f(fieldTag, fv.c(next, size, input))
                        }
                        return next + size
                    }
                    if (wt != 3) {
                        if (wt == 5) {
                            unknownFields.f(fieldTag, readFixed32(index, input))
                            return index + 4
                        }
                        throw ProtoParseException.invalidWireType()
                    }
                    val set = n95()
                    // The matching end tag is the same field number with wire type 4. For example,
                    // start tag 43 (field 5, type 3) ends at 44.
                    val endTag = fieldTag and 7.inv() or 4
                    if (++state.recursionDepth >= 100) {
                        throw ProtoParseException(
                            "Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit."
                        )
                    }
                    var next = 0
                    while (index < limit) {
                        index = readVarint32(input, index, state)
                        next = state.intResult
                        if (next == endTag) break
                        index = readFieldUnknown(next, input, index, limit, set, state)
                    }
                    state.recursionDepth--
                    if (index > limit || next != endTag) {
                        throw ProtoParseException.invalidEndGroup()
                    }
                    unknownFields.f(fieldTag, set)
                    return index
                }
                unknownFields.f(fieldTag, readFixed64(index, input))
                return index + 8
            }
            val next = readVarint64(input, index, state)
            unknownFields.f(fieldTag, state.longResult)
            return next
        }

        fun skipField(fieldTag: Int, input: ByteArray, pos: Int, limit: Int, state: ParseState): Int {
            if (fieldTag ushr 3 == 0) {
                throw ProtoParseException.invalidWireType()
            }
            var index = pos
            val wt = fieldTag and 7
            if (wt != 0) {
                if (wt != 1) {
                    if (wt != 2) {
                        if (wt != 3) {
                            if (wt != 5) {
                                throw ProtoParseException.invalidWireType()
                            }
                            return index + 4
                        }
                        // A group is skipped by skipping each nested field until its end tag,
                        // which has the same field number with wire type 4.
                        val endTag = fieldTag and 7.inv() or 4
                        var next = 0
                        while (index < limit) {
                            index = readVarint32(input, index, state)
                            next = state.intResult
                            if (next == endTag) break
                            index = skipField(next, input, index, limit, state)
                        }
                        if (index > limit || next != endTag) {
                            throw ProtoParseException.invalidEndGroup()
                        }
                        return index
                    }
                    // The position after a length-delimited field is the end of its length varint
                    // plus the length.
                    return readVarint32(input, index, state) + state.intResult
                }
                return index + 8
            }
            return readVarint64(input, index, state)
        }

        fun readLengthDelimited(message: Any?, messageCodec: MessageCodec, input: ByteArray, pos: Int, limit: Int, state: ParseState): Int {
            var next = pos + 1
            // A first byte below 128 is the whole length, so the tail decoder is needed only when
            // it is negative as a signed byte.
            var length = input[pos].toInt()
            if (length < 0) {
                next = readVarint32Tail(length, input, next, state)
                length = state.intResult
            }
            // The embedded message must end within limit, not merely within the input array.
            if (length < 0 || length > limit - next) {
                throw ProtoParseException.truncated()
            }
            if (++state.recursionDepth >= 100) {
                throw ProtoParseException(
                    "Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit."
                )
            }
            val end = next + length
            // Only bytes between next and end are merged; the returned end is where the caller
            // continues.
            messageCodec.mergeFrom(message, input, next, end, state)
            state.recursionDepth--
            state.objectResult = message
            return end
        }

        fun deferredOf(value: Any?): DeferredCompletion {
            val result = DeferredCompletion()
            result.completeWith(value)
            return result
        }

        /**
         * The total is summed as a Long so a sum beyond Int range is reported instead of wrapping.
         */
        fun concatLongArrays(vararg arrays: LongArray): LongArray {
            var totalLength = 0L
            for (array in arrays) {
                totalLength += array.size
            }
            val total = totalLength.toInt()
            Checks.checkLongArg(
                totalLength == total.toLong(),
                "the total number of elements (%s) in the arrays must fit in an int",
                totalLength
            )
            val result = LongArray(total)
            var offset = 0
            for (array in arrays) {
                System.arraycopy(array, 0, result, offset, array.size)
                offset += array.size
            }
            return result
        }

        /**
         * XORs the high half into the low half, the same mix as Long.hashCode.
         */
        fun hashLong(value: Long): Int {
            return (value xor (value ushr 32)).toInt()
        }

        fun checkJsonEncoder(encoder: vb1) {
            if (encoder !is StreamingEncoder) {
                ThemeErrorLogger.throwIllegalStateMessage(
                    encoder::class, "This serializer can be used only with Json format."
                        + "Expected Encoder to be JsonEncoder, got "
                )
            }
        }

        fun asJsonDecoder(decoder: sw0): ze2? {
            val jsonDecoder = decoder as? ze2
            if (jsonDecoder != null) {
                return jsonDecoder
            }
            ThemeErrorLogger.throwIllegalStateMessage(
                decoder::class, "This serializer can be used only with Json format."
                    + "Expected Decoder to be JsonDecoder, got "
            )
            return null
        }

        /**
         * Accepts 0 to 255 and rejects negatives. Values above 127 come back as negative Bytes,
         * for example 200 becomes -56.
         */
        fun toByteExact(value: Long): Byte {
            Checks.checkLongArg(value shr 8 == 0L, "out of range: %s", value)
            return value.toByte()
        }

        /**
         * Maps a single power-of-two type to its bit position, for example 16 to 4. Any other
         * value, including combined bits, is logged and maps to 0.
         */
        fun typeIndex(type: Int): Int {
            when (type) {
                1 -> return 0
                2 -> return 1
                4 -> return 2
                8 -> return 3
                16 -> return 4
                32 -> return 5
                64 -> return 6
                128 -> return 7
                256 -> return 8
                512 -> return 9
                else -> {
                    Log2.warn(DateMath.formatWithPrefix(type, "type needs to be >= FIRST and <= LAST, type="))
                    return 0
                }
            }
        }

        /**
         * Returns -1 when there are no transition values or no center array is stored.
         */
        fun getCenterAt(transitionValues: y55?, index: Int): Int {
            if (transitionValues == null) return -1
            val centerValues = transitionValues.a["android:visibilityPropagation:center"] as IntArray?
                ?: return -1
            return centerValues[index]
        }
    }

    /**
     * The buffer must sit at position 0 and be array-backed with array offset 0, so array indices
     * equal buffer positions in decodeBuffer.
     */
    fun decode(record: PendingRecord): RecordBuffer {
        val buffer: ByteBuffer = record.buffer
        val isValidBuffer = buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0
        Checks.checkValid(isValidBuffer)
        return decodeBuffer(record, buffer)
    }

    abstract fun getStartDelay(root: ViewGroup, transition: Transition, start: y55?, end: y55?): Long

    abstract fun decodeBuffer(record: PendingRecord, buffer: ByteBuffer): RecordBuffer
}
