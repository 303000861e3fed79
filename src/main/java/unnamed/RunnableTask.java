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

            case 21:
                final OtherMenuActivity otherMenuActivity = (OtherMenuActivity) target;
                final ResponseParser accountInfo = OtherMenuActivity.accountInfo;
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
                        activity2.set12AgeHL.setText("計測中");
                        break;
                    case 1:
                        activity2.set12AgeHL.setText("計測中・");
                        break;
                    case 2:
                        activity2.set12AgeHL.setText("計測中・・");
                        break;
                    case 3:
                        activity2.set12AgeHL.setText("計測中・・・");
                        break;
                    case 4:
                        activity2.set12AgeHL.setText("計測中・・・・");
                        break;
                    case 5:
                        activity2.set12AgeHL.setText("計測中・・・・・");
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
                    ObjectAnimator animator = ObjectAnimator.ofFloat(activity4.cellButtons[correctIndex], "alpha", new float[]{0.0f, 1.0f});
                    animator.setDuration(500L);
                    ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(activity4.cellButtons[correctIndex], "alpha", new float[]{1.0f, 0.0f});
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
