/*
 * Counts handled messages in the shared stats state, splitting successes from failures, but only
 * while at least one observer is configured.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class CounterHandler extends TickTask {
    public final StatsHolder holder;

    public CounterHandler(StatsHolder holder) {
        this.holder = holder;
    }

    @Override // unnamed.TickTask
    public final void onMessage(ErrorMessages message) {
        StatsState state = this.holder.state;
        boolean isOk = message.isOk();
        StatsConfig config = state.config;
        // With both observers unset, the message is dropped and neither counter moves.
        if (config.primaryObserver == null && config.secondaryObserver == null) {
            return;
        }
        MultiRoleHolder2 counters = state.counters;
        // The first counter counts OK messages, and the second counts the rest.
        if (isOk) {
            ((AtomicLong) counters.first).getAndIncrement();
        } else {
            ((AtomicLong) counters.second).getAndIncrement();
        }
    }
}
