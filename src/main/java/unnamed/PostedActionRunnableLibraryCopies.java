package unnamed;

import android.app.AlertDialog;
import android.graphics.SurfaceTexture;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.tiktok.appevents.DeeplinkCallbackWrapper;
import com.tiktok.appevents.TTAppEventLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.lorrara.networkreachability.R;
import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.timer.TimerViewActivity;
import jp.co.draralor.nrkj.timetable.TrainDiagram2ResultActivity2;

/*
 * Library copies moved out of PostedActionRunnable, unchanged: run() kinds 8 (androidx.lifecycle's
 * ProcessLifecycleOwner delayed pause/stop), 9 (grpc-core's name resolver, made by
 * SingleUseNameResolver), 16 (Material Components' SideSheetBehavior, made by SheetStateUpdater),
 * 17 (androidx.media3 exoplayer's SphericalGLSurfaceView), 21 (androidx.swiperefreshlayout),
 * 23 (the TikTok ad SDK's app event logger) and 25 (Material Components' TextInputLayout). Those
 * libraries are on the class path whole and no app code makes these kinds, so this file stays out
 * of the build (compile-excludes.txt).
 */
final class PostedActionRunnableLibraryCopies implements Runnable {
    public final byte kind;
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 8:
                LifecycleHolder lifecycleHolder = (LifecycleHolder) this.target;
                oj2 lifecycleOwner = lifecycleHolder.registry;
                // The pause check runs first, so a holder with no resumed and no started users
                // gets ON_PAUSE before ON_STOP. ON_STOP is sent only when isStarted is set, either
                // here or by an earlier run.
                if (lifecycleHolder.resumedCount == 0) {
                    lifecycleHolder.isStarted = true;
                    lifecycleOwner.e(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleHolder.startedCount == 0 && lifecycleHolder.isStarted) {
                    lifecycleOwner.e(LifecycleEvent.ON_STOP);
                    lifecycleHolder.isResumed = true;
                    return;
                }
                return;
            case 9:
                h44 resolver = ((SingleUseNameResolver) this.target).owner;
                resolver.p.a(new EventTask((byte) 17, resolver));
                return;
            case 16:
                SheetStateUpdater sheetStateUpdater = (SheetStateUpdater) this.target;
                // Cleared first so that scheduleState below is able to post a fresh update.
                sheetStateUpdater.scheduled = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetStateUpdater.target;
                ag5 viewDragHelper = sideSheetBehavior.i;
                // While the drag helper is still settling, the same pending state is re-posted
                // rather than applied. Once it is idle, the state is applied only when h equals 2.
                if (viewDragHelper != null && viewDragHelper.h()) {
                    sheetStateUpdater.scheduleState(sheetStateUpdater.pendingState);
                    return;
                } else {
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.x(sheetStateUpdater.pendingState);
                        return;
                    }
                    return;
                }
            case 17:
                SphericalGLSurfaceView sphericalGLSurfaceView = (SphericalGLSurfaceView) this.target;
                int i3 = SphericalGLSurfaceView.l;
                Surface surface = sphericalGLSurfaceView.h;
                // Listeners are handed null before the texture and surface are released, so none
                // keeps drawing into a released surface. Iterating the copy-on-write list
                // tolerates listeners being added or removed during the loop.
                if (surface != null) {
                    for (ef1 listener : (CopyOnWriteArrayList<ef1>) sphericalGLSurfaceView.a) {
                        listener.a.A(null);
                    }
                }
                SurfaceTexture surfaceTexture = sphericalGLSurfaceView.g;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                // Nulling both fields makes a second run of this case skip both releases.
                sphericalGLSurfaceView.g = null;
                sphericalGLSurfaceView.h = null;
                return;
            case 21:
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.target;
                int[] iArr = SwipeRefreshLayout.I;
                swipeRefreshLayout.i();
                return;
            case 23:
                TTAppEventLogger.g((DeeplinkCallbackWrapper) this.target);
                return;
            case 25:
                TextInputLayout textInputLayout = (TextInputLayout) this.target;
                int[][] iArr2 = TextInputLayout.J1;
                textInputLayout.e.requestLayout();
                return;
        }
    }
}
