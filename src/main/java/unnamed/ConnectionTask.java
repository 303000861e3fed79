/*
 * Runnable whose byte code selects one of three steps on the owner. Code 0 runs after a backoff:
 * it clears p, then moves to CONNECTING and calls h(). Code 1 does the same only from IDLE. Any
 * other code logs termination, drops the owner from the channel's set and id map, then calls the
 * channel's i().
 */
package unnamed;

public final class ConnectionTask implements Runnable {
    public final byte action;
    public final kb2 owner;

    public ConnectionTask(kb2 owner, byte b) {
        this.action = b;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.owner.p = null;
                this.owner.i.c0(2, "CONNECTING after backoff");
                kb2 subchannel2 = this.owner;
                subchannel2.e(pl0.CONNECTING);
                subchannel2.h();
                return;
            case 1:
                // A request made in any state but IDLE is ignored, so a repeated request never
                // restarts a connection already in progress.
                if (this.owner.w.a == pl0.IDLE) {
                    this.owner.i.c0(2, "CONNECTING as requested");
                    kb2 subchannel = this.owner;
                    subchannel.e(pl0.CONNECTING);
                    subchannel.h();
                    return;
                }
                return;
            default:
                kb2 subchannel3 = this.owner;
                subchannel3.i.c0(2, "Terminated");
                yr2 channel = ((xr2) subchannel3.d.c).I;
                channel.A.remove(subchannel3);
                // The map is keyed by the boxed id from a().c, so the key must be a Long for
                // remove to match.
                ya2 removed = (ya2) channel.O.b.remove(Long.valueOf(subchannel3.a().c));
                channel.i();
                return;
        }
    }
}
