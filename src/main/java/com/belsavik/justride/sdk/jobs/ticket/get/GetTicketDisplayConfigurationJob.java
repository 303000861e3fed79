package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.SelectedForValidationBrandConfiguration;
import com.belsavik.justride.sdk.internal.models.ticket.TicketDisplayConfiguration;
import com.belsavik.justride.sdk.internal.models.ticket.UniversalTicketBrandConfiguration;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;

/**
 * How the universal ticket screen shows tickets: the brand's configuration from the ticket faces
 * bundle over the defaults. The layout is the brand's preset; without one, visual validation
 * comes first when barcodes are not entitled (no ticket-validation), else barcodes.
 */
public class GetTicketDisplayConfigurationJob {

    private final GetUniversalTicketBrandConfigurationJob getUniversalTicketBrandConfigurationJob;
    private final ApiEntitlements apiEntitlements;
    private final com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter exceptionToErrorConverter;

    public GetTicketDisplayConfigurationJob(
            final GetUniversalTicketBrandConfigurationJob getUniversalTicketBrandConfigurationJob,
            final ApiEntitlements apiEntitlements,
            final com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter exceptionToErrorConverter) {
        this.getUniversalTicketBrandConfigurationJob = getUniversalTicketBrandConfigurationJob;
        this.apiEntitlements = apiEntitlements;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    public final JobResult<TicketDisplayConfiguration> execute() {
        final JobResult<UniversalTicketBrandConfiguration> brandConfiguration =
                getUniversalTicketBrandConfigurationJob.getUniversalTicketBrandConfiguration();
        if (brandConfiguration.hasFailed()) {
            return new JobResult<>(null, brandConfiguration.getFailure());
        }
        final UniversalTicketBrandConfiguration configuration = brandConfiguration.getSuccess();
        final TicketDisplayConfiguration.Builder builder = new TicketDisplayConfiguration.Builder()
                .setLayoutPreset(LayoutPresetValidator.validate(
                        configuration == null ? null : configuration.getLayoutPreset(),
                        apiEntitlements.hasTicketValidation()
                                ? null : LayoutPresetValidator.VISVAL_FIRST_PRESET,
                        null));
        if (configuration != null) {
            builder.setVisualValidationDateTimeFormat(
                    configuration.getVisualValidationDateTimeFormat());
            builder.setHideTicketPrice(configuration.getHideTicketPrice());
            final SelectedForValidationBrandConfiguration selected =
                    configuration.getSelectedForValidation();
            if (selected != null) {
                builder.setRecentActivationIndicatorDurationInSeconds(
                        selected.getRecentActivationDurationInSeconds());
            }
        }
        try {
            return new JobResult<>(builder.build(), null);
        } catch (final TicketDisplayConfiguration.BuilderException exception) {
            return new JobResult<>(null, new TicketAccessError(900, "Unexpected error",
                    exceptionToErrorConverter.convertExceptionToError(exception)));
        }
    }
}
