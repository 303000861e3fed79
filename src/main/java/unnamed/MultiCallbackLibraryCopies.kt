package unnamed

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.transition.Transition

import com.amazon.aps.ads.Aps
import com.amazon.aps.ads.listeners.ApsInitializationListener
import com.amazon.aps.ads.model.ApsInitConfig
import com.amazon.aps.ads.model.ApsInitializationStatus
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.firebase.ui.auth.IdpResponse
import com.firebase.ui.auth.data.model.User
import com.elvovia.ad.AdLoader
import com.elvovia.ad.FiveAdAgeRating
import com.elvovia.ad.FiveAdInterstitial
import com.elvovia.ad.FiveAdNative
import com.elvovia.ad.FiveAdVideoReward
import com.elvovia.ad.NeedChildDirectedTreatment
import com.google.ads.mediation.line.`LineInterstitialAd$loadRtbAd$1`
import com.google.ads.mediation.line.`LineMediationAdapter$collectSignals$1`
import com.google.ads.mediation.line.`LineNativeAd$loadRtbAd$1`
import com.google.ads.mediation.line.`LineRewardedAd$loadRtbAd$1`
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.internal.CampaignCacheClient
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient

import java.nio.charset.StandardCharsets
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

/**
 * Members of MultiCallback that copy SDK and library internals (the Five ad SDK's loader and signal
 * callbacks, a camera stabilization monitor, media3's analytics listeners, Firebase In-App
 * Messaging's display callbacks, Firebase Messaging's EnhancedIntentService, FirebaseUI auth's
 * sign-in handlers, Firebase Remote Config's fetch continuations, the APS SDK's initializer,
 * androidx.fragment's and androidx.transition's cancel listeners). No app file calls them; moved
 * here unchanged; not compiled (listed in compile-excludes.txt).
 */
