package com.belsavik.justride.sdk.jobs.common.refresh;

import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;

/**
 * Brings the data the SDK keeps on the device up to date when the app comes to the foreground:
 * the wallet's tickets are synced with the broker.
 */
public class RefreshSavedDataJob implements Job<Void> {

    private final SyncTicketsJobExecutor syncTicketsJobExecutor;

    public RefreshSavedDataJob(final SyncTicketsJobExecutor syncTicketsJobExecutor) {
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
    }

    @Override
    public final JobResult<Void> execute() {
        final JobResult<?> synced = syncTicketsJobExecutor.execute();
        return new JobResult<>(null, synced.getFailure());
    }
}
