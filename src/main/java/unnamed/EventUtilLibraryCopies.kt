package unnamed

/*
 * Library copies moved unchanged out of EventUtil, left out of the build: the libraries are on the
 * class path whole and no app code makes these kinds or calls these members. Copies of:
 * kotlinx-serialization-core (AbstractDecoder, PolymorphicSerializer lookups), protobuf-javalite
 * (Utf8 processor), media3/ExoPlayer extractor (FLAC frame reader), androidx.work
 * (WorkTypeConverters, CancelWorkRunnable, SerialExecutor), androidx.sqlite (execSQL,
 * throwSQLiteException), camera-camera2 (dynamic ranges), mlkit text (rotated box corners),
 * material (button label, hide-on-scroll), rxjava (Observable.subscribe), grpc (GrpcAttributes
 * keys), coroutines (invokeOnCompletion).
 */

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.database.SQLException
import android.graphics.Point
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.DynamicRangeProfiles
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.TextView

import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo.State as WorkInfoState
import androidx.work.impl.WorkDatabase

import com.google.android.gms.internal.mlkit_vision_text_common.zzf
import com.google.android.material.button.MaterialButton

import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.Locale
import java.util.concurrent.Executor
import java.util.regex.Pattern

import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.common.WebViewActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity

import kotlin.reflect.KClass

import org.json.JSONArray
import org.json.JSONObject

