/*
 * Schedules a retried DNS resolution after a backoff delay. scheduleBackoff creates the delay
 * calculator on first use and keeps it for later calls, so successive delays come from one
 * calculator. It does nothing new while an earlier backoff is still pending. Otherwise it stores
 * the new scheduled handle, which the next call checks.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DnsBackoffScheduler {
    public static final Logger LOGGER = Logger.getLogger(DnsBackoffScheduler.class.getName());
    /**
     * Created on the first scheduleBackoff call and reused afterwards; this class never resets it.
     */
    public BackoffDelayCalculator clock;
    public BoundsPair backoffFuture;
    public final ResolverPolicy resolverPolicy;
    public final Scheduler scheduler;
    private final ZipFunction backoffStrategy;

    public DnsBackoffScheduler(final ZipFunction backoffStrategy, final ResolverPolicy resolverPolicy, final Scheduler scheduler) {
        this.backoffStrategy = backoffStrategy;
        this.resolverPolicy = resolverPolicy;
        this.scheduler = scheduler;
    }

    public final void scheduleBackoff(final EventTask resolver) {
        final Scheduler scheduler = this.scheduler;
        // Runs before the pending check, so the scheduler is started even on calls that schedule
        // nothing.
        scheduler.ensureStarted();
        BackoffDelayCalculator clock = this.clock;
        if (clock == null) {
            clock = this.backoffStrategy.newBackoffCalculator();
            this.clock = clock;
        }
        final BoundsPair backoffFuture = this.backoffFuture;
        // A pending backoff that has neither run nor been cancelled is left in place
        if (backoffFuture != null && !((OneShotRunnable) backoffFuture.value).ran && !((OneShotRunnable) this.backoffFuture.value).enabled) {
            return;
        }
        final long nextDelay = clock.nextDelay();
        // The delay is in nanoseconds, matching the TimeUnit given here, and the returned handle
        // replaces the old one.
        this.backoffFuture = scheduler.schedule(resolver, nextDelay, TimeUnit.NANOSECONDS, this.resolverPolicy);
        DnsBackoffScheduler.LOGGER.log(Level.FINE, "Scheduling DNS resolution backoff for {0}ns", nextDelay);
    }
}
