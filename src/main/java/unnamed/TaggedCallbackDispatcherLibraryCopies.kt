package unnamed

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.KickoffActivity
import com.firebase.ui.auth.data.model.FlowParameters
import com.firebase.ui.auth.ui.HelperActivityBase
import com.firebase.ui.auth.ui.email.EmailLinkCatcherActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider

/**
 * Callbacks of TaggedCallbackDispatcher that copy library internals: concurrent-futures' async
 * function, media3's codec scoring and caption timestamps, Firebase's deferred providers, in-app
 * messaging's contextual triggers, Crashlytics' session reporting and FirebaseUI's kickoff
 * sign-in; also CameraX's image reader listener that counts images under the reader's lock before
 * handing them on (onSessionEvent). The served libraries hold their own code, so these stay out of
 * the build.
 */
class TaggedCallbackDispatcher(
    @JvmField val tag: Byte,
    @JvmField val target: Any?,
) : OnSuccessListener<Any?>, OnFailureListener, AsyncFutureFunction, CodecScoreProvider, TimedPayloadConsumer,
    ProgramaticContextualTriggers.Listener, Deferred.DeferredHandler<Any?>, EmitterSource, Continuation<Any?, Any?> {

    override fun onSessionEvent(adapterResponseInfo: Event2) {
        val b = target as SessionTracker
        // The counter is raised under the lock before the event is handled, so it already includes
        // this event while handleEvent runs.
        synchronized(b.lock) { b.pendingCount++ }
        b.handleEvent(adapterResponseInfo)
    }

    /**
     * Throws ClassCastException if the lambda returns anything but a ListenableFuture.
     */
    override fun apply(t: Any?): ListenableFuture<*> = (target as DispatchingLambda).invoke(t) as ListenableFuture<*>

    override fun score(candidate: Any?): Int {
        val format = target as androidx.media3.common.b
        val codecInfo = candidate as CodecInfo
        val str = codecInfo.mimeType
        return when {
            // Returns 1 only when the MIME type matches the format's own or alternative type and
            // the codec fully supports the format; every other case scores 0.
            str != format.n && str != CodecUtil.alternativeMimeType(format) -> 0
            codecInfo.isFormatSupported(format, false) && codecInfo.isFullySupported(format) -> 1
            else -> 0
        }
    }

    override fun onRecordTimestamp(serverEventTimeMicro: Long, payload: PayloadBuffer) { CaptionDecoderUtil.consume(serverEventTimeMicro, payload, (target as CaptionReaderHost).outputs) }

    override fun handle(c: Provider<Any?>) {
        // Only tag 24 goes to the analytics connector; every other tag treats the target as the
        // Crashlytics remote-config listener.
        when (tag.toInt()) {
            24 -> ProxyAnalyticsConnector.a(target as ProxyAnalyticsConnector, c)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, c)
        }
    }

    override fun onEventTrigger(event: String) { ProgrammaticContextualTriggerFlowableModule.a((target as EventEmitter), event) }

    override fun onFailure(exception: Exception) {
        val b = target
        when (tag.toInt()) {
            // Tag 2 cancels the sign-in flow with the failure attached.
            2 -> (b as KickoffActivity).x(Activity.RESULT_CANCELED, IdpResponse.d(ActivityEvent(2, exception, DeviceUtils.messageFor(2))))
            else -> {
                (b as AppViewModel2).apply {
                    // A user collision carries an updated credential, which is passed on instead
                    // of failing.
                    if (exception is FirebaseAuthUserCollisionException) handleCollision(exception.updatedCredential)
                    else setResult(ErrorState.forFailure(exception))
                }
            }
        }
    }

    override fun onSuccess(resultSuccess: Any?) {
        val savedState = target as Bundle?
        if (savedState != null) return
        val kickstarter = KickoffActivity.g
        // A non-empty email-link value routes to the email-link catcher with request code 106;
        // otherwise the flow starts normally.
        if (!TextUtils.isEmpty((kickstarter.arguments as FlowParameters).h)) kickstarter.setResult(ErrorState.forFailure(ActivityResultEvent(106, HelperActivityBase.w(kickstarter.application, EmailLinkCatcherActivity::class.java, kickstarter.arguments as FlowParameters))))
        else kickstarter.start()
    }

    override fun subscribe(emitter: EventEmitter) { ProgrammaticContextualTriggerFlowableModule.b((target as ProgrammaticContextualTriggerFlowableModule), emitter as BaseEventEmitter) }

    override fun then(task: Task<Any?>): Any? = SessionReportingCoordinator.b((target as SessionReportingCoordinator), task)
}
