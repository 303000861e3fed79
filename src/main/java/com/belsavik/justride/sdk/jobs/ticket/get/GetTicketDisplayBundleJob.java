package com.belsavik.justride.sdk.jobs.ticket.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.justride.sdk.internal.models.ticket.TicketDisplayConfiguration;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.justride.sdk.jobs.barcode.GetBarcodeGeneratorJob;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateGeneratorJob;
import com.belsavik.justride.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.justride.sdk.jobs.ticket.usage_period.GetUsagePeriodInfoGeneratorJob;
import com.belsavik.justride.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.justride.sdk.jobs.visval.VisualValidationColoursGenerator;
import com.belsavik.justride.sdk.models.ticket.TicketDetails;
import com.belsavik.justride.sdk.models.ticket.UsagePeriodInfo;

/**
 * Gathers what the universal ticket screen shows of one ticket (activating it first when its
 * activation is implicit): its details, its barcode and visual validation generators (only with
 * the ticket-validation entitlement), its usage period, the display configuration and the
 * selected for validation test. Failures reading the ticket or the configuration are ticket
 * access code 900.
 */
public class GetTicketDisplayBundleJob {

    private final ApiEntitlements apiEntitlements;
    private final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory;
    private final TicketDetailsFactory ticketDetailsFactory;
    private final GetBarcodeGeneratorJob getBarcodeGeneratorJob;
    private final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory;
    private final GetTicketStateGeneratorJob getTicketStateGeneratorJob;
    private final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob;
    private final GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob;
    private final SelectedForValidationPredicate.Factory selectedForValidationPredicateFactory;
    private final JsonConverter jsonConverter;
    private final String brandId;
    private final String brandName;

    public GetTicketDisplayBundleJob(
            final ApiEntitlements apiEntitlements,
            final GetImplicitlyActivatedTicketUseCase.Factory getImplicitlyActivatedTicketUseCaseFactory,
            final TicketDetailsFactory ticketDetailsFactory,
            final GetBarcodeGeneratorJob getBarcodeGeneratorJob,
            final GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory,
            final GetTicketStateGeneratorJob getTicketStateGeneratorJob,
            final GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob,
            final GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob,
            final SelectedForValidationPredicate.Factory selectedForValidationPredicateFactory,
            final JsonConverter jsonConverter,
            final String brandId,
            final String brandName) {
        this.apiEntitlements = apiEntitlements;
        this.getImplicitlyActivatedTicketUseCaseFactory = getImplicitlyActivatedTicketUseCaseFactory;
        this.ticketDetailsFactory = ticketDetailsFactory;
        this.getBarcodeGeneratorJob = getBarcodeGeneratorJob;
        this.getVisualValidationColoursJobFactory = getVisualValidationColoursJobFactory;
        this.getTicketStateGeneratorJob = getTicketStateGeneratorJob;
        this.getUsagePeriodInfoGeneratorJob = getUsagePeriodInfoGeneratorJob;
        this.getTicketDisplayConfigurationJob = getTicketDisplayConfigurationJob;
        this.selectedForValidationPredicateFactory = selectedForValidationPredicateFactory;
        this.jsonConverter = jsonConverter;
        this.brandId = brandId;
        this.brandName = brandName;
    }

    private static JobResult<TicketDisplayBundle> notifyError(
            final com.belsavik.justride.sdk.error.Error cause) {
        return new JobResult<>(null, new TicketAccessError(900, "Unexpected error", cause));
    }

    public final JobResult<TicketDisplayBundle> getTicketDisplayBundle(final String ticketId) {
        final JobResult<Ticket> read =
                getImplicitlyActivatedTicketUseCaseFactory.create(ticketId).execute();
        if (read.hasFailed()) {
            return notifyError(read.getFailure());
        }
        final Ticket ticket = read.getSuccess();
        ticket.setState(getTicketStateGeneratorJob.getTicketState(ticket));
        final TicketDetails ticketDetails;
        try {
            ticketDetails = ticketDetailsFactory.convert(ticket);
        } catch (final TicketSummaryBuilderException exception) {
            return notifyError(new TicketAccessError(TicketAccessError.CODE_UNABLE_TO_READ,
                    exception.getMessage()));
        }
        final JobResult<TicketDisplayConfiguration> configuration =
                getTicketDisplayConfigurationJob.execute();
        if (configuration.hasFailed()) {
            return notifyError(configuration.getFailure());
        }
        BarcodeInternalGenerator barcodeGenerator = null;
        VisualValidationColoursGenerator coloursGenerator = null;
        if (apiEntitlements.hasTicketValidation()) {
            final JobResult<BarcodeInternalGenerator> barcodes =
                    getBarcodeGeneratorJob.getBarcodeGenerator(ticketId);
            barcodeGenerator = barcodes.hasFailed() ? null : barcodes.getSuccess();
            final JobResult<VisualValidationColoursGenerator> colours =
                    getVisualValidationColoursJobFactory.create(ticket, false).execute();
            coloursGenerator = colours.hasFailed() ? null : colours.getSuccess();
        }
        final JobResult<UsagePeriodInfo> usagePeriod =
                getUsagePeriodInfoGeneratorJob.getUsagePeriodInfo(ticket);
        return new JobResult<>(new TicketDisplayBundle(ticket, ticketDetails, barcodeGenerator,
                coloursGenerator, usagePeriod.hasFailed() ? null : usagePeriod.getSuccess(),
                configuration.getSuccess(),
                selectedForValidationPredicateFactory.create(configuration.getSuccess()
                        .getRecentActivationIndicatorDurationInSeconds()),
                brandId, brandName), null);
    }
}
