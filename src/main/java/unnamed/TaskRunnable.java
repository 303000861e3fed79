/*
 * Runnable whose kind byte picks one of ten unrelated jobs on target. They are: queueing a task on
 * an executor slot, calls on two helpers, fetching the WebView default user agent, sampling media
 * volume, polling an ad player, resizing a loading window, dropping a service binder link,
 * answering a pending billing call, and hiding every registered overlay. Each branch casts target
 * to the type it expects, so kind and target must be paired correctly at construction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.IInterface;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.play_billing.zzjd;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.ThreadPoolExecutor;

public final class TaskRunnable implements Runnable {
    public final byte kind;
    public final Object target;

    public TaskRunnable(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        byte b = kind;
        Object obj = target;
        switch (b) {
            case 0:
                // Wraps the pair in a QueuedTask owned by the slot and appends it to the slot's
                // deque. The head is polled and started on the slot's executor only when no task
                // is current, i.e. third is null; otherwise the new task stays queued.
                BoundsPair pair = ((QueueHolder) obj).queue;
                final SlotHolder slotHolder = (SlotHolder) pair.third;
                final QueuedTaskBase task = new QueuedTask(pair);
                task.owner = slotHolder;
                ArrayDeque<Object> deque = (ArrayDeque)slotHolder.second;
                deque.add(task);
                if (((QueuedTaskBase) slotHolder.third) == null) {
                    QueuedTaskBase next = (QueuedTaskBase) deque.poll();
                    slotHolder.third = next;
                    if (next != null) {
                        next.executeOnExecutor((ThreadPoolExecutor)slotHolder.first);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                ag5 helper = (ag5)obj;
                helper.q(0);
                return;
            case 2:
                ViewPager pager = (ViewPager) obj;
                pager.y(0);
                pager.r();
                return;
            case 3:
                try {
                    // The result is discarded and any Throwable is swallowed, so this branch only
                    // triggers the lookup and never fails.
                    WebSettings.getDefaultUserAgent((Context) obj);
                    return;
                } catch (Throwable unused) {
                    return;
                }
            case 4:
                VolumeMonitor monitor = (VolumeMonitor) obj;
                AudioManager manager = monitor.audioManager;
                // Example: volume 7 of max 15 gives 7/15, about 0.467. A zero max or zero volume
                // leaves 0 without dividing, and anything above 1 is clamped.
                int currentVolume = manager.getStreamVolume(3);
                int maxVolume = manager.getStreamMaxVolume(3);
                float levelFloat = 0.0f;
                if (maxVolume > 0 && currentVolume > 0) {
                    levelFloat = ((float) currentVolume) / maxVolume;
                    if (levelFloat > 1) {
                        levelFloat = 1.0f;
                    }
                }
                // pending is cleared first. getAndSet swaps in the new level atomically, and a
                // VolumeSetter is posted only when the level changed, e.g. 0.467 after 0.5 but not
                // 0.5 after 0.5.
                monitor.pending.set(false);
                if (((Float) monitor.lastVolume.getAndSet(Float.valueOf(levelFloat))).floatValue() != levelFloat) {
                    monitor.handler.post(new VolumeSetter(this, levelFloat));
                    return;
                }
                return;
            case 5:
                com.bytedance.sdk.openadsdk.core.kus.uq.rz adPlayer = (com.bytedance.sdk.openadsdk.core.kus.uq.rz) obj;
                // Without a handler the poll ends here and is not rescheduled.
                if (AdTimerHelper.getHandler(adPlayer) == null) {
                    return;
                }
                long position = adPlayer.um();
                // Runs only with a positive position, noq() true and a recorded last time other
                // than Long.MIN_VALUE. An unchanged position adds one interval to elapsed; if it
                // is not paused and elapsed has reached 400, 701 is reported first and running
                // set. With interval 200, that happens on the third unchanged tick. A changed
                // position after a pause stores offset plus elapsed as last time, reports 702 and
                // resets counters. Any change then zeroes elapsed and clears running.
                if (position > 0 && adPlayer.noq() && AdTimerHelper.getLastTime(adPlayer) != Long.MIN_VALUE) {
                    try {
                        if (AdTimerHelper.getLastTime(adPlayer) == position) {
                            if (!AdTimerHelper.isPaused(adPlayer) && AdTimerHelper.getElapsed(adPlayer) >= 400) {
                                AdTimerHelper.reportEvent(adPlayer, 701, 800);
                                AdTimerHelper.setRunning(adPlayer, true);
                            }
                            AdTimerHelper.setElapsed(adPlayer, AdTimerHelper.getElapsed(adPlayer) + AdTimerHelper.getInterval(adPlayer));
                        } else {
                            if (AdTimerHelper.isPaused(adPlayer)) {
                                AdTimerHelper.setLastTime(adPlayer, AdTimerHelper.getOffset(adPlayer) + AdTimerHelper.getElapsed(adPlayer));
                                AdTimerHelper.reportEvent(adPlayer, 702, 800);
                                AdTimerHelper.getOffset(adPlayer);
                                AdTimerHelper.resetCounters(adPlayer);
                            }
                            AdTimerHelper.setElapsed(adPlayer, 0L);
                            AdTimerHelper.setRunning(adPlayer, false);
                        }
                    } catch (Throwable th) {
                        com.bytedance.sdk.openadsdk.fpz.rz.kgy(th, "", "", "", 160);
                        th.getMessage();
                    }
                }
                // With xh() positive, progress is updated only when the position moved from the
                // last time, while updateTick runs on every pass.
                if (adPlayer.xh() > 0) {
                    if (AdTimerHelper.getLastTime(adPlayer) != position) {
                        AdTimerHelper.updateProgress(adPlayer, position, adPlayer.xh());
                    }
                    AdTimerHelper.updateTick(adPlayer, position);
                }
                // While ahm() is false the runnable reposts itself on the host view after one
                // interval. Once it is true, a last progress update passes xh() for both arguments
                // and polling stops.
                if (!adPlayer.ahm()) {
                    if (AdTimerHelper.getHostView(adPlayer) != null) {
                        AdTimerHelper.getHostView(adPlayer).postDelayed(this, AdTimerHelper.getInterval(adPlayer));
                        return;
                    }
                    return;
                }
                AdTimerHelper.updateProgress(adPlayer, adPlayer.xh(), adPlayer.xh());
                return;
            case 6:
                final SlotHolder slotHolder2 = (SlotHolder) obj;
                Activity mActivity = (Activity) slotHolder2.first;
                final View loadingView = (View) slotHolder2.third;
                // Acts only when a loading view exists; in picture-in-picture mode the panel is
                // dismissed instead of resized.
                if (loadingView != null) {
                    if (mActivity.isInPictureInPictureMode()) {
                        slotHolder2.dismiss();
                        return;
                    }
                    try {
                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) loadingView.getLayoutParams();
                        if (layoutParams != null) {
                            //  ウィンドウのサイズ更新
                            layoutParams.height = Math.min(mActivity.getResources().getDimensionPixelSize(2131166474), (int) (AppUtils2.getScreenHeightPx(mActivity) * 0.6F));
                            // Screens wider than 640 dp get a 640 dp window; narrower ones use -1,
                            // MATCH_PARENT in WindowManager.LayoutParams.
                            if (mActivity.getResources().getConfiguration().screenWidthDp > 640) {
                                layoutParams.width = AppUtils2.dpToPx(mActivity, 640);
                            } else {
                                layoutParams.width = -1;
                            }
                            ((WindowManager) slotHolder2.second).updateViewLayout(loadingView, layoutParams);
                            Log.i("HsdpLoadingPanel", "updateLoadingView: updated window size.");
                            return;
                        }
                        return;
                    } catch (RuntimeException e) {
                        Log.e("HsdpLoadingPanel", "updateLoadingView: error updating window size.", e);
                        return;
                    }
                }
                return;
            case 7:
                InvalidationHolder connection = (InvalidationHolder) ((ConnectionHolder) obj).holder;
                // Unlinks the death recipient and clears binder before notifying, so a second run
                // finds null and skips the notification; connected is cleared either way.
                if (((IInterface) connection.binder) != null) {
                    if (Log.isLoggable("ServiceConnMgrImpl", 4)) {
                        Log.i("ServiceConnMgrImpl", "unlinkToDeath");
                    }
                    ((IInterface) connection.binder).asBinder().unlinkToDeath((DeathListener) connection.deathRecipient, 0);
                    connection.binder = null;
                    Log.i("ServiceConnMgrImpl", "notifyOnDisconnected in onServiceDisconnected()");
                    connection.notifyDisconnected();
                }
                connection.connected = false;
                return;
            case 8:
                PendingCall call = (PendingCall) obj;
                // Resets the client with 0, sends DEFAULT with the async-timeout reason for the
                // call's request code, then delivers DEFAULT to the call itself.
                BillingClientHolder client = call.client;
                client.reset(0);
                client.sendResult(call.requestCode, BillingResults.DEFAULT, zzjd.EXECUTE_ASYNC_TIMEOUT);
                call.deliver(BillingResults.DEFAULT);
                return;
            default:
                // Each overlay is hidden with argument 4 and then removed through the iterator,
                // which lets the map shrink during the loop and leaves it empty.
                for (Iterator<Overlay> it = ((OverlayRegistry) obj).overlays.values().iterator(); it.hasNext(); ) {
                    Overlay overlay = it.next();
                    overlay.hide(4);
                    it.remove();
                }
                Log.d("HsdpClientImpl", "HSDP overlays: empty");
                return;
        }
    }
}
