package unnamed;

import android.animation.Animator;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.Image;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.camera.camera2.compat.quirk.CloseCameraDeviceOnCameraGraphCloseQuirk;
import androidx.navigation.fragment.NavHostFragment;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.android.gms.internal.mlkit_common.zza;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.dockedtoolbar.DockedToolbarLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import jp.co.draralor.jid.ui.CreateConfirmPasswordFragment;
import jp.co.draralor.jid.ui.DeleteInputPasswordFragment;

import kotlin.Result;
import kotlin.ResultKt;

/*
 * Library copies moved out of TypedDelegate, unchanged: the single-byte constructor (camera quirk,
 * zxing Galois field, firebase Provider, async main handler, counter; kinds 16, 17, 25, 26 and
 * default), ML Kit's shared MLHandler thread (Looper constructor, getHandler, handlerLock,
 * handlerInstance), firebase-ui-auth's scratch-app auth and anonymous-user check (getAuth,
 * isAnonymousUser) and its background callAsync, material's AppBarLayout/BottomAppBar insets
 * listeners and hide-on-scroll view hide (onApplyWindowInsets, onApplyWindowInsetsPadding, hideView),
 * zxing's Reed-Solomon codeword correction (decodeToBytes), camera's image plane proxy (kind 5, made by
 * ImageProxyWrapper, itself a camera copy: getBuffer2, getPixelStride2, getRowStride2), appcompat's
 * ActionMenuPresenter/ToolbarActionBar menu callbacks (onCloseMenu, onSubMenuSelected), glide's
 * bitmap-to-drawable transcoder, video thumbnail query and source (createDrawable, query2, dataColumns,
 * getSource) and androidx.core's font callback (onFontRetrieved). Those libraries are on the class path
 * whole and no app code makes these kinds, so this file stays out of the build
 * (compile-excludes.txt).
 */
final class TypedDelegateLibraryCopies implements UriCursorProvider, PanelListener, ImagePlane, InsetsConsumer, DrawableTranscoder, MenuPresenterCallback, SourceProvider, TypefaceCallback2 {
    public final byte type;
    public Object target;

    public static final Object handlerLock = new Object();

    public static TypedDelegate handlerInstance = null;

    public static final String[] dataColumns = {"_data"};

    /**
     * Only types 16, 17, 25 and 26 build a specific target. Every other type gets an AtomicInteger
     * counter starting at 0.
     */
    public TypedDelegateLibraryCopies(byte type) {
        this.type = type;
        switch (type) {
            case 16:
                this.target = Provider2.getInstance();
                return;
            case 17:
                Config2 config2 = SharedInstanceHolder.instance;
                this.target = (CloseCameraDeviceOnCameraGraphCloseQuirk) SharedInstanceHolder.getInstance().get(CloseCameraDeviceOnCameraGraphCloseQuirk.class);
                return;
            case 25:
                this.target = new ToolbarBinding((byte) 0, GaloisField.codewordField);
                return;
            case 26:
                // Messages posted to an async handler are not held back by sync barriers on the
                // main looper.
                this.target = Handler.createAsync(Looper.getMainLooper());
                return;
            default:
                this.target = new AtomicInteger(0);
                return;
        }
    }

    public TypedDelegateLibraryCopies(Looper looper) {
        this.type = (byte) 1;
        this.target = new zza(looper);
    }

    /**
     * Holding handlerLock means concurrent first calls start only one "MLHandler" thread. That
     * thread is never quit here and lives as long as the process.
     */
    public static TypedDelegate getHandler() {
        TypedDelegate instance;
        synchronized (handlerLock) {
            TypedDelegate current = handlerInstance;
            instance = current;
            if (current == null) {
                HandlerThread handlerThread = new HandlerThread("MLHandler", 9);
                handlerThread.start();
                // getLooper waits until the started thread has prepared its looper, so the looper
                // passed on is never null.
                instance = new TypedDelegateLibraryCopies(handlerThread.getLooper());
                handlerInstance = instance;
            }
        }
        return instance;
    }

    /**
     * True only when flag k is set and the current user exists and is anonymous.
     */
    public static boolean isAnonymousUser(FirebaseAuth firebaseAuth, FlowParameters flowParameters) {
        return flowParameters.k && firebaseAuth.getCurrentUser() != null && firebaseAuth.getCurrentUser().isAnonymous();
    }

    /**
     * Runs the callable on background executor 1. The returned task completes through the source
     * handed to CallableRunnable.
     */
    public static Task callAsync(Callable callable) {
        TaskCompletionSource taskCompletionSource = new TaskCompletionSource();
        BackgroundExecutors.execute(1, new CallableRunnable(callable, taskCompletionSource, (byte) 0));
        return taskCompletionSource.getTask();
    }

