package unnamed

import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.google.android.gms.internal.play_billing.zzbw
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzjd
import com.google.common.util.concurrent.ListenableFuture
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.logging.Level

/**
 * Parts of TaggedRunnable that copy library internals: gRPC's name-resolution, pending-call and
 * hedging runnables, androidx.loader's task dispatch, kotlinx.coroutines' resume, Guava's
 * SequentialExecutor worker, WorkManager's constraint tracking and serial executor,
 * kotlinx-coroutines-guava's await, Play Billing's timeouts and the Play hsdp service binding.
 * The served libraries hold their own code, so these stay out of the build.
 */
final class TaggedRunnable : Runnable {
    @JvmField
    val tag: Byte
    @JvmField
    var first: Any? = null
    @JvmField
    val second: Any?

    constructor(future: ListenableFuture<*>, continuation: SuspendContinuation<*>?) {
        tag = 15
        first = future
        second = continuation
    }

    /**
     * `first` stays null until drainQueue takes a task, and toString relies on that.
     */
    constructor(executor: SerialExecutor?) {
        tag = 12
        second = executor
    }

    constructor(second: Any?, first: Any?, tag: Byte) {
        this.tag = tag
        this.first = first
        this.second = second
    }

    override fun toString(): String {
        return when (tag.toInt()) {
            // For tag 12, a non-null `first` means a task is running. States 1 to 4 print by name,
            // and any other value prints "null".
            12 -> if (this.first != null)
                "SequentialExecutorWorker{running=" + this.first + "}"
            else
                "SequentialExecutorWorker{state=" + (when ((second as SerialExecutor).state) {
                    1 -> "IDLE"
                    2 -> "QUEUING"
                    3 -> "QUEUED"
                    4 -> "RUNNING"
                    else -> "null"
                }) + "}"
            else -> super.toString()
        }
    }

    private fun trackRunningWork() {
        val dispatcher = second as ForegroundDispatcher
        val processor = dispatcher.workManager.processor
        val workId = first as String
        val lock = processor.lock
        val spec = synchronized(lock) {
            val running = processor.findRunningWork(workId)
            if (running != null) running.spec else null
        }
        // only work with constraints needs a constraint listener
        if (spec != null && WorkConstraints.NONE != spec.constraints) {
            synchronized(dispatcher.lock) {
                dispatcher.specsById.put(WorkIds.generationalId(spec), spec)
                val owner = second as ForegroundDispatcher
                val job = ConstraintListeners.listen(
                    owner.constraintsTracker, spec,
                    (owner.taskExecutor as WorkTaskExecutor).dispatcher, owner
                )
                (second as ForegroundDispatcher).trackedJobs.put(WorkIds.generationalId(spec), job)
            }
            return
        }
    }

