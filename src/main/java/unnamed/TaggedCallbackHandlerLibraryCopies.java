package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.view.PreviewView;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdInteractionListener;
import com.google.ads.mediation.pangle.renderer.PangleAppOpenAd;
import com.google.ads.mediation.pangle.renderer.PangleNativeAd;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.google.android.material.search.SearchBar;
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StartApplication;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;
import jp.co.draralor.nrkj.timetable.TrainDiagramChoiceActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

import kotlin.ResultKt;

/*
 * Library copies moved out of TaggedCallbackHandler, unchanged: the Pangle mediation adapter's
 * app-open/native ad interaction callbacks (com.google.ads.mediation:pangle), material's SearchView
 * transition helper callbacks and ScrimInsetsFrameLayout insets listener, androidx.profileinstaller's
 * diagnostics callback, media3's synchronous MediaCodec buffer enqueuer, camera-view's PreviewView
 * surface provider (and the ExtraCroppingQuirk constructor), viewpager2's accessibility page action,
 * recyclerview's child helper callback, appcompat ToolbarActionBar's menu callback, grpc's okhttp
 * client stream sink, rxjava's/inappmessaging's single observer (the StreamSource constructor) and
 * kotlinx-coroutines-play-services' Task await listener. Those libraries are on the class path whole
 * and no app code makes these kinds, so this file stays out of the build (compile-excludes.txt).
 */
final class TaggedCallbackHandlerLibraryCopies implements PAGAppOpenAdInteractionListener, PAGNativeAdInteractionListener, ResultCallback6, Callback3, InsetsConsumer, TransitionCallback, ResultCallback9, WindowInsetsListener, BufferQueue, EventCallback, ResponseCallback, OnCompleteListener, ChildViewCallback, MenuCallback {
    public final byte variant;
    public Object target;

    /**
     * Variant 17 gets a new TaggedHandler as its target. Every other variant takes
     * ExtraCroppingQuirk from the shared instance holder.
     */
    public TaggedCallbackHandlerLibraryCopies(byte b) {
        this.variant = b;
        switch (b) {
            case 17:
                this.target = new TaggedHandler((byte) 14);
                return;
            default:
                Config2 config2 = SharedInstanceHolder.instance;
                this.target = (ExtraCroppingQuirk) SharedInstanceHolder.getInstance().get(ExtraCroppingQuirk.class);
                return;
        }
    }

    /**
     * Fixed to variant 14 so onSuccess forwards to the given callback.
     */
    public TaggedCallbackHandlerLibraryCopies(StreamSource streamSource, ResultCallback9 resultCallback9) {
        this.variant = (byte) 14;
        this.target = resultCallback9;
    }

    /**
     * true fades 0 → 1, false fades 1 → 0.
     */
    public static ValueAnimator fadeAnimator(boolean z) {
        if (z) {
            return ValueAnimator.ofFloat(0.0f, 1.0f);
        }
        return ValueAnimator.ofFloat(1.0f, 0.0f);
    }

    /**
     * The child is looked up before removal so its animation can be cleared. removeViewAt still
     * runs when no child exists at that index.
     */
    public void removeChildAt(int i) {
        RecyclerView recyclerView = (RecyclerView) this.target;
        View childAt = recyclerView.getChildAt(i);
        if (childAt != null) {
            recyclerView.r(childAt);
            childAt.clearAnimation();
        }
        recyclerView.removeViewAt(i);
    }

