// Kinds/members of RunnableTask that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.google.android.material.listitem.ListItemLayout;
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
import jp.co.evvetro.ppsdk.core.control.PP3CSDKController;

// Kinds 1, 2, 4, 8, 12, 13, 15, 16, 17, 19, 22, 23 and 26 of RunnableTask, moved here unchanged.
public final class RunnableTaskUnreached implements Runnable {

    public final byte type;
    public final Object target;

    public RunnableTaskUnreached(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = 0;
        byte by = type;
        switch (by) {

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

            case 4:
                ((ContentViewHolder) ((WrapperHolder) target).host).view.setVisibility(0);
                return;

            case 8:
                final FavoriteActivity activity = (FavoriteActivity) ((FavoriteHolder) target).activity;
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity.context, activity.getString(2131954079), 0).show();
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

            case 19:
                ((BooleanCallback) target).setResult(true);
                return;

            case 22:
                PP3CSDKController.a((PP3CSDKController) target);
                return;

            case 23:
                PP3CSDKController.d((CountDownLatch) target);
                return;

            case 26:
                Refreshable refreshable = (Refreshable) target;
                refreshable.refresh();
                return;

            default:
        }
    }
}