abstract class EventUtilLibraryCopies : Decoder, CompositeDecoder {
    companion object {
        @JvmField
        val securityLevelKey: AttributeKey = AttributeKey("io.grpc.internal.GrpcAttributes.securityLevel")

        @JvmField
        val clientEagAttrsKey: AttributeKey = AttributeKey("io.grpc.internal.GrpcAttributes.clientEagAttrs")

        @JvmField
        val encodedMask: LongArray = longArrayOf(-9187201950435737345L, -1L)

        init {
            // Forces the low byte of the first word to 0xff.
            encodedMask[0] = encodedMask[0] and 0xffL.inv() or 0xffL
        }

        @JvmStatic
        fun observeCompletion(y: Deferred2, wh: Awaitable) {
            y.invokeOnCompletion(CompletionRelay(y, wh, 2.toByte()))
        }

        /**
         * Block-size codes: 1 -> 192 and 2-5 -> 576, 1152, 2304, 4608. Codes 6 and 7 read an 8-bit
         * or 16-bit value stored minus one, so 255 gives 256, and both advance rj. Codes 8-15 give
         * 256 up to 32768, and 0 returns -1.
         */
        @JvmStatic
        fun blockSizeFor(i: Int, rj: ParsableByteArray): Int = when (i) {
            1 -> 192
            2, 3, 4, 5 -> 576 shl (i - 2)
            6 -> rj.readUnsignedByte() + 1
            7 -> rj.readUnsignedShort() + 1
            8, 9, 10, 11, 12, 13, 14, 15 -> 256 shl (i - 8)
            else -> -1
        }

        /**
         * The direct executor is returned unwrapped. Any other executor gets a new SerialExecutor
         * on every call.
         */
        @JvmStatic
        fun wrapSerialExecutor(executor: Executor, uo: AbstractFuture): Executor {
            if (executor === DirectExecutor.INSTANCE) {
                return executor
            }
            return SerialExecutor(executor, uo, 1.toByte())
        }

        /**
         * Format: an int count, then for each entry a readUTF string and a boolean. Empty input
         * gives an empty set. An IOException partway through keeps the entries already read.
         */
        @JvmStatic
        fun deserializeUriSet(bs: ByteArray): LinkedHashSet<UriEntry> {
            val linkedHashSet = LinkedHashSet<UriEntry>()
            if (bs.isEmpty()) {
                return linkedHashSet
            }
            ByteArrayInputStream(bs).use { byteArrayInputStream ->
                try {
                    ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                        val count = objectInputStream.readInt()
                        for (i in 0 until count) {
                            val uri = Uri.parse(objectInputStream.readUTF())
                            val readBoolean = objectInputStream.readBoolean()
                            linkedHashSet.add(UriEntry(readBoolean, uri))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return linkedHashSet
        }

        /**
         * Cancels s and every work that depends on it, depth-first. It then stops s in the
         * processor and reports s to each listener.
         */
        @JvmStatic
        fun cancelWorkChain(jn: WorkSpecHolder, s: String) {
            val database: WorkDatabase = jn.database
            val workSpecDao = database.workSpecDao()
            val dependencyDao = database.dependencyDao()
            val ids = mutableListOf(s)
            while (!ids.isEmpty()) {
                val id = ids.removeAt(ids.size - 1)
                val state = workSpecDao.getState(id)
                // Work that is already SUCCEEDED or FAILED keeps its state, but its dependents are
                // still walked.
                if (state != WorkInfoState.SUCCEEDED && state != WorkInfoState.FAILED) {
                    (DbUtil.performBlocking(workSpecDao.db, false, true, DaoStatement(id, 10.toByte())) as Number).toInt()
                }
                // Dependents are pushed after their parent is handled, so the chain is processed
                // outward from s.
                ids.addAll(dependencyDao.getDependentIds(id))
            }
            val workProcessor = jn.processor
            // Marking s cancelled and removing it happen in one locked block. The interrupt runs
            // after the lock is released.
            val worker = synchronized(workProcessor.lock) {
                WorkLogger.get().debug(WorkProcessor.TAG, "Processor cancelling $s")
                workProcessor.cancelledIds.add(s)
                workProcessor.remove(s)
            }
            WorkProcessor.interrupt(s, worker, 1)
            for (scheduler in jn.listeners) {
                scheduler.report(s)
            }
        }

        // Validates a FLAC frame header at the current position and reads its first sample number.
        @JvmStatic
        fun readFlacFrame(rj: ParsableByteArray, xk: FlacFrameConstraints, i: Int, vk: FrameResult): Boolean {
            // Keeps the frame start so the CRC-8 below covers every header byte read between here
            // and the CRC byte.
            var position = rj.position
            val header = rj.readUnsignedInt()
            // The top 16 bits hold the 14-bit sync code plus the reserved and blocking-strategy
            // bits, so i must carry all 16 of them. A low bit of 1 means a variable block size.
            val syncCode = header ushr 16
            if (syncCode == i.toLong()) {
                val variableBlockSize = if ((syncCode and 1L) == 1L) 1 else 0
                // The remaining 16 bits split into a 4-bit block-size code (bits 12-15), a 4-bit
                // code in bits 8-11, a 4-bit channel code (bits 4-7), a 3-bit code (bits 1-3) and
                // a reserved bit that must be 0.
                val blockSizeKey = ((header shr 12) and 0xFL).toInt()
                val rateKey = ((header shr 8) and 0xFL).toInt()
                val channelKey = ((header shr 4) and 0xFL).toInt()
                val sizeKey = ((header shr 1) and 0x7L).toInt()
                val reservedBit = (header and 0x1L) == 1L
                // Channel codes 0-7 give the channel count minus one. Codes 8-10 are stereo
                // decorrelation modes and need exactly 2 channels, and codes 11-15 fail. A 3-bit
                // code of 0 means "as in the stream info" and always passes.
                if ((if (channelKey <= 7) channelKey == xk.channels - 1 else channelKey <= 10 && xk.channels == 2) &&
                    (sizeKey == 0 || sizeKey == xk.sampleRateCode) && !reservedBit
                ) {
                    var sampleNumber: Long
                    try {
                        // The coded number follows the fixed header. A malformed sequence rejects
                        // the frame instead of letting the exception escape.
                        sampleNumber = rj.readUtf8EncodedLong()
                    } catch (numberFormatException: NumberFormatException) {
                        return false
                    }
                    // With a fixed block size the coded number counts frames, so it is scaled to
                    // samples. Frame 10 with 4096-sample blocks gives sample 40960.
                    if (variableBlockSize == 0) {
                        sampleNumber *= xk.blockSize.toLong()
                    }
                    val maxSamples = xk.maxSampleNumber
                    // A maxSampleNumber of 0 means the total is unknown, which turns off the range
                    // check.
                    if (maxSamples == 0L || sampleNumber <= maxSamples) {
                        vk.firstSample = sampleNumber
                        // This call must come after the coded number. Codes 6 and 7 read their
                        // size from the bytes that follow it, and the extra bytes for codes 12-14
                        // below follow those in turn.
                        val blockSize = blockSizeFor(blockSizeKey, rj)
                        val totalSamples = xk.maxSampleNumber
                        // A block below the minimum size is allowed only when it reaches or passes
                        // the known total, that is, for the last frame. A total of 0 skips the
                        // check.
                        if (blockSize != -1 &&
                            (totalSamples == 0L || sampleNumber + blockSize >= totalSamples || blockSize >= xk.minBlockSize) &&
                            blockSize <= xk.blockSize
                        ) {
                            val expected = xk.bitsPerSample
                            // Code 0 needs no extra bytes, and codes 1-11 must equal
                            // xk.sampleSizeCode. Code 12 reads one byte in thousands (44 ->
                            // 44000), 13 reads a 16-bit value as is, and 14 reads a 16-bit value
                            // in tens (4410 -> 44100). Code 15 fails.
                            if (rateKey != 0) {
                                if (rateKey <= 11) {
                                    if (rateKey != xk.sampleSizeCode) {
                                        return false
                                    }
                                } else if (rateKey == 12) {
                                    if (rj.readUnsignedByte() * 1000 != expected) {
                                        return false
                                    }
                                } else {
                                    if (rateKey > 14) {
                                        return false
                                    }
                                    val value = rj.readUnsignedShort()
                                    if ((if (rateKey == 14) value * 10 else value) != expected) {
                                        return false
                                    }
                                }
                            }
                            val crc = rj.readUnsignedByte()
                            // end is the index just before the CRC byte, so the CRC byte itself is
                            // left out of the sum.
                            val end = rj.position - 1
                            val data = rj.data
                            var computed = 0
                            while (position < end) {
                                computed = Constants.crc8Table[computed xor (data[position].toInt() and 0xFF)]
                                position++
                            }
                            if (crc == computed) {
                                // The first subframe header is only peeked, so on success the
                                // position stays just past the frame header.
                                if (rj.bytesLeft() != 0) {
                                    val subframeHeader = rj.peekUnsignedByte()
                                    // Bit 7 of a subframe header is zero padding. If it is set,
                                    // the bytes are not a real frame.
                                    if ((subframeHeader and 0x80) != 0) {
                                        return false
                                    }
                                    // Types 2-7 and 13-31 are reserved. Types 0, 1, 8-12 and 32-63
                                    // are accepted.
                                    val type = (subframeHeader and 0x7e) shr 1
                                    if (type in 2..7 || type in 13..31) {
                                        MediaLog.warn("FlacFrameReader", "Ignoring frame where first subframe has a reserved type: $type")
                                        return false
                                    }
                                }
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }

        // Decodes size bytes of UTF-8 starting at index.
        @JvmStatic
        @Throws(Utf8Exception::class)
        fun decodeUtf8(buffer: ByteBuffer, index: Int, size: Int): String? {
            var i3 = index
            // A negative index or size, or index + size past the limit, makes the OR negative. For
            // example, index 4, size 10 and limit 12 give 12 - 4 - 10 = -2, so nothing is read.
            if ((i3 or size or (buffer.limit() - i3 - size)) >= 0) {
                val limit = i3 + size
                // One char per byte is always enough. Sequences of 1-3 bytes give one char and
                // 4-byte sequences give two.
                val chars = CharArray(size)
                var i10 = 0
                // ASCII fast path that stops at the first byte with the high bit set.
                while (i3 < limit) {
                    val b = buffer.get(i3)
                    if (b < 0) {
                        break
                    }
                    i3++
                    chars[i10] = b.toInt().toChar()
                    i10++
                }
                while (i3 < limit) {
                    val i12 = i3 + 1
                    val b2 = buffer.get(i3)
                    // Back in ASCII here, the whole run is copied before returning to the
                    // multi-byte checks.
                    if (b2 >= 0) {
                        var i11 = i10 + 1
                        chars[i10] = b2.toInt().toChar()
                        var next = i12
                        while (next < limit) {
                            val b3 = buffer.get(next)
                            if (b3 < 0) {
                                break
                            }
                            next++
                            chars[i11] = b3.toInt().toChar()
                            i11++
                        }
                        i10 = i11
                        i3 = next
                        continue
                    }
                    // Signed lead bytes below -32 (0xE0) take two bytes, below -16 (0xF0) three
                    // bytes, and anything else four. A sequence cut short by the limit throws
                    // Utf8Exception.
                    if (b2 < -32) {
                        if (i12 >= limit) {
                            throw Utf8Exception.create()
                        }
                        i3 += 2
                        Utf8Bytes.decode2(b2, buffer.get(i12), chars, i10)
                        i10++
                        continue
                    }
                    if (b2 < -16) {
                        if (i12 >= limit - 1) {
                            throw Utf8Exception.create()
                        }
                        val i13 = i3 + 2
                        val b3 = buffer.get(i12)
                        i3 += 3
                        Utf8Bytes.decode3(b2, b3, buffer.get(i13), chars, i10)
                        i10++
                        continue
                    }
                    if (i12 >= limit - 2) {
                        throw Utf8Exception.create()
                    }
                    val b3 = buffer.get(i12)
                    val i15 = i3 + 3
                    val b4 = buffer.get(i3 + 2)
                    i3 += 4
                    Utf8Bytes.decode4(b2, b3, b4, buffer.get(i15), chars, i10)
                    // A 4-byte sequence fills a surrogate pair, which is why two chars are added.
                    i10 += 2
                }
                // Only the filled prefix is used, because multi-byte input yields fewer chars than
                // size.
                return String(chars, 0, i10)
            }
            FormatErrors.throwFormatted("buffer limit=%d, index=%d, limit=%d", arrayOf<Any>(buffer.limit(), i3, size))
            return null
        }

        /**
         * use closes the statement even when step throws.
         */
        @JvmStatic
        fun executeAndClose(x: SqlDatabase, s: String) {
            val prepare = x.prepare(s)
            prepare.use { statement ->
                statement.step()
            }
        }

        /**
         * Looks up a serializer by the name s under the base class, then asks the base's default
         * deserializer provider. If neither gives one, SerializerErrors.throwSerializerNotFound is
         * called.
         */
        @JvmStatic
        fun resolveDependency(t: SerializerHolder, hj: CompositeDecoder, s: String): Serializer {
            val y: SerializersModule = hj.serializersModule
            val a: KClass<*> = (t as ObjectSerializer2).baseClass
            val named = (y.polyBase2NamedSerializers as Map<*, *>)[a] as Map<*, *>?
            var serializer: Serializer? = named?.get(s) as Serializer?
            if (serializer == null) {
                val provider = (y.polyBase2DefaultDeserializerProvider as Map<*, *>)[a]
                @Suppress("UNCHECKED_CAST")
                val function = if (provider is Function1<*, *>) provider as Function1<String, Any?> else null
                serializer = function?.invoke(s) as Serializer?
            }
            if (serializer == null) {
                SerializerErrors.throwSerializerNotFound(s, a)
                throw NullPointerException()
            }
            return serializer
        }

        /**
         * Looks up by the exact runtime class of o, so a subclass of a registered class needs its
         * own entry or the default provider. If o is not an instance of the base class, no lookup
         * runs and the not-found error is raised.
         */
        @JvmStatic
        fun resolveInstanceDependency(t: SerializerHolder, vb: Encoder, o: Any): Serializer {
            val y: SerializersModule = vb.serializersModule
            val a: KClass<*> = (t as ObjectSerializer2).baseClass
            var serializer: Serializer? = null
            if (a.isInstance(o)) {
                val registered = (y.polyBase2Serializers as Map<*, *>)[a] as Map<*, *>?
                serializer = registered?.get(o::class) as Serializer?
                if (serializer == null) {
                    val provider = (y.polyBase2DefaultSerializerProvider as Map<*, *>)[a]
                    @Suppress("UNCHECKED_CAST")
                    val function = if (provider is Function1<*, *>) provider as Function1<Any, Any?> else null
                    serializer = function?.invoke(o) as Serializer?
                }
            }
            if (serializer == null) {
                val kClass = o::class
                val simpleName = kClass.simpleName
                SerializerErrors.throwSerializerNotFound(simpleName ?: kClass.toString(), a)
                throw NullPointerException()
            }
            return serializer
        }

        /**
         * Below API 33, or when the camera reports no profiles, this returns
         * SingleDynamicRangeProfiles.DEFAULT.
         */
        @JvmStatic
        fun toDynamicRangesCompat(e: CameraInfo): TextInfo? {
            val sdk = Build.VERSION.SDK_INT
            var result: TextInfo? = null
            if (sdk >= 33) {
                val key: CameraCharacteristics.Key<DynamicRangeProfiles> = CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES
                val profiles = (e as CameraProperties).get(key) as DynamicRangeProfiles?
                if (profiles != null) {
                    if (sdk < 33) {
                        AacLog.error("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher. is not supported on API $sdk (requires API 33)")
                        return null
                    }
                    result = TextInfo(0.toByte(), DynamicRangeProfilesWrapper(profiles))
                }
            }
            if (result == null) {
                return SingleDynamicRangeProfiles.DEFAULT
            }
            return result
        }

        /**
         * Order of preference: the given text, then a MaterialButton's own text, then the view's
         * content description, which may be null.
         */
        @JvmStatic
        fun getButtonLabel(view: View, sequence: CharSequence?): CharSequence? {
            if (!TextUtils.isEmpty(sequence)) {
                return sequence
            }
            if (view is MaterialButton) {
                val button: TextView = view
                if (!TextUtils.isEmpty(button.text)) {
                    return button.text
                }
            }
            return view.contentDescription
        }

        /**
         * toWorkState maps these codes back, so the two functions must stay in step.
         */
        @JvmStatic
        fun stateToCode(hn: WorkInfoState): Int = when (hn) {
            WorkInfoState.ENQUEUED -> 0
            WorkInfoState.RUNNING -> 1
            WorkInfoState.SUCCEEDED -> 2
            WorkInfoState.FAILED -> 3
            WorkInfoState.BLOCKED -> 4
            WorkInfoState.CANCELLED -> 5
        }

        @JvmStatic
        fun throwSqlError(i: Int, s: String) {
            throw SQLException(("Error code: " + i).plus(", message: ".plus(s)))
        }

        /**
         * 0 maps to EXPONENTIAL and 1 to LINEAR. Any other value goes to
         * Errors.throwIllegalArgument.
         */
        @JvmStatic
        fun toBackoffPolicy(i: Int): BackoffPolicy? {
            if (i != 0) {
                if (i == 1) {
                    return BackoffPolicy.LINEAR
                }
                Errors.throwIllegalArgument("Could not convert $i to BackoffPolicy")
                return null
            }
            return BackoffPolicy.EXPONENTIAL
        }

        /**
         * Format: two int arrays, each an int length followed by its values. The second array read
         * is passed first to createIndexMap. Empty input gives a holder of null, and a negative
         * length throws NegativeArraySizeException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun deserializeIndexMap(bs: ByteArray): NetworkRequestHolder {
            if (bs.isEmpty()) {
                return NetworkRequestHolder(null)
            }
            ByteArrayInputStream(bs).use { byteArrayInputStream ->
                ObjectInputStream(byteArrayInputStream).use { objectInputStream ->
                    val readInt = objectInputStream.readInt()
                    val first = IntArray(readInt)
                    for (i in 0 until readInt) {
                        first[i] = objectInputStream.readInt()
                    }
                    val readInt2 = objectInputStream.readInt()
                    val second = IntArray(readInt2)
                    for (i2 in 0 until readInt2) {
                        second[i2] = objectInputStream.readInt()
                    }
                    return IndexMaps.createIndexMap(second, first)
                }
            }
        }

        /**
         * 4 maps to METERED. 5 is only accepted from API 30, so on older devices it falls through
         * to the error.
         */
        @JvmStatic
        fun toNetworkType(i: Int): NetworkType? {
            if (i == 0) {
                return NetworkType.NOT_REQUIRED
            } else if (i == 1) {
                return NetworkType.CONNECTED
            } else if (i == 2) {
                return NetworkType.UNMETERED
            } else if (i == 3) {
                return NetworkType.NOT_ROAMING
            } else if (i != 4) {
                if (Build.VERSION.SDK_INT >= 30 && i == 5) {
                    return NetworkType.TEMPORARILY_UNMETERED
                }
                Errors.throwIllegalArgument("Could not convert $i to NetworkType")
                return null
            }
            return NetworkType.METERED
        }

        /**
         * 0 maps to RUN_AS_NON_EXPEDITED_WORK_REQUEST and 1 to DROP_WORK_REQUEST.
         */
        @JvmStatic
        fun toOutOfQuotaPolicy(i: Int): OutOfQuotaPolicy? {
            if (i != 0) {
                if (i == 1) {
                    return OutOfQuotaPolicy.DROP_WORK_REQUEST
                }
                Errors.throwIllegalArgument("Could not convert $i to OutOfQuotaPolicy")
                return null
            }
            return OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
        }

        /**
         * right and bottom are the largest coordinates themselves, not one past them: (1,2) and
         * (4,7) give Rect(1, 2, 4, 7). An empty list gives left and top of Int.MAX_VALUE and right
         * and bottom of Int.MIN_VALUE.
         */
        @JvmStatic
        fun boundingRect(list: List<Point>): Rect {
            var maxX = Int.MIN_VALUE
            var minX = Int.MAX_VALUE
            var minY = Int.MAX_VALUE
            var maxY = Int.MIN_VALUE
            for (point in list) {
                minX = Math.min(minX, point.x)
                maxX = Math.max(maxX, point.x)
                minY = Math.min(minY, point.y)
                maxY = Math.max(maxY, point.y)
            }
            return Rect(minX, minY, maxX, maxY)
        }

        @JvmStatic
        fun toWorkState(i: Int): WorkInfoState? {
            if (i == 0) {
                return WorkInfoState.ENQUEUED
            } else if (i == 1) {
                return WorkInfoState.RUNNING
            } else if (i == 2) {
                return WorkInfoState.SUCCEEDED
            } else if (i == 3) {
                return WorkInfoState.FAILED
            } else if (i != 4) {
                if (i == 5) {
                    return WorkInfoState.CANCELLED
                }
                Errors.throwIllegalArgument("Could not convert $i to State")
                return null
            }
            return WorkInfoState.BLOCKED
        }

        // Corners of the rotated box, starting at its origin.
        @JvmStatic
        fun toRotatedCorners(zzf1: zzf): List<Point?> {
            val points = arrayOfNulls<Point>(4)
            // zze is used as an angle in degrees. zzc runs along that angle and zzd at right
            // angles to it.
            val sin = Math.sin(Math.toRadians(zzf1.zze.toDouble()))
            val cos = Math.cos(Math.toRadians(zzf1.zze.toDouble()))
            points[0] = Point(zzf1.zza, zzf1.zzb)
            val originX = zzf1.zza.toDouble()
            val width = zzf1.zzc.toDouble()
            val y1 = width * sin + zzf1.zzb
            // Each corner is truncated toward zero, and the next corner is built from the
            // truncated one, so rounding can drift by a pixel.
            points[1] = Point((originX + width * cos).toInt(), y1.toInt())
            val x1 = points[1]!!.x.toDouble()
            val height = zzf1.zzd
            val y2 = height * cos + points[1]!!.y
            points[2] = Point((x1 - height * sin).toInt(), y2.toInt())
            val point = points[0]!!
            val point1 = points[2]!!
            val point2 = points[1]!!
            // The fourth corner closes the parallelogram as p0 + p2 - p1. With angle 0, start (10,
            // 20), zzc 100 and zzd 50, the corners are (10,20), (110,20), (110,70) and (10,70).
            points[3] = Point(point1.x - point2.x + point.x, point1.y - point2.y + point.y)
            return points.asList()
        }
    }

    override fun decodeShortElement(descriptor: GeneratedSerialDescriptor, index: Int): Short = decodeShort()

    override fun decodeSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: Serializer, previousValue: Any?): Any? {
        return decodeSerializableValue(deserializer)
    }

    /**
     * The base decodeValue always throws SerializationException, so typed reads like this one fail
     * unless they or decodeValue are overridden. If an overriding decodeValue returns, the
     * NullPointerException below is thrown.
     */
    override fun decodeString(): String {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        decodeValue()
        throw NullPointerException()
    }

    /**
     * This never reports null, so decodeNullableSerializableElement always decodes a value.
     */
    override fun decodeNotNullMark(): Boolean = true

    /**
     * Subclasses that can read untyped values override this. The message names the concrete class.
     */
    open fun decodeValue() {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    /**
     * Nested structures reuse this same decoder, and endStructure has nothing to undo.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun decodeInlineElement(descriptor: GeneratedSerialDescriptor, index: Int): Decoder =
        decodeInline(descriptor.getElementDescriptor(index))

    override fun decodeCharElement(descriptor: GeneratedSerialDescriptor, index: Int): Char = decodeChar()

    override fun decodeByteElement(descriptor: GeneratedSerialDescriptor, index: Int): Byte = decodeByte()

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()

    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()

    override fun decodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: Serializer, previousValue: Any?): Any? {
        if (!deserializer.descriptor.isNullable && !decodeNotNullMark()) {
            return null
        }
        return decodeSerializableValue(deserializer)
    }

    override fun decodeBooleanElement(descriptor: GeneratedSerialDescriptor, index: Int): Boolean = decodeBoolean()

    // Wraps non-NPE failures in an NPE so that subscribe only ever throws NullPointerException.
    open fun subscribe(observer: StreamObserver) {
        try {
            subscribeActual(observer)
        } catch (e: NullPointerException) {
            throw e
        } catch (e: Throwable) {
            FatalErrors.throwIfFatal(e)
            ErrorHooks.onError(e)
            val npe = NullPointerException("Actually not, but can't throw other exceptions due to RS")
            npe.initCause(e)
            throw npe
        }
    }

    override fun decodeFloat(): Float {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()

    override fun decodeDouble(): Double {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeBoolean(): Boolean {
        decodeValue()
        throw NullPointerException()
    }

    override fun decodeChar(): Char {
        decodeValue()
        throw NullPointerException()
    }

    /**
     * Only a result of 0 from partialIsValidUtf8 counts as valid.
     */
    open fun isValidUtf8(bytes: ByteArray, index: Int, limit: Int): Boolean = partialIsValidUtf8(bytes, index, limit) == 0

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()

    override fun decodeDoubleElement(descriptor: GeneratedSerialDescriptor, index: Int): Double = decodeDouble()

    abstract fun partialIsValidUtf8(bytes: ByteArray, index: Int, limit: Int): Int

    abstract override fun decodeByte(): Byte

    @Throws(Utf8Exception::class)
    abstract fun decodeUtf8Bytes(index: Int, size: Int, bytes: ByteArray): String

    @Throws(Utf8Exception::class)
    abstract fun decodeUtf8Direct(buffer: ByteBuffer, index: Int, size: Int): String

    abstract fun encodeUtf8(s: String, bytes: ByteArray, offset: Int, length: Int): Int

    abstract fun computeSize(view: View, params: ViewGroup.MarginLayoutParams): Int

    abstract override fun decodeInt(): Int

    abstract override fun decodeLong(): Long

    abstract fun getSide(): Int

    abstract fun createAnimator(offset: Int, view: View): ViewPropertyAnimator

    abstract override fun decodeShort(): Short

    abstract fun subscribeActual(observer: StreamObserver)
}