class MultiCallback(
    val target: Any?,
    val argument: Any?,
    val tag: Byte
):
    com.elvovia.ad.internal.context.b,
    com.elvovia.ad.internal.context.p,
    com.elvovia.ad.h,
    ApsAsyncUtil.ApsReturnRunnable,
    ApsInitializationListener,
    TaskRunnable,
    Continuation<Any, Any?>,
    SignInCompleteListener,
    InAppMessagingDisplayCallbacks,
    CancellationListener,
    StabilizationMonitorListener,
    FirebaseInAppMessagingDisplay,
    OnCompleteListener<Any>,
    OnSuccessListener<Any> {

    override fun a(h: com.elvovia.ad.internal.context.h) {
        when (tag) {
            // Only tag 0 posts its work to the loader's handler. The other branches call onLoad
            // directly on the calling thread.
            0.toByte() -> {
                val loadAdCallback = this.argument as com.elvovia.ad.h
                val adLoader = this.target as AdLoader
                adLoader.h.post(
                    AdLoadTask(
                        adLoader,
                        loadAdCallback,
                        h,
                        1
                    )
                )
            }
            2.toByte() -> {
                val loadAdCallback = this.argument as `LineNativeAd$loadRtbAd$1`
                val adLoader = this.target as AdLoader
                loadAdCallback.onLoad(
                    FiveAdNative(
                        adLoader.a,
                        adLoader.c,
                        h
                    )
                )
            }
            3.toByte() -> {
                val loadAdCallback = this.argument as `LineInterstitialAd$loadRtbAd$1`
                val adLoader = this.target as AdLoader
                loadAdCallback.onLoad(
                    FiveAdInterstitial(
                        adLoader.a,
                        adLoader.c,
                        h
                    )
                )
            }
            else -> {
                // Every tag other than 0, 2 and 3, including 1, lands here and builds a rewarded
                // video ad.
                val loadAdCallback = this.argument as `LineRewardedAd$loadRtbAd$1`
                val adLoader = this.target as AdLoader
                loadAdCallback.onLoad(
                    FiveAdVideoReward(
                        adLoader.a,
                        adLoader.c,
                        h
                    )
                )
            }
        }
    }

    override fun onStabilizationChanged(stabilizationMonitorEvent: StabilizationMonitorEvent) {
        val vsyncDriver = this.target as VsyncDriver
        val yuvCapture = this.argument as YuvCapture
        val isDeviceStable = yuvCapture.deviceState.isStable()
        // YUV is chosen only when both the captured device state and the event report stable. If
        // either is unstable, the mode is DEFAULT.
        val videoDisplaySurface =
            if (isDeviceStable && stabilizationMonitorEvent.stable)
                DisplaySurfaceMode.YUV
            else
                DisplaySurfaceMode.DEFAULT

        val renderer = vsyncDriver.renderer
        // The running flag and the wake happen on every event, even when the mode stays the same.
        ThreadSync.setFlag(renderer.running as AtomicBoolean, true)
        ThreadSync.wake(renderer.renderThread as Thread)

        // The surface config is reapplied only on an actual mode change, so repeated events with
        // the same result cause no reconfiguration.
        if (renderer.surfaceMode as DisplaySurfaceMode != videoDisplaySurface) {
            renderer.surfaceMode = videoDisplaySurface
            renderer.applySurfaceConfig(renderer.surfaceConfig)
        }
    }

    override fun dispatchEvents(
        rewardProcessor: Any,
        location: EventFlags?
    ) {
        val rewardListeners =
            this.target as ListenerCollection
        val adError =
            this.argument as PlayerInstance
        val rewardItem =
            rewardProcessor as AnalyticsCallback
        // The events pair the given flags with the listener collection's event times.
        val rewardItemOrNull =
            PlayerEvents(
                location,
                rewardListeners.eventTimes
            )

        (rewardItem as PlaybackMetricsListener).onEvents(
            adError,
            rewardItemOrNull
        )
    }

    override fun displayMessage(
        iam: InAppMessage,
        callbacks: FirebaseInAppMessagingDisplayCallbacks
    ) {
        val firebaseInAppMessagingDisplay =
            target as com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay?
        val activity =
            argument as Activity?

        com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay.a(
            firebaseInAppMessagingDisplay,
            activity,
            iam,
            callbacks
        )
    }

    override fun e(s: com.elvovia.ad.internal.context.s) {
        val adLoader = target as AdLoader
        val handler = adLoader.h
        val signalResult = this.argument as `LineMediationAdapter$collectSignals$1`
        val sessionEstimator = adLoader.d.a()
        val adRequestBody = adLoader.f
        val adInfo = s.a
        val androidInfo = s.d
        val androidSysInfo = adRequestBody.d
        val applicationMetaInfo = adRequestBody.b_3
        val fiveAdConfig = adRequestBody.c
        val systemInfo = adRequestBody.e_3.a

        // Defaults to false, which is also the value sent when the lookup throws.
        var networkExpensive = false
        try {
            val connectivityManager = systemInfo.a.getSystemService("connectivity") as ConnectivityManager
            networkExpensive = connectivityManager.isActiveNetworkMetered
        } catch (e: Throwable) {
            // the network is reported as not metered when its state cannot be read
        }

        val signalStringResult = try {
            val rect = androidSysInfo.a()
            val json = JSONObject()
                .put("dt", "Android")
                .put("sv", "20260511")
                .put("ssv", "3.1.1")
                .put("dv", Build.VERSION.RELEASE)
                .put("pv", applicationMetaInfo.c)
                .put("s", applicationMetaInfo.b)
                .put("i", fiveAdConfig.a)
                .put("hw", Build.MODEL)
                .put("cr", applicationMetaInfo.a)
                .put("l", Locale.getDefault().toString())
                .put("sw", rect.width())
                .put("sh", rect.height())
                .put("sui", androidSysInfo.b)

            // The "test" key is added only when the flag is set. It is never sent as "0".
            if (fiveAdConfig.b) {
                json.put("test", "1")
            }

            val notificationType = androidInfo.a
            // "ty" is left out entirely when null, while "nt" is always sent as "1" or "0".
            if (notificationType != null) {
                json.put("ty", notificationType)
            }

            val notificationTrimming = androidInfo.b
            json.put("nt", if (notificationTrimming) "1" else "0")

            // A null setting is sent as UNSPECIFIED, so "ncd" and "maar" are always present.
            val childDirectedTreatment =
                fiveAdConfig.d ?: NeedChildDirectedTreatment.UNSPECIFIED

            json.put("ncd", childDirectedTreatment.a)

            val ageRating =
                fiveAdConfig.e ?: FiveAdAgeRating.UNSPECIFIED

            json.put("maar", ageRating.a)

            json.put("sl", adInfo.b)
            json.put("ld", adInfo.a)
            json.put("ssm", com.elvovia.ad.e.a(sessionEstimator.a))

            json.put("nexp", networkExpensive)

            val content = json.toString()
            val encoded = content.toByteArray(StandardCharsets.UTF_8)
            // The signal is "v1:" followed by the Base64 of the UTF-8 JSON. NO_WRAP keeps line
            // breaks out of it. For example, the JSON {} gives the bytes 7B 7D and the signal
            // "v1:e30=".
            val str = "v1:" + String(
                Base64.encode(
                    encoded,
                    Base64.NO_WRAP
                )
            )
            com.elvovia.ad.internal.util.b(true, null, str)
        } catch (e: JSONException) {
            val error = com.elvovia.ad.internal.l(
                com.elvovia.ad.internal.m.LOAD_AD_ERROR_SIGNAL_STRING_JSON_ERROR,
                null,
                e
            )
            // Only a JSONException becomes an error result here, and that result carries no signal
            // string.
            com.elvovia.ad.internal.util.b(false, error, null)
        }

        // Both outcomes are posted to the loader's handler, so the collect-signals callback is
        // never invoked directly from this method.
        if (!signalStringResult.a) {
            handler.post(
                AdErrorTask(
                    adLoader,
                    signalResult,
                    signalStringResult.b,
                    adInfo,
                    1
                )
            )
        } else {
            handler.post(
                SignalResultTask(
                    signalResult,
                    signalStringResult,
                    2
                )
            )
        }
    }

    override fun invoke(adControllerFuture: Any) {
        val mediaSource = this.target as PlaybackEventTime
        val trackSelectionParams = this.argument as LoadEventData
        val adControllerFutureCast = adControllerFuture as PlaybackMetricsListener
        val adsConfiguration = mediaSource.periodId
        // With no period id, nothing is recorded for this event.
        if (adsConfiguration != null) {
            val adsId = trackSelectionParams.format
            // Throws IllegalStateException when the load has no format, before any slot is
            // touched.
            checkNotNull(adsId)
            val adControllerFutureCast2 = adControllerFutureCast as PlaybackMetricsListener
            val provideMediaSource = adControllerFutureCast2.sessionTracker
            val adConfiguration = mediaSource.timeline
            val mediaSourceFromFuture = provideMediaSource.sessionIdFor(
                adConfiguration,
                adsConfiguration
            )
            val future = FormatUpdate(adsId, mediaSourceFromFuture, 7)
            val trackGroup = trackSelectionParams.trackType
            // Track types 0 and 2 both reach the video slot, 1 goes to audio and 3 to text. Any
            // other type returns without storing the update.
            if (trackGroup != 0) {
                if (trackGroup == 1) {
                    adControllerFutureCast.pendingAudioUpdate = future
                    return
                }
                if (trackGroup != 2) {
                    if (trackGroup != 3) {
                        return
                    }
                    adControllerFutureCast.pendingTextUpdate = future
                    return
                }
            }
            adControllerFutureCast.pendingVideoUpdate = future
            return
        }
    }

    override fun onCancel() {
        // Tag 18 ends the animator. Every other tag cancels the transition first and then runs the
        // cancel callback.
        if (tag == 18.toByte()) {
            val animator = target as Animator
            val operation = argument as androidx.fragment.app.z?
            animator.end()
            if (androidx.fragment.app.t.G(2)) {
                Log.v("FragmentManager", "Animator from operation $operation has been canceled.")
            }
        } else {
            val transition = target as Transition
            val runnable = argument as CancelCallback
            transition.cancel()
            runnable.run()
        }
    }

    override fun onComplete(task: Task<Any>) {
        // Every tag other than 23 is handed, together with the task, to EnhancedIntentService.b.
        if (tag != 23.toByte()) {
            EnhancedIntentService.b(
                target as EnhancedIntentService?,
                argument as Intent?,
                task
            )
            return
        }
        val signInHandler =
            target as EmailLinkSignInHandler
        val string =
            argument as String?

        if (task.isSuccessful) {
            // Every outcome here is set as a failure and only the code differs: 10 when the task
            // succeeded with a non-empty string, 9 when it succeeded with a null or empty one, and
            // 7 when the task failed.
            if (!TextUtils.isEmpty(string)) {
                signInHandler.setResult(ResultState.failure(ErrorCodeException(10)))
            } else {
                signInHandler.setResult(ResultState.failure(ErrorCodeException(9)))
            }
        } else {
            signInHandler.setResult(ResultState.failure(ErrorCodeException(7)))
        }
    }

    override fun onInitializationCompleted(status: ApsInitializationStatus) {
        Aps.b(
            target as ApsInitConfig?,
            argument as ApsInitializationListener?,
            status
        )
    }

    override fun onSuccess(result: Any) {
        when (tag) {
            24.toByte() -> {
                val signInHandler = this.target as EmailLinkSignInHandler
                val providerInfo = this.argument as EmailLinkStore
                val authResult = result as AuthResult

                // Sign-in via email link completed
                EmailLinkStore.clear(signInHandler.application)
                // Throws NullPointerException if the result carries no user.
                val firebaseUser = authResult.user!!
                val userEmail = firebaseUser.email
                val displayName = firebaseUser.displayName
                val photoUrl = firebaseUser.photoUrl
                val user = User(
                    "emailLink",
                    userEmail,
                    null,
                    displayName,
                    photoUrl
                )
                val response = IdpResponseBuilder(user).build()

                signInHandler.handleSuccess(
                    response,
                    authResult
                )
            }
            25.toByte() -> {
                val idpSignInHandler = this.target as IdpSignInHandler
                val providerInfo = this.argument as IdpResponse?
                val authResult = result as AuthResult

                idpSignInHandler.handleSuccess(
                    providerInfo,
                    authResult
                )
            }
            else -> {
                val oauthSignInHandler = this.target as OAuthSignInHandler
                val pendingUserProfile = this.argument as OAuthProvider
                val result = result as AuthResult

                oauthSignInHandler.handleOAuthSuccess(
                    pendingUserProfile.providerId,
                    result.user,
                    result.credential as OAuthCredential?,
                    true
                )
            }
        }
    }

    override fun runTask() {
        when (tag) {
            // Tags other than 7, 20 and 21 go to DisplayCallbacksImpl.j.
            7.toByte() -> CampaignCacheClient.e(
                target as CampaignCacheClient?,
                argument as FetchedCampaigns?
            )
            20.toByte() -> DisplayCallbacksImpl.d(
                target as DisplayCallbacksImpl?,
                argument as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType?
            )
            21.toByte() -> DisplayCallbacksImpl.f(
                target as DisplayCallbacksImpl?,
                argument as Action?
            )
            else -> DisplayCallbacksImpl.j(
                target as DisplayCallbacksImpl?,
                argument as FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason?
            )
        }
    }

    override fun then(
        task: Task<Any>
    ): Any? {
        // Tags other than 13 and 14 go to the realtime client. Whatever the helper returns becomes
        // the continuation's result.
        return when (tag) {
            13.toByte() -> {
                val config = this.target as ConfigFetchHandler?
                val newConfig = this.argument as Date?
                ConfigFetchHandler.c(
                    config,
                    newConfig,
                    task
                )
            }
            14.toByte() -> {
                val config = this.target as ConfigFetchHandler?
                val newConfig = this.argument as HashMap<String, String>?
                ConfigFetchHandler.d(
                    config,
                    newConfig,
                    task
                )
            }
            else -> {
                val realtimeHttpClient = this.target as ConfigRealtimeHttpClient?
                val authTask = this.argument as Task<String>?
                ConfigRealtimeHttpClient.a(
                    realtimeHttpClient,
                    authTask,
                    task
                )
            }
        }
    }

    /**
     * The captured argument is passed to Aps.c first and the target second.
     */
    override fun run(): Any? {
        val campaignName = this.target as String?
        val appKey = this.argument as Context?
        return Aps.c(appKey, campaignName)
    }
}
