@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.hardware.camera2.CameraManager
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.util.Log
import com.firebase.ui.auth.ui.idp.AuthMethodPickerActivity
import jp.co.draralor.nrkj.bicycle.BicycleMapActivity
import jp.co.draralor.nrkj.config.SettingActivity
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Kinds of SuspendTask that copy library internals (firebase-ui-auth, work-runtime, camera-camera2-pipe,
 * kotlinx-coroutines flows, datastore, window, ads-adservices), moved here unchanged; only other
 * library copies create them.
 */
class SuspendTaskLibraryCopies : SuspendLambda, Function2<Any?, Any?, Any?> {
    private var taskId: Int = 0
    private var receiver: Any? = null
    private var argument: Any? = null
    private var resumed: Boolean = false
    constructor(session: SessionOwner, completion: Continuation<*>?, list: List<*>) :
        super(2, completion as Continuation<Any?>?) {
        // Task 12: receiver is the session owner and argument the list handed to its configurator.
        taskId = 12
        val kind = SessionConfigKind.SESSION_CONFIG
        receiver = session
        argument = list
    }


    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        when (taskId.toInt()) {
            12 -> {
                val session = receiver as SessionOwner
                val list = argument as List<*>
                val kind = SessionConfigKind.SESSION_CONFIG
                return SuspendTaskLibraryCopies(session, completion, list)
            }
        }
        return super.create(value, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as SuspendTaskLibraryCopies).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (taskId.toInt()) {
            0 -> {
                val activity = receiver as AuthMethodPickerActivity
                if (!resumed) {
                    result.getOrThrow()
                }
                // On resumption getOrThrow sits inside the try, so a CredentialFailure raised by
                // getCredential reaches the catch below. On the first entry it is checked once
                // before the try.
                try {
                    val response = if (resumed) {
                        result.getOrThrow()
                    } else {
                        val client = activity.i.value as CredentialClient
                        val request = argument as CredentialRequest
                        resumed = true
                        val pending = CredentialClient.getCredential(client, activity, request, this)
                        if (pending === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        pending
                    }
                    activity.C((response as CredentialResponse).credential)
                } catch (e: CredentialFailure) {
                    Log.e("AuthMethodPickerActivity", "Credential Manager sign in failed", e)
                    activity.b()
                }
                return Unit
            }
            1 -> {
                result.getOrThrow()
                if (!resumed) {
                    val producer = receiver as FlowProducer
                    val source = argument as ConstraintSource
                    val listener = ConstraintListener(source, producer)
                    val tracker = source.tracker
                    // The add, the size check and the receiver registration share one lock. Only
                    // the first listener reads state and registers the broadcast receiver. Every
                    // newly added listener gets the current state at once, but a duplicate add
                    // gets nothing.
                    synchronized(tracker.lock) {
                        if ((tracker.listeners as LinkedHashSet<Any?>).add(listener)) {
                            if ((tracker.listeners as LinkedHashSet<Any?>).size == 1) {
                                tracker.state = tracker.readState()
                                ValueHolder.logger().debug(TrackerLogTag.tag, tracker.javaClass.simpleName + ": initial state = " + tracker.state)
                                ValueHolder.logger().debug(ReceiverLogTag.tag, tracker.javaClass.simpleName + ": registering receiver")
                                tracker.context.registerReceiver(tracker.receiver as BroadcastReceiver, tracker.intentFilter())
                            }
                            listener.onStateChanged(tracker.state)
                        }
                    }
                    val cleanup = CallbackCleanup(argument as ConstraintSource, listener, 2)
                    resumed = true
                    if (ProducerAwait.awaitClose(producer, cleanup, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            3 -> {
                val pair = argument as ValuePair
                result.getOrThrow()
                if (!resumed) {
                    val producer = receiver as FlowProducer
                    val watcher = CameraAvailabilityWatcher(producer)
                    // The availability callback is registered on the executor before suspending,
                    // so no change is missed while waiting.
                    val manager = (pair.first as InstanceProvider).get() as CameraManager
                    val executor = (pair.second as ExecutorHolder).executor.value as Executor
                    manager.registerAvailabilityCallback(executor, watcher)
                    val cleanup = CallbackCleanup(manager, watcher, 3)
                    resumed = true
                    if (ProducerAwait.awaitClose(producer, cleanup, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            4 -> {
                val enumerator = argument as CameraEnumerator
                result.getOrThrow()
                if (!resumed) {
                    val producer = receiver as FlowProducer
                    val callback = CameraAvailabilityCallback(producer, enumerator)
                    val manager = enumerator.cameraManager
                    val executor = enumerator.config.executor
                    manager.registerAvailabilityCallback(executor, callback)
                    val cleanup = CallbackCleanup(enumerator, callback, 4)
                    resumed = true
                    if (ProducerAwait.awaitClose(producer, cleanup, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            5 -> {
                result.getOrThrow()
                if (!resumed) {
                    val producer = receiver as FlowProducer
                    val callback = CameraAvailabilityCallback(argument as CameraIdTracker, producer)
                    val manager = (argument as CameraIdTracker).managerProvider.get() as CameraManager
                    manager.registerAvailabilityCallback(callback, (argument as CameraIdTracker).handlerProvider.handler())
                    val tracker = argument as CameraIdTracker
                    // Prefers the ids cached under the tracker lock. Otherwise it queries them,
                    // and a null result emits nothing.
                    val cached = synchronized(tracker.lock) {
                        tracker.cachedIds
                    }
                    val tracker2 = argument as CameraIdTracker
                    if (cached != null) {
                        CameraIdTracker.emitIds(producer, cached)
                    } else {
                        val ids = tracker2.queryIds()
                        if (ids != null) {
                            CameraIdTracker.emitIds(producer, ids)
                        }
                    }
                    val cleanup = CallbackCleanup(manager, callback, 5)
                    resumed = true
                    if (ProducerAwait.awaitClose(producer, cleanup, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            6 -> {
                val producer = receiver as FlowProducer
                result.getOrThrow()
                if (!resumed) {
                    val source = argument as ChannelSource
                    resumed = true
                    if (source.produceInto(producer, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            7 -> {
                val collector = receiver as ValueCollector
                result.getOrThrow()
                if (!resumed) {
                    val source = argument as CollectSource
                    resumed = true
                    if (source.collectInto(collector, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            9 -> {
                result.getOrThrow()
                if (!resumed) {
                    val target = receiver as HandlerTarget
                    val handler = ListHandlers.current
                    val list = argument as List<*>
                    resumed = true
                    if (handler.handle(list, target, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            11 -> {
                result.getOrThrow()
                if (!resumed) {
                    val sink = receiver as FlowSink
                    val source = argument as FlowSource
                    resumed = true
                    if (source.deliverTo(sink, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            12 -> {
                if (resumed) {
                    return result.getOrThrow()
                }
                result.getOrThrow()
                val configurator = (receiver as SessionOwner).configurator()
                val list = argument as List<*>
                val kind = SessionConfigKind.SESSION_CONFIG
                val pending = configurator.apply(list)
                resumed = true
                return (pending as AwaitableResult).await(this)
            }
            13 -> {
                val response: Any?
                if (resumed) {
                    response = result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val component = (receiver as FeatureQueryHost).component as CameraComponent
                    val config = (argument as FeatureQuery).config
                    resumed = true
                    // The feature checker is taken under the component lock. check throws
                    // IllegalStateException if the component is already closed.
                    val checker = synchronized(component.lock) {
                        check(!component.closed)
                        (component.graph.componentsProvider.get() as GraphComponents).featureChecker
                    }
                    response = checkNotNull(checker).check(config, this)
                    if (response === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val query = argument as FeatureQuery
                val queryResult = response as QueryResult
                val code = queryResult.code
                // 3 is Log.DEBUG, so the stream description is built only when debug logging is
                // enabled for the tag.
                if (LogGate.isLoggable(3, "CXCP")) {
                    val streams = (query.config.outputGroups as Iterable<OutputGroup>).map { group ->
                        (group.streams as Iterable<StreamSpec>).map { spec ->
                            "size=" + spec.size + ", format=" + ImageFormats.name(spec.format) + ", dynamicRangeProfile" + spec.dynamicRangeProfile
                        }
                    }
                    Log.d(
                        "CXCP",
                        StringBuilder("FeatureCombinationQueryImpl#isSupported: result = ")
                            .append(if (code == 1) "SUPPORTED" else if (code == 2) "UNSUPPORTED" else "UNKNOWN")
                            .append(" for sessionParameters = ").append(query.config.sessionParameters).append(" and streams = ")
                            .append(streams).toString(),
                    )
                }
                // Only code 1 counts as supported. Unsupported and unknown both give false.
                return queryResult.code == 1
            }
            14 -> {
                val pair = receiver as ValuePair
                result.getOrThrow()
                if (!resumed) {
                    val source = pair.first as ActivityInfoSource
                    val activity = argument as Activity
                    val producer = ActivityInfoProducer(source, activity, null)
                    val lambdaFlow = LambdaFlow(2, producer)
                    val flow = FlowOps.wrap(MappedFlow(lambdaFlow, pair, 5))
                    val collector = HostCollector(2, pair)
                    resumed = true
                    if (flow.collect(collector, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            // Waits 1000 ms and then sends ConstraintResult(7), the outcome the log message
            // describes.
            20 -> {
                result.getOrThrow()
                if (!resumed) {
                    resumed = true
                    if (Delays.delay(1000L, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                ValueHolder.logger().debug(
                    NetworkLogTag.tag,
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms",
                )
                (argument as ProducerChannel).offer(ConstraintResult(7))
                return Unit
            }
            22 -> {
                val item = argument
                result.getOrThrow()
                if (!resumed) {
                    Log.d("CXCP", "PruningProcessingQueue: Processing " + item)
                    // The processor is itself a SuspendTask and is invoked with this as its
                    // continuation, so this job resumes when the item is done.
                    val processor = (receiver as ProcessingQueue).processor as SuspendTask
                    resumed = true
                    if (processor.invoke(item, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                return Unit
            }
            25 -> {
                if (resumed) {
                    return result.getOrThrow()
                }
                result.getOrThrow()
                val repository = (receiver as RepositoryHost).repository
                val request = argument as FetchRequest
                resumed = true
                return repository.fetch(request, this)
            }
            27 -> {
                if (resumed) {
                    return result.getOrThrow()
                }
                result.getOrThrow()
                val update = receiver as StoreUpdate
                val store = argument as SetStore
                resumed = true
                return store.update(update, this)
            }
            // onDone runs exactly once: after load completes, or before rethrowing a failure,
            // whether load threw at once or failed after suspending.
            28 -> {
                val onDone = argument as Function0<*>
                if (resumed) {
                    try {
                        result.getOrThrow()
                    } catch (e: Throwable) {
                        onDone.invoke()
                        throw e
                    }
                } else {
                    result.getOrThrow()
                    try {
                        val store = receiver as SetStore
                        resumed = true
                        if (store.load(this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (e: Throwable) {
                        onDone.invoke()
                        throw e
                    }
                }
                onDone.invoke()
                return Unit
            }
        }
        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
}
