package unnamed

/*
 * Library copies moved unchanged out of AdTaskRunner, left out of the build: the libraries are on
 * the class path whole and no app code makes these kinds or calls these members. Copies of: guava
 * (ExecutionSequencer task cancel), androidx.work (launchOperation traced block). Also kinds 0, 1
 * and 5 with their constructors, from another version of the Five ad SDK's internals
 * (com.elvovia.ad.internal.*, AdLoader, BidData: not in the project, the SDK's public API is a
 * stub), and the default kind, from another version of the ppsdk core (jp.co.evvetro.ppsdk.core.l3,
 * not in the project); nothing makes those kinds.
 */

import android.content.Context
import android.os.Handler
import android.os.Trace
import android.util.Base64
import android.webkit.WebView

import com.elvovia.ad.AdLoader
import com.elvovia.ad.BidData
import com.elvovia.ad.FiveAdErrorCode
import com.google.common.util.concurrent.ListenableFuture

import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.concurrent.Future

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXAdCallCookieManager
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio.HashMapEX
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestAppCreator
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestDeviceCreator
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestExtCreator
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest.PFXBidRequestUserCreator
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.WebSDK.PFXAdCallRequestParamsUtil
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogSendObj

import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

/**
 * Runs one of several deferred tasks; [case] selects the task and how the other fields are read.
 */
