package unnamed

/*
 * Library copies moved unchanged out of MediaUtils, left out of the build: the libraries are on the
 * class path whole and no app code makes these kinds or calls these members. Copies of:
 * androidx.media3:media3-extractor, androidx.emoji2, androidx.camera:camera-core,
 * org.jetbrains.kotlinx:kotlinx-serialization-json, kotlinx-coroutines-core,
 * com.google.protobuf:protobuf-javalite, androidx.collection, androidx.gridlayout (GridLayout.Alignment
 * getBounds: createState).
 */

import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.util.Range
import android.view.View
import android.view.ViewGroup
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import kotlin.coroutines.Continuation
import kotlin.reflect.KClass

/**
 * Members of MediaUtils' companion that copy served libraries' internals (media3's WAV header
 * reader, AAC bitrate table and audio manager getter, emoji2's metadata reader, CameraX's use-case
 * simulation, kotlinx.serialization's JSON error helpers and descriptor hashing,
 * kotlinx.coroutines' safe flow wrapper, protobuf's byte escaper, androidx.collection's array
 * map). No app file calls them; moved here unchanged; not compiled (listed in
 * compile-excludes.txt).
 */
abstract class MediaUtils(@JvmField val kind: Byte) {

    open fun createState(): LayoutState {
        return LayoutState()
    }