    /**
     * The request path is "/" plus the method's full name. When a body is given, the stream is
     * flagged as GET and the Base64 body is appended as the query string.
     */
    public void requestWithBody(RequestHeaders requestHeaders, byte[] bArr) {
        Platform.begin();
        try {
            String str = "/".concat((String) ((ClientStream) this.target).method.fullName);
            if (bArr != null) {
                ((ClientStream) this.target).usesGet = true;
                str = str + "?" + Base64Codec.instance.encode(bArr);
            }
            // The stream starts under its state lock, so the start is serialized with other code
            // that takes that lock.
            synchronized (((ClientStream) this.target).state.lock) {
                ((ClientStream) this.target).state.start(requestHeaders, str);
            }
        } catch (Throwable th) {
            // If the tracer call throws while a failure is already in flight, its error is
            // attached as suppressed and the original failure is rethrown.
            try {
                Platform.tracer.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        Platform.tracer.getClass();
    }

    /**
     * Stores the raw insets in a lazily created rect. Drawing is skipped when the insets are empty
     * or field a is null.
     */
    @Override
    public WindowInsetsCompat2 onApplyInsets(View view, WindowInsetsCompat2 windowInsetsCompat2) {
        ScrimInsetsFrameLayout scrimInsetsFrameLayout = (ScrimInsetsFrameLayout) this.target;
        if (scrimInsetsFrameLayout.b == null) {
            scrimInsetsFrameLayout.b = new Rect();
        }
        InnerClasses4 m = windowInsetsCompat2.impl;
        scrimInsetsFrameLayout.b.set(windowInsetsCompat2.getLeftInset(), windowInsetsCompat2.getTopInset(), windowInsetsCompat2.getRightInset(), windowInsetsCompat2.getBottomInset());
        scrimInsetsFrameLayout.a(windowInsetsCompat2);
        scrimInsetsFrameLayout.setWillNotDraw(m.getInsets().equals(Bounds.EMPTY) || scrimInsetsFrameLayout.a == null);
        scrimInsetsFrameLayout.postInvalidateOnAnimation();
        return m.consume();
    }

    @Override
    public void onSubscribe(SubscriptionHandle subscriptionHandle) {
        ((ResultCallback9) this.target).onSubscribe(subscriptionHandle);
    }

    /**
     * The toolbar becomes INVISIBLE (4) in both directions. The text view's width is reset to
     * WRAP_CONTENT (-2).
     */
    @Override
    public void animateVisibility(boolean z) {
        SearchTransitionHelper transitionHelper = (SearchTransitionHelper) this.target;
        View view = transitionHelper.scrim;
        if (z) {
            transitionHelper.setContentAlpha(1.0f);
            view.setAlpha(1.0f);
        } else {
            transitionHelper.setContentAlpha(0.0f);
            view.setAlpha(0.0f);
            transitionHelper.searchBar.setVisibility(0);
        }
        transitionHelper.toolbar.setVisibility(4);
        View view2 = transitionHelper.textView;
        ViewGroup.LayoutParams layoutParams = view2.getLayoutParams();
        layoutParams.width = -2;
        view2.setLayoutParams(layoutParams);
    }

    @Override
    public void onComplete2() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * The input offset is always 0; the crypto info comes from the wrapper's framework object.
     */
    @Override
    public void queueSecureInput(int i, CryptoData cryptoData, long j, int i2) {
        ((MediaCodec) this.target).queueSecureInputBuffer(i, 0, cryptoData.frameworkInfo, j, i2);
    }

    @Override
    public void setParameters2(Bundle bundle) {
        ((MediaCodec) this.target).setParameters(bundle);
    }

    /**
     * The buffer offset is always 0, and i2 is the number of bytes to queue.
     */
    @Override
    public void queueInput(int i, int i2, long j, int i3) {
        ((MediaCodec) this.target).queueInputBuffer(i, 0, i2, j, i3);
    }

    @Override
    public void flush() {
    }

    /**
     * Maps a profile-install result code to its name; 9 and unknown codes log an empty string.
     * Codes 6–8 log as errors with obj cast to Throwable, so obj must be a Throwable or null for
     * those codes.
     */
    @Override
    public void onEvent(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 9:
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public void onIdle() {
    }

    /**
     * Copies the search bar's text, hint and background into the toolbar. The background is a new
     * drawable from the constant state, so the two views do not share one drawable instance.
     */
    @Override
    public void syncSearchBarState() {
        SearchTransitionHelper transitionHelper = (SearchTransitionHelper) this.target;
        Toolbar toolbar = transitionHelper.toolbar;
        TextView textView = transitionHelper.searchBar.T;
        TextView textView2 = transitionHelper.textView;
        textView2.setText(textView.getText());
        textView2.setHint(textView.getHint());
        textView2.setVisibility(0);
        if (transitionHelper.searchBar.getBackground() != null && transitionHelper.searchBar.getBackground().getConstantState() != null) {
            toolbar.setBackground(transitionHelper.searchBar.getBackground().getConstantState().newDrawable());
        }
        ToolbarMenu toolbarMenu = toolbar.n();
        if (toolbarMenu != null) {
            // The old menu is cleared first, so items inflated from s1 do not pile up on repeated
            // syncs.
            toolbarMenu.clear();
        }
        if (transitionHelper.hasMenu()) {
            toolbar.q(transitionHelper.searchBar.s1);
            SearchTransitionHelper.refreshToolbar(toolbar);
        }
    }

    /**
     * Reposts itself to the main executor when called off the main thread, so everything below
     * touches the view only on the main thread.
     */
    @Override
    public void onSurfaceRequested(PreviewSurfaceRequest surfaceRequest) {
        if (!AppUtils2.isMainThread()) {
            ((PreviewView) this.target).getContext().getMainExecutor().execute(new BackgroundTask(this, surfaceRequest, (byte) 4));
            return;
        }
        CameraLog.info("PreviewView", "Surface requested by Preview.");
        CameraHandle cameraHandle = surfaceRequest.camera;
        PreviewView previewView = (PreviewView) this.target;
        previewView.i = cameraHandle.getInfo();
        CropRectHolder cropRectHolder = previewView.h;
        Rect rect = cameraHandle.getInfo().getSensorRect();
        new Rational(rect.width(), rect.height());
        // The crop rect is written under the holder's own lock, so other threads that hold that
        // lock always see a whole rect.
        synchronized (cropRectHolder) {
            cropRectHolder.cropRect = rect;
        }
        surfaceRequest.addListener(((PreviewView) this.target).getContext().getMainExecutor(), new TaggedTaskHandler(this, cameraHandle, surfaceRequest, (byte) 16));
        PreviewView previewView2 = (PreviewView) this.target;
        PreviewBackend currentBackend = previewView2.b;
        int mode = previewView2.a;
        // An existing SurfaceBackend is kept only while c returns false for this request. Any
        // other backend, or a true result, builds a new backend before the stream observer below
        // is created from it.
        if (!(currentBackend instanceof SurfaceBackend) || PreviewView.c(surfaceRequest, mode)) {
            PreviewView previewView3 = (PreviewView) this.target;
            boolean useTexture = PreviewView.c(surfaceRequest, previewView3.a);
            PreviewView previewView4 = (PreviewView) this.target;
            TransformHelper transformHelper = previewView4.d;
            PreviewBackend backend;
            if (useTexture) {
                TextureBackend textureBackend = new TextureBackend(previewView4, transformHelper);
                backend = textureBackend;
                // A new texture backend starts unreleased with an empty pending reference, so
                // nothing from an earlier surface carries over.
                textureBackend.released = false;
                textureBackend.pendingRef = new AtomicReference<>();
            } else {
                backend = new SurfaceBackend(previewView4, transformHelper);
            }
            previewView3.b = backend;
        }
        PreviewView previewView5 = (PreviewView) this.target;
        StreamStateObserver streamStateObserver = new StreamStateObserver(cameraHandle.getInfo(), previewView5.f, previewView5.b);
        ((PreviewView) this.target).g.set(streamStateObserver);
        cameraHandle.getStateSource().addObserver(((PreviewView) this.target).getContext().getMainExecutor(), streamStateObserver);
        ((PreviewView) this.target).b.attach(surfaceRequest, new TaggedTaskHandler(this, streamStateObserver, cameraHandle, (byte) 17));
        PreviewView previewView6 = (PreviewView) this.target;
        // The preview child is added only when it is absent, since indexOfChild returns -1 only
        // then. A second request therefore does not add it twice.
        if (previewView6.indexOfChild(previewView6.c) == -1) {
            PreviewView previewView7 = (PreviewView) this.target;
            previewView7.addView(previewView7.c);
        }
    }

    @Override
    public void onReset() {
    }

    /**
     * On entering search mode, content, toolbar and scrim go fully transparent and the search bar
     * becomes INVISIBLE. The other toolbar is made VISIBLE in both cases.
     */
    @Override
    public void setSearchMode(boolean z) {
        SearchTransitionHelper transitionHelper = (SearchTransitionHelper) this.target;
        View view = transitionHelper.scrim;
        if (z) {
            transitionHelper.setContentAlpha(0.0f);
            transitionHelper.materialToolbar.setAlpha(0.0f);
            view.setAlpha(0.0f);
            transitionHelper.searchBar.setVisibility(4);
        } else {
            transitionHelper.setContentAlpha(1.0f);
            view.setAlpha(1.0f);
        }
        transitionHelper.toolbar.setVisibility(0);
    }

    /**
     * Moves to the page after field d with smooth scrolling, but only while o is set. The click is
     * always reported as handled.
     */
    @Override
    public boolean onNextClicked(View view) {
        ViewPager2 viewPager2 = (ViewPager2) view;
        ValidityChecker validityChecker = (ValidityChecker) this.target;
        int nextItem = viewPager2.d + 1;
        ViewPager2 pager = (ViewPager2) validityChecker.pager;
        if (pager.o) {
            pager.f(nextItem, true);
        }
        return true;
    }

    /**
     * Fades, width, background and bar-child slides all run together. The first fade is delayed
     * only when z is false and the second only when z is true, so the two are staggered in
     * opposite directions.
     */
    @Override
    public AnimatorSet createTransition(boolean z) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimatorFadeAnimator = fadeAnimator(z);
        SearchTransitionHelper transitionHelper = (SearchTransitionHelper) this.target;
        View view = transitionHelper.inputView;
        int startDelay = transitionHelper.startDelay;
        TimeInterpolator timeInterpolator = transitionHelper.collapseInterpolator;
        TimeInterpolator timeInterpolator2 = transitionHelper.expandInterpolator;
        int duration = transitionHelper.duration;
        valueAnimatorFadeAnimator.setDuration(duration);
        valueAnimatorFadeAnimator.setStartDelay(z ? 0L : startDelay);
        valueAnimatorFadeAnimator.setInterpolator(z ? timeInterpolator2 : timeInterpolator);
        valueAnimatorFadeAnimator.addUpdateListener(new TransitionUpdateListener(this, (byte) 1));
        ValueAnimator valueAnimatorFadeAnimator2 = fadeAnimator(z);
        valueAnimatorFadeAnimator2.setDuration(duration);
        valueAnimatorFadeAnimator2.setStartDelay(z ? startDelay : 0L);
        valueAnimatorFadeAnimator2.setInterpolator(z ? timeInterpolator : timeInterpolator2);
        valueAnimatorFadeAnimator2.addUpdateListener(ViewUpdateListener.forAlpha(transitionHelper.scrim));
        ValueAnimator valueAnimatorFadeAnimator3 = fadeAnimator(z);
        valueAnimatorFadeAnimator3.setDuration(duration);
        valueAnimatorFadeAnimator3.setInterpolator(z ? timeInterpolator2 : timeInterpolator);
        valueAnimatorFadeAnimator3.addUpdateListener(new TransitionUpdateListener(this, (byte) 0));
        // The width runs from field T's width to the input view's width with z, and in reverse
        // without it.
        View fromView = z ? transitionHelper.searchBar.T : view;
        View toView = !z ? transitionHelper.searchBar.T : view;
        ValueAnimator valueAnimatorOfInt = ValueAnimator.ofInt(fromView.getWidth(), toView.getWidth());
        valueAnimatorOfInt.setDuration(duration);
        valueAnimatorOfInt.setInterpolator(z ? timeInterpolator2 : timeInterpolator);
        valueAnimatorOfInt.addUpdateListener(new TransitionUpdateListener(this, (byte) 2));
        ValueAnimator backgroundAnimator = transitionHelper.createBackgroundAnimator(z);
        AnimatorSet animatorSet2 = new AnimatorSet();
        View barRoot = transitionHelper.searchBar.H();
        SearchBar searchBar = transitionHelper.searchBar;
        if (searchBar != null && barRoot != null) {
            int navigationId = searchBar.B1;
            View actionView = null;
            View navigationView;
            if (navigationId != -1) {
                navigationView = barRoot.findViewById(navigationId);
            } else {
                ViewParent parent = searchBar.getParent();
                if (!(parent instanceof Toolbar)) {
                    navigationView = null;
                } else {
                    navigationView = AppUtils.findNavigationButton((Toolbar) parent);
                }
            }
            SearchBar searchBar2 = transitionHelper.searchBar;
            int actionId = searchBar2.C1;
            if (actionId != -1) {
                actionView = barRoot.findViewById(actionId);
            } else {
                ViewParent parent2 = searchBar2.getParent();
                if (parent2 instanceof Toolbar) {
                    actionView = AppUtils.findActionMenuView((Toolbar) parent2);
                }
            }
            boolean isRtl = AppHelper.isRtl(transitionHelper.searchBar);
            int width2 = barRoot.getWidth();
            if (navigationView != null) {
                Rect relativeRect = AppHelper.getRelativeRect(barRoot, navigationView);
                // The navigation view slides past the start edge. For a 400-wide bar with the view
                // at 16..64, LTR gives -64 and RTL gives 400 - 16 = 384.
                float offset = isRtl ? width2 - relativeRect.left : -relativeRect.right;
                // With z the slide runs 0 → offset; without z it runs offset → 0. The paired fade
                // uses !z, so the view fades out as it leaves.
                ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(z ? 0.0f : offset, !z ? 0.0f : offset);
                View[] views = {navigationView};
                valueAnimatorOfFloat.addUpdateListener(new ViewUpdateListener(new ThrowHelper2((byte) 0), views));
                animatorSet2.playTogether(valueAnimatorOfFloat);
                ValueAnimator valueAnimatorFadeAnimator4 = fadeAnimator(!z);
                valueAnimatorFadeAnimator4.addUpdateListener(ViewUpdateListener.forAlpha(navigationView));
                animatorSet2.playTogether(valueAnimatorFadeAnimator4);
            }
            if (actionView != null) {
                // Action views slide past the opposite edge from the navigation view, so the RTL
                // and LTR formulas are swapped.
                Rect relativeRect2 = AppHelper.getRelativeRect(barRoot, actionView);
                float offset;
                if (isRtl) {
                    offset = -relativeRect2.right;
                } else {
                    offset = width2 - relativeRect2.left;
                }
                ValueAnimator valueAnimatorOfFloat2 = ValueAnimator.ofFloat(z ? 0.0f : offset, z ? offset : 0.0f);
                View[] views = {actionView};
                valueAnimatorOfFloat2.addUpdateListener(new ViewUpdateListener(new ThrowHelper2((byte) 0), views));
                animatorSet2.playTogether(valueAnimatorOfFloat2);
                ValueAnimator valueAnimatorFadeAnimator5 = fadeAnimator(!z);
                valueAnimatorFadeAnimator5.addUpdateListener(ViewUpdateListener.forAlpha(actionView));
                animatorSet2.playTogether(valueAnimatorFadeAnimator5);
            }
            animatorSet2.setDuration(duration);
            animatorSet2.setInterpolator(MathUtils.defaultInterpolator);
        }
        // The bar-child set is always added, even when it stays empty because the search bar or
        // its root is null.
        animatorSet.playTogether(valueAnimatorFadeAnimator, valueAnimatorFadeAnimator2, valueAnimatorFadeAnimator3, valueAnimatorOfInt, backgroundAnimator, animatorSet2);
        return animatorSet;
    }

    /**
     * Variant 1 serves the app-open ad; every other variant serves the native ad. A null mediation
     * callback makes each event a no-op.
     */
    @Override
    public void onAdClicked() {
        switch (this.variant) {
            case 1:
                MediationAdCallback mediationAdCallback = ((PangleAppOpenAd) this.target).e;
                if (mediationAdCallback != null) {
                    mediationAdCallback.reportAdClicked();
                    return;
                }
                return;
            default:
                MediationAdCallback mediationAdCallback2 = ((PangleNativeAd) this.target).e;
                if (mediationAdCallback2 != null) {
                    mediationAdCallback2.reportAdClicked();
                    return;
                }
                return;
        }
    }

    /**
     * Only the app-open variant forwards a dismissal.
     */
    @Override
    public void onAdDismissed() {
        switch (this.variant) {
            case 1:
                MediationAdCallback mediationAdCallback = ((PangleAppOpenAd) this.target).e;
                if (mediationAdCallback != null) {
                    mediationAdCallback.onAdClosed();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * An app-open ad reports both opened and impression, while a native ad reports only the
     * impression.
     */
    @Override
    public void onAdShowed() {
        switch (this.variant) {
            case 1:
                PangleAppOpenAd pangleAppOpenAd = (PangleAppOpenAd) this.target;
                MediationAdCallback mediationAdCallback = pangleAppOpenAd.e;
                if (mediationAdCallback != null) {
                    mediationAdCallback.onAdOpened();
                    pangleAppOpenAd.e.reportAdImpression();
                    return;
                }
                return;
            default:
                MediationAdCallback mediationAdCallback2 = ((PangleNativeAd) this.target).e;
                if (mediationAdCallback2 != null) {
                    mediationAdCallback2.reportAdImpression();
                    return;
                }
                return;
        }
    }

    @Override
    public void onComplete(Task task) {
        SuspendContinuation suspendContinuation = (SuspendContinuation) this.target;
        Exception exception = task.getException();
        // Result values are passed to resumeWith unboxed from Java.
        if (exception == null) {
            if (task.isCanceled()) {
                // A cancelled task cancels the continuation with no cause instead of resuming it.
                suspendContinuation.cancel(null);
                return;
            } else {
                suspendContinuation.resumeWith(task.getResult());
                return;
            }
        }
        // Failure is checked before cancellation, so a task with an exception always resumes with
        // a failure result.
        suspendContinuation.resumeWith(ResultKt.createFailure(exception));
    }

    /**
     * If the pre-check throws, that throwable goes through throwIfFatal and is then wrapped
     * together with the original, so the downstream callback still receives the first error.
     */
    @Override
    public void onError(Throwable th) {
        try {
            InAppMessageStreamManager.t(th);
        } catch (Throwable th2) {
            LocationPermissionUtil.throwIfFatal(th2);
            th = new CombinedException(th, th2);
        }
        ((ResultCallback9) this.target).onError(th);
    }

    @Override
    public void onFailure(Throwable th) {
    }

    /**
     * Variant 14 forwards the result; any other variant ignores it and runs the pending action.
     */
    @Override
    public void onSuccess(Object obj) {
        switch (this.variant) {
            case 14:
                ((ResultCallback9) this.target).onSuccess(obj);
                return;
            default:
                ((PendingAction) this.target).run();
                return;
        }
    }

    @Override
    public boolean onMenuItemSelected(ToolbarMenu toolbarMenu, MenuItem menuItem) {
        return false;
    }

    /**
     * 108 is Window.FEATURE_ACTION_BAR and 0 is FEATURE_OPTIONS_PANEL. When the menu is showing
     * the panel is closed. Otherwise it opens only if the window callback agrees to prepare it.
     */
    @Override
    public void onPanelPrepared(ToolbarMenu toolbarMenu) {
        WindowCallbackHolder windowCallbackHolder = (WindowCallbackHolder) this.target;
        boolean menuShowing = windowCallbackHolder.decor.toolbar.isMenuShowing();
        Window.Callback callback = windowCallbackHolder.callback;
        if (menuShowing) {
            callback.onPanelClosed(108, toolbarMenu);
        } else if (callback.onPreparePanel(0, null, toolbarMenu)) {
            callback.onMenuOpened(108, toolbarMenu);
        }
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void start() {
    }

    /**
     * The spring's final position is set on the spring itself, while the start value is set on the
     * result and flagged as set. Both the spring settings and the context come from the helper.
     */
    public CallbackResult createTranslation(View view, AppUtils3 property, float f, float f2) {
        CallbackResult callbackResult = new CallbackResult(view, property);
        ColorHolder colorHolderLoadSpringSettings = TrafficInfoRepository.loadSpringSettings(2132017591, ((SearchTransitionHelper) this.target).context);
        callbackResult.spring = colorHolderLoadSpringSettings;
        callbackResult.startValue = f;
        callbackResult.startValueSet = true;
        colorHolderLoadSpringSettings.finalPosition = f2;
        return callbackResult;
    }

    /**
     * Builds seven spring translations in a fixed order. With z each starts at its computed offset
     * and settles at 0; without z it runs 0 → offset.
     */
    @Override
    public List createAnimators(boolean z) {
        SearchTransitionHelper transitionHelper = (SearchTransitionHelper) this.target;
        Toolbar toolbar = transitionHelper.toolbar;
        MaterialToolbar materialToolbar = transitionHelper.materialToolbar;
        CallbackResult callbackResultCreateToolbarTranslation = createToolbarTranslation(materialToolbar, z);
        int iComputeStartOffset = computeStartOffset(materialToolbar);
        float f = z ? iComputeStartOffset : 0;
        float f2 = z ? 0 : iComputeStartOffset;
        ViewFloatProperty viewFloatProperty = CallbackResult.horizontalProperty;
        CallbackResult callbackResultCreateTranslation = createTranslation(materialToolbar, viewFloatProperty, f, f2);
        CallbackResult callbackResultCreateToolbarTranslation2 = createToolbarTranslation(toolbar, z);
        int iComputeStartOffset2 = computeStartOffset(toolbar);
        float f3 = z ? iComputeStartOffset2 : 0;
        float f4 = z ? 0 : iComputeStartOffset2;
        CallbackResult callbackResultCreateTranslation2 = createTranslation(toolbar, viewFloatProperty, f3, f4);
        // Vertical offset between the search bar and the material toolbar. With z the container
        // starts there and ends at 0; without z it goes the other way.
        int topDelta = transitionHelper.getTopOffset(transitionHelper.searchBar) - transitionHelper.getTopOffset(materialToolbar);
        int i = z ? topDelta : 0;
        if (z) {
            topDelta = 0;
        }
        CallbackResult callbackResultCreateTranslation3 = createTranslation(transitionHelper.container, CallbackResult.verticalProperty, i, topDelta);
        CallbackResult callbackResultCreateViewTranslation = createViewTranslation(transitionHelper.inputView, z);
        CallbackResult callbackResultCreateViewTranslation2 = createViewTranslation(transitionHelper.textView, z);
        return Arrays.asList(callbackResultCreateToolbarTranslation, callbackResultCreateTranslation, callbackResultCreateToolbarTranslation2, callbackResultCreateTranslation2, callbackResultCreateTranslation3, callbackResultCreateViewTranslation, callbackResultCreateViewTranslation2);
    }

    /**
     * Start edge of the search bar relative to the toolbar, after taking off the container's start
     * padding and the toolbar's start margin. In LTR, with startOffset 48, padding 16 and margin
     * 8, the result is 24. In RTL, with bar width 300, startOffset 40, container 360, padding 16
     * and margin 8, it is 340 - 336 = 4.
     */
    public int computeStartOffset(Toolbar toolbar) {
        SearchTransitionHelper transitionHelper = (SearchTransitionHelper) this.target;
        int startOffset = transitionHelper.getStartOffset(transitionHelper.searchBar);
        View view = transitionHelper.container;
        int start = view.getPaddingStart();
        int marginStart = ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).getMarginStart();
        return AppHelper.isRtl(transitionHelper.searchBar) ? (transitionHelper.searchBar.getWidth() + startOffset) - ((view.getWidth() - start) - marginStart) : (startOffset - start) - marginStart;
    }

    /**
     * Animates the toolbar width between the search bar's width and the container's inner width
     * minus the material toolbar's margins. For example, a 400 container with 16+16 padding and
     * 8+8 margins gives 352. With z the width runs bar → inner; otherwise it runs inner → bar.
     */
    public CallbackResult createToolbarTranslation(Toolbar toolbar, boolean z) {
        SearchTransitionHelper transitionHelper = (SearchTransitionHelper) this.target;
        int width = transitionHelper.searchBar.getWidth();
        View view = transitionHelper.container;
        int width2 = view.getWidth();
        int start = view.getPaddingStart();
        int padding = view.getPaddingEnd() + start;
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) transitionHelper.materialToolbar.getLayoutParams();
        int marginStart = marginLayoutParams.getMarginStart();
        int i2 = width2 - padding - (marginLayoutParams.getMarginEnd() + marginStart);
        int i3 = z ? width : i2;
        if (!z) {
            i2 = width;
        }
        float f = i3;
        float f2 = i2;
        CallbackResult callbackResultCreateTranslation = createTranslation(toolbar, new ToolbarWidthProperty(this), f, f2);
        ToolbarWidthUpdater toolbarWidthUpdater = new ToolbarWidthUpdater(this, z, toolbar);
        ArrayList arrayList = callbackResultCreateTranslation.endListeners;
        // The end listener is added only once, even if the same result object already holds an
        // equal updater.
        if (!arrayList.contains(toolbarWidthUpdater)) {
            arrayList.add(toolbarWidthUpdater);
        }
        return callbackResultCreateTranslation;
    }

    /**
     * Measures against field U, or against T when U is empty or z is set. In RTL the width
     * difference is added so the end edges line up rather than the start edges. With z the view
     * runs from the offset to 0; otherwise it runs from 0 to the offset.
     */
    public CallbackResult createViewTranslation(View view, boolean z) {
        SearchTransitionHelper transitionHelper = (SearchTransitionHelper) this.target;
        TextView textView = transitionHelper.searchBar.U;
        if (TextUtils.isEmpty(textView.getText()) || z) {
            textView = transitionHelper.searchBar.T;
        }
        float offset = transitionHelper.getOffsetBetween(textView, view) - computeStartOffset(transitionHelper.materialToolbar);
        if (AppHelper.isRtl(transitionHelper.searchBar)) {
            offset += (float) (textView.getWidth() - view.getWidth());
        }
        float f = offset;
        float f2 = z ? f : 0.0f;
        if (z) {
            f = 0.0f;
        }
        return createTranslation(view, CallbackResult.horizontalProperty, f2, f);
    }

    // Play Billing's QueryProductDetailsParams.Builder (kind 7), moved here once CompositeHandler used the real builder.
    /**
     * Rejects an empty list, and rejects a list whose product types differ, not counting
     * "play_pass_subs". For example [subs, play_pass_subs] is stored, but [inapp, subs] is not.
     */
    public void setProductList(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            MultiHandler.throwIllegalArgument("Product list cannot be empty.");
            return;
        }
        HashSet hashSet = new HashSet();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ProductEntry productEntry = (ProductEntry) it.next();
            if (!"play_pass_subs".equals(productEntry.productType)) {
                hashSet.add(productEntry.productType);
            }
        }
        if (hashSet.size() > 1) {
            MultiHandler.throwIllegalArgument("All products should be of the same product type.");
        } else {
            // This is the only place the target is set from a product list; createBuilder refuses
            // to build while it is still null.
            this.target = zzbw.zzj(arrayList);
        }
    }

    /**
     * Only valid after setProductList has stored a list.
     */
    public MultiRoleHolder createBuilder() {
        if (((zzbw) this.target) == null) {
            MultiHandler.throwIllegalArgument("Product list must be set to a non empty list.");
            return null;
        }
        return new MultiRoleHolder(this);
    }
}
