package unnamed

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.view.Surface
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzbo
import com.google.android.gms.internal.consent_sdk.zzcz
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.google.firebase.inappmessaging.internal.InstallationIdResult
import com.google.firebase.inappmessaging.internal.RateLimitProto
import com.google.firebase.inappmessaging.internal.RateLimiterClient
import com.google.firebase.inappmessaging.model.RateLimit
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Callbacks of TaggedDispatcher2 that copy library internals: Firebase in-app messaging's
 * impression store, campaign fetch and rate limiter, datatransport's event store, CameraX's preview
 * surface requests, and FirebaseUI auth's credential, sign-in and link steps; also media3's
 * event dispatch to a listener (accept), CameraX's SafeCloseImageReaderProxy image listener
 * (dispatchEvent, made by ImageProxyWrapper2, a CameraX copy, and MultiRoleWrapperLibraryCopies)
 * and the UMP consent SDK's consent form step (onConsentInfoUpdateSuccess). The served libraries
 * hold their own code, so these stay out of the build.
 */
class TaggedDispatcher2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Byte
) : OnCompleteListener<Any?>, Continuation<Any?, Any?> {

    override fun accept(event: Any?) {
        val eventDispatcher = this.first as EventDispatcher
        val eventSink = this.second as ConsentSink
        (event as EventTarget).deliver(
            eventDispatcher.eventType,
            eventDispatcher.owner, eventSink
        )
    }

    override fun dispatchEvent(event: Event2) {
        when (this.kind.toInt()) {
            9 -> {
                val wrapper = this.first as MultiRoleWrapper
                val eventLinkListener = this.second as EventListener3
                eventLinkListener.dispatchEvent(wrapper)
                return
            }
        }
        // Every kind other than 9 takes this path, with first cast as an image proxy.
        val imageProxy = this.first as ImageProxyWrapper2
        val callback = this.second as EventListener3
        callback.dispatchEvent(imageProxy)
    }

    override fun onConsentInfoUpdateSuccess() {
        val activity = this.first as Activity
        val listener = this.second as CompositeHandler
        val forwarder = ConsentResultForwarder(listener)
        val completion: ConsentCompletion = forwarder
        val consentInformation = zza.zza(activity)

        val consentRequestParameters = consentInformation.zzb()
        // If ads can already be requested, the result is reported at once with no error and no
        // form is loaded.
        if (consentRequestParameters.canRequestAds()) {
            forwarder.onFormResult(null)
            return
        }
        val zzd = consentInformation.zzd()
        zzd.zzc()
        val zzc = consentInformation.zzc()
        zzcz.zza()
        // Otherwise the form is loaded, and its outcome reaches the same forwarder.
        zzc.zzb(zzbo(activity, forwarder), completion::onFormResult, true)
    }

    override fun apply(input: Any?): Any? {
        // The kind fixes the types of first, second and input. A mismatched kind fails with a
        // ClassCastException at the first cast.
        when (this.kind.toInt()) {
            1 -> {
                val client = this.first as ImpressionStorageClient
                val impression = this.second as ImpressionRecord
                val impressions = input as ImpressionList
                return ImpressionStorageClient.d(client, impression, impressions)
            }
            2 -> {
                val client = this.first as ImpressionStorageClient
                val activeCampaignIds = this.second as HashSet<String>
                val impressions = input as ImpressionList
                return ImpressionStorageClient.b(client, activeCampaignIds, impressions)
            }
            3 -> {
                val streamManager = this.first as InAppMessageStreamManager
                val request = this.second as CampaignFetchRequest
                return InAppMessageStreamManager.a(streamManager, request, input as ImpressionList)
            }
            5 -> {
                val streamManager = this.first as InAppMessageStreamManager
                val impressions = this.second as ImpressionList
                return InAppMessageStreamManager.E(streamManager, impressions, input as InstallationIdResult)
            }
            17 -> {
                val storedLimit = this.first as RateLimitProto.RateLimit
                val rateLimit = this.second as RateLimit
                val counter = input as RateLimitProto.Counter

                return RateLimiterClient.f(storedLimit, rateLimit, counter)
            }
            19 -> {
                val eventStore = this.first as EventStore
                val str = this.second as String
                val db = input as SQLiteDatabase

                // The caller's statement runs first, so its changes are already in place when
                // failed events are counted and purged.
                val compiledStatement = db.compileStatement(str)
                compiledStatement.execute()
                // Events that have reached 16 attempts are counted per transport and recorded as
                // dropped. Only after that are they deleted, so the two steps must keep this
                // order.
                val select = "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name"

                val cursor = db.rawQuery(select, null)
                try {
                    while (cursor.moveToNext()) {
                        eventStore.recordDroppedEvents(
                            cursor.getInt(0).toLong(),
                            DropReason.MAX_RETRIES_REACHED,
                            cursor.getString(1)
                        )
                    }
                } finally {
                    cursor.close()
                }
                val str2 = "DELETE FROM events WHERE num_attempts >= 16"
                db.compileStatement(str2).execute()
            }
            else -> {
                val eventStore = this.first as EventStore
                val query = this.second as EventQuery
                val db = input as SQLiteDatabase

                val limiter = eventStore.config
                val arrayList = eventStore.loadEvents(
                    db,
                    query,
                    limiter.batchSize
                )
                // Fill the remaining batch with events from the other sources.
                for (source in LogSource.values()) {
                    if (source != query.logSource) {
                        // This is the space left in the batch. For example, with a batch size of
                        // 100 and 70 events already loaded, at most 30 are taken from this source.
                        val threshold = limiter.batchSize - arrayList.size
                        // Stop once the batch is full. Later sources are not queried.
                        if (threshold <= 0) {
                            break
                        }
                        val more = eventStore.loadEvents(
                            db,
                            query.withLogSource(source),
                            threshold
                        )
                        arrayList.addAll(more)
                    }
                }
                val map = HashMap<Long, MutableSet<StringPair>>()
                // Builds e.g. "event_id IN (4,7,9)". With no events this becomes "event_id IN ()",
                // which SQLite accepts and which matches no rows.
                val stringBuilder = StringBuilder("event_id IN (")
                for (i in 0 until arrayList.size) {
                    val eventId = (arrayList.get(i) as EventRecord).id
                    stringBuilder.append(eventId)
                    if (i < arrayList.size - 1) {
                        stringBuilder.append(',')
                    }
                }
                stringBuilder.append(')')
                val columns = arrayOf("event_id", "name", "value")
                val cursor = db.query(
                    "event_metadata",
                    columns,
                    stringBuilder.toString(),
                    null,
                    null,
                    null,
                    null
                )
                try {
                    while (cursor.moveToNext()) {
                        val existing = map[cursor.getLong(0)]
                        // Metadata rows are grouped by event id. The set drops duplicate
                        // name/value pairs.
                        val set = if (existing == null) {
                            val newSet = HashSet<StringPair>()
                            map.put(cursor.getLong(0), newSet)
                            newSet
                        } else {
                            existing
                        }
                        set.add(StringPair(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }
                // Attach the loaded metadata to each event.
                val listIterator = arrayList.listIterator()
                while (listIterator.hasNext()) {
                    val record = listIterator.next() as EventRecord
                    val eventId = record.id
                    // Events with no metadata rows stay in the list unchanged.
                    if (!map.containsKey(eventId)) {
                        continue
                    }
                    val builder = record.event.toBuilder()
                    for (stringPair in map[eventId]!!) {
                        builder.addMetadata(stringPair.first, stringPair.second)
                    }
                    val recordQuery = record.query
                    val event = builder.build()
                    // Each event is replaced in place, so the batch keeps the order in which it
                    // was loaded.
                    listIterator.set(
                        EventRecord(eventId, recordQuery, event)
                    )
                }
                // Only this branch returns the loaded events. Every other kind falls through to
                // null.
                return arrayList
            }
        }
        return null
    }

    override fun attachCompleter(completer: FutureCompleter<Any?>): Any {
        when (this.kind.toInt()) {
            22 -> {
                val request = this.first as PreviewSurfaceRequest
                val atomicReference = this.second as AtomicReference<Any?>
                // The completer is handed out through the reference so other code can complete it
                // later. The returned string only labels the future.
                atomicReference.set(completer)
                return "SurfaceRequest-surface-recreation(${request.hashCode()})"
            }
            24 -> {
                val preview = this.first as TextureViewPreview
                val surface = this.second as Surface
                Logger.log("TextureViewImpl", "Surface set on Preview.")
                preview.request.provideSurface(
                    surface, ExecutorSource.defaultExecutor(),
                    ResultListener2Adapter(2.toByte(), completer)
                )
                return "provideSurface[request=${preview.request} surface=$surface]"
            }
            else -> {
                val executor = this.first as Executor
                val block = this.second as () -> Any?
                val isCancelled = AtomicBoolean(false)
                // Cancelling the future sets the shared flag. The listener runs inline on
                // whichever thread cancels, and it is registered before the task is queued.
                completer.addCancellationListener(
                    CancelFlagTask(isCancelled, 1.toByte()),
                    DirectExecutor.INSTANCE
                )
                executor.execute(GuardedTask(isCancelled, completer, block, 1.toByte()))
                // The real result reaches the caller through the completer. The return value here
                // is only a tag.
                return Unit
            }
        }
    }

    override fun runDatabaseTask(): Any? {
        val state = this.first as CallbackState
        when (this.kind.toInt()) {
            25 -> {
                val ids = this.second as Iterable<Long>
                val eventStore = state.target as EventStore
                // The delete is skipped entirely when there are no ids.
                if (ids.iterator().hasNext()) {
                    val str = "DELETE FROM events WHERE _id in ${EventStore.toIdList(ids)}"
                    eventStore.database().compileStatement(str).execute()
                }
            }
            else -> {
                // Each entry holds a count per key. The count is recorded as dropped with an
                // invalid-payload reason.
                val hashMap = this.second as HashMap<String, Int>
                for (entry in hashMap.entries) {
                    val eventStore = state.source as EventStore
                    eventStore.recordDroppedEvents(
                        entry.value.toLong(),
                        DropReason.INVALID_PAYLOD,
                        entry.key
                    )
                }
            }
        }
        return null
    }

    override fun onComplete(task: Task<Any?>) {
        val holder = this.first as ResultHolder
        val providerId = this.second as String
        // A successful task reports success for the provider id. Otherwise the task's exception is
        // wrapped as a failure.
        if (task.isSuccessful) {
            holder.setResult(ErrorState.success(providerId))
            return
        }
        holder.setResult(
            ErrorState.failure(
                task.exception
            )
        )
    }

    override fun run() {
        // This method ignores kind. It always treats first and second as a rate limiter client and
        // a stored limit.
        RateLimiterClient.e(this.first as RateLimiterClient, this.second as RateLimitProto.RateLimit)
    }

    override fun then(task: Task<Any?>): Any? {
        val credential = this.first as AuthCredential?
        val response = this.second as IdpResponse?

        val result = task.getResult(Exception::class.java) as AuthResult
        // With no credential, the sign-in result is passed through as is. Otherwise the credential
        // is linked to the signed-in user and the result is merged. A failure is logged but still
        // reaches the returned task.
        return if (credential == null) {
            Tasks.forResult(result)
        } else result.user!!
            .linkWithCredential(credential)
            .continueWithTask(MergeContinuation(response))
            .addOnFailureListener(
                TaskFailureLogger("WBPasswordHandler", "linkWithCredential+merge failed."))
    }

    override fun onSuccess(result: Any?) {
        when (this.kind.toInt()) {
            6 -> {
                val handler = this.first as ResultHandler
                val credential = this.second as AuthCredential
                handler.handleCredential(credential)
            }
            10 -> {
                val linker = this.first as CredentialLinker
                val idpResponse = this.second as IdpResponse
                linker.handleSignIn(idpResponse, result as AuthResult)
            }
            else -> {
                val signInHandler = this.first as WebSignInHandler<*>
                val idpResponse = this.second as IdpResponse
                signInHandler.handleSignIn(idpResponse, result as AuthResult)
            }
        }
    }
}
