package unnamed

/*
 * Library copies moved unchanged out of MetadataHelper, left out of the build: the libraries are on
 * the class path whole and no app code makes these kinds or calls these members. Copies of:
 * androidx.camera:camera-camera2, androidx.media3:media3-extractor/container,
 * com.github.bumptech.glide:glide, org.jetbrains.kotlinx:kotlinx.serialization-core/json,
 * androidx.constraintlayout:constraintlayout-core, androidx.graphics:graphics-shapes,
 * com.google.guava:guava.
 */

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import jp.co.draralor.nrkj.R
import jp.co.draralor.nrkj.StartApplication
import kotlin.reflect.KClass
import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.net.URLEncoder
import java.util.AbstractCollection
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.regex.Pattern

/**
 * Members of MetadataHelper's companion that copy served libraries' internals (CameraX's AE/AF mode
 * choice, media3's MP4 metadata and motion-photo XMP parsers and AC-3 frame sizes, Glide's manifest
 * module loader and memory scale, kotlinx.serialization's class lookup, ConstraintLayout's
 * dependency groups, graphics-shapes' rounded polygons, Guava's DoubleUtils and Futures,
 * kotlinx.serialization's Json builder). No app file needs them (the callers of nonCancellationPropagating
 * and buildJson are asked to use Guava's Futures and the real Json { }); moved here unchanged; not
 * compiled (listed in compile-excludes.txt).
 */
