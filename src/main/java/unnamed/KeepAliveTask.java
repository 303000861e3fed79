/*
 * Runs one of two keepalive steps against a shared KeepAliveManager, and reads and changes that
 * manager's state only while holding its monitor. The timeout step moves the state to 6 once and
 * then shuts the transport down. The ping step either starts a ping and arms the shutdown timer,
 * or reschedules itself for the delay that remains. A ping is written under the transport's lock,
 * and the callback is then attached to the in-flight PingTracker or run at once.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public final class KeepAliveTask implements Runnable {
    // 0: the keepalive ping timed out, otherwise: a keepalive ping is due
    public final byte mode;
    public final KeepAliveManager manager;

    public KeepAliveTask(KeepAliveManager manager, byte mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0: {
                boolean shouldShutdown;
                // Only the first timeout run sets state 6 and shuts down; a run that finds 6
                // already set does nothing, so the transport is shut down at most once.
                synchronized (this.manager) {
                    if (this.manager.state == 6) {
                        shouldShutdown = false;
                    } else {
                        this.manager.state = 6;
                        shouldShutdown = true;
                    }
                }

                // shutdownNow is called after the manager's monitor is released, using the flag
                // decided inside it.
                if (shouldShutdown) {
                    ((ConnectionTransport) this.manager.pinger.transport).shutdownNow(
                            RpcStatus.UNAVAILABLE.withDescription("Keepalive failed. The connection is likely gone"));
                }
                break;
            }
            case 1:
            default: {
                boolean shouldPing;
                synchronized (this.manager) {
                    // This run is the ping task firing, so its pending future is cleared before
                    // the state decides what to schedule next.
                    this.manager.pingFuture = null;
                    // From state 2 a ping is due: the state moves to 4 and shutdownTask is armed
                    // pingTimeoutNanos ahead, so it fires unless something later cancels it.
                    if (this.manager.state == 2) {
                        this.manager.state = 4;
                        this.manager.shutdownFuture = this.manager.scheduler
                                .schedule(this.manager.shutdownTask, this.manager.pingTimeoutNanos,
                                        TimeUnit.NANOSECONDS);
                        shouldPing = true;
                    } else {
                        if (this.manager.state == 3) {
                            // In state 3 the ping is pushed back by the part of pingDelayNanos not
                            // yet elapsed, e.g. a 10 s delay with 3 s elapsed schedules the ping 7
                            // s out, and the state returns to 2.
                            this.manager.pingFuture = this.manager.scheduler
                                    .schedule(this.manager.pingTask, this.manager.pingDelayNanos
                                                    - this.manager.stopwatch.elapsedNanos(),
                                            TimeUnit.NANOSECONDS);
                            this.manager.state = 2;
                        }
                        shouldPing = false;
                    }
                }

                if (shouldPing) {
                    KeepAlivePinger pinger = this.manager.pinger;
                    ConnectionTransport transport = (ConnectionTransport) pinger.transport;
                    KeepAlivePingCallback callback = new KeepAlivePingCallback(pinger);
                    SameThreadExecutor executor = SameThreadExecutor.INSTANCE;
                    boolean writePing = true;
                    PingTracker ping;
                    // The transport's lock guards stopped, ping and the frame write, so two
                    // senders cannot both create a PingTracker.
                    synchronized (transport.lock) {
                        Checks.checkState(transport.frameWriter != null);
                        // On a stopped transport no frame is written; the callback gets the
                        // transport's ping failure and the method returns.
                        if (transport.stopped) {
                            RpcStatusException failure = transport.getPingFailure();
                            PingCallbackRunnable runnable = new PingCallbackRunnable(callback, failure);
                            try {
                                executor.execute(runnable);
                            } catch (Throwable e) {
                                PingTracker.logger.log(Level.SEVERE, "Failed to execute PingCallback", e);
                            }
                            return;
                        }
                        ping = transport.ping;
                        long payload;
                        if (ping != null) {
                            // a ping is already in flight; only register the callback
                            payload = 0L;
                            writePing = false;
                        } else {
                            // The 64-bit random payload is split into two ints for the frame, e.g.
                            // 0x0000000100000002 is written as 1 and 2.
                            payload = transport.random.nextLong();
                            ElapsedTimer timer = (ElapsedTimer) transport.stopwatchFactory.get();
                            timer.start();
                            ping = transport.ping = new PingTracker(payload, timer);
                        }
                        if (writePing) {
                            transport.frameWriter.ping((int) (payload >>> 32), (int) payload, false);
                        }
                    }

                    PingCallbackRunnable runnable;
                    // If the ping has not completed, the callback is stored with its executor and
                    // runs later; otherwise it runs now with the failure cause or the round-trip
                    // time.
                    synchronized (ping) {
                        if (!ping.completed) {
                            ping.callbacks.put(callback, executor);
                            return;
                        }
                        RpcStatusException failureCause = ping.failureCause;
                        if (failureCause != null) {
                            runnable = new PingCallbackRunnable(callback, failureCause);
                        } else {
                            long roundTripTimeNanos = ping.roundTripTimeNanos;
                            runnable = new PingCallbackRunnable(callback, roundTripTimeNanos);
                        }
                    }
                    // A failure inside the executor is logged, not thrown, so the keepalive task
                    // itself does not fail.
                    try {
                        executor.execute(runnable);
                    } catch (Throwable e) {
                        PingTracker.logger.log(Level.SEVERE, "Failed to execute PingCallback", e);
                    }
                }
                break;
            }
        }
    }
}
