package com.belsavik.justride.sdk.jobs.common.refresh;

import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.brand_data.get.UnzipTicketFacesJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.UpdateTicketFacesJob;
import com.belsavik.justride.sdk.jobs.fare_blocks.FareBlocksRepository;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;

/**
 * Brings the data the SDK keeps on the device up to date when the app comes to the foreground:
 * the wallet's tickets are synced with the broker, the brand's ticket faces are fetched (when
 * changed) and unpacked, and the fare blocks are fetched again once they are old. Each step runs
 * whatever the others gave; the first failure is the result.
 */
public class RefreshSavedDataJob implements Job<Void> {

    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    private final UpdateTicketFacesJob updateTicketFacesJob;
    private final UnzipTicketFacesJob unzipTicketFacesJob;
    private final FareBlocksRepository fareBlocksRepository;

    public RefreshSavedDataJob(
            final SyncTicketsJobExecutor syncTicketsJobExecutor,
            final UpdateTicketFacesJob updateTicketFacesJob,
            final UnzipTicketFacesJob unzipTicketFacesJob,
            final FareBlocksRepository fareBlocksRepository) {
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.updateTicketFacesJob = updateTicketFacesJob;
        this.unzipTicketFacesJob = unzipTicketFacesJob;
        this.fareBlocksRepository = fareBlocksRepository;
    }

    @Override
    public final JobResult<Void> execute() {
        final JobResult<?> synced = syncTicketsJobExecutor.execute();
        JobResult<Void> faces = updateTicketFacesJob.updateTicketFaces();
        if (!faces.hasFailed()) {
            faces = unzipTicketFacesJob.unzipTicketFaces();
        }
        fareBlocksRepository.refreshFareBlocksIfOldAsync();
        return new JobResult<>(null,
                synced.hasFailed() ? synced.getFailure() : faces.getFailure());
    }
}
