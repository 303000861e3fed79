@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

/*
 * Library copies moved unchanged out of DispatchingSuspendLambda.kt, left out of the build: the libraries are on
 * the class path whole and no file calls these functions. Copies of: kotlinx-coroutines (channel flow collect,
 * transform, async/await, BufferedFlow send), androidx.camera:camera-camera2-pipe (camera open, session
 * parameters), firebase-ui-auth (CredentialSaveActivity), androidx.datastore (update queue), ads-adservices
 * (registerSource with an InputEvent), work-runtime (network and constraint tracking, ListenableFuture
 * completion).
 */

import android.content.Context
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.InputEvent
import com.firebase.ui.auth.ui.credentials.CredentialSaveActivity
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

internal suspend fun delayedRequestVariant(binding: ActivityBinding, id: String, controller: DelayController) {
	(binding.flow as BufferedFlow).send(ScopedListener2(id, controller, 0))
}

internal suspend fun openCameraFallbackVariant(holder: CameraStateHolder, id: String, calendar: CalendarStyleHolder) {
	try {
		(calendar.controller as AdController).calculateAndOpen(id, holder)
	} catch (e: Exception) {
		Log.w("CXCP", "Failed to open ${StringFormatter.format(id)}", e)
		val errorCode = errorCodeOf(e)
		// A zero error code is not reported to the holder; the failure is only logged.
		if(errorCode != 0) {
			holder.notifyError(null, ClosingInfo(ClosedCause.CAMERA2_EXCEPTION, CameraError2(errorCode), e))
		}
		errorCodeOf(e)
	}
}

internal suspend fun pumpVariant(scope: CoroutineHost, collector: FlowCollector2, flow: ChannelBackedFlow) {
	// A capacity of -3 is passed on to the channel as -2
	val channel = StorageDirs.create(if (flow.capacity == -3) -2 else flow.capacity, flow.onBufferOverflow)
	val producer = ChannelScope(OverflowHelper.combine(scope, flow.context), channel)
	producer.start(StartMode.ATOMIC, producer, SuspendTask(flow, null, 6))
	FlowCollector2Helper.collect(collector, producer, true)
}

internal suspend fun transformVariant(transformer: Transformer, collector: FlowCollector2, value: Any?) {
	transformer.transform(collector, value)
}

internal suspend fun saveCredentialVariant(activity: CredentialSaveActivity, credential: PasswordCredentialRequest, callbacks: ErrorState2) {
	try {
		val result = callbacks.manager.save(activity, credential)
		if (result != null) {
			callbacks.post(ResourceState.success(callbacks.response))
		} else {
			callbacks.post(ResourceState.failure(ClosingInfo2(0, "Received null response from Credential Manager.")))
		}
	} catch (e: MessageException) {
		callbacks.post(ResourceState.failure(ClosingInfo2(0, e, "Error saving credential with Credential Manager.")))
	} catch (e: Exception) {
		callbacks.post(ResourceState.failure(ClosingInfo2(0, e, "Unexpected error saving credential.")))
	}
}

internal suspend fun awaitChannelVariant(store: ValueStore, scope: CoroutineHost, block: suspend CoroutineHost.() -> Any?): Any? {
	val deferred = AudioTrackAwaiter()
	val request = Deferred2Holder(block, deferred, store.state.current(), scope.coroutineContext)
	val queue = store.queue
	val result = queue.messages.offer(request)
	return when {
		// A closed channel rethrows its cause, or reports a normal close when there is none.
		result is ChannelClosed -> throw result.cause ?: ChannelClosedException(
			"Channel was closed normally"
		)

		result !is ClosedMarker -> {
			// Only the first pending request starts the consumer
			if ((queue.counter.count as AtomicInteger).getAndIncrement() == 0) {
				CoroutineLauncher.launch(queue.scope, null, null, ContinuationCallbackImp(queue, null, 2), 3)
			}
			deferred.await()
		} else -> check(false)
	}
}

internal suspend fun awaitDeferredVariant(
	owner: SessionOwner,
	map: Map<String, Any?>,
	key: ParameterOptions
): Any? = owner.session().updateParameters(map, key).await()

internal suspend fun awaitFactoryVariant(
	owner: SessionOwner,
	config: ConfigBundle,
	map: Map<String, Any?>
): Any? = owner.session().applyConfig(config, map).await()

internal suspend fun dispatchAccessibilityVariant(mode: MotionState, lock: DataStream, state: ScopedListener) {
	// Ordinal 1 deliberately does nothing, and any ordinal beyond 2 throws.
	when (mode.ordinal) {
		0 -> lock.collect(state)
		1 -> Unit
		2 -> { synchronized(state) { state.setBounds(state.start() + state.size, state.minIndex, state.start() + state.size, state.start() + state.size + state.pending) } }
		else -> throw NoWhenBranchMatchedException()
	}
}

internal suspend fun completeCompletableVariant(completer: Completer, block: suspend CoroutineHost.() -> Any?, scope: CoroutineHost) {
	try {
		completer.complete(block(scope))
	} catch (e: CancellationException) {
		completer.cancel()
	} catch (e: Throwable) {
		completer.fail(e)
	}
}

internal suspend fun forwardInputEventVariant(taskRunner: DispatchHelperHolder, context: Uri, id: InputEvent) {
	taskRunner.delegate.register(context, id)
}

