package jp.evvetro.android.tasks;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Worker queues of the older SDK's receivers and services (written from their callers): work
 * handed to one queue runs in order on that queue's own background thread, off the main thread
 * that receivers and services are called on. execute is the general queue (batch jobs, beacon
 * restart), executeNotice the queue of notice opens, executeLocation, executeWifi and
 * executeBeacon the queues of geo/location, Wi-Fi and beacon detection work.
 */
public final class TaskRunner {
    private static TaskRunner instance;

    private final ExecutorService general = Executors.newSingleThreadExecutor(r -> thread(r, "PPSDK:task"));
    private final ExecutorService notice = Executors.newSingleThreadExecutor(r -> thread(r, "PPSDK:notice"));
    private final ExecutorService location = Executors.newSingleThreadExecutor(r -> thread(r, "PPSDK:location"));
    private final ExecutorService wifi = Executors.newSingleThreadExecutor(r -> thread(r, "PPSDK:wifi"));
    private final ExecutorService beacon = Executors.newSingleThreadExecutor(r -> thread(r, "PPSDK:beacon"));

    private TaskRunner() {
    }

    public static synchronized TaskRunner get(Context context) {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public final void execute(Runnable task) {
        general.execute(task);
    }

    public final void executeNotice(Runnable task) {
        notice.execute(task);
    }

    public final void executeLocation(Runnable task) {
        location.execute(task);
    }

    public final void executeWifi(Runnable task) {
        wifi.execute(task);
    }

    public final void executeBeacon(Runnable task) {
        beacon.execute(task);
    }

    private static Thread thread(Runnable r, String name) {
        Thread thread = new Thread(r, name);
        thread.setDaemon(true);
        return thread;
    }
}
