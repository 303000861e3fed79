package unnamed;

import android.os.Handler;

import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * Delivers a boolean to one of several targets; kind decides how target is cast, so kind and
 * target must be passed as a matching pair.
 */
public final class ActionRunnable implements Runnable {
    public final byte kind;
    public final Object target;
    public final boolean flag;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ProximitySensorListener)this.target).callback.onFlagChanged(this.flag);
                break;
            case 1:
                PresenterWrapper wrapper = ((EventSource)this.target).presenter;
                String string = BinarySearch.NAME;

                PlayerImpl player = wrapper.player;
                boolean newVal = this.flag;
                // Only an actual change updates the player and notifies listeners with event 23.
                if (player.enabled != newVal) {
                    player.enabled = newVal;
                    player.listeners.sendEvent(23, new BooleanMessage(newVal));
                    break;
                }
                break;
            case 2:
                ((ToggleOwner)this.target).listener.onFlagChanged(this.flag);
                break;
            case 3:
                BillingRouter router = ((BillingRouter)((ContainerHolder)this.target).content);
                router.enabled = this.flag;
                // Only a registered router reschedules: pending callbacks are cleared first, and
                // the delayed task is posted again (300000 ms) only while enabled.
                if (router.registered) {
                    Handler handler = (Handler) router.handler;
                    long delayMs = 300000;
                    handler.removeCallbacksAndMessages((Object)null);
                    if (router.enabled) {
                        handler.postDelayed((DelayedTask) router.delegate, delayMs);
                    }
                }
                break;
            case 4:
                BaseTabActivity activity = (PlayBillingActivity)((BillingRouter)((CompositeHandler)this.target).router).delegate;
                String str = PlayBillingActivity.pageValue;
                boolean dialogShowing = this.flag;
                // No second progress dialog while one is showing; the flag picks between two
                // message resources.
                if (!activity.dialogShowing) {
                    activity.showProgressDialog((String)null, dialogShowing ? 2131953344 : 2131955190);
                }
                break;
            case 5:
                BaseTabActivity activity2 = (PlayBillingWebviewActivity)((BillingRouter)((CompositeHandler)this.target).router).delegate;
                String str2 = PlayBillingWebviewActivity.pageValue;
                boolean dialogShowing2 = this.flag;
                if (!activity2.dialogShowing) {
                    activity2.showProgressDialog((String)null, dialogShowing2 ? 2131953344 : 2131955190);
                }
                break;
            // Any kind not listed above lands here.
            default:
                ((com.elvovia.ad.internal.movie.exoplayer.a)this.target).a.d(this.flag);
                break;
        }
    }

    public ActionRunnable(Object target, boolean flag, byte kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