internal suspend fun networkConstraintVariant(producer: ProducerHandle, constraints: JobConstraints, tracker: NetworkConstraintTracker) {
	// A request supplied by the constraints takes precedence; otherwise one is built from the
	// network type, and NOT_REQUIRED yields no request at all.
	val request = constraints.networkRequest() ?: if (constraints.networkType != NetworkMode.NOT_REQUIRED) {
		val request = NetworkRequest.Builder()
			.addCapability(12).addCapability(16).removeCapability(15).removeCapability(13).run {
				// From API 30 on, TEMPORARILY_UNMETERED adds its own capability instead of the
				// ordinal-based one.
				if (Build.VERSION.SDK_INT >= 30 && constraints.networkType == NetworkMode.TEMPORARILY_UNMETERED) {
					addCapability(25)
				} else {
					when (constraints.networkType.ordinal) {
						2 -> addCapability(11)
						3 -> addCapability(18)
						4 -> addTransportType(0)
						else -> this
					}
				}.build()
			}
		request
	} else null
	// With no request to watch, the producer's channel is closed and no callback is registered.
	if(request == null) {
		(producer as ChannelScope).channel.close(false, null)
		return
	}
	val listener = NetworkRequestKey(CoroutineLauncher.launch(producer, null, null, SuspendTask(tracker, producer, null, 20), 3), producer, 8)
	val function: () -> Unit
	if(Build.VERSION.SDK_INT >= 30) {
		val callbacks = SharedNetworkCallbacks
		val manager = tracker.connectivityManager
		// All listeners share one default-network callback. The lock keeps registration and the
		// request map consistent across concurrent callers.
		synchronized(SharedNetworkCallbacks.lock) {
			val isEmpty: Boolean = SharedNetworkCallbacks.requests.isEmpty()
			SharedNetworkCallbacks.requests[listener] = request
			// Only the first listener registers the shared callback. Later ones rely on the state
			// it has already cached.
			if (isEmpty) {
				WorkLog.get().debug(WorkTags.tag, "NetworkRequestConstraintController register shared callback")
				manager.registerDefaultNetworkCallback(callbacks)
			} else if (SharedNetworkCallbacks.hasState && SharedNetworkCallbacks.lastBlocked != null) {
				WorkLog.get().debug(WorkTags.tag, "NetworkRequestConstraintController send initial capabilities")
				val capabilities: NetworkCapabilities? = SharedNetworkCallbacks.lastCapabilities
				val blocked: Boolean = SharedNetworkCallbacks.lastBlocked!!
				// Being blocked, or capabilities that cannot satisfy this request, including null
				// ones, report a failure to the listener.
				listener.invoke(if (!blocked && request.canBeSatisfiedBy(capabilities)) ConstraintsSatisfied else FailedCallback(7))
			}
		}
		function = UnregisterAction(listener, manager, 10)
	} else {
		val manager = tracker.connectivityManager
		val callback = ConnectivityCallback(listener)
		val ref = Ref.BooleanRef()
		try {
			WorkLog.get().debug(WorkTags.tag, "NetworkRequestConstraintController register callback")
			manager.registerNetworkCallback(request, callback)
			// Set only after a successful registration, so the unregister action can tell whether
			// there is anything to remove.
			ref.element = true
		} catch (e: RuntimeException) {
			// Only the too-many-requests failure is absorbed, and it is reported to the listener
			// as unmet. Any other runtime exception propagates.
			if(!e.javaClass.name.contains("TooManyRequestsException")) throw e
			val logger = WorkLog.get()
			val tag = WorkTags.tag
			if (logger.level <= 3) {
				Log.d(tag, "NetworkRequestConstraintController couldn't register callback", e)
			}
			listener.invoke(FailedCallback(7))
		}
		function = CallbackUnregister(ref, manager, callback, 0)
	}
	val cb = CallbackWrapper(function, 0)
	// Suspends until the producer is closed, then runs the unregister action.
	ContinuationHelper.await(producer, cb)
}

internal suspend fun finishJobVariant(holder: FetchInfoHolder) {
	val mutex = holder.mutex
	mutex.lock()
	// Drains the queue while holding the mutex
	try {
		while (!holder.queue.isEmpty()) {
			holder.queue.poll()
		}
	} finally {
		mutex.unlock(null)
	}
}

internal suspend fun pollConstraintsVariant(tracker: ConstraintWatcher, spec: WorkItem, listener: ConstraintListener) {
	val flows = (tracker.controllers as List<*>)
		.filter { (it as ConstraintCheck).isApplicable(spec) }
		.map { (it as ConstraintCheck).track(spec.constraints) }
	StreamOps.deduplicate(CombinedStream(3, flows.toList().toTypedArray()))
		.collect(ScopedListener2(listener, spec, 5))
}

internal suspend fun asyncCallVariant(scope: CoroutineHost, deferred: AudioTrackAwaiter, block: suspend CoroutineHost.() -> Any?) {
	// runCatching also captures cancellation, which then reaches the deferred as an error.
	val result = runCatching { block(scope) }
	val error = result.exceptionOrNull()
	if (error == null) {
		// A successful null result still completes the deferred, with null.
		deferred.completeWith(result.getOrNull())
	} else {
		deferred.completeWithError(error)
	}
}
