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

/**
 * A single Runnable that carries many unrelated deferred actions. type selects the branch in
 * run(), and target is cast to whatever that branch expects, so a type/target mismatch fails with
 * ClassCastException only when the task runs. Types above 28 fall to default and treat target as a
 * LinearLayout.
 */
public final class RunnableTask implements Runnable {

    public final byte type;
    public final Object target;

    public RunnableTask(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * The host argument is ignored; only the delivery is kept as target.
     */
    public RunnableTask(RequestHost target, MessageDelivery mDelivery) {
        type = 7;
        this.target = mDelivery;
    }

    /**
     * The int argument is ignored.
     */
    public RunnableTask(RequestHost target, int i) {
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

            case 0:
                ExposedDropdownMenuDelegate dropdownMenuController = (ExposedDropdownMenuDelegate) target;
                boolean popupShowing = dropdownMenuController.dropdown.isPopupShowing();
                dropdownMenuController.applyPopupState(popupShowing);
                dropdownMenuController.lastPopupShowing = popupShowing;
                return;

            case 1:
                ViewRefresher viewRefresher = (ViewRefresher) target;
                // The flag is set before refresh() runs.
                viewRefresher.refreshPending = true;
                viewRefresher.refresh();
                return;

            case 2:
                AdRouteController adRouteController = (AdRouteController) target;
                WeakListenerMap map = (WeakListenerMap) adRouteController.store;
                // A null store means there is nothing to release.
                if (map != null) {
                    for (OutputEdge edge : (Collection<OutputEdge>) map.values()) {
                        edge.release();
                    }
                    return;
                }
                return;

            case 3:
                ((StationSearchFragment) target).startSearch();
                return;

            case 4:
                ((ContentViewHolder) ((WrapperHolder) target).host).view.setVisibility(0);
                return;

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

            case 8:
                final FavoriteActivity activity = (FavoriteActivity) ((FavoriteHolder) target).activity;
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity.context, activity.getString(2131954079), 0).show();
                return;

            case 9:
                FirebaseInstallations.d((FirebaseInstallations) target);
                return;

            case 10:
                buildTypefaceAndNotify();
                return;

            case 11:
                ForegroundNotifier.a((ForegroundNotifier) target);
                return;

            case 12:
                SyncController syncController = (SyncController) target;
                synchronized (syncController.lock) {
                    // The pending result is taken and cleared under the lock, so it is dispatched
                    // at most once. dispatchResult runs while the lock is still held.
                    syncController.pendingCallback = null;
                    PendingResult pendingResult = syncController.pendingResult;
                    if (pendingResult != null) {
                        syncController.pendingResult = null;
                        syncController.dispatchResult(pendingResult);
                    }
                }
                return;

            case 13:
                final InViewEventEmitter inViewEventEmitter = (InViewEventEmitter) target;
                // In the background the empty value is used and the view is not measured.
                InViewRateAndRect inViewRateAndRect = InViewRateAndRect.Companion.getEmpty();

                //前面かを確認
                if (PFXLifecycleHandler.Companion.isApplicationInForeground()) {
                    inViewRateAndRect =
                            InViewEventEmitterUtil.INSTANCE.calcInViewRateAndRect(
                                    inViewEventEmitter.a
                            );
                }
                boolean conditionHadMissedInView;
                // True only when flag g is set and some part of the view is visible, that is, the
                // rate is above 0.
                conditionHadMissedInView =
                        inViewEventEmitter.g &&
                                inViewRateAndRect.getCurrentInViewRate() > 0F;

                final float inViewThreshold = inViewEventEmitter.b;

                final Rect adRect = inViewRateAndRect.getTargetViewRect();
                final Rect appRect = inViewRateAndRect.getAppVisibleRect();

                // 0～1 の間のInView率が条件値未満の場合
                if (InViewEventEmitterUtil.INSTANCE.isOutView(
                        inViewRateAndRect.getCurrentInViewRate(),
                        inViewThreshold)
                ) {
                    PFXThreadUtil.INSTANCE.runOnSubThread(
                            new InViewRunnable(
                                    false,
                                    inViewEventEmitter,
                                    conditionHadMissedInView,
                                    adRect,
                                    appRect
                            )
                    );
                }
                //InView条件を満たした場合
                else if (InViewEventEmitterUtil.INSTANCE.isInView(
                        inViewRateAndRect.getCurrentInViewRate(),
                        inViewThreshold)
                ) {
                    PFXThreadUtil.INSTANCE.runOnSubThread(
                            new InViewRunnable(
                                    true,
                                    inViewEventEmitter,
                                    conditionHadMissedInView,
                                    adRect,
                                    appRect
                            )
                    );
                }
                // A rate that satisfies neither check posts no event.
                return;

            case 14:
                LoadingFragment loadingFragment = (LoadingFragment) target;
                // startTime is reset to 0 and both views are hidden.
                loadingFragment.startTime = 0L;
                loadingFragment.progressIndicator.setVisibility(View.GONE);
                loadingFragment.container.setVisibility(View.GONE);
                return;

            case 15:
                final ListenerSet listenerSet = (ListenerSet) target;
                // Does nothing when owner is null.
                if (listenerSet.owner != null) {
                    listenerSet.flush();
                    final ListenerRegistry listenerRegistry = listenerSet.registry;
                    final Set keys = listenerSet.keys;
                    synchronized (listenerRegistry.lock) {
                        // Only keys still present in the registry are removed, and this is done
                        // under the registry lock.
                        for (ListenerKey key : (Set<ListenerKey>) keys) {
                            if (listenerRegistry.entries.containsKey(key)) {
                                listenerRegistry.removeEntry((ListenerEntry) listenerRegistry.entries.get(key));
                            }
                        }
                    }
                }
                return;

            case 16:
                LayoutRequest layoutRequest = (LayoutRequest) target;
                // Cleared first so the check below can post the runnable again. The runnable is
                // re-posted at most once until this flag is cleared.
                layoutRequest.scheduled = false;
                ListItemLayout listItemLayout = (ListItemLayout) layoutRequest.layout;
                LayoutManagerRef layoutManagerRef = listItemLayout.a;

                if (layoutManagerRef != null && layoutManagerRef.isReady()) {
                    layoutRequest.x = layoutRequest.x;
                    layoutRequest.y = layoutRequest.y;

                    if (!layoutRequest.scheduled) {
                        listItemLayout.post((RunnableTask) layoutRequest.runnable);
                        layoutRequest.scheduled = true;
                    }
                } else if (listItemLayout.k == 2) {
                    listItemLayout.f(layoutRequest.x, layoutRequest.y);
                }
                return;

            case 17:
                final CancelableTask cancelableTask = (CancelableTask) target;
                // A null target is tolerated.
                if (cancelableTask != null) {
                    cancelableTask.cancel(null);
                }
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

            case 19:
                ((BooleanCallback) target).setResult(true);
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

            case 21:
                final OtherMenuActivity otherMenuActivity = (OtherMenuActivity) target;
                final ActivityLogTag accountInfo = OtherMenuActivity.accountInfo;
                // Scrolls to y = 500 pixels.
                otherMenuActivity.findViewById(2131298662).scrollTo(0, 500);
                return;

            case 22:
                PP3CSDKController.a((PP3CSDKController) target);
                return;

            case 23:
                PP3CSDKController.d((CountDownLatch) target);
                return;

            case 24:
                final ActivityHolder2 activityHolder2 = (ActivityHolder2) target;
                final PersonalInputActivity activity1 = activityHolder2.activity;
                // In save mode the screen closes; otherwise it returns to step 1.
                if (activity1.saveMode) {
                    activity1.finish();
                    return;
                }
                activity1.showStep(1);
                return;

            case 25:
                PersonalInputActivity activity2 = (PersonalInputActivity) ((TimerNotifyTask) target).activity;
                // Cycle the trailing dots of the measuring label
                switch (activity2.elapsedSeconds++ % 6) {
                    case 0:
                        activity2.optionLabel12.setText("計測中");
                        break;
                    case 1:
                        activity2.optionLabel12.setText("計測中・");
                        break;
                    case 2:
                        activity2.optionLabel12.setText("計測中・・");
                        break;
                    case 3:
                        activity2.optionLabel12.setText("計測中・・・");
                        break;
                    case 4:
                        activity2.optionLabel12.setText("計測中・・・・");
                        break;
                    case 5:
                        activity2.optionLabel12.setText("計測中・・・・・");
                        break;
                    default:
                        break;
                }
                return;

            case 26:
                Refreshable refreshable = (Refreshable) target;
                refreshable.refresh();
                return;

            case 27:
                PlayActivity activity4 = ((PlayTimerTask) target).activity;
                int correctIndex = activity4.findCorrectIndex();
                // A negative index means there is no correct button, so nothing animates.
                if (correctIndex >= 0) {
                    ArrayList<Animator> animatorList = new ArrayList<>();
                    activity4.animator = new AnimatorSet();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(activity4.buttons[correctIndex], "alpha", new float[]{0.0f, 1.0f});
                    animator.setDuration(500L);
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(activity4.buttons[correctIndex], "alpha", new float[]{1.0f, 0.0f});
                    objectAnimator1.setDuration(300L);
                    animatorList.add(animator);
                    animatorList.add(objectAnimator1);
                    // Fades in over 500 ms and then out over 300 ms, 800 ms in total. The set is
                    // kept on the activity.
                    activity4.animator.playSequentially(animatorList);
                    activity4.animator.start();
                    return;
                }
                return;

            case 28:
                PlayActivity activity5 = ((PlayTimerTask) this.target).activity;
                if (activity5.running) {
                    activity5.correctCount++;
                    // The label updates only every 100 ticks while running, in thousands with one
                    // decimal. For example, 2300 shows "2.3" and 700 shows "0.7". Locale.JAPAN
                    // keeps the digits independent of the device locale.
                    if (activity5.correctCount % 100 == 0) {
                        int intValue = activity5.correctCount / 1000;
                        activity5.scoreText.setText((intValue > 0 ? String.format(Locale.JAPAN, "%d.%d", Integer.valueOf(intValue), Integer.valueOf((activity5.correctCount - (intValue * 1000)) / 100)) : String.format(Locale.JAPAN, "0.%d", Integer.valueOf(activity5.correctCount / 100))));
                        return;
                    }
                    return;
                }
                return;

            default:
                ((LinearLayout) target).setVisibility(View.VISIBLE);
        }
    }
}
