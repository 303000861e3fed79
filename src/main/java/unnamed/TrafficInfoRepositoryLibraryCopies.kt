package unnamed

import jp.co.draralor.nrkj.R
import android.animation.TimeInterpolator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Path
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import android.view.inputmethod.EditorInfo
import java.util.regex.Pattern
import kotlin.reflect.KClass

/**
 * Members of TrafficInfoRepository's companion that copy library internals: Material's motion
 * easing, spring, elevation and theme-overlay helpers, androidx.core's parcel and EditorInfo
 * helpers, media3's container sniffer, kotlinx.serialization's subtype error, androidx.credentials'
 * DOM errors, graphics-shapes' float mapping, Room's column lookup, Guava's checkNotNull and
 * kotlinx.coroutines' parallelism check. The served libraries hold their own code.
 */
abstract class TrafficInfoRepository {

    companion object {

        @JvmField
        val themeAttrs: IntArray = intArrayOf(android.R.attr.theme, R.attr.theme)

        @JvmField
        val themeOverlayAttrs: IntArray = intArrayOf(R.attr.materialThemeOverlay)

        /**
         * File brands that are accepted as a supported container
         */
        @JvmField
        val knownBoxTypes: IntArray = intArrayOf(
                1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
                1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462,
                862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808,
                1297305174, 1684175153, 1769172332, 1885955686
        )

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // The int is a presence marker written by writeNullableParcelable: 0 means null and
            // anything else means a value follows. The two methods must stay in step.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        /**
         * Resolves a motion easing theme attribute, either an interpolator resource,
         * a "cubic-bezier(...)" or a "path(...)" string
         */
        @JvmStatic
        fun resolveThemeInterpolator(context: Context, attrResId: Int, defaultInterpolator: TimeInterpolator?): TimeInterpolator? {
            val value = TypedValue()
            // An attribute missing from the theme falls back to the caller's default rather than
            // reporting a failure.
            if (!context.theme.resolveAttribute(attrResId, value, true)) {
                return defaultInterpolator
            }
            if (value.type == TypedValue.TYPE_STRING) {
                val easing = value.string.toString()
                if (!isFunctionCall(easing, "cubic-bezier") && !isFunctionCall(easing, "path")) {
                    // A string that is in neither function format is loaded as an interpolator
                    // resource through the attribute's resource id.
                    return AnimationUtils.loadInterpolator(context, value.resourceId)
                }
                if (isFunctionCall(easing, "cubic-bezier")) {
                    // "cubic-bezier(" is 13 characters, so this keeps only the text between the
                    // parentheses. For example, "cubic-bezier(0.2, 0, 0, 1)" splits into four
                    // parts, and the spaces are ignored when each part is parsed as a float.
                    val controlPoints = Pattern.compile(",").split(easing.substring(13, easing.length - 1))
                    if (controlPoints.size == 4) {
                        val x1 = parseControlPoint(controlPoints, 0)
                        val y1 = parseControlPoint(controlPoints, 1)
                        val x2 = parseControlPoint(controlPoints, 2)
                        val y2 = parseControlPoint(controlPoints, 3)
                        return PathInterpolator(x1, y1, x2, y2)
                    }
                    CountFailures.argument(controlPoints.size,
                            "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: ")
                    return null
                }
                if (isFunctionCall(easing, "path")) {
                    val pathData = StringHelpers.slice(1, 5, easing)
                    val path = Path()
                    val nodes: Array<PathNode> = PathDataParser.parse(pathData)
                    try {
                        PathDataParser.applyTo(nodes, path)
                    } catch (e: RuntimeException) {
                        ErrorReporter.report("Error in parsing " + pathData, e)
                        return null
                    }
                    return PathInterpolator(path)
                }
                Failures.argument("Invalid motion easing type: " + easing)
                return null
            }
            Failures.argument("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.")
            return null
        }

        @JvmStatic
        fun resolveSpringStyle(styleResId: Int, context: Context): SpringParams {
            val value = ThemeAttributes.resolve(context.theme, 2130969639)
            val attrs = Styleables.SPRING
            // Without the theme attribute, the attributes come from styleResId used as the default
            // style.
            val array: TypedArray = if (value == null) {
                context.obtainStyledAttributes(null, attrs, 0, styleResId)
            } else {
                context.obtainStyledAttributes(value.resourceId, attrs)
            }
            val spring = SpringParams()
            try {
                // Float.MIN_VALUE marks an attribute that is not set, so a style cannot use
                // exactly that value as its stiffness or damping.
                val stiffness = array.getFloat(1, Float.MIN_VALUE)
                if (stiffness == Float.MIN_VALUE) {
                    throw IllegalArgumentException("A MaterialSpring style must have stiffness value.")
                }
                val damping = array.getFloat(0, Float.MIN_VALUE)
                if (damping == Float.MIN_VALUE) {
                    throw IllegalArgumentException("A MaterialSpring style must have a damping value.")
                }
                spring.setStiffness(stiffness)
                spring.setDamping(damping)
            } finally {
                // The array is recycled even when a required value is missing and the method
                // throws.
                array.recycle()
            }
            return spring
        }

        @JvmStatic
        fun setBackgroundElevation(group: ViewGroup, elevation: Float) {
            val background = group.background
            if (background is ShapedDrawable) {
                background.setElevation(elevation)
            }
        }

        /**
         * Sums the elevation of all parent views and passes it to the drawable's elevation overlay
         */
        @JvmStatic
        fun updateParentElevation(view: View, drawable: ShapedDrawable) {
            val overlay = drawable.drawableState.elevationOverlay
            if (overlay != null && overlay.enabled) {
                var parent = view.parent
                var elevation = 0.0f
                // Adds up the elevation of every ancestor that is a View and stops at the first
                // parent that is not one.
                while (parent is View) {
                    elevation += parent.elevation
                    parent = parent.parent
                }
                val state = drawable.drawableState
                // The Z update runs only when the summed elevation actually changed.
                if (state.parentAbsoluteElevation != elevation) {
                    state.parentAbsoluteElevation = elevation
                    drawable.updateZ()
                }
            }
        }

        @JvmStatic
        fun updateBackgroundParentElevation(group: ViewGroup) {
            val background = group.background
            if (background is ShapedDrawable) {
                updateParentElevation(group, background)
            }
        }

        @JvmStatic
        fun putSurroundingText(info: EditorInfo, text: CharSequence?, selectionHead: Int, selectionEnd: Int) {
            if (info.extras == null) {
                info.extras = Bundle()
            }
            val builder = if (text != null) SpannableStringBuilder(text) else null
            // These keys are the ones androidx EditorInfoCompat reads for surrounding text. The
            // text is copied into a new builder, and a null text is stored as null.
            info.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", builder)
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selectionHead)
            info.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selectionEnd)
        }

        /**
         * Walks the top-level MP4 atoms and returns a failure if the input does not look like a
         * supported file, or null if it does
         */
        @JvmStatic
        fun sniffContainer(input: MediaInput, expectFragmented: Boolean, acceptHeic: Boolean): SniffFailure? {
            val inputLength = input.getLength()
            val hasLength = inputLength != -1L
            // Only the first 4096 bytes are searched, or the whole input if it is shorter. An
            // unknown length (-1) also gives 4096.
            var searchLength = (if (hasLength && inputLength <= 4096L) inputLength else 4096L).toInt()
            val buffer = ParsableBytes(64)
            var bytesSearched = 0
            var foundGoodFileType = false
            var isFragmented = false
            while (bytesSearched < searchLength) {
                buffer.reset(8)
                if (!input.peekFully(buffer.data, 0, 8, true)) {
                    break
                }
                var atomSize = buffer.readUnsignedInt()
                val atomType = buffer.readInt()
                val headerSize: Int
                // A size of 1 means the real size is a 64-bit value in the next 8 bytes, so the
                // header is 16 bytes instead of 8.
                if (atomSize == 1L) {
                    // 64-bit extended size
                    input.peek(8, 8, buffer.data)
                    headerSize = 16
                    buffer.setLimit(16)
                    atomSize = buffer.readUnsignedLongToLong()
                } else {
                    if (atomSize == 0L) {
                        // the atom extends to the end of the input
                        val endOfInput = input.getLength()
                        if (endOfInput != -1L) {
                            // The peek position is already past the 8-byte header, so the header
                            // is added back to get the full atom size. If the length is unknown,
                            // the size stays 0 and the size check below rejects it.
                            atomSize = endOfInput - input.getPeekPosition() + 8L
                        }
                    }
                    headerSize = 8
                }
                // An atom can never be smaller than its own header. The only exception is an
                // undersized 'free' atom with an 8-byte header, which is treated as header only.
                if (atomSize < headerSize) {
                    // 'free'
                    if (atomType != 1718773093 || headerSize != 8) {
                        return AtomSizeTooSmall(atomType, atomSize, headerSize)
                    }
                    atomSize = headerSize.toLong()
                }
                // Only the header is counted here. Containers that continue below leave the peek
                // position at their first child, so their children are walked next.
                bytesSearched += headerSize
                // 'moov'
                if (atomType == 1836019574) {
                    // Finding 'moov' widens the search by its whole size so its children get
                    // examined, but never past the input length.
                    searchLength += atomSize.toInt()
                    if (hasLength && searchLength > inputLength) {
                        searchLength = inputLength.toInt()
                    }
                    continue
                }
                // 'trak', 'mdia', 'minf'
                if (atomType == 1953653099 || atomType == 1835297121 || atomType == 1835626086) {
                    continue
                }
                // 'moof', 'mvex'
                if (atomType == 1836019558 || atomType == 1836475768) {
                    // A 'moof' or 'mvex' atom is enough to decide fragmentation, so the walk stops
                    // here.
                    isFragmented = true
                    break
                }
                // 'mdat'
                if (atomType == 1835295092) {
                    foundGoodFileType = true
                }
                // 'stbl'
                if ((atomType == 1937007212 && atomSize > 1000000L) || bytesSearched + atomSize - headerSize >= searchLength) {
                    break
                }
                val atomDataSize = (atomSize - headerSize).toInt()
                bytesSearched += atomDataSize
                // 'ftyp'
                if (atomType == 1718909296) {
                    // 'ftyp' must hold at least a 4-byte major brand and a 4-byte minor version.
                    if (atomDataSize < 8) {
                        return AtomSizeTooSmall(atomType, atomDataSize.toLong(), 8)
                    }
                    buffer.reset(atomDataSize)
                    input.peek(0, atomDataSize, buffer.data)
                    val majorBrand = buffer.readInt()
                    if (isKnownBoxType(majorBrand, acceptHeic)) {
                        foundGoodFileType = true
                    }
                    // Skips the minor version. Everything after it is the list of 4-byte
                    // compatible brands.
                    buffer.skipBytes(4)
                    val brandCount = buffer.bytesLeft() / 4
                    var brands: IntArray? = null
                    // The compatible brands are only read when the major brand was not recognised.
                    // They are reported in full, or as null when there are none.
                    if (!foundGoodFileType && brandCount > 0) {
                        val compatible = IntArray(brandCount)
                        for (index in 0 until brandCount) {
                            compatible[index] = buffer.readInt()
                            if (isKnownBoxType(compatible[index], acceptHeic)) {
                                foundGoodFileType = true
                                break
                            }
                        }
                        brands = compatible
                    }
                    if (!foundGoodFileType) {
                        return UnsupportedBrands(majorBrand, brands)
                    }
                    continue
                }
                if (atomDataSize != 0) {
                    input.advancePeekPosition(atomDataSize)
                }
            }
            // The input is rejected if it has neither a recognised brand nor an 'mdat' atom, even
            // when it is otherwise well formed.
            if (!foundGoodFileType) {
                return SniffFailures.NO_DECLARED_BRAND
            }
            // Fragmentation has to match what the caller expects. Each direction of mismatch gets
            // its own failure.
            if (expectFragmented != isFragmented) {
                if (isFragmented) {
                    return FragmentationMismatch.FRAGMENTED
                }
                return FragmentationMismatch.UNFRAGMENTED
            }
            return null
        }

        @JvmStatic
        fun throwSubtypeNotFound(serialName: String?, baseClass: KClass<*>) {
            val scope = "in the polymorphic scope of '" + baseClass.simpleName + "'"
            val message: String
            if (serialName == null) {
                message = StringConcat.joinWithSuffix('.', "Class discriminator was missing and no default serializers were registered ", scope)
            } else {
                val builder = StringConcat.builderOf("Serializer for subclass '", serialName, "' is not found ", scope,
                        ".\nCheck if class with serial name '")
                TextJoin.appendAll(builder, serialName,
                        "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '",
                        serialName, "' has to be '@Serializable', and the base class '")
                message = builder.append(baseClass.simpleName).append("' has to be sealed and '@Serializable'.").toString()
            }
            // This always throws. The message depends on whether the serial name was missing.
            throw SerializationError(message)
        }

        @JvmStatic
        fun centerOffsetOr(fallback: Float, start: Float, size: Float, count: Int): Float {
            // With no items the fallback is returned instead of a center.
            if (count > 0) {
                return size / 2.0f + start
            }
            return fallback
        }

        /**
         * Reports values outside of [0, 1] and mappings that wrap around more than once
         */
        @JvmStatic
        fun validateFloatMapping(mapping: FloatProgressMapping) {
            var inRange = true
            val values = mapping.values
            val size = mapping.size
            for (index in 0 until size) {
                val value = values[index]
                inRange = inRange && 0.0f <= value && value <= 1.0f
            }
            if (inRange) {
                // Counts the places where a value drops below the one before it, with the first
                // value following the last. One drop is one
                // pass through 1.0 back to 0, as in 0.8, 0.9, 0.1, 0.3. More than one drop is
                // reported.
                val wrappingCount = (0 until mapping.size).count { mapping.valueAt((it + 1) % mapping.size) < mapping.valueAt(it) }
                if (wrappingCount <= 1) {
                    return
                }
                Failures.state("FloatMapping - Progress wraps more than once: " + FloatProgressMapping.toDebugString(mapping, 31))
                return
            }
            Failures.state("FloatMapping - Progress outside of range: " + FloatProgressMapping.toDebugString(mapping, 31))
        }

        /**
         * Applies the theme overlay set through the view attributes, unless [context] already carries it
         */
        @JvmStatic
        fun wrapWithThemeOverlay(defStyleAttr: Int, defStyleRes: Int, context: Context, attrs: AttributeSet?, overlayAttrs: IntArray): Context {
            val overlayIds = IntArray(1)
            val array = context.obtainStyledAttributes(attrs, themeOverlayAttrs, defStyleAttr, defStyleRes)
            overlayIds[0] = array.getResourceId(0, 0)
            array.recycle()
            val themeOverlayId = overlayIds[0]
            // The overlay is not applied a second time when the context is already a ThemedContext
            // with the same overlay id.
            val alreadyApplied = context is ThemedContext && context.themeResId == themeOverlayId
            if (themeOverlayId != 0 && !alreadyApplied) {
                val themed = ThemedContext(context, themeOverlayId)
                val length = overlayAttrs.size
                val styleIds = IntArray(length)
                if (overlayAttrs.size > 0) {
                    val attrArray = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes)
                    for (index in overlayAttrs.indices) {
                        styleIds[index] = attrArray.getResourceId(index, 0)
                    }
                    attrArray.recycle()
                }
                for (index in 0 until length) {
                    val styleId = styleIds[index]
                    if (styleId != 0) {
                        // Styles are applied with force = true in array order, so a later style
                        // overrides an earlier one.
                        themed.theme.applyStyle(styleId, true)
                    }
                }
                val themeArray = context.obtainStyledAttributes(attrs, themeAttrs)
                var themeId = themeArray.getResourceId(0, 0)
                val fallbackThemeId = themeArray.getResourceId(1, 0)
                themeArray.recycle()
                // The android:theme value (index 0) wins. The app theme attribute (index 1) is
                // used only when the first is unset.
                if (themeId == 0) {
                    themeId = fallbackThemeId
                }
                if (themeId != 0) {
                    themed.theme.applyStyle(themeId, true)
                }
                return themed
            }
            return context
        }

        @JvmStatic
        fun wrapContext(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): Context {
            // Applies only the view's theme overlay and theme, with no extra overlay attributes.
            return wrapWithThemeOverlay(defStyleAttr, defStyleRes, context, attrs, IntArray(0))
        }

        @JvmStatic
        fun writeNullableParcelable(parcel: Parcel, parcelable: Parcelable?, flags: Int) {
            if (parcelable != null) {
                // The presence marker goes first. readNullableParcelable checks it before calling
                // the creator.
                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, flags)
                return
            }
            parcel.writeInt(0)
        }

        @JvmStatic
        fun totalSpan(count: Int, start: Float, spacing: Float): Float {
            // Spacing is added once per gap between items. For example, count 4, start 10 and
            // spacing 5 give 3 * 5 + 10 = 25. A count of 0 or 1 gives start.
            return Math.max(0, count - 1) * spacing + start
        }

        @JvmStatic
        fun centerOffset(count: Int, start: Float, size: Float): Float {
            // With no items, start is returned unchanged.
            if (count > 0) {
                return size / 2.0f + start
            }
            return start
        }

        @JvmStatic
        fun requireNonNullFormatted(reference: Any?, template: String, vararg args: Any?) {
            if (reference == null) {
                // The message is formatted only when the reference is null.
                throw NullPointerException(String.format(template, *args))
            }
        }

        @JvmStatic
        fun checkParallelism(level: Int) {
            // A level of 1 or more passes. Zero or a negative level is reported as a state
            // failure.
            if (level >= 1) {
                return
            }
            Failures.state(TextJoin.withNumber(level, "Expected positive parallelism level, but got "))
        }

        /**
         * Returns the index of the column [name], also trying the back-quoted name, or -1
         */
        @JvmStatic
        fun getColumnIndex(cursor: QueryCursor, name: String?): Int {
            val columnCount = cursor.getColumnCount()
            var index = -1
            for (i in 0 until columnCount) {
                if (name == cursor.getColumnName(i)) {
                    index = i
                    break
                }
            }
            // An exact match wins before the back-quoted form is tried.
            if (index >= 0) {
                return index
            }
            val quotedName = StringConcat.joinWithSuffix('`', "`", name)
            val quotedColumnCount = cursor.getColumnCount()
            var quotedIndex = -1
            for (i in 0 until quotedColumnCount) {
                if (quotedName == cursor.getColumnName(i)) {
                    quotedIndex = i
                    break
                }
            }
            if (quotedIndex >= 0) {
                return quotedIndex
            }
            return -1
        }

        /**
         * Maps a DOM exception type to its error, or to a [CustomCredentialError] for unknown types
         */
        @JvmStatic
        fun createCredentialError(type: String?, message: String?): CredentialCreationError {
            try {
                val domError = PublicKeyDomError(DomErrorKind(26.toByte()), null)
                val e: Exception = when (type) {
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ABORT_ERROR" ->
                        DomErrors.create(DomErrorKind(0.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_CONSTRAINT_ERROR" ->
                        DomErrors.create(DomErrorKind(1.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_CLONE_ERROR" ->
                        DomErrors.create(DomErrorKind(2.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_DATA_ERROR" ->
                        DomErrors.create(DomErrorKind(3.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_ENCODING_ERROR" ->
                        DomErrors.create(DomErrorKind(4.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR" ->
                        DomErrors.create(DomErrorKind(5.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_IN_USE_ATTRIBUTE_ERROR" ->
                        DomErrors.create(DomErrorKind(6.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_CHARACTER_ERROR" ->
                        DomErrors.create(DomErrorKind(7.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR" ->
                        DomErrors.create(DomErrorKind(8.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR" ->
                        DomErrors.create(DomErrorKind(9.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_INVALID_STATE_ERROR" ->
                        DomErrors.create(DomErrorKind(10.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NAMESPACE_ERROR" ->
                        DomErrors.create(DomErrorKind(11.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NETWORK_ERROR" ->
                        DomErrors.create(DomErrorKind(12.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NO_MODIFICATION_ALLOWED_ERROR" ->
                        DomErrors.create(DomErrorKind(13.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_ALLOWED_ERROR" ->
                        DomErrors.create(DomErrorKind(14.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_FOUND_ERROR" ->
                        DomErrors.create(DomErrorKind(15.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_READABLE_ERROR" ->
                        DomErrors.create(DomErrorKind(16.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_NOT_SUPPORTED_ERROR" ->
                        DomErrors.create(DomErrorKind(17.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPERATION_ERROR" ->
                        DomErrors.create(DomErrorKind(18.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_OPT_OUT_ERROR" ->
                        DomErrors.create(DomErrorKind(19.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_QUOTA_EXCEEDED_ERROR" ->
                        DomErrors.create(DomErrorKind(20.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_READ_ONLY_ERROR" ->
                        DomErrors.create(DomErrorKind(21.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SECURITY_ERROR" ->
                        DomErrors.create(DomErrorKind(22.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_SYNTAX_ERROR" ->
                        DomErrors.create(DomErrorKind(23.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TIMEOUT_ERROR" ->
                        DomErrors.create(DomErrorKind(24.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR" ->
                        DomErrors.create(DomErrorKind(25.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_UNKNOWN_ERROR" ->
                        DomErrors.create(DomErrorKind(26.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_VERSION_ERROR" ->
                        DomErrors.create(DomErrorKind(27.toByte()), message, domError)
                    "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION/androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR" ->
                        DomErrors.create(DomErrorKind(28.toByte()), message, domError)
                    else -> throw UnknownTypeException()
                }
                return e as CredentialCreationError
            } catch (ws: UnknownTypeException) {
                return CustomCredentialError(type, message)
            }
        }

        @JvmStatic
        fun parseControlPoint(controlPoints: Array<String>, index: Int): Float {
            // A part that is not a number throws NumberFormatException. A number outside [0, 1]
            // throws IllegalArgumentException.
            val point = controlPoints[index].toFloat()
            if (point < 0.0f || point > 1.0f) {
                throw IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: $point")
            }
            return point
        }

        @JvmStatic
        fun isKnownBoxType(type: Int, acceptHeic: Boolean): Boolean {
            // any '3gp' brand
            if (type ushr 8 == 3368816) {
                return true
            }
            // 'heic'
            if (type == 1751476579 && acceptHeic) {
                return true
            }
            for (knownType in knownBoxTypes) {
                if (knownType == type) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isFunctionCall(arg: String, name: String): Boolean {
            return arg.startsWith("$name(") && arg.endsWith(")")
        }

        /**
         * Maps [progress] from the [from] mapping onto the [to] mapping, interpolating between neighbouring points
         */
        @JvmStatic
        fun mapProgress(from: FloatProgressMapping, to: FloatProgressMapping, progress: Float): Float {
            // Progress must be within [0, 1]. NaN also fails this test and throws.
            if (!(0.0f <= progress) || !(progress <= 1.0f)) {
                throw IllegalArgumentException("Invalid progress: $progress")
            }
            for (index in 0 until from.size) {
                val start = from.valueAt(index)
                val next = index + 1
                val end = from.valueAt(next % from.size)
                // The mapping values are points on a circle of length 1. Each point pairs with the
                // next one, and the last point pairs with the first. A segment whose end is below
                // its start wraps through 1.0, so it matches progress at or above the start or at
                // or below the end.
                if (if (end >= start) start <= progress && progress <= end else progress >= start || progress <= end) {
                    val endIndex = next % from.size
                    val span = Wrapping.positiveRemainder(from.valueAt(endIndex) - from.valueAt(index), 1.0f)
                    // Interpolates linearly inside the matched segment, wrapping both spans modulo
                    // 1. For example, with from = [0, 0.5], to = [0, 0.25] and progress 0.25, the
                    // fraction is 0.25 / 0.5 = 0.5 and the result is 0.5 * 0.25 + 0 = 0.125. A
                    // segment narrower than 0.001 maps to its midpoint instead of dividing by
                    // almost zero.
                    return Wrapping.positiveRemainder(Wrapping.positiveRemainder(to.valueAt(endIndex) - to.valueAt(index), 1.0f)
                            * (if (span < 0.001f) 0.5f else Wrapping.positiveRemainder(progress - from.valueAt(index), 1.0f) / span) + to.valueAt(index), 1.0f)
                }
            }
            CollectionErrors.noSuchElement("Collection contains no element matching the predicate.")
            return 0.0f
        }
    }
}