class MetadataHelper {
    companion object {
        /**
         * Precondition: the future is already done, so the get() below does not block.
         */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getDoneFutureValue(future: Future<*>): Any? {
            LanguageUtils.checkStateWithMessage(future.isDone(), "Future was expected to be done, $future")
            return getUninterruptibly(future)
        }

        /**
         * Returns desired if the camera lists it. Otherwise it falls back to mode 1
         * (CONTROL_AE_MODE_ON) when available, else 0. A camera that reports no list is treated as
         * offering only 0.
         */
        @JvmStatic
        fun selectAeMode(characteristics: CacheEntry2, desired: Int): Int {
            val CONTROL_AE_AVAILABLE_MODES = CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES
            val accessor = characteristics as CharacteristicsAccessor
            val availableModes = (accessor.getOrDefault(
                CONTROL_AE_AVAILABLE_MODES,
                intArrayOf(0)
            ) as IntArray).asList()
            if (availableModes.contains(desired)) return desired
            val fallbackModes = (accessor.getOrDefault(
                CONTROL_AE_AVAILABLE_MODES,
                intArrayOf(0)
            ) as IntArray).asList()
            return if (fallbackModes.contains(1)) 1 else 0
        }

        /**
         * A missing key yields a list holding only 0.
         */
        @JvmStatic
        fun getAfAvailableModes(characteristics: CacheEntry2): List<Int> {
            val CONTROL_AF_AVAILABLE_MODES = CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES
            return ((characteristics as CharacteristicsAccessor).getOrDefault(
                CONTROL_AF_AVAILABLE_MODES,
                intArrayOf(0)
            ) as IntArray).asList()
        }

        // Every data atom starts with its size and the "data" type (1684108385)
        @JvmStatic
        fun parseTextAttribute(type: Int, boxSize: ParsableByteArray, key: String): TextFrame? {
            // The atom header is 16 bytes: size, type, then 8 skipped bytes. The text is size - 16
            // bytes, so a size of 20 holds 4 bytes of text.
            val size: Int = boxSize.readInt()
            if (boxSize.readInt() != 1684108385) {
                AwaitAllKt.logWarning(
                    "MetadataUtil",
                    "Failed to parse text attribute: " + ItemTouchCallback.intToFourCharString(
                        type
                    )
                )
                return null
            } else {
                boxSize.skipBytes(8)
                return TextFrame(
                    key, null, ImmutableList.ofSingle(
                        boxSize.readText(
                            size - 16
                        )
                    )
                )
            }
        }

        /**
         * Needs at least 22 bytes: the 16-byte header, 2 skipped bytes, then the uint16 index and
         * the uint16 total. This yields "3/12", or "3" when the total is 0. An index of 0 is
         * treated as a failure.
         */
        @JvmStatic
        fun parseIndexCount(type: Int, boxSize: ParsableByteArray, key: String): TextFrame? {
            val size: Int = boxSize.readInt()
            if (boxSize.readInt() == 1684108385 && size >= 22) {
                boxSize.skipBytes(10)
                val count: Int = boxSize.readUint16()
                if (count > 0) {
                    var value: String = NumberStrings.concat(count, "")
                    val total: Int = boxSize.readUint16()
                    if (total > 0) {
                        value = "$value/$total"
                    }
                    return TextFrame(
                        key, null, ImmutableList.ofSingle(
                            value
                        )
                    )
                }
            }
            AwaitAllKt.logWarning(
                "MetadataUtil",
                "Failed to parse index/count attribute: " + ItemTouchCallback.intToFourCharString(
                    type
                )
            )
            return null
        }

        /**
         * preferOne clamps the value to at most 1 while leaving the -1 failure value intact. Zero
         * is accepted. allowZero chooses a TextFrame over a CommentFrame with language "und".
         */
        @JvmStatic
        fun parseUint8Attribute(type: Int, key: String, boxSize: ParsableByteArray, allowZero: Boolean, preferOne: Boolean): FrameEntry? {
            var value: Int = parseIntAtom(
                boxSize
            )
            if (preferOne) {
                value = Math.min(1, value)
            }
            if (value >= 0) {
                return if (allowZero) TextFrame(
                    key, null, ImmutableList.ofSingle(
                        Integer.toString(
                            value
                        )
                    )
                ) else CommentFrame(
                    "und",
                    key,
                    Integer.toString(value)
                )
            }
            AwaitAllKt.logWarning(
                "MetadataUtil",
                "Failed to parse uint8 attribute: " + ItemTouchCallback.intToFourCharString(
                    type
                )
            )
            return null
        }

        /**
         * The payload after the 16-byte header may be 1 to 4 big-endian unsigned bytes. Four bytes
         * are accepted only when the top bit is clear, so the result stays a non-negative Int.
         * Every other layout returns -1, which callers read as failure.
         */
        @JvmStatic
        fun parseIntAtom(boxSize: ParsableByteArray): Int {
            val size: Int = boxSize.readInt()
            if (boxSize.readInt() == 1684108385) {
                boxSize.skipBytes(8)
                val bytesLeft: Int = size - 16
                if (bytesLeft == 1) {
                    return boxSize.readUint8()
                }
                if (bytesLeft == 2) {
                    return boxSize.readUint16()
                }
                if (bytesLeft == 3) {
                    return boxSize.readUint24()
                }
                if (bytesLeft == 4 && (boxSize.peekUint8() and 128) == 0) {
                    return boxSize.readUint32()
                }
            }
            AwaitAllKt.logWarning("MetadataUtil", "Failed to parse data atom to int")
            return -1
        }

        /**
         * The low 24 bits of the flags word pick the image type: 13 is JPEG and 14 is PNG.
         * Anything else is rejected. The image bytes are size - 16 after skipping 4 more bytes.
         */
        @JvmStatic
        fun parseCoverArt(boxSize: ParsableByteArray): PictureFrame? {
            val size: Int = boxSize.readInt()
            if (boxSize.readInt() != 1684108385) {
                AwaitAllKt.logWarning("MetadataUtil", "Failed to parse cover art attribute")
                return null
            }
            val flags: Int = boxSize.readInt()
            val flagsType: Int = flags and 16777215
            val mimeType: String?
            mimeType = if (flagsType == 13) {
                "image/jpeg"
            } else if (flagsType == 14) {
                "image/png"
            } else {
                null
            }
            if (mimeType == null) {
                StringUtils2.warnWithValue(
                    flagsType,
                    "Unrecognized cover art flags: ",
                    "MetadataUtil"
                )
                return null
            }
            boxSize.skipBytes(4)
            val coverData: ByteArray = ByteArray(size - 16)
            boxSize.readInto(0, coverData.size, coverData)
            return PictureFrame(
                mimeType,
                null,
                3,
                coverData
            )
        }

        /**
         * Returns null when there is no motion photo marker, the marker is not 1, or no container
         * items were found. A missing x:xmpmeta root throws ParserException. Non-numeric attribute
         * values throw NumberFormatException.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseXmpMetadata(xmpString: String): MotionPhotoInfo? {
            val factory: XmlPullParserFactory = XmlPullParserFactory.newInstance()
            val xpp: XmlPullParser = factory.newPullParser()
            xpp.setInput(
                StringReader(
                    xmpString
                )
            )
            xpp.next()
            if (!Checks.isStartTag(
                    xpp,
                    "x:xmpmeta"
                )
            ) {
                throw ParserException.create("Couldn't find xmp metadata", null)
            }
            var items: AbstractCollection<*> = ProductTypeHolder.EMPTY
            // Long.MIN_VALUE + 1 marks an unset timestamp.
            var presentationTimestampUs: Long = -9223372036854775807L
            do {
                xpp.next()
                // Any rdf:Description without one of the motion photo attributes ends the whole
                // parse with null.
                if (Checks.isStartTag(xpp, "rdf:Description")) {
                    var offsetIndex = 0
                    var attributeIndex = 0
                    while (true) {
                        if (attributeIndex >= 4) {
                            return null
                        }
                        val motionPhoto: String? = Checks.getAttribute(
                            xpp,
                            motionPhotoAttributes[attributeIndex]
                        )
                        if (motionPhoto != null) {
                            if (motionPhoto.toInt() != 1) {
                                return null
                            }
                            // A missing timestamp or a value of -1 means it is unset
                            presentationTimestampUs = -9223372036854775807L
                            var timestampIndex = 0
                            while (timestampIndex < 4) {
                                val timestamp: String? = Checks.getAttribute(
                                    xpp,
                                    presentationTimestampAttributes[timestampIndex]
                                )
                                if (timestamp != null) {
                                    presentationTimestampUs = timestamp.toLong()
                                    if (presentationTimestampUs == -1L) {
                                        presentationTimestampUs = -9223372036854775807L
                                    }
                                    break
                                }
                                ++timestampIndex
                            }
                            // This resets items, so a Container or GContainer directory read
                            // before this Description is discarded. One read later replaces these
                            // items.
                            items = ProductTypeHolder.EMPTY
                            while (offsetIndex < 2) {
                                val offset: String? = Checks.getAttribute(
                                    xpp,
                                    microVideoOffsetAttributes[offsetIndex]
                                )
                                if (offset != null) {
                                    val videoStartPosition: Long = offset.toLong()
                                    // The offset is stored in the second ContainerItem field, the
                                    // one parseContainerDirectory fills from Length.
                                    items = ImmutableList.ofPair(
                                        ContainerItem(
                                            "image/jpeg",
                                            0L,
                                            0L
                                        ), ContainerItem(
                                            "video/mp4",
                                            videoStartPosition,
                                            0L
                                        )
                                    )
                                    break
                                }
                                ++offsetIndex
                            }
                            break
                        }
                        ++attributeIndex
                    }
                } else if (Checks.isStartTag(
                        xpp,
                        "Container:Directory"
                    )
                ) {
                    items = parseContainerDirectory(
                        xpp,
                        "Container",
                        "Item"
                    )
                } else if (Checks.isStartTag(
                        xpp,
                        "GContainer:Directory"
                    )
                ) {
                    items = parseContainerDirectory(
                        xpp,
                        "GContainer",
                        "GContainerItem"
                    )
                }
            } while (!Checks.isEndTag(
                    xpp,
                    "x:xmpmeta"
                )
            )
            return if (items.isEmpty()) {
                null
            } else {
                MotionPhotoInfo(
                    presentationTimestampUs,
                    items,
                    2.toByte()
                )
            }
        }

        /**
         * Reads items until the closing Directory tag. A single item missing Mime or Semantic
         * makes the whole result EMPTY. Length and Padding default to 0.
         */
        @JvmStatic
        @Throws(IOException::class, XmlPullParserException::class)
        fun parseContainerDirectory(
            parser: XmlPullParser,
            containerNamespacePrefix: String,
            itemNamespacePrefix: String
        ): ProductTypeHolder {
            val builder = ImmutableList.builder()
            val itemTagName = "$containerNamespacePrefix:Item"
            val directoryTagName = "$containerNamespacePrefix:Directory"
            do {
                parser.next()
                if (Checks.isStartTag(
                        parser,
                        itemTagName
                    )
                ) {
                    val mime = Checks.getAttribute(
                        parser,
                        "$itemNamespacePrefix:Mime"
                    )
                    val semantic = Checks.getAttribute(
                        parser,
                        "$itemNamespacePrefix:Semantic"
                    )
                    val length = Checks.getAttribute(
                        parser,
                        "$itemNamespacePrefix:Length"
                    )
                    val padding = Checks.getAttribute(
                        parser,
                        "$itemNamespacePrefix:Padding"
                    )
                    if (mime == null || semantic == null) {
                        return ProductTypeHolder.EMPTY
                    }
                    val lengthInt = length?.toLong() ?: 0L
                    val paddingInt = padding?.toLong() ?: 0L
                    builder.add(ContainerItem(mime, lengthInt, paddingInt))
                }
            } while (!Checks.isEndTag(
                    parser,
                    directoryTagName
                )
            )
            return builder.build()
        }

        /**
         * Only KeyedEntry items from mdtaMetadata are merged, and then each additional list. The
         * builder's metadata is set only when the result is non-empty, so an empty merge leaves
         * the earlier value in place.
         */
        @JvmStatic
        fun mergeFormatMetadata(
            trackType: Int,
            mdtaMetadata: MetadataList?,
            formatBuilder: FormatBuilder,
            existing: MetadataList?,
            vararg additional: MetadataList?
        ) {
            var merged: MetadataList = existing ?: MetadataList()
            if (mdtaMetadata != null) {
                val builder = ImmutableList.builder()
                for (entry in mdtaMetadata.entries) {
                    if (KeyedEntry::class.java.isAssignableFrom(entry.javaClass)) {
                        builder.add(KeyedEntry::class.java.cast(entry) as MetadataEntry)
                    }
                }
                val iterator = builder.build().listIterator(0)
                while (iterator.hasNext()) {
                    val keyed = iterator.next() as KeyedEntry
                    // The capture frame rate only applies to video tracks
                    if (keyed.key == "com.android.capture.fps" && trackType != 2) {
                        continue
                    }
                    merged = merged.withEntry(keyed)
                }
            }
            for (list in additional) {
                merged = merged.withAll(list)
            }
            if (merged.entries.size > 0) {
                formatBuilder.metadata = merged
            }
        }

        /**
         * Needs a no-argument constructor reachable by reflection. A missing class becomes
         * IllegalArgumentException. Reflection failures and a type that is not OkHttpGlideModule
         * become RuntimeException.
         */
        @JvmStatic
        fun instantiateGlideModule(className: String): OkHttpGlideModule {
            val clazz: Class<*>
            try {
                clazz = Class.forName(className)
            } catch (e: ClassNotFoundException) {
                throw IllegalArgumentException("Unable to find GlideModule implementation", e)
            }
            val instance: Any
            try {
                instance = clazz.getDeclaredConstructor().newInstance()
            } catch (e: InstantiationException) {
                throwInstantiationFailure(clazz, e)
            } catch (e: IllegalAccessException) {
                throwInstantiationFailure(clazz, e)
            } catch (e: NoSuchMethodException) {
                throwInstantiationFailure(clazz, e)
            } catch (e: InvocationTargetException) {
                throwInstantiationFailure(clazz, e)
            }
            if (instance !is OkHttpGlideModule) {
                throw RuntimeException("Expected instanceof GlideModule, but found: $instance")
            }
            return instance
        }

        @JvmStatic
        fun throwInstantiationFailure(clazz: Class<*>, e: ReflectiveOperationException): Nothing {
            throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", e)
        }

        /**
         * Unwraps WrappedDescriptor layers until a ContextDescriptor is found. Any other
         * descriptor gives null.
         */
        @JvmStatic
        fun findKClass(descriptor: DescriptorNode): KClass<*>? {
            if (descriptor is ContextDescriptor) {
                return descriptor.kClass
            }
            if (descriptor is WrappedDescriptor) {
                return findKClass(descriptor.original)
            }
            return null
        }

        /**
         * True if either axis resolves on its own. An axis resolves when it is FIXED or
         * WRAP_CONTENT, or MATCH_PARENT under a parent that is not WRAP_CONTENT on that axis.
         */
        @JvmStatic
        fun hasResolvedDimension(
            parentHorizontal: SizeBehavior,
            parentVertical: SizeBehavior,
            horizontal: SizeBehavior,
            vertical: SizeBehavior
        ): Boolean {
            val matchParent = SizeBehavior.MATCH_PARENT
            val wrapContent = SizeBehavior.WRAP_CONTENT
            val fixed = SizeBehavior.FIXED
            return (horizontal == fixed || horizontal == wrapContent || (horizontal == matchParent && parentHorizontal != wrapContent))
                    || (vertical == fixed || vertical == wrapContent || (vertical == matchParent && parentVertical != wrapContent))
        }

        /**
         * Math.getExponent returns 1024 only for NaN and infinities, so zero and subnormals pass.
         */
        @JvmStatic
        fun isFiniteValue(d: Double): Boolean {
            return Math.getExponent(d) <= 1023
        }

        // Returns the mantissa bits, with the implicit leading bit for normal values
        @JvmStatic
        fun getSignificand(d: Double): Long {
            ArgumentChecks.check(isFiniteValue(d), "not a normal value")
            val exponent = Math.getExponent(d)
            val bits = java.lang.Double.doubleToRawLongBits(d) and 0xfffffffffffffL
            if (exponent == -1023) {
                return bits shl 1
            }
            return bits or 0x10000000000000L
        }

        /**
         * Places numVertices points on a circle of the given radius around the origin at angles
         * 2π·k/numVertices, starting at angle 0. With 4 vertices that is 0, π/2, π and 3π/2. Each
         * x is stored at an even index with its y right after.
         */
        @JvmStatic
        fun createPolygon(numVertices: Int, radius: Float, rounding: CornerStyle, perVertexRounding: List<*>?): RoundedShape? {
            val vertices = FloatArray(numVertices * 2)
            var index = 0
            for (vertex in 0 until numVertices) {
                val point = PointMath.plus(
                    Geometry.radialToCartesian(radius, Geometry.FLOAT_PI / numVertices * 2.0f * vertex),
                    Points.pack(0.0f, 0.0f)
                )
                val next = index + 1
                vertices[index] = PointMath.getX(point)
                index += 2
                vertices[next] = PointMath.getY(point)
            }
            return createRoundedPolygon(vertices, rounding, perVertexRounding, 0.0f, 0.0f)
        }

        /**
         * Preconditions: at least 6 floats (3 vertices), an even count, and perVertexRounding
         * either null or holding one entry per vertex. A missing per-vertex entry falls back to
         * rounding. Float.MIN_VALUE for either centre coordinate asks for a centre computed from
         * the vertices.
         */
        @JvmStatic
        fun createRoundedPolygon(
            vertices: FloatArray,
            rounding: CornerStyle,
            perVertexRounding: List<*>?,
            centerX: Float,
            centerY: Float
        ): RoundedShape? {
            val one: Float = 1.0f
            if (vertices.size >= 6) {
                if (vertices.size % 2 != 1) {
                    if (perVertexRounding != null && perVertexRounding.size * 2 != vertices.size) {
                        Failures.fail("perVertexRounding list should be either null or the same size as the number of vertices (vertices.size / 2)")
                        return null
                    }
                    val cornerCurves = ArrayList<List<*>>()
                    val count = vertices.size / 2
                    val corners = ArrayList<RoundedCorner>()
                    for (i in 0 until count) {
                        val vertexRounding = (perVertexRounding?.get(i) as CornerStyle?) ?: rounding
                        // Neighbours wrap around, so vertex 0's previous corner is the last
                        // vertex.
                        val prevIndex = (i + count - 1) % count * 2
                        val nextIndex = (i + 1) % count * 2
                        val previous = Points.pack(vertices[prevIndex], vertices[prevIndex + 1])
                        val currentIndex = i * 2
                        val current = Points.pack(vertices[currentIndex], vertices[currentIndex + 1])
                        val next = Points.pack(vertices[nextIndex], vertices[nextIndex + 1])
                        corners.add(RoundedCorner(previous, current, next, vertexRounding))
                    }
                    // For each side, how much of the expected cuts fits on its length
                    val cutRatios = ArrayList<Pair<Float, Float>>(count)
                    for (i in 0 until count) {
                        val nextCorner = (i + 1) % count
                        val roundCuts = corners[i].expectedRoundCut + corners[nextCorner].expectedRoundCut
                        val fullCuts = corners[nextCorner].expectedCut() + corners[i].expectedCut()
                        val startIndex = i * 2
                        val startX = vertices[startIndex]
                        val startY = vertices[startIndex + 1]
                        val endIndex = nextCorner * 2
                        val endX = vertices[endIndex]
                        val endY = vertices[endIndex + 1]
                        val dx = startX - endX
                        val dy = startY - endY
                        val sideLength = Math.sqrt((dy * dy + dx * dx).toDouble()).toFloat()
                        // If the two round cuts exceed the side, the round part is scaled down and
                        // smoothing is dropped. With side 3 and round cuts 4 that gives (0.75, 0).
                        // If only the full cuts exceed it, rounding is kept and smoothing gets the
                        // remaining share. With side 10, round 4 and full 16 that gives (1,
                        // (10-4)/(16-4) = 0.5).
                        cutRatios.add(
                            if (roundCuts > sideLength) Pair(sideLength / roundCuts, 0.0f)
                            else if (fullCuts > sideLength) Pair(one, (sideLength - roundCuts) / (fullCuts - roundCuts))
                            else Pair(one, one)
                        )
                    }
                    for (i in 0 until count) {
                        val allowedCuts = FloatList(2)
                        for (side in 0 until 2) {
                            // Side 0 is the side entering this corner (from i-1) and side 1 is the
                            // side leaving it.
                            val pair = cutRatios[(i + count - 1 + side) % count]
                            val roundRatio = pair.component1()
                            val smoothRatio = pair.component2()
                            val roundPart = corners[i].expectedRoundCut * roundRatio
                            allowedCuts.add((corners[i].expectedCut() - corners[i].expectedRoundCut) * smoothRatio + roundPart)
                        }
                        val corner = corners[i]
                        val cut0 = allowedCuts.get(0)
                        val cut1 = allowedCuts.get(1)
                        val toNext = corner.toNextDirection
                        val toPrev = corner.toPrevDirection
                        val radius = corner.radius
                        val point = corner.cornerPoint
                        val minCut = Math.min(cut0, cut1)
                        val expectedRoundCut = corner.expectedRoundCut
                        val curves: List<*>
                        // Below 0.0001 the corner is drawn sharp, as a single zero-length cubic at
                        // the vertex.
                        if (!(expectedRoundCut < 0.0001f) && !(minCut < 0.0001f) && !(radius < 0.0001f)) {
                            val allowedCut = Math.min(minCut, expectedRoundCut)
                            val smoothing0 = corner.smoothingFor(cut0)
                            val smoothing1 = corner.smoothingFor(cut1)
                            val actualRadius = radius * allowedCut / expectedRoundCut
                            val centerDistance = Math.sqrt((allowedCut * allowedCut + actualRadius * actualRadius).toDouble()).toFloat()
                            corner.center = PointMath.plus(
                                point,
                                PointMath.times(PointMath.normalize(PointMath.div(PointMath.plus(toPrev, toNext), 2.0f)), centerDistance)
                            )
                            val prevCutPoint = PointMath.plus(point, PointMath.times(toPrev, allowedCut))
                            val nextCutPoint = PointMath.plus(point, PointMath.times(toNext, allowedCut))
                            val flanking0 = RoundedCorner.computeFlankingCurve(
                                allowedCut, smoothing0, corner.cornerPoint, corner.previousPoint,
                                prevCutPoint, nextCutPoint, corner.center, actualRadius
                            )
                            val flanking1Forward = RoundedCorner.computeFlankingCurve(
                                allowedCut, smoothing1, corner.cornerPoint, corner.nextPoint,
                                nextCutPoint, prevCutPoint, corner.center, actualRadius
                            )
                            val forwardPoints = flanking1Forward.points
                            // Reverse the second flanking curve so it runs away from the arc
                            val flanking1 = AnimationUtils2.cubic(
                                flanking1Forward.endX(), flanking1Forward.endY(), forwardPoints[4], forwardPoints[5],
                                forwardPoints[2], forwardPoints[3], forwardPoints[0], forwardPoints[1]
                            )
                            val arcCenterX = PointMath.getX(corner.center)
                            val arcCenterY = PointMath.getY(corner.center)
                            val arcStartX = flanking0.endX()
                            val arcStartY = flanking0.endY()
                            val endPoints = flanking1.points
                            val arcEndX = endPoints[0]
                            val arcEndY = endPoints[1]
                            val startDx = arcStartX - arcCenterX
                            val startDy = arcStartY - arcCenterY
                            val startDirection = Geometry.direction(startDx, startDy)
                            val endDx = arcEndX - arcCenterX
                            val endDy = arcEndY - arcCenterY
                            val endDirection = Geometry.direction(endDx, endDy)
                            val startNormal = Points.pack(-PointMath.getY(startDirection), PointMath.getX(startDirection))
                            val endNormal = Points.pack(-PointMath.getY(endDirection), PointMath.getX(endDirection))
                            val normalX = PointMath.getX(startNormal) * endDx
                            val clockwise = PointMath.getY(startNormal) * endDy + normalX >= 0.0f
                            val cosine = PointMath.dot(startDirection, endDirection)
                            val arc: CubicCurve
                            // A nearly straight arc (cos > 0.999) becomes a straight cubic with
                            // control points at thirds. This avoids dividing by 1 - cos near zero.
                            if (cosine > 0.999f) {
                                arc = AnimationUtils2.cubic(
                                    arcStartX, arcStartY,
                                    Geometry.interpolate(arcStartX, arcEndX, 0.33333334f), Geometry.interpolate(arcStartY, arcEndY, 0.33333334f),
                                    Geometry.interpolate(arcStartX, arcEndX, 0.6666667f), Geometry.interpolate(arcStartY, arcEndY, 0.6666667f),
                                    arcEndX, arcEndY
                                )
                            } else {
                                // The handle is 4/3·r·tan(θ/4), the usual cubic arc approximation.
                                // For a quarter circle that is about 0.552·r. Its sign follows the
                                // arc direction.
                                val scaledRadius = Math.sqrt((startDy * startDy + startDx * startDx).toDouble()).toFloat() * 4.0f / 3.0f
                                val oneMinusCos = 1.0f - cosine
                                val handle = (Math.sqrt((2.0f * oneMinusCos).toDouble()).toFloat()
                                        - Math.sqrt((1.0f - cosine * cosine).toDouble()).toFloat()) * scaledRadius / oneMinusCos *
                                        (if (clockwise) 1.0f else -1.0f)
                                arc = AnimationUtils2.cubic(
                                    arcStartX, arcStartY,
                                    PointMath.getX(startNormal) * handle + arcStartX, PointMath.getY(startNormal) * handle + arcStartY,
                                    arcEndX - PointMath.getX(endNormal) * handle, arcEndY - PointMath.getY(endNormal) * handle,
                                    arcEndX, arcEndY
                                )
                            }
                            curves = listOf(flanking0, arc, flanking1)
                        } else {
                            corner.center = point
                            val startX = PointMath.getX(point)
                            val startY = PointMath.getY(point)
                            val endX = PointMath.getX(point)
                            val endY = PointMath.getY(point)
                            curves = listOf(
                                AnimationUtils2.cubic(
                                    startX, startY,
                                    Geometry.interpolate(startX, endX, 0.33333334f), Geometry.interpolate(startY, endY, 0.33333334f),
                                    Geometry.interpolate(startX, endX, 0.6666667f), Geometry.interpolate(startY, endY, 0.6666667f),
                                    endX, endY
                                )
                            )
                        }
                        cornerCurves.add(curves)
                    }
                    // Features alternate, corner then the edge to the next corner, starting at
                    // vertex 0.
                    val features = ArrayList<Any>()
                    for (i in 0 until count) {
                        val prevIndex = (i + count - 1) % count
                        val nextIndex = (i + 1) % count
                        val currentOffset = i * 2
                        val current = Points.pack(vertices[currentOffset], vertices[currentOffset + 1])
                        val prevOffset = prevIndex * 2
                        val previous = Points.pack(vertices[prevOffset], vertices[prevOffset + 1])
                        val nextOffset = nextIndex * 2
                        val next = Points.pack(vertices[nextOffset], vertices[nextOffset + 1])
                        val incoming = PointMath.minus(current, previous)
                        val outgoing = PointMath.minus(next, current)
                        val incomingX = PointMath.getX(incoming)
                        val cross = PointMath.getY(outgoing) * incomingX
                        val incomingY = PointMath.getY(incoming)
                        // A positive z of the incoming × outgoing cross product marks the corner
                        // as convex.
                        val convex = cross - PointMath.getX(outgoing) * incomingY > 0.0f
                        val curves = cornerCurves[i]
                        val center = corners[i].center
                        features.add(CornerFeature(curves, current, center, convex))
                        val edgeStartX = (cornerCurves[i].last() as CubicCurve).endX()
                        val edgeStartY = (cornerCurves[i].last() as CubicCurve).endY()
                        val edgeEndX = (cornerCurves[nextIndex].first() as CubicCurve).points[0]
                        val edgeEndY = (cornerCurves[nextIndex].first() as CubicCurve).points[1]
                        val edge = listOf(
                            AnimationUtils2.cubic(
                                edgeStartX, edgeStartY,
                                Geometry.interpolate(edgeStartX, edgeEndX, 0.33333334f), Geometry.interpolate(edgeStartY, edgeEndY, 0.33333334f),
                                Geometry.interpolate(edgeStartX, edgeEndX, 0.6666667f), Geometry.interpolate(edgeStartY, edgeEndY, 0.6666667f),
                                edgeEndX, edgeEndY
                            )
                        )
                        features.add(EdgeFeature(edge))
                    }
                    val center: Long
                    if (centerX == Float.MIN_VALUE || centerY == Float.MIN_VALUE) {
                        var sumY = 0.0f
                        var sumX = 0.0f
                        var i = 0
                        while (i < vertices.size) {
                            val yIndex = i + 1
                            sumX += vertices[i]
                            i += 2
                            sumY += vertices[yIndex]
                        }
                        center = Points.pack(sumX / (vertices.size / 2.0f), sumY / (vertices.size / 2.0f))
                    } else {
                        center = Points.pack(centerX, centerY)
                    }
                    // The centre packs X into the high 32 bits and Y into the low 32 bits.
                    val resultCenterX = java.lang.Float.intBitsToFloat((center shr 32).toInt())
                    val resultCenterY = java.lang.Float.intBitsToFloat((center and 0xffffffffL).toInt())
                    return RoundedShape(features, resultCenterX, resultCenterY)
                }
                Failures.fail("The vertices array should have even size")
                return null
            }
            Failures.fail("Polygons must have at least 3 vertices")
            return null
        }

        /**
         * orientation 0 is horizontal and 1 is vertical. When the widget already belongs to a
         * different listed group, the passed group is moved into that one and removed from groups.
         * A widget already in the group stops the recursion, which ends cycles between anchors.
         */
        @JvmStatic
        fun findWidgetGroup(widget: LayoutWidget, orientation: Int, groups: ArrayList<WidgetGroup>, group: WidgetGroup?): WidgetGroup? {
            var current = group
            val groupId: Int
            if (orientation == 0) {
                groupId = widget.horizontalGroup
            } else {
                groupId = widget.verticalGroup
            }
            if (groupId != -1 && (current == null || groupId != current.id)) {
                for (i in 0 until groups.size) {
                    val candidate = groups[i]
                    if (candidate.id == groupId) {
                        if (current != null) {
                            current.moveTo(orientation, candidate)
                            groups.remove(current)
                        }
                        current = candidate
                        break
                    }
                }
            } else if (groupId != -1) {
                return current
            }
            if (current == null) {
                // A helper without a group joins the first group found among its children for this
                // orientation.
                if (widget is HelperWidget) {
                    var childGroupId = -1
                    for (i in 0 until widget.widgetCount) {
                        val child = widget.widgets[i]
                        if (orientation == 0 && child.horizontalGroup != -1) {
                            childGroupId = child.horizontalGroup
                            break
                        }
                        if (orientation == 1 && child.verticalGroup != -1) {
                            childGroupId = child.verticalGroup
                            break
                        }
                    }
                    if (childGroupId != -1) {
                        for (i in 0 until groups.size) {
                            val candidate = groups[i]
                            if (candidate.id == childGroupId) {
                                current = candidate
                                break
                            }
                        }
                    }
                }
                if (current == null) {
                    current = WidgetGroup()
                    current.members = ArrayList()
                    current.measureResult = null
                    current.relatedGroupId = -1
                    // Ids come from the shared WidgetGroup.nextId counter, so each new group gets
                    // a new id.
                    current.id = WidgetGroup.nextId++
                    current.orientation = orientation
                }
                groups.add(current)
            }
            val members = current.members
            if (members.contains(widget)) {
                return current
            }
            members.add(widget)
            // Guidelines also pull in dependents on their own axis, which is the opposite of
            // guideOrientation.
            if (widget is GuidelineWidget) {
                widget.anchor.findDependents(if (widget.guideOrientation == 0) 1 else 0, current, groups)
            }
            val id = current.id
            if (orientation == 0) {
                widget.horizontalGroup = id
                widget.leftAnchor.findDependents(orientation, current, groups)
                widget.rightAnchor.findDependents(orientation, current, groups)
            } else {
                widget.verticalGroup = id
                widget.topAnchor.findDependents(orientation, current, groups)
                widget.baselineAnchor.findDependents(orientation, current, groups)
                widget.bottomAnchor.findDependents(orientation, current, groups)
            }
            widget.centerAnchor.findDependents(orientation, current, groups)
            return current
        }

        // Returns a scale factor depending on how much of the maximum heap is still free
        @JvmStatic
        fun getMemoryScale(reduced: Boolean): Float {
            val maxMemory = Runtime.getRuntime().maxMemory()
            val used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()
            val freePercent: Int
            if (maxMemory == 0L) {
                freePercent = -1
            } else {
                freePercent = 100 - (used * 100.0f / maxMemory).toInt()
            }
            if (freePercent >= 0) {
                if (freePercent < 30) {
                    if (reduced) {
                        return 0.1f
                    }
                    return 2.0f
                }
                if (freePercent < 60) {
                    if (reduced) {
                        return 0.5f
                    }
                    return 1.5f
                }
            }
            return 1.0f
        }

        /**
         * Returns the frame size in bytes, or -1 for indexes out of range. frameSizeIndex/2 must
         * stay below 19, the length of both tables. At 44100 Hz an odd index adds one 16-bit word:
         * index 1 gives (69+1)·2 = 140. Otherwise the bitrate is multiplied by 6 at 32000 Hz and
         * by 4 at 48000 Hz, so index 0 at 48000 gives 32·4 = 128.
         */
        @JvmStatic
        fun getSyncframeSize(sampleRateIndex: Int, frameSizeIndex: Int): Int {
            val half = frameSizeIndex / 2
            if (sampleRateIndex >= 0 && sampleRateIndex < 3 && frameSizeIndex >= 0 && half < 19) {
                val sampleRate = sampleRates[sampleRateIndex]
                if (sampleRate == 44100) {
                    val size = syncframeSizes44k[half]
                    return (frameSizeIndex % 2 + size) * 2
                }
                val bitrate = bitrates[half]
                if (sampleRate == 32000) {
                    return bitrate * 6
                }
                return bitrate * 4
            }
            return -1
        }

        /**
         * The listener runs on executor when listenableFuture completes. The cancellation
         * listener, holding the source future, is added only when propagateCancellation is set.
         */
        @JvmStatic
        fun addFutureCallback(
            propagateCancellation: Boolean,
            listenableFuture: ListenableFuture<*>,
            completer: Completer,
            executor: ThreadPolicyExecutor
        ) {
            val callback: MultiRoleWrapper = MultiRoleWrapper(4.toByte(), completer)
            listenableFuture.addListener(
                FutureListener(
                    listenableFuture,
                    callback,
                    0.toByte()
                ), executor
            )
            if (propagateCancellation) {
                completer.addCancellationListener(TaskDispatcher(21.toByte(), listenableFuture), ThreadPolicyExecutor.getDefault())
            }
        }

        /**
         * An already-done future is returned as is. Otherwise the returned delegate follows the
         * source, but cancelling it does not reach the source because propagation is off. A
         * failure while registering fails the delegate instead of throwing.
         */
        @JvmStatic
        fun nonCancellationPropagating(future: ListenableFuture<*>): ListenableFuture<*> {
            if (future.isDone()) {
                return future
            }
            val completer = Completer()
            completer.resolver = PendingSignal()
            val delegate = DeferredResult(completer)
            completer.future = delegate
            completer.tag = StringUtils2::class.java
            try {
                MetadataHelper.addFutureCallback(
                    false,
                    future,
                    completer, ThreadPolicyExecutor.getDefault()
                )
                completer.tag = "nonCancellationPropagating[$future]"
            } catch (e: Exception) {
                delegate.setException(e)
            }
            return delegate
        }

        /**
         * The result is registered as a listener on future and runs on executor when future
         * completes.
         */
        @JvmStatic
        fun chainFuture(future: ListenableFuture<*>, mapper: FutureMapper, executor: Executor): ChainedFuture {
            val result = ChainedFuture(mapper, future)
            future.addListener(result, executor)
            return result
        }

        /**
         * Starts from the JsonFormat.DEFAULT settings and module, then applies builderAction.
         * Failures.fail and the DispatchHelper calls report invalid settings, and null is returned
         * only if those calls return.
         */
        @JvmStatic
        fun buildJson(builderAction: (JsonSettingsBuilder) -> Unit): ConfiguredJson? {
            val defaults = JsonFormat.DEFAULT
            val builder = JsonSettingsBuilder()
            val settings = defaults.settings
            builder.ignoreUnknownKeys = settings.ignoreUnknownKeys
            builder.encodeDefaults = settings.encodeDefaults
            builder.prettyPrint = settings.prettyPrint
            var indent = settings.prettyPrintIndent
            builder.prettyPrintIndent = indent
            builder.coerceInputValues = settings.coerceInputValues
            builder.isLenient = settings.isLenient
            builder.discriminatorMode = settings.discriminatorMode
            builder.allowSpecialFloats = settings.allowSpecialFloats
            builder.serializersModule = defaults.module
            builder.allowTrailingComma = settings.allowTrailingComma
            builderAction.invoke(builder)
            indent = builder.prettyPrintIndent
            val prettyPrint = builder.prettyPrint
            var checkDiscriminator = false
            if (!prettyPrint) {
                if (indent != "    ") {
                    Failures.fail("Indent should not be specified when default printing mode is used")
                    return null
                }
            } else if (indent != "    ") {
                for (index in 0 until indent.length) {
                    val charAt = indent[index]
                    if (charAt != ' ' && charAt != '\t' && charAt != '\r' && charAt != '\n') {
                        Failures.failWithMessage(
                            "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had "
                                    + indent
                        )
                        return null
                    }
                }
            }
            val discriminatorMode = builder.discriminatorMode
            val configured = JsonSettings(
                builder.encodeDefaults,
                builder.prettyPrint,
                builder.ignoreUnknownKeys,
                builder.prettyPrintIndent,
                builder.coerceInputValues,
                builder.isLenient,
                builder.allowSpecialFloats,
                discriminatorMode,
                builder.allowTrailingComma
            )
            val module = builder.serializersModule
            val json = ConfiguredJson(configured, module)
            // With a non-empty module, polymorphic subclasses must have a concrete kind. When a
            // class discriminator is in use, list, map, primitive and object kinds are rejected as
            // well.
            if (module != EmptyModuleHolder.INSTANCE) {
                if (discriminatorMode != DiscriminatorMode.NONE) {
                    checkDiscriminator = true
                }
                val contextual = (module.contextualSerializers as Map<*, *>).entries.iterator()
                if (contextual.hasNext()) {
                    val entry = contextual.next()
                    if (entry.value == null) {
                        DispatchHelper.throwNoWhenBranch()
                        return null
                    }
                    DispatchHelper.throwNotImplemented()
                    return null
                }
                for ((_, subclasses) in module.polymorphicSerializers as Map<*, *>) {
                    for ((subclassKey, serializerValue) in subclasses as Map<*, *>) {
                        val subclass = subclassKey as KClass<*>
                        val serializer = serializerValue as DescribedSerializer
                        val kind = serializer.descriptor.kind
                        if (kind !is PolymorphicKindBase && kind != SpecialKinds.CONTEXTUAL) {
                            if (!checkDiscriminator || kind != StructureKinds.LIST && kind != StructureKinds.MAP
                                && kind !is PrimitiveKindBase && kind !is ObjectKindBase
                            ) {
                                continue
                            }
                            DispatchHelper.throwSerializerError(
                                subclass.simpleName, " of kind ", kind,
                                " cannot be serialized polymorphically with class discriminator.", "Serializer for "
                            )
                            return null
                        }
                        DispatchHelper.throwSerializerError(
                            subclass.simpleName,
                            " can't be registered as a subclass for polymorphic serialization because its kind ", kind,
                            " is not concrete. To work with multiple hierarchies, register it as a base class.",
                            "Serializer for "
                        )
                        return null
                    }
                }
                for ((_, provider) in module.defaultSerializerProviders as Map<*, *>) {
                    provider as Function1<*, *>
                }
                for ((_, provider) in module.defaultDeserializerProviders as Map<*, *>) {
                    provider as Function1<*, *>
                }
            }
            return json
        }

        /**
         * Null maps to the shared Empty.NONE instance.
         */
        @JvmStatic
        fun wrapOptional(value: Any?): Empty {
            if (value == null) {
                return Empty.NONE
            }
            return Empty(0.toByte(), value)
        }
    }
}
