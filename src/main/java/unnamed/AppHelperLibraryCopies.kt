package unnamed

/*
 * Library copies moved unchanged out of AppHelper, left out of the build: the libraries are on the
 * class path whole and no app code makes these kinds or calls these members. Copies of:
 * androidx.room/sqlite (insert adapter, TableInfo.read), zxing core (PDF417 detector), okio
 * (Options trie), firebase-ui-auth (ProviderUtils), material (ViewUtils insets/tint mode,
 * AnimatorSetCompat), kotlinx-serialization-core (serializer lookup), concurrent-futures
 * (CallbackToFutureAdapter.getFuture), IAB OM SDK (attestation), kotlinx-coroutines (start block),
 * material datepicker (DateStrings), media3-extractor (TtmlRenderUtil.resolveStyle: mergeTagGroups).
 */

import jp.co.draralor.nrkj.R
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.data.model.FlowParameters
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.zip.ZipInputStream

import jp.co.draralor.nrkj.StartApplication

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.reflect.KType

import org.json.JSONException
import org.json.JSONObject

abstract class AppHelperLibraryCopies {
    companion object {
        /**
         * Merges the groups named in includeTargets into coreGroup in place and returns it.
         * Without coreGroup, one target returns that group itself, several are merged into a new
         * TagGroup, and none returns null. Names missing from sourceMap pass null to merge.
         */
        @JvmStatic
        fun mergeTagGroups(
            coreGroup: TagGroup?,
            includeTargets: Array<String>?,
            sourceMap: Map<String, TagGroup>
        ): TagGroup? {
            if (coreGroup == null) {
                if (includeTargets == null) return null
                if (includeTargets.size == 1) return sourceMap[includeTargets[0]]
                if (includeTargets.size > 1) {
                    val multiGroup = TagGroup()
                    for (target in includeTargets) {
                        multiGroup.merge(sourceMap[target])
                    }
                    return multiGroup
                }
            } else {
                if (includeTargets != null && includeTargets.size == 1) {
                    coreGroup.merge(sourceMap[includeTargets[0]])
                    return coreGroup
                }
                if (includeTargets != null && includeTargets.size > 1) {
                    for (target in includeTargets) {
                        coreGroup.merge(sourceMap[target])
                    }
                }
            }
            return coreGroup
        }

        /**
         * Vertex-array slots for the start pattern's corners, in the order top-left, top-right,
         * bottom-left, bottom-right.
         */
        @JvmField
        val START_INDEXES = intArrayOf(0, 4, 1, 5)

        /**
         * Vertex-array slots for the stop pattern's corners, in the same order.
         */
        @JvmField
        val STOP_INDEXES = intArrayOf(6, 2, 7, 3)

        @JvmField
        val START_PATTERN = intArrayOf(8, 1, 1, 1, 1, 1, 1, 3)

        @JvmField
        val STOP_PATTERN = intArrayOf(7, 1, 1, 3, 1, 1, 1, 2, 1)

        /**
         * Writes one trie node for options[lo, hi) at byte position depth into node, as 32-bit
         * ints. options must be sorted, and each must be at least depth bytes long. offset is
         * where node will start in the final int array, so links can be absolute. A negative entry
         * is a link to a child node; a non-negative entry is a value from result, which maps
         * sorted position to the caller's option index.
         */
        @JvmStatic
        fun writeOptionTree(
            offset: Long,
            node: Buffer2,
            depth: Int,
            options: List<SearchComparator>,
            lo: Int,
            hi: Int,
            result: List<Number>
        ) {
            // Both checks fail fast rather than emit a malformed node: the range must not be
            // empty, and no option may be shorter than the current depth.
            require(lo < hi)
            for (index in lo until hi) {
                require(options[index].byteCount() >= depth)
            }

            var start = lo
            var firstOption: SearchComparator = options[start]
            val lastOption: SearchComparator = options[hi - 1]

            var prefixIndex = -1

            // An option that ends exactly here becomes the node's prefix index, the value reported
            // when input runs out at this depth. It is dropped from the range because it has no
            // byte at depth.
            if (depth == firstOption.byteCount()) {
                prefixIndex = result[start].toInt()
                start += 1
                firstOption = options[start]
            }

            // In sorted order, first and last differ at depth only if at least two distinct bytes
            // occur there, which needs a select node. Otherwise all options share at least one
            // byte and a scan node is written below.
            if (firstOption.byteAt(depth) != lastOption.byteAt(depth)) {
                var rangeSize = 1
                for (i in start + 1 until hi) {
                    if (options[i - 1].byteAt(depth) != options[i].byteAt(depth)) {
                        rangeSize += 1
                    }
                }

                // +1 for size, +1 for prefix, +rangeSize*2 for the choice and element array slots.
                val childOffset = offset + node.size / 4 + 1 + 1 + rangeSize * 2

                // Select node layout is rangeSize, prefix index, the rangeSize distinct bytes in
                // ascending order, then rangeSize child entries. With three distinct bytes that is
                // 2 + 3 + 3 = 8 ints, which is why childOffset adds 1 + 1 + rangeSize * 2 to this
                // node's start. node.size counts bytes, hence the / 4.
                node.writeInt(rangeSize)
                node.writeInt(prefixIndex)

                for (i in start until hi) {
                    val rangeByte = options[i].byteAt(depth)
                    if (i == start || rangeByte != options[i - 1].byteAt(depth)) {
                        // Bytes are stored unsigned, so 0x80 is written as 128 and not -128.
                        node.writeInt(rangeByte.toInt() and 0x000000ff)
                    }
                }

                // Children go to a separate buffer and are appended after all entries. That way
                // each link can be computed as childOffset plus the child ints already written.
                val childNodes = Buffer2()
                var rangeStart = start
                while (rangeStart < hi) {
                    val rangeByte = options[rangeStart].byteAt(depth)
                    var rangeEnd = rangeStart + 1

                    while (rangeEnd < hi && rangeByte == options[rangeEnd].byteAt(depth)) {
                        rangeEnd += 1
                    }

                    // A single option that ends right after this byte needs no child node; its
                    // result index is stored directly.
                    if (rangeStart + 1 == rangeEnd && depth + 1 == options[rangeStart].byteCount()) {
                        node.writeInt(result[rangeStart].toInt())
                    } else {
                        // Negative marks a link: an entry of -12 means the child node starts at
                        // int 12 of the final array.
                        node.writeInt((childNodes.size / 4 + childOffset).toInt() * -1)
                        writeOptionTree(
                            offset = childOffset,
                            node = childNodes,
                            depth = depth + 1,
                            options = options,
                            lo = rangeStart,
                            hi = rangeEnd,
                            result = result,
                        )
                    }
                    rangeStart = rangeEnd
                }
                node.writeAll(childNodes)
                return
            }

            // Scan node: count how many bytes from depth on the first and last option share. In
            // sorted order, every option in the range shares them too.
            val minLength = min(firstOption.byteCount(), lastOption.byteCount())

            var scanIndex = 0
            while (depth + scanIndex < minLength &&
                firstOption.byteAt(depth + scanIndex) == lastOption.byteAt(depth + scanIndex)
            ) {
                scanIndex += 1
            }

            // Scan node layout is -scanIndex, prefix index, the scanIndex bytes, then one entry.
            // For example, scanIndex 3 gives 2 + 3 + 1 = 6 ints. The negative first int tells a
            // reader this is a scan node and not a select node.
            val childOffset = offset + node.size / 4 + 1 + 1 + scanIndex + 1L

            node.writeInt(-scanIndex)
            node.writeInt(prefixIndex)

            for (i in depth until depth + scanIndex) {
                node.writeInt(firstOption.byteAt(i).toInt() and 0x000000ff)
            }

            // With one option left, the scan must end exactly at its last byte, and its result
            // index is stored as the final entry.
            if (start + 1 == hi) {
                check(depth + scanIndex == options[start].byteCount())
                node.writeInt(result[start].toInt())
                return
            }

            val childNodes = Buffer2()
            node.writeInt((childNodes.size / 4 + childOffset).toInt() * -1)
            writeOptionTree(
                offset = childOffset,
                node = childNodes,
                depth = depth + scanIndex,
                options = options,
                lo = start,
                hi = hi,
                result = result,
            )
            node.writeAll(childNodes)
        }

        /**
         * Builds the int-encoded trie for options and returns it with a copy of options in the
         * caller's order. The pruning below treats an option earlier in the argument list as
         * winning over a later one.
         */
        @JvmStatic
        fun buildOptionIndex(vararg options: SearchComparator): PrefixTree? {
            if (options.isEmpty()) {
                // With no options, the tree is a select node with zero ranges and prefix -1, so
                // every lookup fails.
                return PrefixTree(arrayOf<SearchComparator>(), intArrayOf(0, -1))
            }

            val allOptionsInOrder = options.toMutableList()
            // Sorting groups options that share a prefix; both the pruning loop and
            // writeOptionTree rely on that order.
            allOptionsInOrder.sort()

            val placeholders = ArrayList<Int>(options.size)
            for (option in options) {
                placeholders.add(-1)
            }
            val result = mutableListOf(*placeholders.toTypedArray())

            // result[k] holds the argument index of the k-th sorted option. For example, ("b",
            // "a") sorts to ("a", "b"), so result is [1, 0].
            for (i in options.indices) {
                result[allOptionsInOrder.binarySearch(options[i])] = i
            }

            val firstOption = allOptionsInOrder[0]
            // Only the first sorted option needs checking, because an empty option would sort
            // first.
            require(firstOption.byteCount() > 0) { "the empty byte string is not a supported option" }

            var a = 0
            while (a < allOptionsInOrder.size) {
                val prefix = allOptionsInOrder[a]

                var b = a + 1
                while (b < allOptionsInOrder.size) {
                    val possibleExtension = allOptionsInOrder[b]
                    if (!possibleExtension.startsWithPrefix(prefix, prefix.byteCount())) {
                        break // not a prefix of everything that follows, so we cannot drop it
                    }

                    require(possibleExtension.byteCount() != prefix.byteCount()) {
                        "duplicate option: ${possibleExtension}"
                    }

                    // removeAt shifts the next candidate into position b, so b advances only when
                    // nothing was removed.
                    if (result[b] > result[a]) {
                        // option b is an extension of option a and always worse. Drop it.
                        allOptionsInOrder.removeAt(b)
                        result.removeAt(b)
                    } else {
                        // option b is an extension of option a and usually better. Keep looking.
                        b++
                    }
                }

                a++
            }

            val buffer = Buffer2()
            writeOptionTree(0L, buffer, 0, allOptionsInOrder, 0, allOptionsInOrder.size, result)

            // buffer.size is in bytes; each int read back fills one slot.
            val trieBytes = IntArray((buffer.size / 4).toInt())
            var i = 0
            while (!buffer.exhausted()) {
                trieBytes[i++] = buffer.readInt()
            }

            return PrefixTree(options.copyOf(), trieBytes)
        }

        /**
         * A credential already in the response takes precedence. Otherwise Google uses the token
         * as an ID token with no access token, and Facebook uses it as an access token; any other
         * provider gives null.
         */
        @JvmStatic
        fun getAuthCredential(response: IdpResponse): AuthCredential? {
            // Check if the response contains a pre-built AuthCredential
            val credential = response.credentialForLinking
            val token = response.idpToken
            if (credential != null) {
                return credential
            }

            return when (response.providerType) {
                GoogleAuthProvider.PROVIDER_ID -> GoogleAuthProvider.getCredential(token, null)
                FacebookAuthProvider.PROVIDER_ID -> FacebookAuthProvider.getCredential(token)
                else -> null
            }
        }

        /**
         * Never returns null; a missing provider throws instead.
         */
        @JvmStatic
        fun requireIdpConfig(
            providerId: String,
            configs: List<AuthUI.IdpConfig>
        ): AuthUI.IdpConfig? {
            val selectedProvider = findIdpConfig(providerId, configs)
            if (selectedProvider != null) {
                return selectedProvider
            }
            throw IllegalStateException("Provider $providerId not found.")
        }

        @JvmStatic
        fun findIdpConfig(
            providerId: String,
            configs: List<AuthUI.IdpConfig>
        ): AuthUI.IdpConfig? {
            for (config in configs) {
                if (config.providerId == providerId) {
                    return config
                }
            }
            return null
        }

        /**
         * Prefers the window's content frame. The decor view is used only when it is not the given
         * view itself, so a view with no parent yields null.
         */
        @JvmStatic
        fun findRootContentView(rootView: View): ViewGroup? {
            val decorView = rootView.rootView
            val contentView = decorView.findViewById<ViewGroup>(android.R.id.content)
            return when {
                contentView != null -> contentView
                decorView !== rootView && decorView is ViewGroup -> decorView
                else -> null
            }
        }

        @JvmStatic
        fun applyPaddingInsets(
            view: View,
            listener: MenuPresenterCallback
        ) {
            // Create a snapshot of the padding we want to guarantee
            val initialPadding = InsetsState()
            initialPadding.start = view.paddingStart
            initialPadding.top = view.paddingTop
            initialPadding.end = view.paddingEnd
            initialPadding.bottom = view.paddingBottom

            // Install the listener
            ViewInsetsHelper.setWindowInsetsListener(
                view,
                InsetsListeners(19.toByte(), listener, initialPadding, false)
            )

            // Trigger the initial dispatch once the view is attached
            if (view.isAttachedToWindow) {
                // A view that is not yet attached gets its request made through an attach listener
                // instead.
                view.requestApplyInsets()
            } else {
                view.addOnAttachStateChangeListener(InsetsRequestListener())
            }
        }

        @JvmStatic
        fun createNamedSerializer(baseSerializer: Serializer, serialName: String): GeneratedDescriptor {
            return GeneratedDescriptor(serialName, UnsupportedSerializer(baseSerializer))
        }

        /**
         * The future is linked to the runner before the lambda runs, so a completion from inside
         * attachCompleter already reaches it. A synchronous throw fails the future instead of
         * escaping. runner.state holds the lambda's class until attachCompleter returns something
         * non-null.
         */
        @JvmStatic
        fun createContinuation(lambda: ResultListener2): DeferredResult<Any?> {
            val runner = FutureCompleter()
            runner.record = EmptyRecord()
            val future = DeferredResult(runner)
            runner.deferred = future
            runner.state = lambda.javaClass
            try {
                val result = lambda.attachCompleter(runner)
                if (result != null) runner.state = result
            } catch (t: Exception) {
                future.setFailure(t)
            }
            return future
        }

        /**
         * The callback is only handed to an attestor. When context or mechanism is missing or
         * blank, the mechanism is unavailable, or no attestor is created, nothing calls it.
         * Exceptions are logged, not thrown.
         */
        @JvmStatic
        fun attestWithMechanism(context: Context?, mechanism: String?, callback: AttestationCallback) {
            try {
                if (context != null && mechanism != null && !mechanism.trim().isEmpty()) {
                    AttestationRegistry.getInstance(context)
                    val entry = AttestationRegistry.mechanisms[mechanism] as AttestationMechanism?
                    if (entry?.isAvailable() ?: false) {
                        val attestor = AttestationFactory.create(context, mechanism)
                        if (attestor != null) {
                            attestor.attest(callback)
                            return
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("OMIDLIB", "Error during attestation with mechanism: " + mechanism, e)
            }
        }

        @JvmStatic
        suspend fun runStartBlock(scope: ScopeHandle) {
            return suspendCoroutineUninterceptedOrReturn { continuation ->
                // The block runs without dispatch; if it finishes at once, the caller is resumed through its dispatcher.
                if (ScopeBlocks.onStart.startCoroutineUninterceptedOrReturn(scope, continuation) !== COROUTINE_SUSPENDED) {
                    continuation.intercepted().resume(Unit)
                }
                // Always suspends here. The caller continues only through the continuation,
                // resumed either above or by the block itself.
                COROUTINE_SUSPENDED
            }
        }

        /**
         * serializers holds one serializer per type argument, in declaration order: [0] for
         * elements or keys, [1] for values, [2] for a Triple's third part. The byte picks the
         * kind: for collections, 0 is a list, 1 a HashSet and 2 other sets; for maps, 0 is a
         * HashMap and 1 any other map. elementClass is called only for arrays.
         */
        @JvmStatic
        fun findBuiltinSerializer(
            kClass: KClass<*>,
            serializers: ArrayList<Serializer>,
            elementClass: () -> Any?
        ): Serializer? {
            val serializer: Serializer? = when {
                kClass == Collection::class || kClass == List::class ||
                        kClass == MutableList::class || kClass == ArrayList::class ->
                    CollectionSerializers(serializers[0], 0.toByte())
                kClass == HashSet::class ->
                    CollectionSerializers(serializers[0], 1.toByte())
                kClass == Set::class || kClass == MutableSet::class || kClass == LinkedHashSet::class ->
                    CollectionSerializers(serializers[0], 2.toByte())
                kClass == HashMap::class ->
                    MapSerializers(serializers[0], serializers[1], 0.toByte())
                kClass == Map::class || kClass == MutableMap::class || kClass == LinkedHashMap::class ->
                    MapSerializers(serializers[0], serializers[1], 1.toByte())
                kClass == Map.Entry::class ->
                    PairLikeSerializer(serializers[0], serializers[1], 0.toByte())
                kClass == Pair::class ->
                    PairLikeSerializer(serializers[0], serializers[1], 1.toByte())
                kClass == Triple::class ->
                    TripleValuesSerializer(serializers[0], serializers[1], serializers[2])
                kClass.java.isArray ->
                    ArrayElementsSerializer(elementClass() as KClass<*>, serializers[0])
                else -> null
            }
            if (serializer == null) {
                return SerializerLookup.find(kClass, *serializers.toTypedArray())
            }
            return serializer
        }

        /**
         * Throws when no serializer exists, naming the class, or a placeholder for a local class.
         */
        @JvmStatic
        fun serializerFor(module: SerializationModule, type: KType): Serializer {
            val serializer = serializerOrNull(module, type, true)
            if (serializer == null) {
                val simpleName = TypeClassifiers.classOf(type).simpleName
                throw SerializerNotFoundException(
                    "Serializer for class '" + (simpleName ?: "<local class name not available>") +
                            "' is not found.\nPlease ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n"
                )
            }
            return serializer
        }

        /**
         * Finds a serializer for type and wraps it when type is nullable. failOnMissing makes a
         * missing type-argument serializer throw instead of returning null; a missing serializer
         * for the class itself still yields null.
         */
        @JvmStatic
        fun serializerOrNull(module: SerializationModule, type: KType, failOnMissing: Boolean): Serializer? {
            val kClass = TypeClassifiers.classOf(type)
            val isNullable = type.isMarkedNullable
            val arguments = type.arguments
            val typeArguments = ArrayList<KType>(arguments.size)
            for (projection in arguments) {
                // Star projections carry no type and are rejected.
                val argType = projection.type
                    ?: throw IllegalArgumentException(
                        "Star projections in type arguments are not allowed, but had " + projection.type
                    )
                typeArguments.add(argType)
            }

            // The cache is checked first, keyed by class and nullability, and for generic types
            // also by the argument types.
            val cached: Serializer? = if (typeArguments.isEmpty()) {
                if (kClass.java.isInterface && SerializationModule.lookupContextual(module, kClass) != null) {
                    null
                } else if (!isNullable) {
                    SerializerCaches.nonNullCache.get(kClass)
                } else {
                    SerializerCaches.nullableCache.get(kClass)
                }
            } else {
                val result = if (!isNullable) {
                    SerializerCaches.nonNullParametrizedCache.getParametrized(kClass, typeArguments)
                } else {
                    SerializerCaches.nullableParametrizedCache.getParametrized(kClass, typeArguments)
                }
                result.getOrNull()
            }
            if (cached != null) {
                return cached
            }

            var serializer: Serializer?
            if (typeArguments.isEmpty()) {
                serializer = builtinSerializerOrNull(kClass)
                if (serializer == null) {
                    serializer = SerializationModule.lookupContextual(module, kClass)
                        ?: if (kClass.java.isInterface) InterfaceSerializer(kClass) else null
                }
            } else {
                val argumentSerializers = typeArgumentSerializers(module, typeArguments, failOnMissing) ?: return null
                serializer = findBuiltinSerializer(kClass, argumentSerializers, IndexedSupplier(25.toByte(), typeArguments))
                if (serializer == null) {
                    // A contextual registration for a generic class counts as an error here:
                    // failContextual is called and null is returned.
                    if ((module.contextualMap as Map<*, *>)[kClass] != null) {
                        SerializationErrors.failContextual()
                        return null
                    }
                    serializer = if (kClass.java.isInterface) InterfaceSerializer(kClass) else null
                }
            }
            if (serializer != null) {
                if (isNullable) {
                    // Serializers found above are for the non-null type; nullable types receive
                    // the wrapper here.
                    return NullableSerializers.wrap(serializer)
                }
                return serializer
            }
            return null
        }

        @JvmStatic
        fun builtinSerializerOrNull(kClass: KClass<*>): Serializer? {
            val serializer = SerializerLookup.find(kClass)
            if (serializer == null) {
                return PrimitiveSerializers.byClass[kClass] as Serializer?
            }
            return serializer
        }

        /**
         * Returns one serializer per type argument, in order. With failOnMissing, a missing one
         * throws through serializerFor; otherwise the whole result is null.
         */
        @JvmStatic
        fun typeArgumentSerializers(
            module: SerializationModule,
            typeArguments: List<KType>,
            failOnMissing: Boolean
        ): ArrayList<Serializer>? {
            if (failOnMissing) {
                val result = ArrayList<Serializer>(typeArguments.size)
                for (argType in typeArguments) {
                    result.add(serializerFor(module, argType))
                }
                return result
            }
            val result = ArrayList<Serializer>(typeArguments.size)
            for (argType in typeArguments) {
                val serializer = serializerOrNull(module, argType, false) ?: return null
                result.add(serializer)
            }
            return result
        }

        @JvmStatic
        fun readTableSchema(connection: SqlConnection, tableName: String): TableSchema {
            val columns: Map<String, ColumnSchema> =
                connection.prepare("PRAGMA table_info(`$tableName`)").use { statement ->
                    if (!statement.step()) {
                        emptyMap()
                    } else {
                        val nameIndex =
                            TrafficInfoRepository.findColumnIndex(
                                statement,
                                "name"
                            )
                        val typeIndex =
                            TrafficInfoRepository.findColumnIndex(
                                statement,
                                "type"
                            )
                        val notNullIndex =
                            TrafficInfoRepository.findColumnIndex(
                                statement,
                                "notnull"
                            )
                        val pkIndex =
                            TrafficInfoRepository.findColumnIndex(
                                statement,
                                "pk"
                            )
                        val defaultIndex =
                            TrafficInfoRepository.findColumnIndex(
                                statement,
                                "dflt_value"
                            )
                        val results = mutableMapOf<String, ColumnSchema>()
                        do {
                            val columnName = statement.getString(nameIndex)
                            val columnType = statement.getString(typeIndex)
                            val notNull = statement.getLong(notNullIndex) != 0L
                            // pk is 0 for columns outside the primary key, otherwise the column's
                            // 1-based position in it.
                            val primaryKeyPosition = statement.getLong(pkIndex).toInt()
                            val defaultValue =
                                if (statement.isNull(defaultIndex)) {
                                    null
                                } else {
                                    statement.getString(defaultIndex)
                                }
                            results[columnName] =
                                ColumnSchema(primaryKeyPosition, columnName, columnType, defaultValue, notNull, 2)
                        } while (statement.step())
                        results
                    }
                }
            val foreignKeys =
                connection.prepare("PRAGMA foreign_key_list(`$tableName`)").use { statement ->
                    val idIndex =
                        TrafficInfoRepository.findColumnIndex(
                            statement,
                            "id"
                        )
                    val idAdvanceIndex =
                        TrafficInfoRepository.findColumnIndex(
                            statement,
                            "seq"
                        )
                    val tableIndex =
                        TrafficInfoRepository.findColumnIndex(
                            statement,
                            "table"
                        )
                    val onDeleteIndex =
                        TrafficInfoRepository.findColumnIndex(
                            statement,
                            "on_delete"
                        )
                    val onUpdateIndex =
                        TrafficInfoRepository.findColumnIndex(
                            statement,
                            "on_update"
                        )
                    // readForeignKeyColumns steps through the whole result, so the statement is
                    // reset before the rows are read again.
                    val ordinalGroups = TableInfoReader.readForeignKeyColumns(statement)
                    statement.reset()
                    val result = mutableSetOf<ForeignKeyInfo>()
                    while (statement.step()) {
                        // A multi-column key yields one row per column, with seq 0, 1 and so on.
                        // Only the seq 0 row adds the key, and its columns are taken from
                        // ordinalGroups by id.
                        if (statement.getLong(idAdvanceIndex) != 0L) {
                            continue
                        }
                        val id = statement.getLong(idIndex).toInt()
                        val columnNames = ArrayList<String>()
                        val referenceColumnNames = ArrayList<String>()
                        ordinalGroups.filterTo(ArrayList()) { it.id == id }
                            .forEach {
                                columnNames.add(it.from)
                                referenceColumnNames.add(it.to)
                            }
                        result.add(
                            ForeignKeyInfo(
                                statement.getString(tableIndex),
                                statement.getString(onDeleteIndex),
                                statement.getString(onUpdateIndex),
                                columnNames,
                                referenceColumnNames,
                            ),
                        )
                    }
                    result.toSet()
                }
            val indices: Set<IndexInfo>? =
                connection.prepare("PRAGMA index_list(`$tableName`)").use { statement ->
                    val nameIndex =
                        TrafficInfoRepository.findColumnIndex(
                            statement,
                            "name"
                        )
                    val originIndex =
                        TrafficInfoRepository.findColumnIndex(
                            statement,
                            "origin"
                        )
                    val uniqueIndex =
                        TrafficInfoRepository.findColumnIndex(
                            statement,
                            "unique"
                        )
                    if (nameIndex == -1 || originIndex == -1 || uniqueIndex == -1) {
                        null
                    } else {
                        val result = mutableSetOf<IndexInfo>()
                        while (statement.step()) {
                            // Only indices created with CREATE INDEX (origin c) are read; those
                            // that come from UNIQUE or PRIMARY KEY constraints are skipped.
                            if ("c" != statement.getString(originIndex)) {
                                continue
                            }
                            val name = statement.getString(nameIndex)
                            val unique = statement.getLong(uniqueIndex) == 1L
                            // One unreadable index makes the whole index set null.
                            val info = TableInfoReader.readIndex(connection, name, unique) ?: return@use null
                            result.add(info)
                        }
                        result.toSet()
                    }
                }
            return TableSchema(
                tableName,
                columns,
                foreignKeys,
                indices,
            )
        }

        /**
         * Values follow the tintMode attribute: 3 is src_over, 5 src_in, 9 src_atop, 14 multiply,
         * 15 screen and 16 add. Anything else gives defaultMode.
         */
        @JvmStatic
        fun parseTintMode(value: Int, defaultMode: PorterDuff.Mode?): PorterDuff.Mode? {
            return when (value) {
                3 -> PorterDuff.Mode.SRC_OVER
                5 -> PorterDuff.Mode.SRC_IN
                9 -> PorterDuff.Mode.SRC_ATOP
                14 -> PorterDuff.Mode.MULTIPLY
                15 -> PorterDuff.Mode.SCREEN
                16 -> PorterDuff.Mode.ADD
                else -> defaultMode
            }
        }

        /**
         * Average deviation per pixel of counters from pattern, scaled to the same total width. It
         * is infinity when any single run is off by more than 0.8 of a module. Counters summing to
         * 34 against START_PATTERN (sum 17) give a 2-pixel module, so a run of 8 is expected to be
         * 16 pixels wide.
         */
        @JvmStatic
        fun patternVariance(counters: IntArray, pattern: IntArray): Float {
            val length = counters.size
            var total = 0
            var patternLength = 0
            for (i in 0 until length) {
                total += counters[i]
                patternLength += pattern[i]
            }
            // Fewer pixels than modules cannot match; passing this check also keeps unitBarWidth
            // at 1 or more.
            if (total < patternLength) {
                return Float.POSITIVE_INFINITY
            }
            val unitBarWidth = total.toFloat() / patternLength
            val maxIndividualVariance = 0.8f * unitBarWidth
            var totalVariance = 0.0f
            for (i in 0 until length) {
                val counter = counters[i].toFloat()
                val scaledPattern = pattern[i] * unitBarWidth
                val variance = if (counter > scaledPattern) counter - scaledPattern else scaledPattern - counter
                if (variance > maxIndividualVariance) {
                    return Float.POSITIVE_INFINITY
                }
                totalVariance += variance
            }
            return totalVariance / total
        }

        /**
         * Finds at most one start/stop pattern pair and returns it as a list holding one
         * eight-slot vertex array, or an empty list. The corners from findRowsWithPattern
         * (top-left, top-right, bottom-left, bottom-right) go to slots 0, 4, 1, 5 for the start
         * pattern and 6, 2, 7, 3 for the stop pattern.
         */
        @JvmStatic
        fun detectVertices(grid: BitGrid): ArrayList<Array<GridPoint?>> {
            val barcodes = ArrayList<Array<GridPoint?>>()
            val height = grid.height
            if (height > 0) {
                val width = grid.width
                val vertices = arrayOfNulls<GridPoint>(8)
                var startRow = 0
                var startColumn = 0
                val startResult = findRowsWithPattern(grid, height, width, 0, 0, START_PATTERN)
                for (i in 0 until 4) {
                    vertices[START_INDEXES[i]] = startResult[i]
                }
                // The stop pattern search begins at the start pattern's top-right corner, or at
                // (0, 0) when no start pattern was found.
                val corner = vertices[4]
                if (corner != null) {
                    startColumn = corner.x.toInt()
                    startRow = corner.y.toInt()
                }
                val stopResult = findRowsWithPattern(grid, height, width, startRow, startColumn, STOP_PATTERN)
                for (i in 0 until 4) {
                    vertices[STOP_INDEXES[i]] = stopResult[i]
                }
                // The pair is kept when either the start pattern's top-left or the stop pattern's
                // bottom-right was found.
                if (vertices[0] != null || vertices[3] != null) {
                    barcodes.add(vertices)
                }
            }
            return barcodes
        }

        /**
         * Looks for pattern along row from column and returns the start and end x of the first
         * match, or null. counters must have pattern.size slots and is reused as scratch space.
         * Runs alternate between set and unset pixels, beginning with a set run.
         */
        @JvmStatic
        fun findGuardPattern(
            grid: BitGrid,
            column: Int,
            row: Int,
            width: Int,
            pattern: IntArray,
            counters: IntArray
        ): IntArray? {
            counters.fill(0, 0, counters.size)
            var x = column
            var pixelDrift = 0
            // Step back over at most three set pixels before the pattern
            while (grid.get(x, row) && x > 0) {
                val next = pixelDrift + 1
                if (pixelDrift >= 3) {
                    break
                }
                x--
                pixelDrift = next
            }
            val patternLength = pattern.size
            var patternStart = x
            var counterPosition = 0
            var isWhite = false
            while (x < width) {
                if (grid.get(x, row) != isWhite) {
                    counters[counterPosition]++
                } else {
                    if (counterPosition == patternLength - 1) {
                        if (patternVariance(counters, pattern) < 0.42f) {
                            return intArrayOf(patternStart, x)
                        }
                        // No match: slide the window by two runs, one set and one unset, so it
                        // still begins on a set run. Counting then continues with the last run
                        // already in place.
                        patternStart += counters[0] + counters[1]
                        val shift = counterPosition - 1
                        System.arraycopy(counters, 2, counters, 0, shift)
                        counters[shift] = 0
                        counters[counterPosition] = 0
                        counterPosition--
                    } else {
                        counterPosition++
                    }
                    counters[counterPosition] = 1
                    isWhite = !isWhite
                }
                x++
            }
            // A pattern that ends at the row edge is still checked; x has run one past the last
            // column, hence x - 1.
            if (counterPosition == patternLength - 1 && patternVariance(counters, pattern) < 0.42f) {
                return intArrayOf(patternStart, x - 1)
            }
            return null
        }

        /**
         * Returns four corners: [0] and [1] are the pattern's start and end x on its first row,
         * and [2] and [3] are the same on its last row. All four are null unless the pattern spans
         * at least 10 rows.
         */
        @JvmStatic
        fun findRowsWithPattern(
            grid: BitGrid,
            height: Int,
            width: Int,
            startRow: Int,
            startColumn: Int,
            pattern: IntArray
        ): Array<GridPoint?> {
            val result = arrayOfNulls<GridPoint>(4)
            val counters = IntArray(pattern.size)
            var row = startRow
            var firstRow = row
            var found = false
            while (true) {
                if (row >= height) {
                    firstRow = row
                    break
                }
                val located = findGuardPattern(grid, startColumn, row, width, pattern, counters)
                if (located != null) {
                    var bounds: IntArray = located
                    // Walk upwards while the pattern is still found
                    while (true) {
                        firstRow = row
                        if (firstRow <= 0) {
                            break
                        }
                        row = firstRow - 1
                        bounds = findGuardPattern(grid, startColumn, row, width, pattern, counters) ?: break
                    }
                    result[0] = GridPoint(bounds[0].toFloat(), firstRow.toFloat())
                    result[1] = GridPoint(bounds[1].toFloat(), firstRow.toFloat())
                    found = true
                    break
                }
                // Rows are probed five apart until the first hit; the walk upwards then finds the
                // topmost row that has the pattern.
                row += 5
            }
            var stopRow = firstRow + 1
            if (found) {
                var previousBounds = intArrayOf(result[0]!!.x.toInt(), result[1]!!.x.toInt())
                var skippedRows = 0
                while (stopRow < height) {
                    val bounds = findGuardPattern(grid, previousBounds[0], stopRow, width, pattern, counters)
                    // A row continues the pattern when both ends lie within 5 pixels of the last
                    // matching row. After 26 consecutive misses, the next miss ends the walk.
                    if (bounds != null && abs(previousBounds[0] - bounds[0]) < 5 &&
                        abs(previousBounds[1] - bounds[1]) < 5
                    ) {
                        previousBounds = bounds
                        skippedRows = 0
                    } else {
                        if (skippedRows > 25) {
                            break
                        }
                        skippedRows++
                    }
                    stopRow++
                }
                // Steps back over the trailing misses plus the final step, so stopRow is the last
                // matching row. After 3 trailing misses, for example, it goes back 4.
                stopRow -= skippedRows + 1
                result[2] = GridPoint(previousBounds[0].toFloat(), stopRow.toFloat())
                result[3] = GridPoint(previousBounds[1].toFloat(), stopRow.toFloat())
            }
            // When nothing was found, firstRow is at least height and stopRow is firstRow + 1, so
            // this also clears the result.
            if (stopRow - firstRow < 10) {
                result.fill(null)
            }
            return result
        }

        /**
         * The set runs as long as the longest delay plus duration: a 300 ms child after a 100 ms
         * delay and a 350 ms child give 400 ms. The placeholder is inserted at index 0, so
         * animators itself is changed.
         */
        @JvmStatic
        fun playTogetherWithTotalDuration(set: AnimatorSet, animators: ArrayList<Animator>) {
            val size = animators.size
            var totalDuration = 0L
            for (i in 0 until size) {
                val animator = animators[i]
                val startDelay = animator.startDelay
                totalDuration = max(totalDuration, animator.duration + startDelay)
            }
            // A no-op animator keeps the set running for the longest child
            val placeholder: Animator = ValueAnimator.ofInt(0, 0)
            placeholder.duration = totalDuration
            animators.add(0, placeholder)
            set.playTogether(animators)
        }

        /**
         * A null or empty email gives a failed Task instead of a throw, so callers handle both
         * cases through the Task.
         */
        @JvmStatic
        fun fetchSignInProviders(auth: FirebaseAuth, parameters: FlowParameters, email: String?): Task<*> {
            if (TextUtils.isEmpty(email)) {
                return Tasks.forException<Any>(NullPointerException("Email cannot be empty"))
            }
            return auth.fetchSignInMethodsForEmail(email!!).continueWithTask(TaskContinuations(29.toByte(), parameters))
        }

        /**
         * The year is left out when both dates fall in the current year, shown only on the end
         * when they share another year, and shown on both otherwise. When one side is null, the
         * other is formatted alone with formatDate.
         */
        @JvmStatic
        fun getDateRangeStrings(start: Long?, end: Long?): DatePair {
            if (start == null && end == null) {
                return DatePair(null, null)
            }
            if (start == null) {
                return DatePair(null, formatDate(end!!))
            }
            if (end == null) {
                return DatePair(formatDate(start), null)
            }
            val todayCal: Calendar = CalendarFactory.getTodayCalendar()
            val startCal: Calendar = CalendarFactory.getUtcCalendar(null)
            startCal.setTimeInMillis(start)
            val endCal: Calendar = CalendarFactory.getUtcCalendar(null)
            endCal.setTimeInMillis(end)
            if (startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)) {
                if (startCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)) {
                    return DatePair(
                        formatMonthDay(start, Locale.getDefault()),
                        formatMonthDay(end, Locale.getDefault())
                    )
                }
                return DatePair(
                    formatMonthDay(start, Locale.getDefault()),
                    formatYearMonthDay(end, Locale.getDefault())
                )
            }
            return DatePair(
                formatYearMonthDay(start, Locale.getDefault()),
                formatYearMonthDay(end, Locale.getDefault())
            )
        }

        @JvmStatic
        fun formatMonthDay(
            timeInMillis: Long,
            locale: Locale
        ): String {
            val format = CalendarFactory.getDateFormat("MMMd", locale)

            val formattedDate: String = format.format(Date(timeInMillis))
            return formattedDate
        }

        /**
         * Shows month and day only for the current year, and adds the year otherwise.
         */
        @JvmStatic
        fun formatDate(timeInMillis: Long): String {
            val todayCal: Calendar = CalendarFactory.getTodayCalendar()
            val dateCal: Calendar = CalendarFactory.getUtcCalendar(null)
            dateCal.setTimeInMillis(timeInMillis)

            return if (todayCal.get(Calendar.YEAR) == dateCal.get(Calendar.YEAR)) {
                formatMonthDay(timeInMillis, Locale.getDefault())
            } else {
                formatYearMonthDay(timeInMillis, Locale.getDefault())
            }
        }

        @JvmStatic
        fun formatYearMonthDay(
            timeInMillis: Long,
            locale: Locale
        ): String {
            val format = CalendarFactory.getDateFormat("yMMMd", locale)

            val formattedDate: String = format.format(Date(timeInMillis))
            return formattedDate
        }
    }

    abstract fun setValue(value: Any?)

    @Throws(IOException::class)
    abstract fun encodeValue(statement: SqliteStatement, value: Any?)

    abstract fun decodeValue(messages: ErrorMessages, data: ItemState)

    abstract fun getSql(): String

    open fun initContext(data: ItemState) {
    }

    /**
     * Null values write nothing. use closes the statement even when encodeValue or step throws.
     */
    @Throws(IOException::class)
    fun writeRecord(conn: SqlConnection, value: Any?) {
        if (value == null) return

        conn.prepare(getSql()).use { statement ->
            encodeValue(statement, value)
            statement.step()
        }
    }

}
