/*
 * Adds tick time for one Channel and marks its TickLimit exceeded when the total passes the
 * channel's time limit, or when the shared budget passes byteLimit. Shared state changes only
 * under owner.lock, and closeCause is checked both before and inside that lock. The request built
 * on excess runs after the lock is released.
 */
package unnamed;

public final class TickCounter extends TickTask {

    public long elapsed;
    public final Channel owner;
    public final TickLimit config;

    public TickCounter(Channel owner, TickLimit config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void onTick(long elapsed) {
        if (this.owner.core.closeCause != null) {
            return;
        }
        LimitTask task;
        synchronized (this.owner.lock) {
            if (this.owner.core.closeCause != null || this.config.stopped) {
                return;
            }
            this.elapsed += elapsed;
            if (this.elapsed <= this.owner.lastTick) {
                return;
            }
            if (this.elapsed > this.owner.timeLimit) {
                this.config.exceeded = true;
            } else {
                // Only the gain since the channel's lastTick goes into the budget; for example
                // elapsed 150 with lastTick 100 adds 50.
                long changed = this.elapsed - this.owner.lastTick;
                long budget = this.owner.counter.budget.addAndGet(changed);
                this.owner.lastTick = this.elapsed;
                if (budget > this.owner.byteLimit) {
                    this.config.exceeded = true;
                }
            }
            task = this.config.exceeded ? this.owner.createRequest(this.config) : null;
        }
        if (task != null) {
            task.run();
        }
    }
}