class AdTaskRunnerLibraryCopies(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val callback: Any?,
    @JvmField val detail: Any?,
    @JvmField val extra: Any?,
    @JvmField val case: Byte
) : Runnable {

    /**
     * Fixes case 1, the error report. Note that payload and callback are passed in swapped
     * positions to the primary constructor.
     */
    constructor(
        target: AdLoader,
        callback: com.elvovia.ad.i,
        payload: com.elvovia.ad.internal.l,
        detail: com.elvovia.ad.internal.ad.a?,
        extra: com.elvovia.ad.internal.context.g?
    ) : this(target, payload, callback, detail, extra, 1.toByte())

    /**
     * Fixes case 5. Detail and payload are passed in swapped positions, matching the casts in that
     * branch.
     */
    constructor(
        target: com.elvovia.ad.internal.adselector.a,
        detail: com.elvovia.ad.internal.context.f,
        payload: com.elvovia.ad.internal.context.s,
        callback: com.elvovia.ad.internal.soundstate.a,
        extra: com.elvovia.ad.internal.adselector.b
    ) : this(target, payload, callback, detail, extra, 5.toByte())

    override fun run() {
        when (case.toInt()) {
            2 -> {
                val originalFuture = target as TaskFuture
                val delegateFuture = payload as ResultFuture
                val inputFuture: ListenableFuture<*> = callback as ListenableFuture<*>
                val outputFuture: Future<*> = detail as ListenableFuture<*>
                val listener = extra as TaskExecutor
                // If the original future has already finished, the output simply adopts the input
                // future. Cancelling the output is passed back only when the task has not started.
                if (originalFuture.isDone) {
                    delegateFuture.setFuture(inputFuture)
                } else if (outputFuture.isCancelled) {
                    val flags = TaskExecutor.flags
                    // The compareAndSet succeeds only from NOT_RUN, so a task that is already
                    // running or already cancelled is left alone.
                    if (listener.compareAndSet(TaskState.NOT_RUN, TaskState.CANCELLED)) {
                        // Passing false means a running thread is not interrupted; this follows
                        // the standard Future contract.
                        originalFuture.cancel(false)
                    }
                }
            }
            3 -> {
                val tracer: MultiTypeHandler = target as MultiTypeHandler
                val sectionName: String = payload as String
                val block: Function0<*> = callback as Function0<*>
                val result: MainThreadFuture = detail as MainThreadFuture
                val completer: ContinuationImpl2 = extra as ContinuationImpl2
                // Trace.isEnabled is read once so that beginSection and endSection stay paired
                // even if tracing is toggled while the block runs.
                val traceEnabled: Boolean = Trace.isEnabled()
                try {
                    if (traceEnabled) {
                        Checks.beginSection(sectionName)
                    }
                    try {
                        block.invoke()
                        val success = OperationResults.success
                        result.setResult(success)
                        completer.complete(success)
                    } catch (e: Throwable) {
                        result.setResult(FailureState(e))
                        completer.fail(e)
                    }
                } finally {
                    // This sits in finally so the trace section is closed even if setResult,
                    // complete or fail throws.
                    if (traceEnabled) {
                        Trace.endSection()
                    }
                }
            }
            0 -> {
                val this_ = target as AdLoader
                val bidData = payload as BidData
                val loadAdListener = callback as com.elvovia.ad.i
                val deviceInfo = detail as com.elvovia.ad.internal.context.f
                val userIdentifier = extra as com.elvovia.ad.h
                val encodedBidResponse = bidData.a
                // Base64, JSON and parser failures never throw out of this block. Each one becomes
                // a result built with false and an error; only a full parse gives true.
                val bidResponse: com.elvovia.ad.internal.util.b = kotlin.run decode@{
                    val bytes: ByteArray = try {
                        // Flag 0 is Base64.DEFAULT. Malformed input throws
                        // IllegalArgumentException, which is reported as a decode error instead of
                        // a parse error.
                        Base64.decode(encodedBidResponse, 0)
                    } catch (exception: IllegalArgumentException) {
                        // The message keeps the raw encoded input so a failed response can be
                        // inspected.
                        val error = com.elvovia.ad.internal.l(
                            com.elvovia.ad.internal.m.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_DECODE_ERROR,
                            TextUtil.concat("Input: ", encodedBidResponse),
                            exception
                        )
                        return@decode com.elvovia.ad.internal.util.b(false, error, null)
                    }
                    val charset: Charset = StandardCharsets.UTF_8
                    val json = String(bytes, charset)
                    try {
                        val jsonObject = JSONObject(json)
                        // getString throws JSONException when "sl" or "ld" is absent, so a missing
                        // key is reported as a parse error.
                        val sl = jsonObject.getString("sl")
                        val ld = jsonObject.getString("ld")
                        val ad = com.elvovia.ad.internal.parser.b.a(jsonObject.getJSONObject("ad"))
                        com.elvovia.ad.internal.util.b(true, null, com.elvovia.ad.internal.ad.b(sl, ld, ad))
                    } catch (exception: JSONException) {
                        val error = com.elvovia.ad.internal.l(
                            com.elvovia.ad.internal.m.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_PARSE_ERROR,
                            TextUtil.concat("Input: ", encodedBidResponse),
                            exception
                        )
                        com.elvovia.ad.internal.util.b(false, error, null)
                    } catch (exception: com.elvovia.ad.internal.exception.b) {
                        val error = com.elvovia.ad.internal.l(
                            exception.a,
                            TextUtil.concat("Input: ", encodedBidResponse),
                            exception
                        )
                        com.elvovia.ad.internal.util.b(false, error, null)
                    }
                }
                if (!bidResponse.a) {
                    val handler: Handler = this_.h
                    val err = bidResponse.b
                    // The failure is posted to the loader's handler as a case 1 runner, so onError
                    // runs on that handler's thread and not on this one.
                    handler.post(AdTaskRunner(this_, loadAdListener, err, null, null))
                } else {
                    val adResponse = bidResponse.c as com.elvovia.ad.internal.ad.b
                    val contextKey = adResponse.b
                    val adId_ = this_.b.a
                    val request = adResponse.a
                    val context = com.elvovia.ad.internal.context.g(contextKey, request)
                    val adReqProcessor = this_.g
                    // The receive time is taken here, before the request is queued, so it does not
                    // include time spent waiting in adReqProcessor's queue.
                    val receivedTimeMillis = System.currentTimeMillis()
                    val savedState = AdReqProcessorSavedState(
                        this_, adResponse,
                        bidData,
                        deviceInfo, userIdentifier,
                        loadAdListener
                    )
                    val reqContext = AdReqContextImpl(this_, adResponse, context, loadAdListener, 0.toByte())
                    adReqProcessor.c.post(
                        AdReqProcessor(
                            adReqProcessor,
                            reqContext,
                            context,
                            savedState,
                            receivedTimeMillis,
                            1000L
                        )
                    )
                }
            }
            1 -> {
                val this_: AdLoader = target as AdLoader
                val loadAdListener: com.elvovia.ad.i = callback as com.elvovia.ad.i
                val err: com.elvovia.ad.internal.l = payload as com.elvovia.ad.internal.l
                val soundState: com.elvovia.ad.internal.ad.a? = detail as com.elvovia.ad.internal.ad.a?
                val context: com.elvovia.ad.internal.context.g? = extra as com.elvovia.ad.internal.context.g?
                loadAdListener.onError(err.a.b)
                val sysEx = this_.j
                val currentTime = this_.d.a()
                val arg = com.elvovia.ad.internal.beacon.c(
                    soundState,
                    context,
                    err,
                    com.elvovia.ad.internal.soundstate.a(1, 1, 1, currentTime),
                    0L,
                    null,
                    null
                )
                sysEx.f(arg)
            }
            5 -> {
                val this_ = target as com.elvovia.ad.internal.adselector.a
                val format = detail as com.elvovia.ad.internal.context.f
                val normalizedFormat = payload as com.elvovia.ad.internal.context.s
                val playerState = callback as com.elvovia.ad.internal.soundstate.a
                val listener = extra as com.elvovia.ad.internal.adselector.b
                // The native check is the only case that rejects the load up front. No loading
                // thread is started on that path.
                if (format == com.elvovia.ad.internal.context.f.NATIVE && !normalizedFormat.c.c) {
                    // Native ads are refused when the slot does not allow the native API.
                    val slotContext = normalizedFormat.a
                    val error = com.elvovia.ad.internal.l(
                        com.elvovia.ad.internal.m.LOAD_AD_ERROR_NATIVE_API_IS_NOT_ALLOWED,
                        null,
                        null
                    )
                    // The beacon is sent before the listener hears INVALID_STATE, and it carries
                    // no ad because none was loaded.
                    this_.d.f(com.elvovia.ad.internal.beacon.c(null, slotContext, error, playerState, 0L, null, null))
                    listener.b(FiveAdErrorCode.INVALID_STATE)
                } else {
                    // The load context is stamped with the current time just before the thread is
                    // started.
                    val context = com.elvovia.ad.internal.context.i(
                        format,
                        normalizedFormat,
                        playerState,
                        System.currentTimeMillis()
                    )
                    val soundStateReceiver = this_.b
                    val adStatesJsListener = AdStatesJsListener(this_, context, listener)
                    val certifiedAdLoadListener = AdLoadCallback(
                        this_,
                        normalizedFormat,
                        listener,
                        22.toByte()
                    )
                    val urTask = com.elvovia.ad.internal.u(
                        soundStateReceiver,
                        context,
                        certifiedAdLoadListener,
                        adStatesJsListener
                    )
                    // Loading runs on a new thread, so run returns without waiting for the result.
                    Thread(urTask).start()
                }
            }
            else -> {
                // Any case value not matched above falls through to here. All five fields are
                // passed positionally to b.a.
                jp.co.evvetro.ppsdk.core.l3.b.a(
                    target as Ref.BooleanRef,
                    payload as jp.co.evvetro.ppsdk.core.l3.b,
                    callback as HashMap<String, Boolean>,
                    detail as String?,
                    extra as PP3CLogSendObj?
                )
            }
        }
    }
}
