package unnamed

import android.Manifest
import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.Surface
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.gms.internal.consent_sdk.zzbo
import com.google.android.gms.internal.consent_sdk.zzcz
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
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
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import jp.co.draralor.nrkj.billing.PlayBillingActivity
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity
import jp.co.draralor.nrkj.taxi.TaxiFeeActivity
import org.json.JSONArray
import org.json.JSONObject

// Shared callback implementation; `kind` selects which behaviour a callback method runs.
class TaggedDispatcher2(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val kind: Byte
) : BundleListener, ActivityResultListener, OnSuccessListener<Any?>, ApiResponseListener,
    EventListener3, SignInCallback, SurfaceListener, SurfaceRequestListener, CompletionListener,
    OnCompleteListener<Any?>, StorageListener, ResultListener2, ConsentListener, LinkListener,
    Continuation<Any?, Any?> {

    override fun restoreFromBundle(bundle: Bundle, requestKey: String) {
        val activity = this.first as TaxiFeeActivity
        val savedInstanceState = this.second as Bundle?
        if (bundle.containsKey("FROM_POSITION")) {
            activity.fromStation = (StoragePaths.stationEntries[bundle.getInt("FROM_POSITION")] as TaxiStationEntry).fromStation
            activity.fromNode = (StoragePaths.stationEntries[bundle.getInt("FROM_POSITION")] as TaxiStationEntry).fromNode
        } else if (bundle.containsKey("TO_POSITION")) {
            activity.toStation = (StoragePaths.stationEntries[bundle.getInt("TO_POSITION")] as TaxiStationEntry).toStation
            activity.toNode = (StoragePaths.stationEntries[bundle.getInt("TO_POSITION")] as TaxiStationEntry).toNode
        } else if (bundle.containsKey("NUM_PERSONS")) {
            // The passenger count defaults to 1 when the stored value is absent.
            activity.passengerCount = bundle.getInt("NUM_PERSONS", 1)
        }
        // The fare is shown only when there is no saved instance state.
        if (savedInstanceState == null) {
            activity.showFare()
        }
    }

    override fun accept(event: Any?) {
        val eventDispatcher = this.first as EventDispatcher
        val eventSink = this.second as ConsentSink
        (event as EventTarget).deliver(
            eventDispatcher.eventType,
            eventDispatcher.owner, eventSink
        )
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

    override fun onErrorResponse(error: ResponseError) {
        val holder = this.first as WebRequestHandler
        val listener = (this.second as VerifyEmailCallback).callback
        // An API error can store its value on the handler before it is reported. Any other error
        // is reported as code 99999 with its message, or an empty string if there is none.
        if (error is ApiError) {
            if (error.shouldStore) {
                holder.storedValue = error.value
            }
            listener.onError(error.toError())
        } else {
            // A missing message becomes an empty string, so the error text is never null.
            listener.onError(JidError("plusapi", 99999, error.message ?: ""))
        }
    }

    override fun onProductDetailsResponse(
        billingResult: BillingStatus,
        listPair: ListPair<*, *>
    ) {
        val billingRouter = this.first as BillingRouter
        val list = this.second as List<String>
        when (this.kind.toInt()) {
            11 -> {
                val queryState = billingRouter.state as ProductQueryState
                if (billingResult.responseCode == 0) {
                    val iterator = (listPair.first as List<*>).iterator()
                    while (iterator.hasNext()) {
                        val productDetail = iterator.next() as ProductDetail
                        // Each result is stored at the position of its product id in the requested
                        // list. This keeps the flags and results aligned with that list.
                        val indexOf = list.indexOf(productDetail.productId)
                        (queryState.loadedFlags as BooleanArray)[indexOf] = true
                        (queryState.results as Array<ProductDetail?>)[indexOf] = productDetail
                    }
                    // Two queries fill this state. Whichever finishes second sees the other's flag
                    // and calls finishLoading.
                    queryState.queryDone = true
                    if (queryState.otherDone) {
                        billingRouter.finishLoading()
                    }
                } else {
                    (queryState.host as PlayBillingActivity).runOnUiThread(TransformTask(billingRouter, billingResult,
                        0.toByte()))
                }
            }
            else -> {
                val queryState = billingRouter.state as ProductQueryState
                if (billingResult.responseCode == 0) {
                    val iterator2 = (listPair.first as List<*>).iterator()
                    while (iterator2.hasNext()) {
                        val productDetail2 = iterator2.next() as ProductDetail
                        val indexOf2 = list.indexOf(productDetail2.productId)
                        (queryState.loadedFlags as BooleanArray).set(indexOf2, true)
                        (queryState.results as Array<ProductDetail?>).set(indexOf2, productDetail2)
                    }
                    queryState.queryDone = true
                    if (queryState.otherDone) {
                        billingRouter.finishLoading()
                    }
                } else {
                    (queryState.host as PlayBillingWebviewActivity).runOnUiThread(
                        OnSubscriptionResponseTask(billingRouter, billingResult, 0.toByte()))
                }
            }
        }
    }

    override fun onResponse(response: Any?) {
        val handler = this.first as WebRequestHandler
        when (this.kind.toInt()) {
            13 -> {
                val callback = this.second as RequestCallback
                val response = response as String
                // First line starts with the item count; item rows begin on the third line.
                var array: JSONArray? = null
                val split = response.split("\n")
                if (split.size >= 3) {
                    val intOrNull = split.get(0).split(",").get(0).toIntOrNull()
                    if (intOrNull != null && intOrNull > 0) {
                        val jSONArray2 = JSONArray()
                        array = jSONArray2
                        // Rows are read from zero-based line 2 through line count+1, skipping line
                        // 1. For example, a header of "3,..." reads lines 2, 3 and 4.
                        for (i in 2 until intOrNull + 2) {
                            val fields = split.get(i).split(",")
                            // One short or non-numeric row rejects the whole response, not just
                            // that row.
                            if (fields.size < 6) {
                                array = null
                                break
                            }
                            val id = fields.get(0)
                            val count = fields.get(1).toIntOrNull()
                            if (count == null) {
                                array = null
                                break
                            }
                            val unit = fields.get(2)
                            val subscriptionFlag = fields.get(3).toIntOrNull()
                            if (subscriptionFlag == null) {
                                array = null
                                break
                            }
                            val trialFlag = fields.get(4).toIntOrNull()
                            if (trialFlag == null) {
                                array = null
                                break
                            }
                            val price = fields.get(5).toIntOrNull()
                            if (price == null) {
                                array = null
                                break
                            }
                            val jSONObject = JSONObject()
                            jSONObject.put("id", id)
                            jSONObject.put("count", count.toInt())
                            jSONObject.put("unit", unit)
                            // A flag counts as true only when its field is exactly 1. Any other
                            // integer means false.
                            jSONObject.put("is_subscription", subscriptionFlag == 1)
                            jSONObject.put("has_trial", trialFlag == 1)
                            jSONObject.put("price", price.toInt())
                            jSONArray2.put(jSONObject)
                        }
                    }
                }
                // The array is null when the response has fewer than three lines, when the leading
                // count is missing or not positive, or when any row fails to parse. The caller
                // then gets error 10291 with the raw response text.
                if (array == null) {
                    callback.onError(JidError("plusapi", 10291, response))
                } else {
                    val items = array
                    val arrayList = ArrayList<PurchasableItem>()
                    var index = 0
                    val length = items.length()
                    while (index < length) {
                        val itemJson = items.getJSONObject(index)
                        var purchasableItem: PurchasableItem? = null
                        // Items that fail conversion are skipped, so the list passed on can be
                        // shorter than the count in the header.
                        try {
                            val itemId = Objects.requireNonNull(itemJson.getString("id")) as String
                            val count = itemJson.getInt("count")
                            val unit = Objects.requireNonNull(itemJson.getString("unit")) as String
                            val isSubscription = itemJson.getBoolean("is_subscription")
                            val hasTrial = itemJson.getBoolean("has_trial")
                            val price = itemJson.getInt("price")
                            purchasableItem = PurchasableItem(itemId, count, unit, isSubscription, hasTrial, price)
                        } catch (e: Exception) {
                        }
                        if (purchasableItem != null) {
                            arrayList.add(purchasableItem)
                        }
                        index++
                    }
                    callback.onResponse(arrayList)
                }
            }
            else -> {
                val callback = this.second as BooleanCallback
                val response = response as String
                // Newlines are stripped before the comparison, so "OK\n" and "O\nK" both count as
                // success.
                val replace = response.replace("\n", "")
                val jSONObject = JSONObject()
                jSONObject.put("status", replace)
                callback.onResponse(jSONObject.getString("status") == "OK")
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (this.kind.toInt()) {
            6 -> {
                val handler = this.first as ResultHandler
                val credential = this.second as AuthCredential
                handler.handleCredential(credential)
            }
            8 -> {
                val locationTracker = this.first as LocationTracker
                val activity = this.second as RouteSearchActivity
                val response = result as LocationSettingsResponse?
                val states = response!!.locationSettingsStates
                // The fused client is created only when network location is both present and
                // usable. Otherwise nothing happens.
                if (states.isNetworkLocationPresent && states.isNetworkLocationUsable) {
                    locationTracker.locationClient =
                        LocationServices.getFusedLocationProviderClient(activity)
                    // The last location is requested only when the fine-location check returns 0,
                    // the value Android uses for a granted permission.
                    if (PermissionUtil.checkPermission(locationTracker.context, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                        locationTracker.locationClient.lastLocation
                            .addOnSuccessListener(LastLocationListener(locationTracker,
                                1.toByte()))
                    }
                }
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

}
