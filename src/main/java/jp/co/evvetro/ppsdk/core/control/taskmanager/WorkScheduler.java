/*
 * Schedules the SDK's periodic WorkManager jobs, one request per known job id, and records which
 * job id each request was built for. Each request is enqueued under the unique name "TAG_" plus
 * its id with the KEEP policy, so enqueuing an id that already has work under that name leaves the
 * existing work in place. TaskManager cancels the jobs by those same names.
 */
package jp.co.evvetro.ppsdk.core.control.taskmanager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public final class WorkScheduler {
    public final Context context;
    /**
     * Maps each built request's UUID to its job id in insertion order; an entry is added on every
     * call with a known id, even when KEEP leaves older work running.
     */
    public final LinkedHashMap workIdsByUuid;

    public WorkScheduler(Context context) {
        context.getClass();
        this.context = context;
        workIdsByUuid = new LinkedHashMap<>();
    }

    public final void enqueueWork(int jobId) {
        NetworkType networkType;
        // 1000 needs a network connection, 1001 runs without one
        if (jobId != 1000) {
            if (jobId != 1001) {
                // Any id other than 1000 or 1001 returns without building or enqueuing anything.
                return;
            }
            networkType = NetworkType.NOT_REQUIRED;
        } else {
            networkType = NetworkType.CONNECTED;
        }
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(networkType).build();
        // 15 minute interval and flex; the job id goes into the request's input data under "JOB_ID".
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(PP3CJobWorkerJobWorker.class, 900000L, TimeUnit.MILLISECONDS, 900000L, TimeUnit.MILLISECONDS)
                .setInputData(new Data.Builder().putInt("JOB_ID", jobId).build())
                .setConstraints(constraints)
                .build();
        UUID id = workRequest.getId();
        // For job 1000 the unique name is "TAG_1000".
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("TAG_" + jobId, ExistingPeriodicWorkPolicy.KEEP, workRequest);
        Objects.toString(id);
        Integer integer = jobId;
        this.workIdsByUuid.put(id, integer);
    }
}
