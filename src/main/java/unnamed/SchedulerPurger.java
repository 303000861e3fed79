/*
 * Static setup that, unless the rx2.purge-enabled system property turns it off, starts a
 * single-thread scheduled service. That service runs a PurgeTask every PURGE_PERIOD seconds. The
 * registry map and the service reference are shared static state. A new service is scheduled only
 * after compareAndSet installs it; a service that loses the swap is shut down.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SchedulerPurger {
    public static final ConcurrentHashMap<ScheduledThreadPoolExecutor, Object> PURGE_REGISTRY;
    public static final AtomicReference<ScheduledExecutorService> PURGE_SERVICE;
    public static final boolean PURGE_ENABLED;
    public static final int PURGE_PERIOD;

    static {
        Boolean purge_enabled;
        PURGE_REGISTRY = new ConcurrentHashMap<>();
        PURGE_SERVICE = new AtomicReference<>();

        Integer purge_period;
        try {
            String str = System.getProperty("rx2.purge-enabled");
            if (str != null) {
                // Any value other than exactly "true" disables purging, so "TRUE" or "1" gives
                // false. An absent property, or any Throwable while reading it, leaves purging on.
                purge_enabled = Boolean.valueOf("true".equals(str));
            } else {
                purge_enabled = true;
            }
        } catch (Throwable e) {
            purge_enabled = true;
        }
        PURGE_ENABLED = purge_enabled;

        if (PURGE_ENABLED) {
            try {
                String str2 = System.getProperty("rx2.purge-period-seconds");
                if (str2 != null) {
                    // A non-numeric value throws NumberFormatException, which is caught below and
                    // gives the 1-second default.
                    purge_period = Integer.parseInt(str2);
                } else {
                    purge_period = 1;
                }
            } catch (Throwable e2) {
                purge_period = 1;
            }
        } else {
            // With purging off the period is still 1, but this block never uses it.
            purge_period = 1;
        }
        PURGE_PERIOD = purge_period;
        if (PURGE_ENABLED) {
            startPurge:
            while (true) {
                ScheduledExecutorService cache = PURGE_SERVICE.get();
                if (cache != null) {
                    // A service already in place ends the loop, so no second pool starts.
                    break;
                }
                ScheduledExecutorService next = Executors.newScheduledThreadPool(1, new NamedThreadFactory("RxSchedulerPurge"));
                do {
                    // The inner loop retries while the reference is unchanged. If another thread
                    // installs a service first, the new pool is shut down and the outer loop
                    // rereads the reference.
                    if (PURGE_SERVICE.compareAndSet(cache, next)) {
                        next.scheduleAtFixedRate(new PurgeTask((byte) 4), PURGE_PERIOD, PURGE_PERIOD, TimeUnit.SECONDS);
                        break startPurge;
                    }
                } while (PURGE_SERVICE.get() == cache);
                next.shutdownNow();
            }
        }
    }

}
