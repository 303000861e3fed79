package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.listitem.ListItemLayout;
import com.google.firebase.inappmessaging.internal.ForegroundNotifier;
import com.google.firebase.installations.FirebaseInstallations;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.PFXLifecycleHandler;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitter;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewEventEmitterUtil;
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.websdk.InViewRateAndRect;
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity;
import jp.co.draralor.nrkj.game.noutrain.PlayActivity;
import jp.co.draralor.nrkj.other.OtherMenuActivity;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;

/*
 * Library copies moved out of RunnableTask, unchanged: run() kinds 5 (media3's audio session id
 * generation), 6 and 7 (media3's player message delivery, with the (RequestHost, int) and
 * (RequestHost, MessageDelivery) constructors), 9 (firebase-installations' background task), 10
 * (emoji2's FontRequestEmojiCompatConfig loader, with buildTypefaceAndNotify), 11
 * (firebase-inappmessaging's foreground notifier), 14 (material's progress indicator hide, made by
 * LoadingFragment, itself a material copy), 18 (material's MaterialButton corner update) and 20
 * (media3's DefaultBandwidthMeter network type update). Those libraries are on the class path whole
 * and no app code makes these kinds, so this file stays out of the build (compile-excludes.txt).
 */
final class RunnableTaskLibraryCopies implements Runnable {
    public final byte type;
    public final Object target;

    /**
     * The host argument is ignored; only the delivery is kept as target.
     */
    public RunnableTaskLibraryCopies(RequestHost target, MessageDelivery mDelivery) {
        type = 7;
        this.target = mDelivery;
    }

    /**
     * The int argument is ignored.
     */
    public RunnableTaskLibraryCopies(RequestHost target, int i) {
        type = 6;
        this.target = target;
    }

    /**
     * Fetches the font, builds the typeface and emoji metadata, and reports exactly one of
     * onSuccess or onError. The callback is read under the lock each time, so a callback cleared
     * in the meantime is not called.
     */
    private void buildTypefaceAndNotify() {
        final FontRequestHolder fontRequestHolder = (FontRequestHolder) this.target;

        synchronized (fontRequestHolder.lock) {
            if (fontRequestHolder.callback == null) {
                return;
            }
        }

        try {
            final FontFetchResult defaultFamilyInfo = fontRequestHolder.fetchFonts();
            int resultCode = defaultFamilyInfo.statusCode;
            if (resultCode == 2) {
                synchronized (fontRequestHolder.lock) {
                }
            }
            // Any status other than 0 is turned into an exception. The catch below routes it to
            // onError.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadataHolder metadataHolder;
            try {
                // Both trace sections are closed in finally blocks so they stay balanced when
                // building throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                final Typeface typeface = TypefaceBuilder.build(fontRequestHolder.context, new FontFetchResult[]{defaultFamilyInfo}, 0);
                final MappedByteBuffer mapFontFile = CoinUtil.mapFontFile(fontRequestHolder.context, defaultFamilyInfo.fileId);
                // A missing mapped file or typeface is reported through onError like any other
                // failure.
                if (mapFontFile == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    metadataHolder = new EmojiMetadataHolder(typeface, MediaUtils.readMetadata(mapFontFile));
                }
                finally {
                    Trace.endSection();
                }
            }
            finally {
                Trace.endSection();
            }
            synchronized (fontRequestHolder.lock) {
                final AppInfo callback = fontRequestHolder.callback;
                if (callback != null) {
                    callback.onSuccess(metadataHolder);
                }
            }
            // cleanUp runs on both the success and failure paths. If onSuccess itself throws, the
            // catch also calls onError.
            fontRequestHolder.cleanUp();
        }
        catch (final Throwable t) {
            synchronized (fontRequestHolder.lock) {
                final AppInfo callback2 = fontRequestHolder.callback;
                if (callback2 != null) {
                    callback2.onError(t);
                }
            }
            fontRequestHolder.cleanUp();
        }
    }

