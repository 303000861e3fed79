/*
 * Extracts the stored ticket-face zip for one brand into templates/<brandId> under the justride
 * directory and then announces the new bundle. unzipTicketFaces returns plain success at once when
 * the universal ticket entitlement is off. Otherwise it checks that the zip exists in the
 * encrypted brand-data folder, reads its bytes and unzips them into the target folder through
 * PlatformZipUtils. A TicketFaceBundleUpdatedEvent is posted only after the unzip succeeds, so
 * listeners are not told about a bundle that failed to extract. Each failure is returned as a
 * BrandDataError with the unzipping code, wrapping the specific cause.
 */
package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.events.TicketFaceBundleUpdatedEvent;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.PlatformZipUtils;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.io.File;

/**
 * Job for unzipping the Universal Ticket templates into the given Justride directory.
 */
public class UnzipTicketFacesJob {
    private final String brandId;
    private final String pathToJustrideDirectory;
    private final PlatformZipUtils zipUtils;
    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final PlatformEventsNotifier platformEventsNotifier;
    /**
     * Checked before any storage access; without the entitlement the job reads nothing and posts
     * no event.
     */
    private final ApiEntitlements apiEntitlements;

    /**
     * Create an {@link UnzipTicketFacesJob}.
     *
     * @param brandId the brandId
     * @param pathToJustrideDirectory the path to the Justride directory
     * @param zipUtils the {@link PlatformZipUtils}
     * @param platformEncryptedFileStorage the {@link PlatformEncryptedFileStorage} to access files
     */
    public UnzipTicketFacesJob(
            final String brandId,
            final String pathToJustrideDirectory,
            final PlatformZipUtils zipUtils,
            final PlatformEncryptedFileStorage platformEncryptedFileStorage,
            final PlatformEventsNotifier platformEventsNotifier,
            final ApiEntitlements apiEntitlements) {
        this.brandId = brandId;
        this.pathToJustrideDirectory = pathToJustrideDirectory;
        this.zipUtils = zipUtils;
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.platformEventsNotifier = platformEventsNotifier;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Builds the same brand folder path that GetUniversalTicketBrandConfigurationJob reads from,
     * so the two must stay in step or the configuration file will not be found.
     */
    private String getUnzipTargetDirectory() {
        final File justrideFolder = new File(pathToJustrideDirectory, "templates");
        final File brandIdFolder = new File(justrideFolder, brandId);

        return brandIdFolder.getAbsolutePath();
    }

    /**
     * Every failure, a missing zip included, is wrapped under the unzipping code, so callers see
     * one code and find the detail in the cause.
     */
    private JobResult<Void> notifyError(final Error error) {
        final BrandDataError brandDataError =
                new BrandDataError(BrandDataError.CODE_FAILED_UNZIPPING_TICKET_FACES, error);

        return new JobResult<>(null, brandDataError);
    }

    private void postTicketFaceBundleUpdatedEvent() {
        final TicketFaceBundleUpdatedEvent ticketFaceBundleUpdatedEvent =
                new TicketFaceBundleUpdatedEvent();

        platformEventsNotifier.notify(ticketFaceBundleUpdatedEvent);
    }

    /**
     * Unzip the ticket faces.
     *
     * @return a result object containing a JobResult object. If the JobResult does not have the
     *         failed flag set, it means it was successful. Otherwise it contains an {@link
     *         BrandDataError} detailing what went wrong.
     */
    public JobResult<Void> unzipTicketFaces() {
        // Returns success with nothing extracted and no event posted when universal tickets are
        // not enabled.
        if (!apiEntitlements.hasUniversalTicket()) {
            return new JobResult<>(null, null);
        }

        final Result<Boolean> doesZipExistResult =
                platformEncryptedFileStorage.containsFile(
                        Folder.getBrandDataFolderName(),
                        BrandDataFileNames.getTicketFaceZipFileName());

        if (doesZipExistResult.hasFailed()) {
            return notifyError(doesZipExistResult.getFailure());
        }

        // Boolean.TRUE.equals treats a null success value like false, so a null is reported as a
        // missing zip instead of throwing on unboxing.
        if (!Boolean.TRUE.equals(doesZipExistResult.getSuccess())) {
            // Produces two levels: the unzipping-failed code on the outside, with the
            // zip-not-found error as its cause.
            return notifyError(new BrandDataError(BrandDataError.CODE_TICKET_FACES_ZIP_NOT_FOUND));
        }

        final Result<byte[]> ticketFacesZipFileResult =
                platformEncryptedFileStorage.getFileContents(
                        Folder.getBrandDataFolderName(),
                        BrandDataFileNames.getTicketFaceZipFileName());

        if (ticketFacesZipFileResult.hasFailed()) {
            return notifyError(ticketFacesZipFileResult.getFailure());
        }

        final byte[] ticketFacesFile = ticketFacesZipFileResult.getSuccess();

        // The target folder is computed here rather than in the constructor, so the path reflects
        // the fields only at the moment of unzipping.
        final String targetDirectory = getUnzipTargetDirectory();

        final Result<Void> unzipResult = zipUtils.unzip(ticketFacesFile, targetDirectory);

        if (unzipResult.hasFailed()) {
            return notifyError(unzipResult.getFailure());
        }

        // Reached only after the unzip succeeded; every earlier exit returns before this point.
        postTicketFaceBundleUpdatedEvent();

        return new JobResult<>(null, null);
    }

}
