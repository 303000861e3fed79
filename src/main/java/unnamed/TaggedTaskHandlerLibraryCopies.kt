package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.util.Size
import androidx.camera.view.PreviewView
import com.firebase.ui.auth.data.model.FlowParameters
import com.firebase.ui.auth.data.model.User
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/**
 * Callbacks of TaggedTaskHandler that copy library internals: datatransport's SQLite event store
 * and scheduler, concurrent-futures' completer with kotlinx.coroutines, CameraX view's preview
 * transform and stream state, media3's text track list, FirebaseUI auth's sign-in and e-mail
 * handlers, Firebase in-app messaging, remote config and Crashlytics tasks. The served libraries
 * hold their own code, so these stay out of the build.
 */
class TaggedTaskHandler(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val tag: Byte
) : OnCompleteListener<Any?>, EventStoreFunction, Continuation<Any?, Any?>,
    TrackInfoFactory, OnFailureListener, CompleterResolver, OnSuccessListener<Any?>,
    TransformationInfoListener, CriticalSection {

    /**
     * Always uses tag 7. Only the handler, email and password are kept.
     */
    constructor(handler: EmailProviderResponseHandler, authOperationManager: AuthOperationManager, email: String, password: String) :
        this(handler, email, password, 7.toByte())

    /**
     * Tag 19 reads events from a cursor into the list, tag 20 inserts one event and returns its
     * row id, and any other tag turns drop counts into ClientMetrics.
     */
    override fun apply(input: Any?): Any? {
        val cacheFull = DropReason.CACHE_FULL
        val store = first as EventStore
        when (tag.toInt()) {
            19 -> {
                val events = second as ArrayList<PersistedEvent>
                val transportContext = third as TransportContext
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    // Column 7 is the inline flag. Non-zero means the payload sits in column 5;
                    // zero means it is read back from event_payloads.
                    val isInline = if (cursor.getInt(7) != 0) 1 else 0
                    val builder = EventBuilder()
                    builder.metadata = HashMap()
                    val transportName = cursor.getString(1)
                    if (transportName == null) {
                        Preconditions.throwNullPointer("Null transportName")
                        break
                    }
                    builder.transportName = transportName
                    builder.eventMillis = cursor.getLong(2)
                    builder.uptimeMillis = cursor.getLong(3)
                    if (isInline != 0) {
                        val encodingName = cursor.getString(4)
                        // A NULL encoding column falls back to EventStore.DEFAULT_ENCODING.
                        val encoding = if (encodingName == null) EventStore.DEFAULT_ENCODING else Encoding(encodingName)
                        val blob = cursor.getBlob(5)
                        builder.payload = EncodedPayload(encoding, blob)
                    } else {
                        val encodingName = cursor.getString(4)
                        val encoding = if (encodingName == null) EventStore.DEFAULT_ENCODING else Encoding(encodingName)
                        // Chunks come back ordered by sequence_num, so concatenating them in
                        // cursor order restores the bytes in the order they were split when
                        // written.
                        val chunks = store.getDb().query("event_payloads", arrayOf("bytes"), "event_id = ?", arrayOf(id.toString()), null, null, "sequence_num")
                        // Reassembles a payload that was stored in chunks.
                        val bytes = try {
                            val parts = ArrayList<ByteArray>()
                            // The first pass only sums sizes so the merged array is allocated
                            // once. Example: chunks of 4, 4 and 2 bytes give total 10, copied at
                            // offsets 0, 4 and 8.
                            var total = 0
                            while (chunks.moveToNext()) {
                                val blob = chunks.getBlob(0)
                                parts.add(blob)
                                total += blob.size
                            }
                            val merged = ByteArray(total)
                            var offset = 0
                            for (i in 0 until parts.size) {
                                val part = parts[i]
                                System.arraycopy(part, 0, merged, offset, part.size)
                                offset += part.size
                            }
                            merged
                        } finally {
                            chunks.close()
                        }
                        builder.payload = EncodedPayload(encoding, bytes)
                    }
                    // NULL optional columns leave the builder field unset rather than storing 0 or
                    // an empty value.
                    if (!cursor.isNull(6)) {
                        builder.code = cursor.getInt(6)
                    }
                    if (!cursor.isNull(8)) {
                        builder.productId = cursor.getInt(8)
                    }
                    if (!cursor.isNull(9)) {
                        builder.pseudonymousId = cursor.getString(9)
                    }
                    if (!cursor.isNull(10)) {
                        builder.experimentIdsClear = cursor.getBlob(10)
                    }
                    if (!cursor.isNull(11)) {
                        builder.experimentIdsEncrypted = cursor.getBlob(11)
                    }
                    val event = builder.build()
                    events.add(PersistedEvent(id, transportContext, event))
                }
                return null
            }
            20 -> {
                val event = second as EventRecord
                val payload = event.payload
                val transportName = event.transportName
                val transportContext = third as TransportContext
                val database = input as SQLiteDatabase
                val pageCount = store.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong()
                // Database size is page_size times page_count. Example: 4096-byte pages times 250
                // pages is 1,024,000 bytes.
                val dbSize = store.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                val config = store.config
                // At or above the limit the event is not written. It is counted as dropped with
                // CACHE_FULL, and -1 is returned in place of a row id.
                if (dbSize >= config.maxStorageSizeBytes) {
                    store.recordLogEventDropped(1L, cacheFull, transportName)
                    return -1L
                }
                // An existing transport context row is reused. Otherwise a new one is inserted
                // with next_request_ms 0.
                val existingId = EventStore.getTransportContextId(database, transportContext)
                val contextId: Long
                if (existingId != null) {
                    contextId = existingId
                } else {
                    val contextValues = ContentValues()
                    contextValues.put("backend_name", transportContext.backendName)
                    contextValues.put("priority", PriorityMapping.toInt(transportContext.priority))
                    contextValues.put("next_request_ms", 0)
                    val extras = transportContext.extras
                    if (extras != null) {
                        // Flag 0 is Base64.DEFAULT.
                        contextValues.put("extras", Base64.encodeToString(extras, 0))
                    }
                    contextId = database.insert("transport_contexts", null, contextValues)
                }
                val maxBlobSize = config.maxBlobSizePerRow
                val bytes = payload.bytes
                // A payload exactly maxBlobSizePerRow long still counts as inline; only larger
                // ones are chunked.
                val isInline = bytes.size <= maxBlobSize
                val contentValues = ContentValues()
                contentValues.put("context_id", contextId)
                contentValues.put("transport_name", transportName)
                contentValues.put("timestamp_ms", event.eventMillis)
                contentValues.put("uptime_ms", event.uptimeMillis)
                contentValues.put("payload_encoding", payload.encoding.name)
                contentValues.put("code", event.code)
                contentValues.put("num_attempts", 0)
                contentValues.put("inline", isInline)
                // Chunked events keep an empty payload in the events row. The bytes live only in
                // event_payloads, keyed by this row's id.
                contentValues.put("payload", if (isInline) bytes else ByteArray(0))
                contentValues.put("product_id", event.productId)
                contentValues.put("pseudonymous_id", event.pseudonymousId)
                contentValues.put("experiment_ids_clear_blob", event.experimentIdsClear)
                contentValues.put("experiment_ids_encrypted_blob", event.experimentIdsEncrypted)
                val insert = database.insert("events", null, contentValues)
                // Payloads larger than one row are split into event_payloads chunks.
                if (!isInline) {
                    val chunkCount = Math.ceil(bytes.size.toDouble() / maxBlobSize).toInt()
                    // Example: 10 bytes with a 4-byte limit gives ceil(2.5) = 3 chunks covering
                    // [0,4), [4,8) and [8,10), written with sequence_num 1, 2 and 3. The last
                    // chunk is cut short by Math.min.
                    for (chunk in 1..chunkCount) {
                        val part = Arrays.copyOfRange(bytes, (chunk - 1) * maxBlobSize, Math.min(chunk * maxBlobSize, bytes.size))
                        val chunkValues = ContentValues()
                        chunkValues.put("event_id", insert)
                        chunkValues.put("sequence_num", chunk)
                        chunkValues.put("bytes", part)
                        database.insert("event_payloads", null, chunkValues)
                    }
                }
                // Each metadata entry becomes its own event_metadata row tied to the new event id.
                for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", insert)
                    metadataValues.put("name", entry.key as String?)
                    metadataValues.put("value", entry.value as String?)
                    database.insert("event_metadata", null, metadataValues)
                }
                return insert
            }
            else -> {
                val droppedBySource = second as HashMap<String, MutableList<DroppedEventCount>>
                val builder = third as ClientMetricsBuilder
                val sourceMetrics = builder.logSourceMetrics as ArrayList<LogSourceMetrics>
                val cursor = input as Cursor
                while (cursor.moveToNext()) {
                    val source = cursor.getString(0)
                    val reasonCode = cursor.getInt(1)
                    var reason = DropReason.REASON_UNKNOWN
                    // Codes 1 to 6 map to specific reasons. 0 and any unlisted code end up as
                    // REASON_UNKNOWN; only unlisted codes are logged.
                    if (reasonCode != 0) {
                        if (reasonCode == 1) {
                            reason = DropReason.MESSAGE_TOO_OLD
                        } else if (reasonCode == 2) {
                            reason = cacheFull
                        } else if (reasonCode == 3) {
                            reason = DropReason.PAYLOAD_TOO_BIG
                        } else if (reasonCode == 4) {
                            reason = DropReason.MAX_RETRIES_REACHED
                        } else if (reasonCode == 5) {
                            reason = DropReason.INVALID_PAYLOD
                        } else if (reasonCode == 6) {
                            reason = DropReason.SERVER_ERROR
                        } else {
                            Logging.warn("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode)
                        }
                    }
                    val count = cursor.getLong(2)
                    // Rows are grouped per log source, keeping cursor order within each source.
                    if (!droppedBySource.containsKey(source)) {
                        droppedBySource[source] = ArrayList()
                    }
                    droppedBySource[source]!!.add(DroppedEventCount(count, reason))
                }
                // HashMap iteration order is unspecified, so the order of sources in the metrics
                // is too.
                for (entry in droppedBySource.entries) {
                    val source = entry.key
                    val counts = Collections.unmodifiableList(entry.value)
                    sourceMetrics.add(LogSourceMetrics(source, counts))
                }
                val time = store.clock.getTime()
                val database = store.getDb()
                // The window runs from the stored last upload time to the current clock time.
                database.beginTransaction()
                val timeWindow = try {
                    val lastUpload = database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", arrayOf<String>())
                    val window = try {
                        lastUpload.moveToNext()
                        val lastUploadMs = lastUpload.getLong(0)
                        TimeWindow(lastUploadMs, time)
                    } finally {
                        lastUpload.close()
                    }
                    database.setTransactionSuccessful()
                    window
                } finally {
                    database.endTransaction()
                }
                builder.window = timeWindow
                val pageCount = store.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong()
                val dbSize = store.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount
                // The reported limit comes from EventStoreConfig.DEFAULT, not from store.config.
                val maxSize = EventStoreConfig.DEFAULT.maxStorageSizeBytes
                val storageMetrics = StorageMetrics(dbSize, maxSize)
                builder.globalMetrics = GlobalMetrics(storageMetrics)
                builder.appNamespace = store.packageNameProvider.get() as String?
                return ClientMetrics(builder.window as TimeWindow?, Collections.unmodifiableList(sourceMetrics), builder.globalMetrics as GlobalMetrics?, builder.appNamespace as String?)
            }
        }
    }

    /**
     * Tag 9 launches a coroutine whose job is cancelled with the completer. Any other tag runs the
     * action on the executor behind a cancellation flag and returns label.
     */
    override fun attachCompleter(completer: Completer): Any? {
        when (tag.toInt()) {
            9 -> {
                val coroutineContext = first as CoroutineContext
                val startMode = second as CoroutineStartMode
                val block = third as Function2<*, *, *>
                val job = coroutineContext.get(CoroutineJobKey.KEY) as CoroutineJob?
                completer.addCancellationListener(JobCancelRunnable(17.toByte(), job), DirectExecutor.INSTANCE)
                return CoroutineBuilders.launch(CoroutineScopes.create(coroutineContext), null, startMode, CompleterCoroutine(block, completer, null, 12.toByte()), 1)
            }
            else -> {
                val executor = first as Executor
                val label = second as String?
                val action = third as Function0<*>
                val cancelled = AtomicBoolean(false)
                // With a direct executor, the flag is set on the thread that cancels the
                // completer.
                completer.addCancellationListener(CancelFlagRunnable(cancelled, 0.toByte()), DirectExecutor.INSTANCE)
                executor.execute(ExecutorTaskRunnable(cancelled, completer, action, 0.toByte()))
                return label
            }
        }
    }

    override fun onTransformationInfoUpdate(info: TransformationInfo) {
        val surfaceProvider = first as PreviewSurfaceProvider
        val camera = second as CameraInternal
        val request = third as SurfaceRequest
        val previewView = surfaceProvider.previewView as PreviewView
        CameraLogger.debug("PreviewView", "Preview transformation info updated. $info")
        val frontCamera: Boolean
        // Lens facing 0 is treated as the front camera.
        if (camera.getCameraInfo().getLensFacing() == 0) {
            frontCamera = true
        } else {
            frontCamera = false
        }
        val transform = previewView.d
        val resolution: Size = request.resolution
        CameraLogger.debug("PreviewTransform", "Transformation info set: $info $resolution $frontCamera")
        transform.cropRect = info.cropRect
        transform.rotationDegrees = info.rotationDegrees
        val targetRotation = info.targetRotation
        transform.targetRotation = targetRotation
        transform.resolution = resolution
        transform.frontCamera = frontCamera
        transform.hasCameraTransform = info.hasCameraTransform
        transform.sensorToBufferTransform = info.sensorToBufferTransform
        // With targetRotation -1, e is always true. Otherwise it is true only for a set
        // implementation that is not a TexturePreviewImplementation.
        if (targetRotation != -1) {
            val implementation = previewView.b
            if (implementation == null || implementation is TexturePreviewImplementation) {
                previewView.e = false
            } else {
                previewView.e = true
            }
        } else {
            previewView.e = true
        }
        // Called only after every transform field above has been set.
        previewView.b()
    }

    override fun execute(): Any? {
        val scheduler = first as DefaultScheduler
        val transportContext = second as TransportContext
        val event = third as EventRecord
        val store = scheduler.eventStore
        val priority = transportContext.priority
        val transportName = event.transportName
        val backendName = transportContext.backendName
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("TRuntime.SQLiteEventStore", 3)) {
            Log.d("TRuntime.SQLiteEventStore", "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + backendName)
        }
        // Tag 20 selects the insert branch of apply, run inside the store's transaction.
        store.inTransaction(TaggedTaskHandler(store, event, transportContext, 20.toByte())) as Long
        scheduler.workScheduler.schedule(transportContext, 1, false)
        return null
    }

    /**
     * Yields one item per track. support must hold at least group.length entries.
     */
    override fun createTrackInfos(rendererIndex: Int, group: TrackGroup, support: IntArray): ItemList {
        val parameters = first as TrackSelectionParameters
        val audioLanguage = second as String?
        val preferredLanguage = third as String?
        val builder = ItemLists.builder()
        for (trackIndex in 0 until group.length) {
            builder.add(TextTrackInfo(rendererIndex, group, trackIndex, parameters, support[trackIndex], audioLanguage, preferredLanguage))
        }
        return builder.build()
    }

    /**
     * The observer is cleared only while it is still the active one. The loop ends as soon as
     * another observer has replaced it.
     */
    fun onSurfaceNotInUse() {
        val surfaceProvider = first as PreviewSurfaceProvider
        val observer = second as StreamStateObserver
        val camera = third as CameraInternal
        val activeObserver = (surfaceProvider.previewView as PreviewView).g
        do {
            if (activeObserver.compareAndSet(observer, null)) {
                observer.updateState(PreviewStreamState.IDLE)
                break
            }
        } while (activeObserver.get() === observer)
        val future: Future<*>? = observer.pendingFuture
        if (future != null) {
            // The pending future is cancelled without interrupting it if it is already running.
            future.cancel(false)
            observer.pendingFuture = null
        }
        camera.getCameraState().removeObserver(observer)
    }

    override fun onComplete(task: Task<Any?>) {
        val handler: ResultViewModel = first as CredentialSignInHandler
        val email = second as String?
        val credential = third as SignInCredential
        // On success the task result becomes the provider id of the new User. The email is the one
        // captured here, not one from the credential.
        if (task.isSuccessful) {
            val providerId = task.result as String?
            val displayName = credential.displayName
            val photoUri: Uri? = credential.profilePictureUri
            handler.setResult(Resource.forSuccess(User(providerId, email, null, displayName, photoUri)))
            return
        }
        handler.setResult(Resource.forFailure(task.exception))
    }

    override fun onFailure(exception: Exception) {
        val handler = first as EmailProviderResponseHandler
        val email = second as String?
        val password = third as String?
        if (exception is FirebaseAuthUserCollisionException) {
            // A collision during an anonymous upgrade is handed over as a merge conflict with the
            // email credential. Otherwise the top provider for the email is fetched and reported.
            if (AuthOperationManager.canUpgradeAnonymous(handler.auth, handler.arguments as FlowParameters?)) {
                handler.handleMergeFailure(EmailAuthProvider.getCredential(email, password))
                return
            }
            Log.w("EmailProviderResponseHa", "Got a collision error during a non-upgrade flow", exception)
            ProviderUtils.fetchTopProvider(handler.auth, handler.arguments as FlowParameters?, email).continueWithTask(TaskContinuation(14.toByte()))
                .addOnSuccessListener(ProviderSuccessListener(29.toByte(), handler, email, false)).addOnFailureListener(ResultFailureListener(6.toByte(), handler))
            return
        }
        // Any other failure is passed straight to the result.
        handler.setResult(Resource.forFailure(exception))
    }

    /**
     * Tag 11 logs an error, tag 12 a dismissal, and any other tag passes the fetched config to the
     * rollouts subscriber.
     */
    override fun onSuccess(result: Any?) {
        when (tag.toInt()) {
            11 -> {
                MetricsLoggerClient.b(first as MetricsLoggerClient?, second as InAppMessage?,
                    third as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason?, result as String?)
                return
            }
            12 -> {
                MetricsLoggerClient.a(first as MetricsLoggerClient?, second as InAppMessage?,
                    third as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType?, result as String?)
                return
            }
            else -> {
                RolloutsStateSubscriptionsHandler.a(first as RolloutsStateSubscriptionsHandler?, second as Task<*>?,
                    third as RolloutsStateSubscriber?, result as ConfigContainer?)
                return
            }
        }
    }

    /**
     * Tags 3 and 4 go to the realtime client and to CrashlyticsTasks. Any other tag goes to
     * FirebaseRemoteConfig.
     */
    override fun then(task: Task<Any?>): Any? {
        when (tag.toInt()) {
            3 -> return ConfigRealtimeHttpClient.b(first as ConfigRealtimeHttpClient?, second as Task<*>?, third as Task<*>?, task)
            4 -> return CrashlyticsTasks.a(first as TaskCompletionSource<*>?, second as AtomicBoolean?, third as CancellationTokenSource?, task)
            else -> return FirebaseRemoteConfig.i(first as FirebaseRemoteConfig?, second as Task<*>?, third as Task<*>?, task)
        }
    }
}