    /**
     * Stored insets are dropped to null when the app bar does not fit system windows. Layout is
     * requested only when the stored value actually changes, so repeated equal insets cost
     * nothing. The original insets are returned unconsumed, so children still receive them.
     */
    @Override
    public final WindowInsetsCompat2 onApplyWindowInsets(View view, WindowInsetsCompat2 insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.target;
        boolean fitsSystemWindows = appBarLayout.getFitsSystemWindows();
        WindowInsetsCompat2 appliedInsets = insets;
        if (!fitsSystemWindows) {
            appliedInsets = null;
        }
        if (!Objects.equals(appBarLayout.g, appliedInsets)) {
            appBarLayout.g = appliedInsets;
            appBarLayout.setWillNotDraw(!(appBarLayout.w != null && appBarLayout.f() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    // mode 0 corrects all codewords, 1 and 2 only the even or odd interleaved ones
    public void decodeToBytes(byte[] bytes, int offset, int dataCount, int ecCount, int mode) throws ReusableException {
        // Example: dataCount 10, ecCount 8, mode 1 gives total 18 and size 9. Even indices 0..16
        // fill codewords 0..8, and decode receives 4 error-correction words. Mode 2 takes the odd
        // indices instead.
        int total = dataCount + ecCount;
        int size = total;
        int divisor = 1;
        if (mode != 0) {
            divisor = 2;
            size = total / 2;
        }
        int[] codewords = new int[size];
        for (int index = 0; index < total; index++) {
            if (mode == 0 || (index % 2) + 1 == mode) {
                codewords[index / divisor] = bytes[index + offset] & 0xff;
            }
        }
        try {
            ((ToolbarBinding) this.target).decode(ecCount / divisor, codewords);
        } catch (CorrectionException e) {
            // When decoding fails, the shared exception is thrown before any write-back, so bytes
            // stay unchanged.
            throw ReusableException.obtain();
        }
        // Only data positions are written back. Error-correction bytes in the input keep their
        // received values.
        for (int index = 0; index < dataCount; index++) {
            if (mode == 0 || (index % 2) + 1 == mode) {
                bytes[index + offset] = (byte) codewords[index / divisor];
            }
        }
    }

    @Override
    public ByteBuffer getBuffer2() {
        return ((Image.Plane) this.target).getBuffer();
    }

    @Override
    public int getPixelStride2() {
        return ((Image.Plane) this.target).getPixelStride();
    }

    @Override
    public int getRowStride2() {
        return ((Image.Plane) this.target).getRowStride();
    }

    /**
     * Builds the Auth object once, against a secondary app named "FUIScratchApp" that copies the
     * main app's options, and caches it in target. getInstance throws IllegalStateException while
     * that app does not exist yet, and that is what triggers its creation.
     */
    public FirebaseAuth getAuth(FlowParameters flowParameters) {
        FirebaseAuth firebaseAuth = (FirebaseAuth) this.target;
        FirebaseAuth result = firebaseAuth;
        if (firebaseAuth == null) {
            FirebaseApp app = AuthUiClient.getInstance(flowParameters.a).app;
            FirebaseApp firebaseApp = null;
            try {
                firebaseApp = FirebaseApp.getInstance("FUIScratchApp");
            } catch (IllegalStateException e) {
                firebaseApp = FirebaseApp.initializeApp(app.getApplicationContext(), app.getOptions(), "FUIScratchApp");
            }
            FirebaseAuth scratchAuth = FirebaseAuth.getInstance(firebaseApp);
            this.target = scratchAuth;
            result = scratchAuth;
        }
        return result;
    }

    @Override
    public Provider2 getSource() {
        throw null;
    }

    /**
     * Sets visibility to GONE only when the view is attached. The listener gets state 0 either
     * way.
     */
    public void hideView(View view) {
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((ViewStateListener) this.target).onStateChanged(0);
    }

    /**
     * For type 4, closing a submenu first closes its whole root menu, then forwards to the
     * presenter's listener if one is set.
     */
    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        switch (this.type) {
            case 4:
                if (menuBuilder instanceof NestedMenu) {
                    ((NestedMenu) menuBuilder).parentMenu.getRootMenu().close(false);
                }
                PanelListener panelListener = ((androidx.appcompat.widget.b) this.target).e;
                if (panelListener != null) {
                    panelListener.onCloseMenu(menuBuilder, z);
                    return;
                }
                return;
            default:
                ((Reloadable) this.target).closeActionMenu(menuBuilder);
                return;
        }
    }

    /**
     * A null input gives null. Anything else is wrapped together with the held resources.
     */
    @Override
    public PendingCall createDrawable(PendingCall pendingCall, Options options) {
        Resources resources = (Resources) this.target;
        return pendingCall == null ? null : new ResourceWrapper(resources, pendingCall);
    }

    /**
     * Refreshes only when updateTypeface reports that the typeface was applied.
     */
    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        TypefaceTarget typefaceTarget = (TypefaceTarget) this.target;
        if (typefaceTarget.updateTypeface(typeface)) {
            typefaceTarget.refreshState(false);
        }
    }

    /**
     * For type 4, the presenter's own menu c returns false without recording anything. Any other
     * menu must be a NestedMenu, and its item id is stored in w before the listener is consulted.
     */
    @Override
    public boolean onSubMenuSelected(MenuBuilder menuBuilder) {
        switch (this.type) {
            case 4:
                androidx.appcompat.widget.b presenter = (androidx.appcompat.widget.b) this.target;
                if (menuBuilder == presenter.c) {
                    return false;
                }
                presenter.w = ((NestedMenu) menuBuilder).item.itemId;
                PanelListener panelListener = presenter.e;
                if (panelListener != null) {
                    return panelListener.onSubMenuSelected(menuBuilder);
                }
                return false;
            // Notifies the window callback when one exists, and always reports the submenu as
            // handled.
            default:
                Window.Callback callback = ((Reloadable) this.target).window.getCallback();
                if (callback != null) {
                    callback.onMenuOpened(108, menuBuilder);
                }
                return true;
        }
    }

    /**
     * Uses the last path segment of the uri as the video id, passed as a bound selection argument.
     * The returned cursor may be null and must be closed by the caller.
     */
    @Override
    public Cursor query2(Uri uri) {
        return ((ContentResolver) this.target).query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, dataColumns, "kind = 1 AND video_id = ?", new String[]{uri.getLastPathSegment()}, null);
    }

    @Override
    public WindowInsetsCompat2 onApplyWindowInsetsPadding(View view, WindowInsetsCompat2 windowInsetsCompat2, InsetsState insetsState) {
        switch (this.type) {
            // Left and right insets are compared before being stored. The animator is cancelled
            // and geometry recomputed only when one of them changed; a bottom-only change never
            // triggers this.
            case 13:
                BottomAppBar bottomAppBar = (BottomAppBar) this.target;
                if (bottomAppBar.n1) {
                    bottomAppBar.s1 = windowInsetsCompat2.getSystemWindowInsetBottom();
                }
                boolean leftChanged = false;
                if (bottomAppBar.o1) {
                    leftChanged = bottomAppBar.u1 != windowInsetsCompat2.getSystemWindowInsetLeft();
                    bottomAppBar.u1 = windowInsetsCompat2.getSystemWindowInsetLeft();
                }
                boolean rightChanged = false;
                if (bottomAppBar.p1) {
                    rightChanged = bottomAppBar.t1 != windowInsetsCompat2.getSystemWindowInsetRight();
                    bottomAppBar.t1 = windowInsetsCompat2.getSystemWindowInsetRight();
                }
                if (leftChanged || rightChanged) {
                    Animator animator = bottomAppBar.V;
                    if (animator != null) {
                        animator.cancel();
                    }
                    bottomAppBar.N();
                    bottomAppBar.M();
                }
                return windowInsetsCompat2;
            // Flags a and b are tri-state. True applies the inset, false applies none, and null
            // falls back to gravity plus fitsSystemWindows. Nothing happens when both are
            // explicitly false.
            default:
                DockedToolbarLayout dockedToolbarLayout = (DockedToolbarLayout) this.target;
                Boolean bottomFlag = dockedToolbarLayout.b;
                Boolean topFlag = dockedToolbarLayout.a;
                if (topFlag == null || bottomFlag == null || topFlag || bottomFlag) {
                    InsetValues insets = windowInsetsCompat2.impl.getInsets(655);
                    int bottomInset = insets.bottom;
                    int topInset = insets.top;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Example: a null top flag, TOP gravity and fitting system windows give top
                    // padding equal to the top inset.
                    int topFallback = DockedToolbarLayout.a(layoutParams, 48) && topFlag == null && dockedToolbarLayout.getFitsSystemWindows() ? topInset : 0;
                    int bottomFallback = DockedToolbarLayout.a(layoutParams, 80) && bottomFlag == null && dockedToolbarLayout.getFitsSystemWindows() ? bottomInset : 0;
                    int bottomPadding = bottomFlag != null ? (bottomFlag.booleanValue() ? bottomInset : 0) : bottomFallback;
                    int topPadding = topFlag != null ? (topFlag.booleanValue() ? topInset : 0) : topFallback;
                    // The result is added to the padding stored in insetsState, and that state is
                    // updated to the new sum.
                    int newTop = insetsState.top + topPadding;
                    insetsState.top = newTop;
                    int newBottom = insetsState.bottom + bottomPadding;
                    insetsState.bottom = newBottom;
                    view.setPaddingRelative(insetsState.start, newTop, insetsState.end, newBottom);
                }
                return windowInsetsCompat2;
        }
    }
}
