package unnamed

/*
 * Library copies moved unchanged out of MultiRoleHolder2, left out of the build: the libraries are
 * on the class path whole and no app code makes these kinds or calls these members. Copies of:
 * io.reactivex.rxjava2:rxjava, androidx.media3:media3-extractor/exoplayer,
 * androidx.preference:preference, io.grpc:grpc-core, com.google.zxing:core,
 * androidx.constraintlayout:constraintlayout-core, com.github.bumptech.glide:glide,
 * com.google.android.datatransport:transport-runtime, an HTTP client request builder; also the
 * one-argument kind constructor that sets up those roles' state (media3's loudness controller
 * kind 10, Glide's registry kind 22, ...), which no app code calls.
 */

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.media.LoudnessCodecController
import android.media.MediaCodec
import android.os.BaseBundle
import android.os.Handler
import android.util.Log
import android.widget.LinearLayout

import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.viewpager2.widget.ViewPager2

import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth

import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import jp.co.draralor.nrkj.auth.PhoneAuthActivity
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity

import kotlin.math.min

/**
 * Members of MultiRoleHolder2 that copy served libraries' internals (RxJava observers, media3's PS
 * seeker and loudness controller, androidx.preference's expand button, gRPC's retriable stream
 * listener, ZXing's PDF417 ModulusPoly, ConstraintLayout's goal row, Glide's registries and safe-key
 * generator, Android datatransport's backend registry, an HTTP request/header builder). Nothing in
 * the app calls them; the libraries are on the class path whole. Moved here unchanged; not compiled
 * (listed in compile-excludes.txt).
 */