    private fun bindOrRun() {
        val manager = first as ServiceConnManager
        val task = second as Runnable
        // There are three cases. With no service and no bind in progress, the task is queued and a
        // bind starts. While binding, the task is only queued. Once connected, it runs at once on
        // the calling thread.
        if (manager.service as IInterface? == null && !manager.binding) {
            if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                Log.i("ServiceConnMgrImpl", "Initiate binding to the service.")
            }
            // The task is queued before bindService so onServiceBound finds it when the connection
            // arrives.
            val pending = manager.pendingTasks as ArrayList<Runnable>
            synchronized(pending) {
                pending.add(task)
            }
            val connection = TaggedConnection(1.toByte(), manager)
            manager.connection = connection
            // Marked before bindService so concurrent calls queue their tasks instead of binding a
            // second time.
            manager.binding = true
            // 65 combines Context.BIND_AUTO_CREATE (1) and Context.BIND_IMPORTANT (64). Log level
            // 4 is Log.INFO.
            if (!(manager.context as Context).bindService(manager.bindIntent as Intent, connection, 65)) {
                if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                    Log.i("ServiceConnMgrImpl", "Failed to bind to the service.")
                }
                // When bindService fails, the queued tasks are dropped without running.
                manager.binding = false
                val tasks = manager.pendingTasks as ArrayList<Runnable>
                synchronized(tasks) {
                    tasks.clear()
                    return
                }
            }
            return
        }
        if (manager.binding) {
            if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                Log.i("ServiceConnMgrImpl", "Waiting to bind to the service.")
            }
            val pending = manager.pendingTasks as ArrayList<Runnable>
            synchronized(pending) {
                pending.add(task)
                return
            }
        }
        task.run()
    }

    private fun onServiceBound() {
        val connection = first as TaggedConnection
        val manager = connection.manager as ServiceConnManager
        val kind = manager.serviceKind as ServiceKind
        val binder = second as IBinder?
        val service: Any? = when (kind.kind) {
            12 -> {
                HpoaServiceStub.MARKER
                if (binder == null) {
                    null
                } else {
                    val local = binder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHpoaService")
                    if (local is HpoaService) local
                    else HpoaServiceProxy(binder, "com.google.android.play.core.hsdp.protocol.IHpoaService")
                }
            }
            else -> {
                HsdpServiceStub.MARKER
                if (binder == null) {
                    null
                } else {
                    val local = binder.queryLocalInterface("com.google.android.play.core.hsdp.protocol.IHsdpService")
                    if (local is HsdpService) local
                    else HsdpServiceProxy(binder, "com.google.android.play.core.hsdp.protocol.IHsdpService")
                }
            }
        }
        manager.service = service as IInterface?
        Log.i("ServiceConnMgrImpl", "notifyOnConnected")
        for (listener in manager.listeners as CopyOnWriteArrayList<HsdpConnectionListener?>) {
            checkNotNull(listener)
            Log.i("HsdpClientImpl", "HSDP bound service connected")
        }
        if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
            Log.i("ServiceConnMgrImpl", "linkToDeath")
        }
        try {
            // A null binder leaves the service null, so this throws NullPointerException, which
            // the RemoteException handler does not catch.
            val bound = manager.service as IInterface? ?: throw NullPointerException()
            bound.asBinder().linkToDeath(manager.deathRecipient as ServiceDeathRecipient, 0)
        } catch (e: RemoteException) {
            Log.e("ServiceConnMgrImpl", "linkToDeath failed", e)
        }
        val owner = connection.manager as ServiceConnManager
        // Binding is cleared before queued tasks run. Because service is already set, new
        // bindOrRun calls run their task directly.
        owner.binding = false
        val tasks = owner.pendingTasks as ArrayList<Runnable>
        // Queued tasks run in the order they were added, on this thread, while the list lock is
        // held.
        synchronized(tasks) {
            for (runnable in tasks) {
                runnable.run()
            }
            tasks.clear()
        }
    }

    // Runs queued tasks until the queue is empty; restores the interrupt flag afterwards.
    fun drainQueue() {
        var hasSetRunning = false
        var interrupted = false
        try {
            while (true) {
                val executor = second as SerialExecutor
                synchronized(executor.queue) {
                    // Only on the first pass: state 4 (RUNNING) means another worker already
                    // drains this queue, so this one leaves without taking a task.
                    if (!hasSetRunning) {
                        if (executor.state == 4) {
                            return
                        }
                        executor.runCount += 1L
                        executor.state = 4
                        hasSetRunning = true
                    }
                    // Polling and the switch to state 1 (IDLE) happen under the queue lock, so a
                    // submitter that sees IDLE knows no worker will take its task.
                    first = executor.queue.poll()
                    if (first == null) {
                        executor.state = 1
                        return
                    }
                }
                // Thread.interrupted() clears the flag so one task's interrupt does not reach the
                // next task; the collected flag is set again in the finally block.
                interrupted = interrupted or Thread.interrupted()
                try {
                    (first as Runnable).run()
                } catch (error: Exception) {
                    SerialExecutor.logger.get().log(
                        Level.SEVERE,
                        "Exception while executing runnable " + (first as Runnable?),
                        error
                    )
                } finally {
                    // Clearing this lets toString report the executor state again instead of a
                    // running task.
                    this.first = null
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
        }
    }

    override fun run() {
        when (tag.toInt()) {
            0 -> {
                val selectorKey = ConfigSelector.KEY
                val listener = second as ResolverListener
                val channel = listener.channel
                // Results from a resolver that is no longer the channel's current one are ignored.
                if (channel.nameResolver == listener.resolver) {
                    val result = first as ResolutionResult
                    val addresses = result.addresses
                    channel.channelLogger.logFormatted(1, "Resolved address: {0}, config={1}", addresses, result.attributes)
                    val current = listener.channel
                    // The "Address resolved" entry is logged only on the first change to state 2.
                    if (current.resolutionState != 2) {
                        current.channelLogger.logFormatted(2, "Address resolved: {0}", addresses)
                        listener.channel.resolutionState = 2
                    }
                    val configOrError = result.serviceConfig
                    val attributes = result.attributes
                    val resultListener = attributes.data[RetryingResolver.RESULT_LISTENER] as ResultListener?
                    val selector = result.attributes.data[selectorKey] as ConfigSelector?
                    var config = configOrError?.config as ServiceConfig?
                    val error = configOrError?.error
                    val settings = listener.channel
                    // When channel settings disable lookup, any config or selector from the
                    // resolver is discarded and the empty config is used.
                    if (!settings.lookUpServiceConfig) {
                        if (config != null) {
                            settings.channelLogger.logMessage(2, "Service config from name resolver discarded by channel settings")
                        }
                        config = ManagedChannelCore.EMPTY_SERVICE_CONFIG
                        if (selector != null) {
                            listener.channel.channelLogger.logMessage(2, "Config selector from name resolver discarded by channel settings")
                        }
                        listener.channel.realChannel.updateConfigSelector(config!!.defaultSelector())
                    } else {
                        if (config != null) {
                            val realChannel = settings.realChannel
                            // A selector supplied by the resolver takes precedence over the
                            // config's default selector.
                            if (selector != null) {
                                realChannel.updateConfigSelector(selector)
                                if (config.defaultSelector() != null) {
                                    listener.channel.channelLogger.logMessage(
                                        1,
                                        "Method configs in service config will be discarded due to presence ofconfig-selector"
                                    )
                                }
                            } else {
                                realChannel.updateConfigSelector(config.defaultSelector())
                            }
                        } else if (error != null) {
                            // If no config was ever accepted, the error is reported and the retry
                            // policy is told, and the balancer is not updated. Otherwise the last
                            // accepted config stays in use.
                            if (!settings.serviceConfigUpdated) {
                                settings.channelLogger.logMessage(2, "Fallback to error due to invalid first service config without default config")
                                listener.handleError(configOrError!!.error)
                                if (resultListener != null) {
                                    val ok = configOrError.error.isOk()
                                    val resolver = resultListener.resolver
                                    val scheduler = resolver.retryScheduler
                                    if (ok) {
                                        val syncContext = scheduler.syncContext
                                        syncContext.checkInContext()
                                        syncContext.execute(TaggedTask(9.toByte(), scheduler))
                                        return
                                    }
                                    scheduler.schedule(TaggedJob(17.toByte(), resolver))
                                }
                                return
                            }
                            config = settings.lastServiceConfig
                        } else {
                            config = ManagedChannelCore.EMPTY_SERVICE_CONFIG
                            settings.realChannel.updateConfigSelector(null)
                        }
                        // The stored config and retry throttling are replaced only when the config
                        // actually differs.
                        if (config!! != listener.channel.lastServiceConfig) {
                            listener.channel.channelLogger.logFormatted(
                                2, "Service config changed{0}",
                                if (config === ManagedChannelCore.EMPTY_SERVICE_CONFIG) " to empty" else ""
                            )
                            val updated = listener.channel
                            updated.lastServiceConfig = config
                            updated.retryState.throttling = config.retryThrottling
                        }
                        try {
                            listener.channel.serviceConfigUpdated = true
                        } catch (e: RuntimeException) {
                            ManagedChannelCore.LOGGER.log(
                                Level.WARNING,
                                "[" + listener.channel.logId + "] Unexpected exception from parsing service config",
                                e
                            )
                        }
                    }
                    val resolvedAttributes = (first as ResolutionResult).attributes
                    val currentListener = second as ResolverListener
                    // The balancer is fed only if this listener's helper is still the channel's
                    // current one.
                    if (currentListener.helper == currentListener.channel.lbHelper) {
                        val builder = TaggedPair(16.toByte(), resolvedAttributes)
                        // The selector key is removed from a copy, so the resolver's attribute map
                        // is left unchanged.
                        if (resolvedAttributes.data.containsKey(selectorKey)) {
                            val data = (builder.first as AttributeMap).data
                            val map = IdentityHashMap<Any?, Any?>(data)
                            map.remove(selectorKey)
                            builder.first = AttributeMap(map)
                        }
                        val pending = builder.second as IdentityHashMap<Any?, Any?>?
                        if (pending != null) {
                            pending.remove(selectorKey)
                        }
                        val healthConfig = config!!.healthCheckConfig
                        if (healthConfig != null) {
                            builder.put(Balancer.HEALTH_CHECK_KEY, healthConfig)
                            builder.build()
                        }
                        val newAttributes = builder.build()
                        val balancer = (second as ResolverListener).helper.autoBalancer
                        val emptyAttributes = AttributeMap.EMPTY
                        val lbConfig = config.lbConfig
                        Checks.checkNotNull(addresses, "addresses")
                        // The balancer gets an unmodifiable copy, so later changes to the
                        // resolver's list do not reach it.
                        val addressList = Collections.unmodifiableList(ArrayList(addresses))
                        Checks.checkNotNull(newAttributes, "attributes")
                        val helper = balancer.helper as BalancerHelper
                        // picks the load-balancing policy and hands it the resolved addresses
                        val status: RpcStatus = kotlin.run load@{
                            var selection = lbConfig as PolicySelection?
                            if (selection == null) {
                                // With no lbConfig, the default policy is looked up. If it is
                                // missing, the channel goes to TRANSIENT_FAILURE, the delegate is
                                // replaced, and the block yields OK.
                                val loaded = try {
                                    val defaultPolicy = balancer.defaultPolicy as TaggedPair
                                    val policy = defaultPolicy.second as String
                                    (defaultPolicy.first as BalancerRegistry).lookup(policy)
                                        ?: throw PolicyLoadException(
                                            "Trying to load '" + policy + "' because using default policy, but it's unavailable"
                                        )
                                } catch (e: PolicyLoadException) {
                                    val failure = RpcStatus.UNAVAILABLE.withDescription(e.message)
                                    helper.updateState(ChannelState.TRANSIENT_FAILURE, FailurePicker(failure))
                                    (balancer.delegate as Balancer).shutdown()
                                    balancer.provider = null
                                    balancer.delegate = TaggedBalancer(1.toByte())
                                    return@load RpcStatus.OK
                                }
                                selection = PolicySelection(loaded, null)
                            }
                            val policyConfig = selection.config
                            val provider = selection.provider
                            // The delegate is replaced only when the policy name changes; a
                            // CONNECTING picker covers the switch.
                            if (balancer.provider == null || !provider.policyName().equals((balancer.provider as BalancerProvider).policyName())) {
                                helper.updateState(ChannelState.CONNECTING, TaggedPicker(0.toByte()))
                                (balancer.delegate as Balancer).shutdown()
                                balancer.provider = provider
                                val previous = balancer.delegate as Balancer
                                balancer.delegate = provider.newBalancer(helper)
                                helper.channel.channelLogger.logFormatted(
                                    2, "Load balancer changed from {0} to {1}",
                                    previous.javaClass.simpleName,
                                    (balancer.delegate as Balancer).javaClass.simpleName
                                )
                            }
                            if (policyConfig != null) {
                                helper.channel.channelLogger.logFormatted(1, "Load-balancing config: {0}", policyConfig)
                            }
                            (balancer.delegate as Balancer).acceptAddresses(AddressBundle(addressList, newAttributes, policyConfig))
                        }
                        // An OK status resets the retry schedule through the sync context; any
                        // other status schedules a retry.
                        if (resultListener != null) {
                            val ok = status.isOk()
                            val resolver = resultListener.resolver
                            val scheduler = resolver.retryScheduler
                            if (ok) {
                                val syncContext = scheduler.syncContext
                                syncContext.checkInContext()
                                syncContext.execute(TaggedTask(9.toByte(), scheduler))
                            } else {
                                scheduler.schedule(TaggedJob(17.toByte(), resolver))
                            }
                        }
                    }
                }
            }
            1 -> {
                val call = first as PendingCall
                val delegate = second as ChannelDelegate
                val channel = delegate.channel
                // Until a real selector is installed, calls wait in pendingCalls. The first
                // waiting call creates the set and marks the channel in use.
                if (delegate.selectorRef.get() === ManagedChannelCore.INITIAL_SELECTOR) {
                    if (null == channel.pendingCalls) {
                        channel.pendingCalls = LinkedHashSet()
                        channel.inUseAggregator.updateObjectInUse(channel.pendingCallsMarker, true)
                    }
                    channel.pendingCalls.add(call)
                } else {
                    call.reprocess()
                }
            }
            2 -> {
                (first as ContextRunnable).run()
                val call = second as PendingCall
                call.parent.channel.callExecutor.execute(TaggedCallTask(call, 2.toByte()))
            }
            5 -> {
                val task = second as LoadTask
                val result = first
                val cancelled = task.cancelled.get()
                val loader = task.loader
                if (cancelled) {
                    loader.dispatchOnCancelled(task, result)
                } else {
                    loader.dispatchOnLoadComplete(task, result)
                }
                // The status becomes 3 after dispatch, whether or not the task was cancelled.
                task.status = 3
            }
            7 -> (second as SuspendContinuation<Any?>).resumeUndispatched(first as TaskDispatcher, Unit)
            8 -> {
                // either schedules the next hedging attempt or freezes hedging
                val outer = second as TaggedRunnable
                // `second` is the tag 9 runnable, whose `first` is its canceller and whose
                // `second` is the stream.
                val lock = (outer.second as HedgingStream).lock
                var scheduled: ScheduledCanceller? = null
                var hedgeCancelled = true
                synchronized(lock) {
                    // A cancelled canceller means this hedge is no longer wanted; the attempt is
                    // then cancelled below instead of drained.
                    if (!(outer.first as ScheduledCanceller).cancelled) {
                        val stream = outer.second as HedgingStream
                        stream.state = stream.state.addActiveHedge(first as StreamAttempt)
                        // Another hedge is scheduled only while hedging can continue and the
                        // throttle, if any, has tokens above its threshold. Otherwise hedging is
                        // frozen.
                        if (stream.hasPotentialHedging(stream.state) &&
                            (stream.throttle == null || stream.throttle.tokenCount.get() > stream.throttle.threshold)
                        ) {
                            scheduled = ScheduledCanceller(stream.lock)
                            stream.scheduledHedging = scheduled
                        } else {
                            var state = stream.state
                            if (!state.hedgingFrozen) {
                                // HedgeState is replaced as a whole; the seventh argument sets
                                // hedgingFrozen.
                                state = HedgeState(
                                    state.buffer, state.drainedStreams, state.activeHedges,
                                    state.winner, state.cancelled, state.passThrough, true, state.attemptCount
                                )
                            }
                            stream.state = state
                            stream.scheduledHedging = null
                        }
                        hedgeCancelled = false
                    }
                }
                if (hedgeCancelled) {
                    val attempt = first as StreamAttempt
                    val stream = outer.second as HedgingStream
                    attempt.stream.post(TaggedAction(24.toByte(), stream, attempt, false))
                    (first as StreamAttempt).stream.cancel(RpcStatus.CANCELLED.withDescription("Unneeded hedging"))
                } else {
                    // The timer is started after the lock is released. The canceller was stored
                    // first, so a cancel in between can still find it.
                    val canceller = scheduled
                    if (canceller != null) {
                        val stream = outer.second as HedgingStream
                        canceller.setFuture(
                            stream.scheduler.schedule(
                                TaggedRunnable(stream, canceller, 9.toByte()), stream.hedgingPolicy.delayNanos,
                                TimeUnit.NANOSECONDS
                            )
                        )
                    }
                    (outer.second as HedgingStream).drain(first as StreamAttempt)
                }
            }
            9 -> {
                val stream = second as HedgingStream
                // A null substream means no further attempt is made.
                val attempt = stream.createSubstream(stream.state.attemptCount, false)
                if (attempt != null) {
                    (second as HedgingStream).callExecutor.execute(TaggedRunnable(this, attempt, 8.toByte()))
                }
            }
            10 -> ((second as TaggedAction).target as HedgingStream).listener.headersRead(this.first as HeaderSet)
            11 -> ((second as TaggedAction).target as HedgingStream).listener.messagesAvailable(this.first as MessageProducer)
            12 -> {
                try {
                    drainQueue()
                    return
                } catch (e: Error) {
                    // An Error leaves the executor in state 1 (IDLE) so a later submit can start a
                    // new worker, then it is rethrown.
                    synchronized((second as SerialExecutor).queue) {
                        (second as SerialExecutor).state = 1
                    }
                    throw e
                }
            }
            13 -> {
                try {
                    (second as Runnable).run()
                } finally {
                    // The next task is scheduled even when this one throws.
                    synchronized((first as SerialTaskQueue).lock) {
                        (first as SerialTaskQueue).scheduleNext()
                    }
                }
                return
            }
            14 -> trackRunningWork()
            15 -> {
                val future = first as ListenableFuture<*>
                val cancelled = future.isCancelled
                val continuation = second as SuspendContinuation<Any?>
                // A cancelled future cancels the continuation. An ExecutionException resumes it
                // with the underlying cause.
                if (cancelled) {
                    continuation.cancel(null)
                } else {
                    try {
                        continuation.resumeWith(Result.success(UninterruptibleFutures.getUninterruptibly(future)))
                    } catch (e2: ExecutionException) {
                        val cause = e2.cause!!
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
            }
            21 -> {
                val client = first as BillingClientCore
                val callback = second as ResultCallback
                val reason = zzjd.EXECUTE_ASYNC_TIMEOUT
                val timeout = BillingResponses.SERVICE_TIMEOUT
                client.logFailure(3, timeout, reason)
                callback.onResult(timeout)
            }
            22 -> {
                val client = first as BillingClientCore
                val result = second as BillingResponse
                val purchasesListener = client.broadcastManager.purchasesListener
                val manager = client.broadcastManager
                if (purchasesListener != null) {
                    manager.purchasesListener.onPurchasesUpdated(result, null)
                } else {
                    zzc.zzo("BillingClient", "No valid listener is set in BroadcastManager")
                }
            }
            23 -> {
                val panel = first as LoadingPanel
                val view = second as View
                Log.i("HsdpLoadingPanel", "hideLoading")
                try {
                    // The view is removed only while attached. The reference is cleared even if
                    // removal fails.
                    if (view.parent != null) {
                        (panel.windowManager as WindowManager).removeView(view)
                    }
                } catch (e: RuntimeException) {
                    Log.e("HsdpLoadingPanel", "Error removing view from WindowManager", e)
                }
                panel.view = null
            }
            24 -> {
                val future = first as Future<*>
                // An unfinished task is cancelled with interruption, then the optional fallback
                // runs.
                if (!future.isDone && !future.isCancelled) {
                    val runnable = second as Runnable?
                    future.cancel(true)
                    zzc.zzo("BillingClient", "Async task is taking too long, cancel it!")
                    if (runnable != null) {
                        runnable.run()
                    }
                }
            }
            26 -> bindOrRun()
            27 -> {
                val client = first as BillingClientCore
                val callback = second as ProductDetailsCallback
                val reason = zzjd.EXECUTE_ASYNC_TIMEOUT
                val timeout = BillingResponses.SERVICE_TIMEOUT
                client.logFailure(7, timeout, reason)
                callback.onProductDetailsResponse(timeout, ProductDetailsResult(zzbw.zzk(), zzbw.zzk()))
            }
            28 -> onServiceBound()
            else -> {
                val client = first as BillingClientCore
                val callback = second as PurchasesCallback
                val reason = zzjd.EXECUTE_ASYNC_TIMEOUT
                val timeout = BillingResponses.SERVICE_TIMEOUT
                client.logFailure(9, timeout, reason)
                callback.onQueryResult(timeout, zzbw.zzk())
            }
        }
    }
}
