package jp.co.lorrara.networkreachability.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import jp.co.lorrara.networkreachability.process.NetworkTestingProcess;
import jp.co.lorrara.networkreachability.process.ResultCallback;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * {@link Service} that handles requested network reachability tests on a specified schedule.
 */
public class NetworkTestingService extends Service implements ResultCallback {

    /**
     * Constant true, so only a null or empty action reaches the restart path.
     */
    public static final boolean enabled = true;
    /**
     * Set once and never cleared in this class, so later start commands to the same instance are
     * ignored.
     */
    public volatile boolean running;

    public NetworkTestingProcess testTask;
    public PowerManager.WakeLock wakelock;

    public NetworkTestingService() {
        /* empty */
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null; //Not meant to have other component to bind the service.
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        Logger2.init(getApplicationContext());
        Logger2.logDebug("NetworkTestingService", "onCreate");

        //Acquire a short wake lock so the given task can get started.
        PowerManager systemService = ((PowerManager)this.getSystemService(POWER_SERVICE));
        // Without a PowerManager the wake lock stays null. onDestroy checks for null before
        // releasing.
        if (systemService == null) {
            return;
        }
        this.wakelock = systemService.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "networklib:nettestservice");
        if (this.wakelock != null && !wakelock.isHeld()) {
            // The 5 s timeout releases the lock by itself. onDestroy releases it early if it is
            // still held.
            this.wakelock.acquire(5000L);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.logDebug("NetworkTestingService", "onStartCommand");
        if (running) {
            Logger2.logDebug("NetworkTestingService", "Service Already Running..");
            return Service.START_NOT_STICKY;
        }

        this.running = true;

        //Start executing
        String action;
        if (intent != null) {
            action = intent.getAction();
        } else {
            action = null;
        }

        // With no usable action no test starts. RestartRunnable stops the service on a later
        // looper turn.
        if (!enabled || action == null || action.isEmpty()) {
            // The intent may be null if the service is being restarted after its process has gone away.
            new Handler().post(new RestartRunnable(this));
        } else {
            this.testTask = new NetworkTestingProcess(getApplicationContext(), this, action);
            this.testTask.startTasks(); // test connect
        }
        // START_NOT_STICKY: the system does not recreate the service after its process dies.
        return Service.START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        Logger2.logDebug("NetworkTestingService", "onDestroy");
        if (this.testTask != null && testTask.running.get()) { // if it is running, then terminate all the network connectivity task.
            testTask.stopTasksOnCleanse(false);
        }

        if (wakelock != null && wakelock.isHeld()) {
            this.wakelock.release();
        }

        super.onDestroy();
    }

    @Override
    public final void onResult(int sessionId) {
        Logger2.logDebug("NetworkTestingService", "onTestCompleted");
        // Stopping leads to onDestroy, which stops leftover tasks and releases the wake lock.
        stopSelf();
    }
}