class MultiRoleHolder2 : MaybeCallback,
    PreferenceClickHandler,
    TimestampSearcher,
    SingleEmitterCallback,
    TouchConsumer,
    StreamListener {

            26 -> {
                first = KeyCache(1000L)
                second = ObjectPools.threadSafe(10, PoolItemFactory(4.toByte()))
            }

    /**
     * Kinds other than 10, 14, 22 and 26 get only an empty set in first. second stays null, which
     * removeMediaCodec and recreateController read as "no controller yet".
     */
    constructor(kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            10 -> {
                first = AtomicReference<Any?>()
                second = ValueHolder(0)
            }
            14 -> {
                first = AtomicLong()
                second = AtomicLong()
            }
            22 -> {
                second = ArrayList<String>()
                first = HashMap<String, MutableList<Any?>>()
            }
            else -> {
                first = HashSet<Any?>()
            }
        }
    }

    constructor(source: RegistrySource) {
        kind = 0
        first = HashMap<Any?, Any?>()
        second = source
    }

    constructor(pool: SharedPool) {
        kind = 9
        val holder = SharedPool(0)
        holder.items = ArrayList<Any?>()
        holder.seen = HashSet<Any?>()
        holder.parent = pool
        second = TaggedFactory(3.toByte())
        first = holder
    }

    /**
     * Coefficients run from the highest degree to the constant term (getCoefficient reads from the
     * end), and after this constructor the leading entry is non-zero unless the array is exactly
     * [0].
     */
    constructor(m: ModulusGF, c: IntArray) {
        kind = 11
        // An empty array never produces an instance; the throw follows whatever the logging call
        // does.
        if (c.isEmpty()) {
            Failures.illegalArgument()
            throw NullPointerException()
        }
        first = m
        val coefficientsLength = c.size
        // Leading zeros are stripped, for example [0, 0, 3, 5] becomes [3, 5], and [0, 0] becomes
        // [0].
        if (coefficientsLength > 1 && c[0] == 0) {
            // Leading term must be non-zero for anything except the constant polynomial "0"
            var firstNonZero = 1
            while (firstNonZero < coefficientsLength && c[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == coefficientsLength) {
                second = intArrayOf(0)
            } else {
                second = IntArray(coefficientsLength - firstNonZero)
                System.arraycopy(
                    c,
                    firstNonZero,
                    second as IntArray,
                    0,
                    (second as IntArray).size
                )
            }
        } else {
            // Stored as given, not copied, so later changes to the caller's array change this
            // polynomial.
            second = c
        }
    }

    constructor(request: MultiRoleHolder2) {
        kind = 21
        first = request.first as RequestUrl?
        val builder = request.second as ResultBuilder
        second = HeaderSet(builder)
    }

    constructor(row: GoalRow) {
        kind = 18
        second = row
    }

    constructor(adjuster: TimestampCorrector) {
        kind = 19
        first = adjuster
        second = ParsableByteArray()
    }

    constructor(context: Context) {
        kind = 8
        second = null
        first = context
    }

    /**
     * Kinds 4 and 5 hold their reference in second and accept it only once. Other kinds keep it in
     * first and replace any earlier one.
     */
    override fun onSubscribe(y: Disposable) {
        when (kind) {
            4.toByte(), 5.toByte() -> {
                DisposableState.setOnce(second as DisposableRef, y)
            }
            else -> {
                DisposableState.replace(first as DisposableRef, y)
            }
        }
    }

    /**
     * Scans at most 20000 bytes from the current position, fewer near the end of input.
     * -9223372036854775807L marks "no timestamp seen yet" throughout.
     */
    override fun seekToPosition(bh: ExtractorInput, l: Long): SeekResult {
        val position: Long = bh.getPosition()
        val i: Int = min(20000L, bh.getLength() - position).toInt()
        val c = second as ParsableByteArray
        c.reset(i)
        bh.a(0, i, c.data)
        var endOfLastPacket: Int = -1
        var i2: Int = -1
        // Holds the last corrected timestamp at or before the target, and i2 holds its offset
        // within the buffer.
        var l2: Long = -9223372036854775807L
        while (c.bytesLeft() >= 4) {
            if (ByteReads.peekInt(c.position, c.data) != 442) {
                // Not at a pack start code; try again one byte further on.
                c.skipBytes(1)
                continue
            }
            c.skipBytes(4 /* length of the sync word */)
            val c2 = ScrReader.readScr(c)
            if (c2 != -9223372036854775807L) {
                val b: Long = (first as TimestampCorrector).adjust(c2)
                // The first pack past the target: if no earlier pack in this window was usable,
                // the target lies before the window, so the -1 result reports this timestamp.
                // Otherwise the previous pack's position is returned.
                if (b > l) {
                    return if (l2 == -9223372036854775807L) {
                        SeekResult(-1, b, position)
                    } else {
                        SeekResult(0, -9223372036854775807L, position + i2)
                    }
                }
                l2 = b
                i2 = c.position
                // A pack within 100000 timestamp units before the target is close enough to stop
                // at.
                if (100000L + l2 > l) {
                    return SeekResult(0, -9223372036854775807L, position + i2)
                }
            }
            val bufferLimit = c.limit
            // Skips the rest of the current pack; on truncated data jumps to the end of the buffer.
            run skipPack@{
                // Every short-data check jumps to the buffer limit, which ends the outer loop, so
                // a truncated pack is never parsed past the data read.
                if (c.bytesLeft() < 10) {
                    c.setPosition(bufferLimit)
                    return@skipPack
                }
                c.skipBytes(9 /* bytes up to and including stuffing length */)
                // Only the low 3 bits of this byte give the stuffing length, so at most 7 bytes
                // are skipped.
                val stuffingLength: Int = c.readUnsignedByte() and 0x07
                if (c.bytesLeft() < stuffingLength) {
                    c.setPosition(bufferLimit)
                    return@skipPack
                }
                c.skipBytes(stuffingLength)
                if (c.bytesLeft() < 4) {
                    c.setPosition(bufferLimit)
                    return@skipPack
                }
                if (ByteReads.peekInt(c.position, c.data) == 443) {
                    // This is a system header. Skip it.
                    c.skipBytes(4 /* length of the sync word */)
                    val systemHeaderLength: Int = c.readUnsignedShort()
                    if (c.bytesLeft() < systemHeaderLength) {
                        c.setPosition(bufferLimit)
                        return@skipPack
                    }
                    c.skipBytes(systemHeaderLength)
                }

                while (c.bytesLeft() >= 4) {
                    val nextStartCode: Int = ByteReads.peekInt(c.position, c.data)
                    // Stops at the next pack start, at 441, or at any word whose top three bytes
                    // are not 00 00 01. That word is left unread so the outer loop can test it.
                    if (nextStartCode == 442 || nextStartCode == 441 || nextStartCode ushr 8 != 1) {
                        break
                    }
                    c.skipBytes(4 /* length of the sync word */)
                    if (c.bytesLeft() < 2) {
                        c.setPosition(bufferLimit)
                        break
                    }
                    // The skip is clamped to the limit, so a packet length past the data ends the
                    // scan instead of overrunning.
                    val packetLength: Int = c.readUnsignedShort()
                    // Skip the PES packet.
                    c.setPosition(min(c.limit, c.position + packetLength))
                }
            }
            endOfLastPacket = c.position
        }
        // Every timestamp in the window was before the target, so the -2 result reports the last
        // one and the end of its pack, and the search continues later in the stream.
        return if (l2 != -9223372036854775807L) {
            SeekResult(-2, l2, position + endOfLastPacket)
        } else SeekResult.NO_TIMESTAMP_IN_RANGE
    }

    /**
     * Remove-then-post leaves a single pending sync even after repeated clicks. Returning true
     * marks the click as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        (first as PreferenceGroup).T = Int.MAX_VALUE
        val adapter = second as PreferenceAdapter
        val handler: Handler = adapter.handler
        val runnable = adapter.syncRunnable
        handler.removeCallbacks(runnable)
        handler.post(runnable)
        return true
    }

    override fun writeFooter() {
        val writer = second as ParsableByteArray
        val footerBytes = MediaUtil.EMPTY_BYTE_ARRAY
        writer.K(
            footerBytes.size,
            footerBytes
        )
    }

    override fun onHeaders(x: HeaderMetadata) {
        // discardAll before put ensures the request carries exactly one previous-attempts value.
        if ((first as TickLimit).attemptCount > 0) {
            val key = Channel.PREVIOUS_ATTEMPTS_KEY
            x.discardAll(key)
            x.put(key, (first as TickLimit).attemptCount.toString())
        }
        val channel = second as Channel
        val pw = channel.commit(first as TickLimit)
        pw?.let { channel.callExecutor.execute(it) }
        if ((second as Channel).state.winningSubstream === first as TickLimit) {
            val m = (second as Channel).throttle
            if (m != null) {
                // Give a token back to the throttle, capped at its maximum.
                val tokenCount = m.tokenCount
                var currentTokens: Int
                var maxTokens: Int
                // Adds tokenRatio to the token count, capped at maxTokens, with a retry if another
                // thread changed it in between. For example, 3 tokens with ratio 1 and max 5
                // becomes 4. Nothing is written when the count is already at the maximum.
                do {
                    currentTokens = tokenCount.get()
                    maxTokens = m.maxTokens
                } while (currentTokens != maxTokens &&
                    !tokenCount.compareAndSet(currentTokens, min(m.tokenRatio + currentTokens, maxTokens))
                )
            }
            (second as Channel).listenerExecutor.execute(
                AddItemTask(this, x, 10.toByte())
            )
        }
    }

    override fun onMessageRead(oy: MessageSource) {
        val o = (second as Channel).state
        Checks.checkState(
            o.winningSubstream != null, "Headers should be received prior to messages."
        )
        // A losing substream's messages are closed one by one until next() returns null, and the
        // listener never sees them.
        if (o.winningSubstream !== first as TickLimit) {
            // Messages of a substream that is not the winner are drained and closed.
            while (true) {
                val message: InputStream = oy.next() ?: return
                AppLogger.closeQuietly(message)
            }
        }
        (second as Channel).listenerExecutor.execute(
            AddItemTask(this, oy, 11.toByte())
        )
    }

    override fun ready() {
        if ((second as Channel).isReady()) {
            (second as Channel).listenerExecutor.execute(
                ListenerTask(this, 1.toByte())
            )
        }
    }

    override fun onStreamClosed(xn: Status, sc: RpcProgress, x: HeaderMetadata) {
        // -1 stays when the pushback header cannot be parsed, and the checks below treat that like
        // an explicit negative pushback. A missing header gives null.
        var pushback: Int? = -1
        synchronized((second as Channel).lock) {
            val c = second as Channel
            c.state = c.state.substreamClosed(first as TickLimit)
            (second as Channel).closedSubstreamsInsight.entries.add(xn.code.toString())
        }
        if ((second as Channel).inFlightSubStreams.decrementAndGet() == Int.MIN_VALUE) {
            (second as Channel).listenerExecutor.execute(
                ListenerTask(this, 0.toByte())
            )
            return
        }
        val substream = first as TickLimit
        if (substream.bufferLimitExceeded) {
            val c = second as Channel
            val pw = c.commit(substream)
            pw?.let { c.callExecutor.execute(it) }
            if ((second as Channel).state.winningSubstream === first as TickLimit) {
                (second as Channel).safeCloseMasterListener(xn, sc, x)
                return
            }
        } else {
            // After 1000 transparent retries of miscarried streams, the call is committed to this
            // substream and closed with INTERNAL instead of retrying again.
            if (sc == RpcProgress.MISCARRIED && (second as Channel).localOnlyTransparentRetries.incrementAndGet() > 1000) {
                // Retry limit exceeded for miscarried streams
                val c = second as Channel
                val pw = c.commit(first as TickLimit)
                pw?.let { c.callExecutor.execute(it) }
                if ((second as Channel).state.winningSubstream === first as TickLimit) {
                    val tooManyTransparentRetries = Status.INTERNAL
                        .withDescription("Too many transparent retries. Might be a bug in gRPC")
                        .withCause(xn.asRuntimeException())
                    (second as Channel).safeCloseMasterListener(tooManyTransparentRetries, sc, x)
                    return
                }
            } else {
                if ((second as Channel).state.winningSubstream == null) {
                    // MISCARRIED always retries transparently, and REFUSED only the first time,
                    // since the compareAndSet lets just one caller through. The new substream
                    // keeps the same attempt count, so no retry budget is used.
                    if (sc == RpcProgress.MISCARRIED ||
                        (sc == RpcProgress.REFUSED &&
                            (second as Channel).noMoreTransparentRetry.compareAndSet(false, true))
                    ) {
                        // Transparent retry on a fresh substream with the same attempt count.
                        val newSubstream = (second as Channel).createSubstream((first as TickLimit).attemptCount, true)
                            ?: return
                        val c = second as Channel
                        if (c.isHedging) {
                            synchronized(c.lock) {
                                val c1 = second as Channel
                                c1.state = c1.state.replaceActiveHedge(first as TickLimit, newSubstream)
                            }
                        }
                        (second as Channel).callExecutor.execute(
                            SubstreamTask(this, newSubstream, 1.toByte())
                        )
                        return
                    }
                    val c = second as Channel
                    // A DROPPED stream is neither retried nor hedged further; it falls through to
                    // commit and close.
                    if (sc == RpcProgress.DROPPED) {
                        if (c.isHedging) {
                            c.freezeHedging()
                        }
                    } else {
                        c.noMoreTransparentRetry.set(true)
                        val c1 = second as Channel
                        if (c1.isHedging) {
                            val pushBack = x.get(Channel.PUSHBACK_KEY) as String?
                            if (pushBack != null) {
                                try {
                                    pushback = Integer.valueOf(pushBack)
                                } catch (e: NumberFormatException) {
                                }
                            } else {
                                pushback = null
                            }
                            val c2 = second as Channel
                            val throttled = c2.hedgingPolicy.nonFatalStatusCodes.contains(xn.code)
                            val throttledByThrottle: Boolean =
                                if (c2.throttle != null && (throttled || pushback != null && pushback < 0)) {
                                    !c2.throttle.recordFailureAndCheckAboveThreshold()
                                } else {
                                    false
                                }
                            // A positive pushback on a non-fatal status that passed the throttle
                            // is replaced by 0 before pushbackHedging.
                            if (throttled && !throttledByThrottle && !xn.isOk() && pushback != null && pushback > 0) {
                                pushback = 0
                            }
                            val isThrottledBackoff = throttled && !throttledByThrottle
                            if (isThrottledBackoff) {
                                (second as Channel).pushbackHedging(pushback)
                            }
                            synchronized((second as Channel).lock) {
                                // Remove this substream from the active hedges.
                                val c3 = second as Channel
                                val prevState = c3.state
                                // A new state is built around an unmodifiable copy, so the
                                // previous state's hedge collection is never changed.
                                val remainingHedges = ArrayList<Any?>(prevState.activeHedges)
                                remainingHedges.remove(first as TickLimit)
                                val collection = Collections.unmodifiableCollection(remainingHedges)
                                c3.state = StreamState(
                                    prevState.buffer, prevState.drainedSubstreams, collection,
                                    prevState.winningSubstream, prevState.cancelled, prevState.passThrough,
                                    prevState.hedgingFrozen, prevState.hedgingAttemptCount
                                )
                                if (isThrottledBackoff) {
                                    val c4 = second as Channel
                                    // While more hedges can still start or are running, this
                                    // substream closes without committing or closing the call.
                                    if (c4.hasPotentialHedging(c4.state) ||
                                        !(second as Channel).state.activeHedges.isEmpty()
                                    ) {
                                        // Other hedges may still proceed; nothing to close here.
                                        return
                                    }
                                }
                            }
                        } else {
                            val f = c1.retryPolicy
                            var delayNanos = 0L
                            val decision: RetryDecision
                            if (f == null) {
                                decision = RetryDecision(false, 0L)
                            } else {
                                val configRetryForStatus = f.retryableStatusCodes.contains(xn.code)
                                val pushBack = x.get(Channel.PUSHBACK_KEY) as String?
                                if (pushBack != null) {
                                    try {
                                        pushback = Integer.valueOf(pushBack)
                                    } catch (e: NumberFormatException) {
                                    }
                                } else {
                                    pushback = null
                                }
                                val throttledByThrottle: Boolean =
                                    if (c1.throttle != null && (configRetryForStatus || pushback != null && pushback < 0)) {
                                        !c1.throttle.recordFailureAndCheckAboveThreshold()
                                    } else {
                                        false
                                    }
                                val shouldRetry: Boolean
                                // A retry needs an attempt left, so maxAttempts must exceed the
                                // next attempt number, and the throttle must not have refused.
                                if (c1.retryPolicy.maxAttempts > (first as TickLimit).attemptCount + 1 && !throttledByThrottle) {
                                    if (pushback == null) {
                                        if (!configRetryForStatus) {
                                            shouldRetry = false
                                        } else {
                                            // The delay is random in [0, nextBackoff). The next
                                            // bound grows by the multiplier up to the maximum:
                                            // with 1 s, ×2 and a 5 s cap it goes 1 s, 2 s, 4 s, 5
                                            // s.
                                            val backoff = c1.nextBackoffIntervalNanos.toDouble()
                                            delayNanos = (Channel.RANDOM.nextDouble() * backoff).toLong()
                                            // Update for next retry
                                            val previousBackoff = c1.nextBackoffIntervalNanos.toDouble()
                                            val policy = c1.retryPolicy
                                            c1.nextBackoffIntervalNanos = min(
                                                (previousBackoff * policy.backoffMultiplier).toLong(),
                                                policy.maxBackoffNanos
                                            )
                                            shouldRetry = true
                                        }
                                    } else if (pushback < 0) {
                                        shouldRetry = false
                                    } else {
                                        // An explicit non-negative pushback sets the delay in
                                        // milliseconds and resets the backoff to the initial
                                        // value.
                                        delayNanos = TimeUnit.MILLISECONDS.toNanos(pushback.toLong())
                                        c1.nextBackoffIntervalNanos = c1.retryPolicy.initialBackoffNanos
                                        shouldRetry = true
                                    }
                                } else {
                                    shouldRetry = false
                                }
                                decision = RetryDecision(shouldRetry, delayNanos)
                            }
                            if (decision.shouldRetry) {
                                val newSubstream = (second as Channel).createSubstream((first as TickLimit).attemptCount + 1, false)
                                    ?: return
                                val c2 = second as Channel
                                // The pending retry is recorded under the lock before it is
                                // scheduled, so the future is attached to an object the channel
                                // already holds.
                                val scheduledRetry = synchronized(c2.lock) {
                                    ScheduledRetry(c2.lock).also { c2.scheduledRetry = it }
                                }
                                scheduledRetry.setFuture(
                                    c2.scheduler.schedule(
                                        SubstreamTask(this, newSubstream, 0.toByte()),
                                        decision.backoffNanos, TimeUnit.NANOSECONDS
                                    )
                                )
                                return
                            }
                        }
                    }
                }
                // No retry or hedge applies. The call is committed to this substream, and the
                // listener is closed only if this substream became the winner.
                val c = second as Channel
                val pw = c.commit(first as TickLimit)
                pw?.let { c.callExecutor.execute(it) }
                if ((second as Channel).state.winningSubstream === first as TickLimit) {
                    (second as Channel).safeCloseMasterListener(xn, sc, x)
                }
            }
        }
    }

    /**
     * Arrays are aligned at the constant end: [1, 2, 3] + [4, 5] gives [1, 2+4, 3+5] in field
     * arithmetic. The result goes through the constructor, so cancelled leading terms are removed.
     * A zero operand returns the other object itself, and a field mismatch returns null after
     * logging.
     */
    fun add3(other: MultiRoleHolder2): MultiRoleHolder2? {
        val m = first as ModulusGF
        if (m != other.first as ModulusGF) {
            Log2.argumentError("ModulusPolys do not have same ModulusGF field")
            return null
        }
        if (isZero()) {
            return other
        }
        if (other.isZero()) {
            return this
        }
        var smallerCoefficients: IntArray = (second as IntArray)
        var largerCoefficients: IntArray = (other.second as IntArray)
        if (smallerCoefficients.size > largerCoefficients.size) {
            val temp = smallerCoefficients
            smallerCoefficients = largerCoefficients
            largerCoefficients = temp
        }
        val sumDiff = IntArray(largerCoefficients.size)
        val lengthDiff = largerCoefficients.size - smallerCoefficients.size
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff)
        for (i in lengthDiff until largerCoefficients.size) {
            sumDiff[i] = m.add(
                smallerCoefficients[i - lengthDiff],
                largerCoefficients[i]
            )
        }
        return MultiRoleHolder2(
            m, sumDiff
        )
    }

    /**
     * Horner's rule over the highest-first array: for [2, 3, 1] at a = 2 it computes (2·2 + 3)·2 +
     * 1, with every step done by the field.
     */
    fun evaluate(a: Int): Int {
        val m = first as ModulusGF
        if (a == 0) {
            // Just return the x^0 coefficient
            return getCoefficient(0)
        }
        val size: Int = (second as IntArray).size
        if (a == 1) {
            // Just the sum of the coefficients
            var result = 0
            for (coefficient in (second as IntArray)) {
                result = m.add(result, coefficient)
            }
            return result
        }
        var result: Int = (second as IntArray)[0]
        for (i in 1 until size) {
            result = m.add(
                m.multiply(a, result),
                (second as IntArray)[i]
            )
        }
        return result
    }

    /**
     * The backend map is built once, on first call, and cached in second even when empty, so a
     * missing manifest entry is not looked up again.
     */
    fun getBackendFactory(s: String): CctBackendFactory? {
        var c = second as Map<*, *>?
        if (c == null) {
            val context = first as Context
            var metadata: BaseBundle? = null
            try {
                val packageManager = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                } else {
                    val info: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(context, TransportBackendDiscovery::class.java),
                        PackageManager.GET_META_DATA
                    )
                    if (info == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                    } else {
                        metadata = info.metaData
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
            }
            if (metadata == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                c = Collections.emptyMap<String, String>()
            } else {
                val map: MutableMap<String, String> = HashMap()
                for (key in metadata.keySet()) {
                    val rawValue = metadata[key]
                    // Metadata "backend:a.B" = "cct, x" maps both cct and x to a.B. substring(8)
                    // drops the 8-character prefix, and a later key can overwrite an earlier name.
                    if (rawValue is String && key.startsWith("backend:")) {
                        val backends = rawValue.split(",".toRegex())
                        for (backend in backends) {
                            val name = backend.trim { it <= ' ' }
                            if (name.isNotEmpty()) {
                                map[name] = key.substring(8)
                            }
                        }
                    }
                }
                c = map
            }
            second = c
        }
        val className = c[s] as String? ?: return null
        try {
            // The class needs a no-argument constructor. A class that is not a CctBackendFactory
            // makes asSubclass throw ClassCastException, which is not caught here.
            return Class.forName(className)
                .asSubclass(CctBackendFactory::class.java)
                .getDeclaredConstructor()
                .newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
        }
        return null
    }

    /**
     * degree counts from the constant term: for [3, 5], degree 0 gives 5 and degree 1 gives 3. A
     * degree above getDegree() is out of bounds.
     */
    fun getCoefficient(degree: Int): Int {
        val coefficients = second as IntArray
        return coefficients[coefficients.size - 1 - degree]
    }

    fun getDegree(): Int {
        return (second as IntArray).size - 1
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun getOrCreateList(str: String): List<Any?> {
        val names = second as ArrayList<String>
        if (!names.contains(str)) {
            names.add(str)
        }
        val lists = first as HashMap<String, MutableList<Any?>>
        var list: MutableList<Any?>? = lists[str]
        if (list == null) {
            list = ArrayList()
            lists[str] = list
        }
        return list
    }

    override fun onError(e: Throwable) {
        when (kind) {
            4.toByte(), 5.toByte() -> {
                (first as MaybeCallback).onError(e)
            }
            else -> {
                (second as SingleEmitterCallback).onError(e)
            }
        }
    }

    override fun onSuccess(t: Any?) {
        when (kind) {
            4.toByte(), 5.toByte() -> {
                (first as MaybeCallback).onSuccess(t)
            }
            else -> {
                (second as SingleEmitterCallback).onSuccess(t)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun getRegisteredSubclasses(c: Class<*>, c1: Class<*>): ArrayList<Class<*>> {
        val ret = ArrayList<Class<*>>()
        for (pkg in second as ArrayList<String>) {
            val collection = (first as HashMap<String, List<RegistryEntry>>)[pkg]
            if (collection == null) {
                continue
            }
            for (entry in collection) {
                // A match needs fromClass to be a supertype of c and toClass a subtype of c1.
                // Results follow package order, and each class appears once.
                if (entry.fromClass.isAssignableFrom(c) && c1.isAssignableFrom(entry.toClass) &&
                    !ret.contains(entry.toClass)
                ) {
                    ret.add(entry.toClass)
                }
            }
        }
        return ret
    }

    /**
     * The cache is locked only for get and put. The digest runs outside the lock, so two threads
     * may compute the same value.
     */
    fun digestToHex(gh: DigestableValue): String {
        var hex: String? = null
        synchronized(first as KeyCache) {
            hex = (first as KeyCache).get(gh) as String?
        }
        if (hex == null) {
            val holder = (second as SharedPool).acquire() as DigestHolder
            try {
                gh.updateDigest(holder.digest)
                val bytes = holder.digest.digest()
                val buffer = HexUtil.hexBuffer
                // The shared buffer is guarded by its own lock. String(buffer) takes all of it, so
                // its length must be exactly twice the digest length.
                synchronized(buffer) {
                    for (i in bytes.indices) {
                        val value = bytes[i].toInt()
                        val index = i * 2
                        val hexChars = HexUtil.HEX_CHARS
                        // High nibble first: a byte of -85 (0xAB) gives indices 10 then 11.
                        buffer[index] = hexChars[(value and 0xff) ushr 4]
                        buffer[index + 1] = hexChars[value and 0xf]
                    }
                    hex = String(buffer)
                }
            } finally {
                (second as SharedPool).release(holder)
            }
        }
        synchronized(first as KeyCache) {
            (first as KeyCache).put(gh, hex)
            return hex!!
        }
    }

    /**
     * Name and value may hold only characters 0x20 to 0x7E, and a violation is logged and nothing
     * is added. Existing pairs with the same name, in any letter case, are replaced.
     */
    fun addHeader(name: String, value: String?) {
        var i = 0
        val metadata = (second as ResultBuilder).namesAndValues
        if (name.isEmpty()) {
            Log2.argumentError("name is empty")
            return
        }
        for (idx in 0 until name.length) {
            val c = name[idx]
            if (c <= '\u001f' || c >= '\u007f') {
                Log2.argumentError(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header name: %s", c.code, idx, name
                    )
                )
                return
            }
        }
        if (value == null) {
            Log2.argumentError("value == null")
            return
        }
        for (idx in 0 until value.length) {
            val c = value[idx]
            if (c <= '\u001f' || c >= '\u007f') {
                Log2.argumentError(
                    String.format(
                        Locale.US,
                        "Unexpected char %#04x at %d in header value: %s", c.code, idx, value
                    )
                )
                return
            }
        }
        while (i < metadata.size) {
            if (name.equals(
                    metadata[i] as String,
                    ignoreCase = true
                )
            ) {
                metadata.removeAt(i)
                metadata.removeAt(i)
                // Backing up by two offsets the "+= 2" so the pair that moved into slot i is
                // checked too.
                i -= 2
            }
            i += 2
        }
        metadata.add(name)
        // The value is checked before trimming, so surrounding spaces pass the check and are then
        // removed.
        metadata.add(value.trim())
    }

    /**
     * @return true if this polynomial is the zero polynomial
     */
    fun isZero(): Boolean {
        // Only correct because the constructor strips leading zeros, so the first entry is zero
        // only for [0].
        return (second as IntArray)[0] == 0
    }

    /**
     * Scalars 0 and 1 return shared results (the field's zero, or this) rather than new objects.
     */
    fun scale(scalar: Int): MultiRoleHolder2? {
        val m = first as ModulusGF
        if (scalar == 0) {
            return m.zero
        }
        if (scalar == 1) {
            return this
        }
        val size: Int = (second as IntArray).size
        val product = IntArray(size)
        for (i in 0 until size) {
            product[i] = m.multiply((second as IntArray)[i], scalar)
        }
        return MultiRoleHolder2(
            m,
            product
        )
    }

    override fun toString(): String {
        when (kind.toInt()) {
            11 -> {
                // Highest degree first, zero terms skipped, and a coefficient of 1 shown only on
                // the constant, so [1, 0, −2, 5] prints "x^3 - 2x + 5". The zero polynomial prints
                // an empty string.
                val builder = StringBuilder(getDegree() * 8)
                var degree = getDegree()
                while (degree >= 0) {
                    var coefficient = getCoefficient(degree)
                    if (coefficient != 0) {
                        if (coefficient < 0) {
                            builder.append(" - ")
                            coefficient = -coefficient
                        } else if (builder.length > 0) {
                            builder.append(" + ")
                        }
                        if (degree == 0 || coefficient != 1) {
                            builder.append(coefficient)
                        }
                        if (degree != 0) {
                            if (degree == 1) {
                                builder.append('x')
                            } else {
                                builder.append("x^")
                                builder.append(degree)
                            }
                        }
                    }
                    degree--
                }
                return builder.toString()
            }
            18 -> {
                // The GoalRow constructor leaves first null, so this prints "[ ] null" until first
                // is assigned.
                val variable = first as ConstraintVariable?
                var ret = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        ret = StringBuilder(ret).append((first as ConstraintVariable).strengthVector[i]).append(" ")
                            .toString()
                    }
                }
                return TextUtil.builderOf(ret, "] ").append(first as ConstraintVariable?).toString()
            }
            21 -> return "Request{url=" + (first as RequestUrl?) + "}"
            else -> return super.toString()
        }
    }

    /**
     * Convolution: the product has aLength + bLength − 1 entries, so [1, 2]·[1, 3] gives [1, 2+3,
     * 6]. A zero operand short-circuits to the field's zero.
     */
    fun multiply(other: MultiRoleHolder2): MultiRoleHolder2? {
        val m = first as ModulusGF
        if (m != other.first as ModulusGF) {
            Log2.argumentError("ModulusPolys do not have same ModulusGF field")
            return null
        }
        if (isZero() || other.isZero()) {
            return m.zero
        }
        val aCoefficients: IntArray = (second as IntArray)
        val aLength = aCoefficients.size
        val bCoefficients: IntArray = (other.second as IntArray)
        val bLength = bCoefficients.size
        val product = IntArray(aLength + bLength - 1)
        for (i in 0 until aLength) {
            val aCoeff = aCoefficients[i]
            for (j in 0 until bLength) {
                product[i + j] =
                    m.add(product[i + j], m.multiply(aCoeff, bCoefficients[j]))
            }
        }
        return MultiRoleHolder2(
            m,
            product
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun removeMediaCodec(mediaCodec: MediaCodec) {
        // The controller is called only for codecs this set was tracking, and it may be null.
        if ((first as HashSet<Any?>).remove(mediaCodec)) {
            (second as LoudnessCodecController?)?.removeMediaCodec(mediaCodec)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun recreateController(audioSessionId: Int) {
        (second as LoudnessCodecController?)?.let {
            // The old controller is closed and cleared before a new one is created.
            it.close()
            second = null
        }
        val controller: LoudnessCodecController = AudioCompat.createLoudnessController(
            audioSessionId,
            LoudnessUpdateListener()
        )
        second = controller
        // Drop codecs that the new controller does not accept.
        (first as HashSet<Any?>).removeAll { item ->
            !controller.addMediaCodec(item as MediaCodec)
        }
    }

    /**
     * Coefficients are expected in 0..928. The "% 929" maps 0 to 0 instead of 929, and 5 becomes
     * 924.
     */
    fun subtract(other: MultiRoleHolder2): MultiRoleHolder2? {
        val m = first as ModulusGF
        if (m != other.first as ModulusGF) {
            Log2.argumentError("ModulusPolys do not have same ModulusGF field")
            return null
        }
        if (other.isZero()) {
            return this
        }
        val otherCoefficients: IntArray = (other.second as IntArray)
        val size = otherCoefficients.size
        val negative = IntArray(size)
        for (i in 0 until size) {
            val coefficient = otherCoefficients[i]
            // Additive inverse modulo 929
            negative[i] = (929 - coefficient) % 929
        }
        return add3(
            MultiRoleHolder2(
                other.first as ModulusGF, negative
            )
        )
    }

    override fun onComplete() {
        when (kind) {
            4.toByte() -> {
                (first as MaybeCallback).onComplete()
            }
            else -> {
                (first as MaybeCallback).onComplete()
            }
        }
    }
}
