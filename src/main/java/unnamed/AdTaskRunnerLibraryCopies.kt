package unnamed

/*
 * Library copies moved unchanged out of AdTaskRunner, left out of the build: the libraries are on
 * the class path whole and no app code makes these kinds or calls these members. Copies of: guava
 * (ExecutionSequencer task cancel), androidx.work (launchOperation traced block).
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
        }
    }
}
