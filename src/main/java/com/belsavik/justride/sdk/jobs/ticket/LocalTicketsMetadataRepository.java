package com.belsavik.justride.sdk.jobs.ticket;

import com.belsavik.justride.sdk.error.ConvertedErrorException;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.ImmutableLists;
import com.belsavik.justride.sdk.internal.models.ticket.LocalTicketsMetadata;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketsMetadataJob;
import com.belsavik.justride.sdk.jobs.ticket.save.SaveTicketsMetadataJob;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

import java.util.Date;
import java.util.List;

/**
 * Internal - Repository for local ticket metadata. This repo caches local ticket metadata,
 * calls the {@link GetTicketsMetadataJob} on cache misses and the {@link SaveTicketsMetadataJob}
 * when metadata is updated.
 */
public class LocalTicketsMetadataRepository {

    /**
     * Null means the metadata has not been loaded yet, or the cache was cleared. It is set only
     * after a successful load or save.
     */
    private LocalTicketsMetadata cachedLocalTicketsMetadata;
    private final GetTicketsMetadataJob getTicketsMetadataJob;
    private final SaveTicketsMetadataJob saveTicketsMetadataJob;
    private final CurrentTimeProvider currentTimeProvider;
    private final ExceptionToErrorConverter errorConverter;

    LocalTicketsMetadataRepository(
            GetTicketsMetadataJob getTicketsMetadataJob,
            SaveTicketsMetadataJob saveTicketsMetadataJob,
            CurrentTimeProvider currentTimeProvider,
            ExceptionToErrorConverter errorConverter) {
        this.getTicketsMetadataJob = getTicketsMetadataJob;
        this.saveTicketsMetadataJob = saveTicketsMetadataJob;
        this.currentTimeProvider = currentTimeProvider;
        this.errorConverter = errorConverter;
    }

    /**
     * Loads the metadata once and serves it from the cache afterwards. A failed load throws and
     * leaves the cache null, so the next call tries the job again.
     */
    private LocalTicketsMetadata getLocalTicketsMetadata() throws ConvertedErrorException {
        if (cachedLocalTicketsMetadata == null) {
            // Cache miss so call {@link GetTicketsMetadataJob} to get ticket metadata
            JobResult<LocalTicketsMetadata> result = getTicketsMetadataJob.execute();
            if (result.hasFailed()) {
                throw errorConverter.convertErrorToException(result.getFailure());
            }

            cachedLocalTicketsMetadata = result.getSuccess();
        }

        return cachedLocalTicketsMetadata;
    }

    /**
     * If the save fails, this throws and the cache keeps its previous value. Readers therefore
     * never see metadata that was not stored.
     */
    private void saveTicketMetadata(LocalTicketsMetadata ticketsMetadata) throws ConvertedErrorException {
        JobResult<Void> result = saveTicketsMetadataJob.execute(ticketsMetadata);
        if (result.hasFailed()) {
            throw errorConverter.convertErrorToException(result.getFailure());
        }

        // Cache only after the ticket metadata is successfully saved.
        cachedLocalTicketsMetadata = ticketsMetadata;
    }

    /**
     * The next read goes back to GetTicketsMetadataJob instead of using the cached value.
     */
    public void clearCache() {
        cachedLocalTicketsMetadata = null;
    }

    public long getLastSynchronisationTimestamp() throws ConvertedErrorException {
        // Metadata never synchronised holds no timestamp: it reads as the epoch.
        final Long timestamp = getLocalTicketsMetadata().getLastSynchronisationTimestamp();
        return timestamp == null ? 0L : timestamp;
    }

    public Date getLastSynchronisationDate() throws ConvertedErrorException {
        long lastSyncTimestamp = getLastSynchronisationTimestamp();
        // The timestamp is taken as milliseconds since the epoch, as Date expects. For example, 0
        // gives 1 January 1970 00:00 UTC.
        return new Date(lastSyncTimestamp);
    }

    public String getLastSynchronisationSessionToken() throws ConvertedErrorException {
        return getLocalTicketsMetadata().getLastSynchronisationSessionToken();
    }

    public int getTicketStorageVersion() throws ConvertedErrorException {
        return getLocalTicketsMetadata().getTicketStorageVersion();
    }

    public List<String> getTicketIds() throws ConvertedErrorException {
        return ImmutableLists.copyOf(getLocalTicketsMetadata().getTicketIds());
    }

    /**
     * The existing metadata must load first. If the load fails, nothing is saved and the stored
     * values stay as they were.
     */
    public void updateLastSynchronisationSessionTokenAndTimestamp(
            String newSessionToken) throws ConvertedErrorException {
        LocalTicketsMetadata existingLocalTicketsMetadata = getLocalTicketsMetadata();

        // All immutable attributes must be passed to the constructor, so copy existing attributes
        // to be saved back into local storage
        List<String> ticketIds = existingLocalTicketsMetadata.getTicketIds();
        int ticketStorageVersion = existingLocalTicketsMetadata.getTicketStorageVersion();

        // Construct LocalTicketsMetadata with new sync session token & timestamp.
        LocalTicketsMetadata newLocalTicketMetadata = new LocalTicketsMetadata(ticketIds,
                ticketStorageVersion, newSessionToken, currentTimeProvider.provide());

        saveTicketMetadata(newLocalTicketMetadata);
    }

    public void updateTicketIds(List<String> ticketIds) throws ConvertedErrorException {
        LocalTicketsMetadata existingLocalTicketsMetadata = getLocalTicketsMetadata();

        // All immutable attributes must be passed to the constructor, so copy existing attributes
        // to be saved back into local storage
        int ticketStorageVersion = existingLocalTicketsMetadata.getTicketStorageVersion();
        String lastSyncSessionToken = existingLocalTicketsMetadata.getLastSynchronisationSessionToken();
        Long lastSyncTimestamp = existingLocalTicketsMetadata.getLastSynchronisationTimestamp();

        // Only the ticket IDs change here. The storage version, session token and sync timestamp
        // are carried over unchanged.
        LocalTicketsMetadata newLocalTicketMetadata = new LocalTicketsMetadata(ticketIds,
                ticketStorageVersion, lastSyncSessionToken, lastSyncTimestamp);

        saveTicketMetadata(newLocalTicketMetadata);
    }

    /**
     * Same as updateTicketIds(List), but the storage version is also replaced by the given one.
     */
    public void updateTicketIds(List<String> ticketIds, int version) throws ConvertedErrorException {
        LocalTicketsMetadata existingLocalTicketsMetadata = getLocalTicketsMetadata();

        // All immutable attributes must be passed to the constructor, so copy existing attributes
        // to be saved back into local storage
        String lastSyncSessionToken = existingLocalTicketsMetadata.getLastSynchronisationSessionToken();
        Long lastSyncTimestamp = existingLocalTicketsMetadata.getLastSynchronisationTimestamp();

        LocalTicketsMetadata newLocalTicketMetadata = new LocalTicketsMetadata(ticketIds,
                version, lastSyncSessionToken, lastSyncTimestamp);

        saveTicketMetadata(newLocalTicketMetadata);
    }
}
