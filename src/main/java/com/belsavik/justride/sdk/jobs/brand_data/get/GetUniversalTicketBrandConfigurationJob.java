/*
 * Reads the universal ticket brand configuration JSON from one brand's unpacked ticket-face
 * templates and parses it. The file is looked up under the justride directory at
 * templates/<brandId>/<configuration filename>, the same brand folder that UnzipTicketFacesJob
 * extracts into. A missing file is not treated as an error: the job then returns a result with
 * neither a value nor a failure. Storage and parse failures are wrapped in a BrandDataError
 * carrying the ticket-face-config code.
 */
package com.belsavik.justride.sdk.jobs.brand_data.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.brand_data.BrandDataError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.internal.models.ticket.UniversalTicketBrandConfiguration;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.platform.storage.PlatformPlainFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;

/**
 * Job for getting the UniversalTicketBrandConfiguration out of the stored Ticket Face bundle.
 */
public class GetUniversalTicketBrandConfigurationJob {
    private final PlatformPlainFileStorage platformPlainFileStorage;
    private final JsonConverter jsonConverter;
    private final String pathToJustrideDirectory;
    private final String brandId;

    public GetUniversalTicketBrandConfigurationJob(
            final PlatformPlainFileStorage platformPlainFileStorage,
            final JsonConverter jsonConverter,
            final String pathToJustrideDirectory,
            final String brandId) {
        this.platformPlainFileStorage = platformPlainFileStorage;
        this.jsonConverter = jsonConverter;
        this.pathToJustrideDirectory = pathToJustrideDirectory;
        this.brandId = brandId;
    }

    /**
     * Every failure path, JSON errors included, comes through here, so callers only have to check
     * one error code and can find the specific cause inside it.
     */
    private JobResult<UniversalTicketBrandConfiguration> notifyError(final Error error) {
        final BrandDataError brandDataError =
                new BrandDataError(BrandDataError.CODE_FAILED_GETTING_TICKET_FACE_CONFIG, error);

        return new JobResult<>(null, brandDataError);
    }

    public JobResult<UniversalTicketBrandConfiguration> getUniversalTicketBrandConfiguration() {
        // The relative pieces are joined onto pathToJustrideDirectory, and the result is made
        // absolute before any storage call, because plain storage is addressed by full path.
        final File justrideFolder = new File(pathToJustrideDirectory, "templates");
        final File brandIdFolder = new File(justrideFolder, brandId);
        final File universalTicketBrandConfigurationFile =
                new File(
                        brandIdFolder,
                        BrandDataFileNames.getUniversalTicketBrandConfigurationFilename());

        final String universalTicketBrandConfigurationPath =
                universalTicketBrandConfigurationFile.getAbsolutePath();

        final Result<Boolean> doesZipExistResult =
                platformPlainFileStorage.containsFile(universalTicketBrandConfigurationPath);

        if (doesZipExistResult.hasFailed()) {
            return notifyError(doesZipExistResult.getFailure());
        }

        // An absent file gives a result whose value and error are both null, so callers must
        // null-check the configuration and not rely on failure alone.
        if (!doesZipExistResult.getSuccess()) {
            return new JobResult<>(null, null);
        }

        final Result<byte[]> universalTicketBrandConfigurationZipFileResult =
                platformPlainFileStorage.getFileContents(
                        universalTicketBrandConfigurationPath);

        if (universalTicketBrandConfigurationZipFileResult.hasFailed()) {
            return notifyError(universalTicketBrandConfigurationZipFileResult.getFailure());
        }

        final byte[] universalTicketBrandConfigurationZipFile =
                universalTicketBrandConfigurationZipFileResult.getSuccess();

        // The stored bytes are decoded as UTF-8 text and passed straight to the JSON converter.
        final String jsonString =
                new String(universalTicketBrandConfigurationZipFile, StandardCharsets.UTF_8);
        final UniversalTicketBrandConfiguration universalTicketBrandConfiguration;

        try {
            universalTicketBrandConfiguration =
                    jsonConverter.convert(jsonString, UniversalTicketBrandConfiguration.class);
        } catch (final JSONException e) {
            // Only JSONException is caught here; its message is kept in a JsonError, which becomes
            // the cause of the ticket-face-config error.
            return notifyError(new JsonError(e.getMessage()));
        }

        return new JobResult<>(universalTicketBrandConfiguration, null);
    }

}
