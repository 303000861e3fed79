/*
 * Schedules keep-alive pings from transport activity. Received data restarts a stopwatch, and a
 * numeric state from 1 to 5 decides whether a ping task or a shutdown task should be pending.
 * onTransportActive schedules the first ping for whatever is left of the delay. onDataReceived
 * cancels a pending shutdown and may reschedule the ping. Both methods are synchronized on the
 * manager, which guards state and the two futures.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class KeepAliveManager {
   public final MultiCallback2 transport;
   public final ScheduledExecutorService scheduler;
   public ScheduledFuture pingFuture;
   public final SafeRunnable pingTask;
   public final Stopwatch stopwatch;
   public ScheduledFuture shutdownFuture;
   public final SafeRunnable shutdownTask;
   public int state;
   public final long pingDelayNanos;
   public final long pingTimeoutNanos;

   /**
    * Data restarts the idle stopwatch. In state 2 only the state changes, to 3. In states 4 and 5
    * a pending shutdown is cancelled without interrupting it.
    */
   public final synchronized void onDataReceived() {
      Stopwatch stopwatch = this.stopwatch;
      stopwatch.running = false;
      stopwatch.start();
      int state = this.state;
      if (state == 2) {
         this.state = 3;
      } else if (state == 4 || state == 5) {
         Future shutdownFuture = this.shutdownFuture;
         if (shutdownFuture != null) {
            shutdownFuture.cancel(false);
         }

         // From state 5 the manager returns to 1 with nothing scheduled. From state 4 it moves to
         // 2 and schedules a new ping a full pingDelayNanos ahead, and that requires no ping to be
         // pending already.
         if (this.state == 5) {
            this.state = 1;
            return;
         }

         this.state = 2;
         AppUtils3.checkState(this.pingFuture == null, "There should be no outstanding pingFuture");
         this.pingFuture = this.scheduler.schedule(this.pingTask, this.pingDelayNanos, TimeUnit.NANOSECONDS);
      }
   }

   public final synchronized void onTransportActive() {
      int state = this.state;
      if (state == 1) {
         this.state = 2;
         if (this.pingFuture == null) {
            ScheduledExecutorService scheduler = this.scheduler;
            SafeRunnable pingTask = this.pingTask;
            long pingDelayNanos = this.pingDelayNanos;
            Stopwatch stopwatch = this.stopwatch;
            TimeUnit unit = TimeUnit.NANOSECONDS;
            // The delay counts from the last stopwatch restart. With pingDelayNanos of 30 s and 10
            // s elapsed, the ping runs in 20 s. A negative result runs it without waiting.
            this.pingFuture = scheduler.schedule(pingTask, pingDelayNanos - stopwatch.elapsedNanos(), unit);
         }
      } else if (state == 5) {
         this.state = 4;
      }
   }

   /**
    * Both tasks hold this manager and are wrapped in SafeRunnable. Only the scheduler is checked
    * for null, and the state starts at 1 with the stopwatch already running.
    */
   public KeepAliveManager(MultiCallback2 transport, ScheduledExecutorService scheduler, long pingDelayNanos, long pingTimeoutNanos) {
      Stopwatch stopwatch = new Stopwatch();
      this.state = 1;
      this.shutdownTask = new SafeRunnable(new KeepAliveTask(this, (byte) 0));
      this.pingTask = new SafeRunnable(new KeepAliveTask(this, (byte) 1));
      this.transport = transport;
      AppUtils3.checkNotNull(scheduler, "scheduler");
      this.scheduler = scheduler;
      this.stopwatch = stopwatch;
      this.pingDelayNanos = pingDelayNanos;
      this.pingTimeoutNanos = pingTimeoutNanos;
      this.stopwatch.running = false;
      this.stopwatch.start();
   }
}