    @Override
    public final void run() {
        int i = 0;
        byte by = type;
        switch (by) {

            case 5:
                AudioPlayer audioPlayer = (AudioPlayer) target;
                AudioSession audioSession = audioPlayer.audioSession;
                Context context = audioPlayer.context;
                String str = Constants.tag;
                int generateAudioSessionId = MediaUtils.getAudioManager(context).generateAudioSessionId();
                // -1 means no session could be generated
                if (generateAudioSessionId == -1) {
                    generateAudioSessionId = 0;
                }
                audioSession.sessionId = Integer.valueOf(generateAudioSessionId);
                final CallbackRunnable dispatchCallback;
                dispatchCallback = new CallbackRunnable(audioSession, (Integer) audioSession.sessionId, (byte) 0);
                MessageDispatcher dispatcher = (MessageDispatcher) audioSession.dispatcher;
                // The callback is posted only while the dispatcher's looper thread is alive.
                // Otherwise the session ID is stored but nothing is notified.
                if (dispatcher.handler.getLooper().getThread().isAlive()) {
                    dispatcher.post(dispatchCallback);
                    return;
                }
                return;

            case 6:
                ViewStateMachine hostStateMachine = ((RequestHost) target).stateMachine;
                hostStateMachine.dispatch(hostStateMachine.currentState(), 1034, new WindowInsetsPaddingListener((byte) 22));
                return;

            case 7:
                MessageDelivery messageDelivery = (MessageDelivery) target;
                try {
                    if (false) {
                        throw (DeliveryException) null;
                    }
                    synchronized (messageDelivery) {
                    }
                    try {
                        messageDelivery.deliverer.deliver(messageDelivery.message, messageDelivery.payload);
                        return;
                    } finally {
                        // Runs in finally, so the message is marked delivered even when deliver
                        // throws. Only DeliveryException is caught and reported; other exceptions
                        // propagate after marking.
                        messageDelivery.markDelivered(true);
                    }
                } catch (final DeliveryException deliveryException) {
                    CoroutineAwaiter.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", deliveryException);
                    ErrorUtils.reportError(deliveryException);
                    return;
                }

            case 9:
                FirebaseInstallations.d((FirebaseInstallations) target);
                return;

            case 10:
                buildTypefaceAndNotify();
                return;

            case 11:
                ForegroundNotifier.a((ForegroundNotifier) target);
                return;

            case 14:
                LoadingFragment loadingFragment = (LoadingFragment) target;
                // startTime is reset to 0 and both views are hidden.
                loadingFragment.startTime = 0L;
                loadingFragment.progressIndicator.setVisibility(View.GONE);
                loadingFragment.container.setVisibility(View.GONE);
                return;

            case 18:
                final MaterialButton materialButton = (MaterialButton) target;
                int[] iArr = MaterialButton.N;
                if (materialButton.D && materialButton.F) {
                    ShapeState shapeState = materialButton.d.a(false);
                    if (shapeState != null) {
                        // For example, a size of 100 gives 11, because the fraction is truncated.
                        // The value stays 0 unless D and F are both set and a shape state exists.
                        i = (int) (shapeState.getSize() * 0.11f);
                    }
                }
                materialButton.E = i;
                materialButton.B();
                materialButton.invalidate();
                return;

            case 20:
                WeakRefHolder weakRefHolder = (WeakRefHolder) target;
                NetworkCountryState refView = (NetworkCountryState) weakRefHolder.ref.get();

                // Skips the work once the referenced object has been collected.
                if (refView != null) {
                    int networkType = weakRefHolder.provider.getNetworkType();
                    NetworkCountryDetector networkCountryDetector = refView.detector;
                    synchronized (networkCountryDetector) {
                        int lastNetworkType = networkCountryDetector.lastNetworkType;
                        // Updates only when there is no previous type or a refresh is forced, and
                        // also either the type changed or no country is known yet.
                        if ((lastNetworkType == 0 || networkCountryDetector.forceRefresh)
                                && (lastNetworkType != networkType || networkCountryDetector.countryIso == null)) {
                            networkCountryDetector.lastNetworkType = networkType;
                            // Types 0, 1 and 8 record the new type but skip the country lookup and
                            // the sample.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (networkCountryDetector.countryIso == null) {
                                    Context detectorContext = networkCountryDetector.context;
                                    TelephonyManager telephonyManager;
                                    String iso;
                                    // Uses the network country from TelephonyManager. If it is
                                    // unavailable or empty, the default locale's country is used
                                    // instead.
                                    if (detectorContext != null && (telephonyManager = (TelephonyManager) detectorContext.getSystemService("phone")) != null && !TextUtils.isEmpty(iso = telephonyManager.getNetworkCountryIso())) {
                                        iso = AppSettings.uppercaseFromFirstLower(iso);
                                    } else {
                                        iso = AppSettings.uppercaseFromFirstLower(Locale.getDefault().getCountry());
                                    }
                                    networkCountryDetector.countryIso = iso;
                                }
                                networkCountryDetector.currentState = networkCountryDetector.computeState(networkType);
                                networkCountryDetector.clock.getClass();
                                long elapsed = SystemClock.elapsedRealtime();
                                networkCountryDetector.recordSample(
                                        networkCountryDetector.sampleCount > 0 ? (int) (elapsed - networkCountryDetector.lastElapsed) : 0,
                                        networkCountryDetector.pendingDuration, networkCountryDetector.currentState);
                                networkCountryDetector.lastElapsed = elapsed;
                                // Pending counters and the median tracker are reset after each
                                // recorded sample, so the next sample starts from zero.
                                networkCountryDetector.pendingDuration = 0L;
                                networkCountryDetector.pendingCount = 0L;
                                networkCountryDetector.pendingBytes = 0L;
                                WeightedMedianTracker weightedMedianTracker = networkCountryDetector.medianTracker;
                                weightedMedianTracker.samples.clear();
                                weightedMedianTracker.sortState = -1;
                                weightedMedianTracker.sequence = 0;
                                weightedMedianTracker.totalWeight = 0;
                            }
                        }
                    }
                }
                return;

        }
    }
}
