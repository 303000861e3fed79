package unnamed;

import android.os.Handler;

// Kinds/members of ActionRunnable that no file creates or calls; they need classes no file holds. Left out of the build.
// (Kind 1, an ExoPlayer copy's enabled flag with event 23; kind 2, a ToggleOwner listener; kind 3, a BillingRouter in a
// ContainerHolder with a DelayedTask; the default, the FiveAd SDK's exoplayer internals. The files make only kinds 0, 4
// and 5; EventSource, PresenterWrapper, PlayerImpl, BooleanMessage, ToggleOwner, ContainerHolder, DelayedTask and
// com.elvovia.ad.internal.movie.exoplayer are in no file.)
final class ActionRunnableUnreached implements Runnable {
    public final byte kind;
    public final Object target;
    public final boolean flag;

    @Override
    public final void run() {
        switch (this.kind) {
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
            // Any kind not listed above lands here.
            default:
                ((com.elvovia.ad.internal.movie.exoplayer.a)this.target).a.d(this.flag);
                break;
        }
    }

    ActionRunnableUnreached(Object target, boolean flag, byte kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }
}