    companion object {
        /**
         * Reads chunk headers until one has wavChunkId, skipping the body of each other chunk. An
         * odd-sized chunk has one pad byte, so a 5-byte chunk skips 8 + 5 + 1 = 14 bytes.
         */
        @JvmStatic
        @Throws(ParserException::class)
        fun findWavChunk(
            wavChunkId: Int,
            tmpChunkId: ExtractorInput,
            tmpSize: ParsableByteArray,
        ): WavChunkHeader {
            var tmpSize1 = WavChunkHeader.read(tmpChunkId, tmpSize)
            while (tmpSize1.chunkId != wavChunkId) {
                StringUtils2.logUnknownChunk(
                    tmpSize1.chunkId, "Ignoring unknown WAV chunk: ", "WavHeaderReader"
                )
                // 8 bytes of chunk header, plus one pad byte for odd sizes
                val totalSize = 8L + tmpSize1.size
                val tmpSize2 = tmpSize1.size
                val bytesToSkip = if (tmpSize2 % 2L == 0L) totalSize else totalSize + 1
                // skipFully takes an Int, so a skip past Int.MAX_VALUE is reported as a malformed
                // stream instead of being truncated.
                if (bytesToSkip > Int.MAX_VALUE) {
                    throw ParserException.createMalformed("Chunk is too large (~2GB+) to skip; id: " + tmpSize1.chunkId)
                }
                tmpChunkId.skipFully(bytesToSkip.toInt())
                tmpSize1 = WavChunkHeader.read(tmpChunkId, tmpSize)
            }
            return tmpSize1
        }

        @JvmStatic
        fun readMetadata(buffer: MappedByteBuffer): MetadataEntry? {
            // Works on a duplicate so the caller's buffer keeps its position and byte order; the
            // duplicate shares the same content.
            val dup = buffer.duplicate()
            dup.order(ByteOrder.BIG_ENDIAN)
            dup.position(dup.position() + 4)
            // The table count is read as an unsigned 16-bit value, and more than 100 tables is
            // rejected.
            val count = dup.short.toInt() and 65535
            if (100 < count) {
                Logger3.warn("Cannot read metadata.")
                return null
            }
            dup.position(dup.position() + 6)
            var offset = -1L
            // Each table record is 16 bytes: tag, 4 skipped bytes, unsigned offset, 4 skipped
            // bytes.
            for (i in 0 until count) {
                val type = dup.int
                dup.position(dup.position() + 4)
                val tableOffset = dup.int.toLong() and 0xffffffffL
                dup.position(dup.position() + 4)
                if (1835365473 == type) { // 'meta' table
                    offset = tableOffset
                    break
                }
            }
            if (-1L == offset) {
                Logger3.warn("Cannot read metadata.")
                return null
            }

            // The net effect is position = offset, an absolute position taken from the table
            // record.
            dup.position(dup.position() + (offset - dup.position()).toInt())
            dup.position(dup.position() + 12)
            val dataCount = dup.int.toLong() and 0xffffffffL
            // Each data entry is 12 bytes: type, unsigned offset relative to the table, and an
            // ignored count.
            for (i in 0 until dataCount) {
                val type = dup.int
                val dataOffset = dup.int.toLong() and 0xffffffffL
                dup.int // count
                // 'Emji' or 'emji' entries
                if (1164798569 != type && 1701669481 != type) {
                    continue
                }

                // Type matched!
                dup.position((dataOffset + offset).toInt())
                val ret = MetadataEntry()
                // The entry payload is little-endian. Only the duplicate changes order, and the
                // entry keeps that duplicate.
                dup.order(ByteOrder.LITTLE_ENDIAN)
                val structOffset = dup.getInt(dup.position())

                // The payload starts with an int giving the root's distance from that point. The
                // int stored at the root is subtracted to find the vtable, whose first short is
                // read as its size.
                val rootPos = dup.position() + structOffset
                ret.buffer = dup
                ret.rootPosition = rootPos
                ret.vtableStart = ret.rootPosition - dup.getInt(ret.rootPosition)
                ret.vtableSize = ret.buffer.getShort(ret.vtableStart)
                return ret
            }

            // Type not found
            Logger3.warn("Cannot read metadata.")
            return null
        }

        @JvmStatic
        @Throws(CameraException::class)
        fun simulateAddUseCases(
            cameraId: CacheEntry,
            cameraUseCases: BicycleMapBinding,
            featureGroup: FeatureGroup?,
        ) {

            // Use a local reference for the provider to avoid repeated reads.
            val capturedProvider = cameraProvider
            if (capturedProvider != null) {
                val cameraInfo = (capturedProvider.cameraRepository as CameraRepository).getCameraInfo(cameraId.getCameraId())
                val primaryUseCaseConfig = RestrictedCameraConfig(
                    cameraInfo.getInfo(),
                    CameraConstants.DEFAULT
                )
                val cameraUseCaseAdapter = CameraUseCaseAdapter(
                    cameraInfo,
                    null,
                    primaryUseCaseConfig,
                    null,
                    AdController.DEFAULT,
                    AdController.DEFAULT,
                    capturedProvider.cameraVendorConfig as JsonConfig,
                    capturedProvider.cameraDeviceTester as CameraDeviceTester,
                    capturedProvider.cameraScope as ScopeHandler
                )
                synchronized(cameraUseCaseAdapter.lock) {}
                val useCases = cameraUseCases.useCases as List<*>
                synchronized(cameraUseCaseAdapter.lock) {
                    cameraUseCaseAdapter.effects = useCases
                }
                synchronized(cameraUseCaseAdapter.lock) {}
                val viewPort = cameraUseCases.viewPort as Range<*>
                synchronized(cameraUseCaseAdapter.lock) {
                    cameraUseCaseAdapter.targetFrameRate = viewPort
                }
                val useCasesToAdd = cameraUseCases.appUseCasesToAdd as List<*>
                CameraLog.info(
                    "CameraUseCaseAdapter",
                    "simulateAddUseCases: appUseCasesToAdd = " + useCasesToAdd + ", featureGroup = " + featureGroup
                )
                synchronized(cameraUseCaseAdapter.lock) {
                    val cameraConfig = cameraUseCaseAdapter.cameraConfig
                    cameraUseCaseAdapter.camera.setExtendedConfig(cameraConfig)
                    val secondaryCamera = cameraUseCaseAdapter.secondaryCamera
                    if (secondaryCamera != null) {
                        secondaryCamera.setExtendedConfig(cameraConfig)
                    }
                    // The insertion-ordered set keeps existing app use cases first and drops
                    // duplicates of those being added.
                    val useCaseSet = LinkedHashSet<Any?>(cameraUseCaseAdapter.appUseCases)
                    useCaseSet.addAll(useCasesToAdd)
                    // The configs saved by applyFeatureGroup are restored in finally, so they come
                    // back even when stream spec calculation fails.
                    val savedConfigs = CameraUseCaseAdapter.applyFeatureGroup(useCaseSet, featureGroup)
                    try {
                        cameraUseCaseAdapter.calculateStreamSpecs(useCaseSet, cameraUseCaseAdapter.secondaryCamera != null)
                    } catch (e: IllegalArgumentException) {
                        // Argument errors from stream spec calculation surface as CameraException,
                        // the declared checked type.
                        throw CameraException(e)
                    } finally {
                        CameraUseCaseAdapter.restoreConfigs(savedConfigs)
                    }
                }
                return
            }
            // Reached only when no provider is set.
            MultiHandler.throwIllegalState(
                "mCameraUseCaseAdapterProvider must be initialized first!"
            )
        }

        @JvmStatic
        fun buildNonFiniteMessage(specialValue: Number, lastKey: String?): String {
            val specialString = StringBuilder("Unexpected special floating-point value ").append(specialValue)
            return BuilderText.appendTwo(
                when {
                    // The key clause appears only when lastKey is non-null.
                    lastKey != null -> TextConcat.concat(" with key ", lastKey, ". ")
                    else -> ". "
                },
                "By default, non-finite floating point values are prohibited because they do not conform JSON specification.",
                specialString
            )
        }

        @JvmStatic
        fun createInvalidMapKey(desc: SerialDescriptor): DuplicateNameException {
            return DuplicateNameException(
                "Value of type '" + desc.serialName + "' can't be used in JSON as a key in the map. " +
                        "It should have either primitive or enum kind, but its kind is '" + desc.kind + "'",
                "Use 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays."
            )
        }

        @JvmStatic
        fun throwTrailingComma(reader: JsonWriter, key: String) {
            val msg = "Trailing comma before the end of JSON " + key
            reader.fail(
                reader.position - 1,
                msg,
                "Trailing commas are non-complaint JSON and not allowed by default. Use 'allowTrailingComma = true' in 'Json {}' builder to support them."
            )
            throw NullPointerException()
        }

        @JvmStatic
        @Throws(ParserException::class)
        fun require(
            message: String,
            condition: Boolean
        ) {
            // The ParserException is created with no cause.
            if (!condition) {
                throw ParserException.create(message, null)
            }
        }

        /**
         * Accepts only a RIFF or RF64 chunk header followed by a WAVE form type.
         */
        @JvmStatic
        fun isWavFile(input: ExtractorInput): Boolean {
            val headerScratch =
                ParsableByteArray(8)
            val chunkHeader =
                WavChunkHeader.read(input, headerScratch)

            // 'RIFF' or 'RF64'
            if (chunkHeader.chunkId != 1380533830 && chunkHeader.chunkId != 1380333108) {
                return false
            }

            input.fillBuffer( /* offset= */0, 4, headerScratch.data)
            headerScratch.setPosition( /* position= */0)
            val formType = headerScratch.readInt()
            // 'WAVE'
            if (formType != 1463899717) {
                Logger.warn(
                    "WavHeaderReader",
                    "Unsupported form type: $formType"
                )
                return false
            }
            return true
        }

        /**
         * A negative position omits the offset prefix. A null or blank path or reason is left out.
         * A non-null input is appended even when empty.
         */
        @JvmStatic
        fun buildErrorMessage(
            position: Int,
            message: String,
            path: String?,
            reason: String?,
            input: String?
        ): String {
            val builder = StringBuilder()
            if (position >= 0) {
                builder.append("Unexpected JSON token at offset $position: ")
            }
            builder.append(message)

            if (!path.isNullOrBlank()) {
                builder.append(" at path: ").append(path)
            }
            if (!reason.isNullOrBlank()) {
                builder.append("\n" + reason)
            }
            if (input != null) {
                builder.append("\nJSON input: ").append(input)
            }
            return builder.toString()
        }

        /**
         * Instances of either wrapper type are returned as they are, so wrapping is never nested.
         */
        @JvmStatic
        fun wrapIfNeeded(interceptor: DataFlow): DataFlow {
            return when (interceptor) {
                is SafeSequenceMarker -> interceptor
                is SafeSequence -> interceptor
                else -> SafeSequence(interceptor)
            }
        }

        /**
         * Any code not listed returns -2147483647.
         */
        @JvmStatic
        fun getBitrate(channelCount: Int): Int {
            when (channelCount) {
                5 -> return 80000
                6 -> return 768000
                7 -> return 192000
                8 -> return 2250000
                9 -> return 40000
                10 -> return 100000
                11 -> return 16000
                12 -> return 7000
                14 -> return 3062500
                15 -> return 8000
                16 -> return 256000
                17 -> return 336000
                18 -> return 768000
                20 -> return 63750
                30 -> return 2250000
                else -> return -2147483647
            }
        }

        /**
         * Combines serial name, type parameters, element names and element kinds with multiplier
         * 31. With zero elements, both element lists are empty.
         */
        @JvmStatic
        fun hashDescriptor(desc: SerialDescriptor, typeParams: Array<SerialDescriptor?>): Int {
            var result = desc.serialName.hashCode()
            result = result * 31 + typeParams.contentHashCode()
            result = (result * 31
                    + IntRange(/* first = */0, desc.elementsCount - 1).map { desc.getElementDescriptor(it) }
                .map { it.serialName }
                .hashCode())
            return result * 31 +
                    IntRange(/* first = */0, desc.elementsCount - 1).map { desc.getElementDescriptor(it) }
                .map { it.kind }
                .hashCode()
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun describe(td: SerialDescriptor): String {
            // Produces "serialName(e0, e1, ...)", with each element index rendered by the lambda.
            return (0 until td.elementsCount).joinToString(
                ", ",
                td.serialName + "(",
                ")",
                transform = DescriptorLambda(17.toByte(), td) as (Int) -> CharSequence
            )
        }

        /**
         * Text under 200 chars is returned whole. With start -1, only the last 60 chars are kept.
         * Otherwise a window of 30 chars each side of start is kept, with "....." marking each cut
         * side. For length 300 and start 100, that is "....." + chars 70..129 + ".....".
         */
        @JvmStatic
        fun truncateAround(start: Int, cs: CharSequence): CharSequence {
            if (cs.length < 200) return cs
            if (start == -1) {
                val startOFfset = cs.length - 60
                if (startOFfset <= 0) return cs
                return "....." + cs.subSequence(startOFfset, cs.length).toString()
            }


            val startPrefix = start - 30
            val endSuffix = start + 30
            val prefix = if (startPrefix <= 0) "" else "....."
            val suffix = if (endSuffix >= cs.length) "" else "....."
            return StringBuilder(prefix)
                .append(
                    cs.subSequence(
                        startPrefix.coerceAtLeast(0),
                        endSuffix.coerceAtMost(cs.length)
                    ).toString()
                )
                .append(suffix).toString()
        }

        /**
         * Quotes, backslash and common control characters get their C-style escape. Printable
         * ASCII from space to '~' is copied as is, and anything else becomes a three-digit octal
         * escape.
         */
        @JvmStatic
        fun escapeBytes(bytes: ByteSequence): String {
            val builder = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val b = bytes.byteAt(i).toInt()
                val c = b and 0xFF
                when (c) {
                    '\"'.code -> builder.append("\\\"")
                    '\''.code -> builder.append("\\\'")
                    '\\'.code -> builder.append("\\\\")
                    '\u0007'.code -> builder.append("\\a")
                    '\b'.code -> builder.append("\\b")
                    12 /* form feed */ -> builder.append("\\f")
                    '\n'.code -> builder.append("\\n")
                    '\r'.code -> builder.append("\\r")
                    '\t'.code -> builder.append("\\t")
                    11 /* vertical tab */ -> builder.append("\\v")
                    else -> if (c >= ' '.code && c <= '~'.code) {
                        builder.append(c.toChar())
                    } else {
                        builder.append('\\')
                        // Octal digits from high to low; byte 200 becomes \310 (3*64 + 1*8 + 0).
                        builder.append((48 + (c ushr 6 and 3)).toChar())
                        builder.append((48 + (c ushr 3 and 7)).toChar())
                        builder.append((48 + (c and 7)).toChar())
                    }
                }
            }
            return builder.toString()
        }

        /**
         * Keys must be sorted by hash, so equal hashes sit next to each other. A miss returns the
         * bitwise complement of the insertion point, and an empty map returns -1.
         */
        @JvmStatic
        fun findIndex(pe: IntObjectArrayMap, key: Any?, hash: Int): Int {
            val times = pe.size
            if (times == 0) return -1

            var index: Int
            try {
                index = AnimationUtils2.binarySearch(pe.keys, times, hash)
            } catch (e: IndexOutOfBoundsException) {
                MultiHandler.failConcurrentModification()
                return 0
            }
            if (index < 0) return index
            if (key == pe.values[index]) return index

            // Search both ways for the item that matches
            var end = index + 1
            while (end < times && pe.keys[end] == hash) {
                if (key == pe.values[end]) return end
                end++
            }
            var i = index - 1
            while (i >= 0 && pe.keys[i] == hash) {
                if (key == pe.values[i]) return i
                i--
            }

            // Not here
            return end.inv()
        }

        @JvmStatic
        fun initArrays(pe: IntObjectArrayMap, n: Int) {
            pe.keys = IntArray(n)
            pe.values = arrayOfNulls(n)
        }

        /**
         * Follows the implementation chain until a ClassResolver is found. The identity check
         * stops recursion on an entry that points to itself. Anything else resolves to null.
         */
        @JvmStatic
        fun resolveSerializer(n: JsonElement, kc: KClass<*>): Any? {
            return when {
                n is ClassResolver -> n.resolve(kc)
                n is CacheEntry && n.implementation !== n -> resolveSerializer(
                    n.implementation,
                    kc
                )
                else -> null
            }
        }

        @JvmStatic
        fun getPrimitiveString(n: JsonElement): String? {
            val entry = resolveSerializer(n, CacheEntry2::class) as CacheEntry2?
            return (entry as CharacteristicsGetter?)?.value
        }

        /**
         * Synchronized on the companion, so callers share one cached manager.
         */
        @JvmStatic
        @Synchronized
        fun getAudioManager(context: Context): AudioManager {
            val applicationContext = context.applicationContext
            if (applicationContext != null) {
                audioManager = null
            }
            val cached = audioManager
            if (cached != null) {
                return cached
            }
            val looper = Looper.myLooper()
            // On a looper thread other than main, the service is fetched on the background
            // executor while this thread blocks. The task must set audioManager before releasing
            // the latch, or the !! below throws.
            if (looper != null && looper !== Looper.getMainLooper()) {
                // Fetch the service on the background executor and wait for it
                val latch = Latch()
                BackgroundExecutors.get().execute(TaskRunner2(applicationContext, latch, 12.toByte()))
                latch.await()
                return audioManager!!
            }
            val systemService = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager = systemService
            return systemService
        }
    }
}
