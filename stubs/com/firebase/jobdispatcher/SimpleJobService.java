package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase JobDispatcher's SimpleJobService (com.firebase:firebase-jobdispatcher is not
 * served): a Service that runs onRunJob when a job is handed to it, as the dispatcher hands one (the
 * ACTION_EXECUTE intent whose extras are the job's extras), then stops. No dispatcher schedules jobs
 * here; the job runs at once, on the thread that delivers the intent.
 */
public abstract class SimpleJobService extends Service {
    public static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";

    public abstract int onRunJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            onRunJob(new JobParameters(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
