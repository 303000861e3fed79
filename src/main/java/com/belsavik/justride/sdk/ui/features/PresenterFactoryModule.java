package com.belsavik.justride.sdk.ui.features;

import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.helpers.PriceFormatter;
import com.belsavik.justride.sdk.jobs.AndroidJobExecutor;
import com.belsavik.justride.sdk.jobs.barcode.EncodeBarcodeJob;
import com.belsavik.justride.sdk.jobs.barcode.GetBarcodeGeneratorJob;
import com.belsavik.justride.sdk.jobs.barcode.GetBarcodeJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.justride.sdk.jobs.ticket.state.IsTicketRecentlyActivatedPredicate;
import com.belsavik.justride.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.justride.sdk.jobs.ticket_activation.activate.ActivateTicketJob;
import com.belsavik.justride.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.Module;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;
import com.belsavik.justride.sdk.service_locator.ServiceLocatorException;
import com.belsavik.justride.sdk.ui.configuration.DimensionsHelper;
import com.belsavik.justride.sdk.ui.configuration.DrawableFactory;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.justride.sdk.ui.features.ticket.ConfigurableContentRenderer;
import com.belsavik.justride.sdk.ui.features.ticket.TicketPresenter;
import com.belsavik.justride.sdk.ui.features.ticket.custom_actions.TicketActionsPresenter;
import com.belsavik.justride.sdk.ui.features.ticket.disclaimer.TicketActivationDisclaimerPresenter;
import com.belsavik.justride.sdk.ui.features.ticket_info.TicketInfoPresenter;

/**
 * Registers the presenter factory of each screen, under its own class, with the app's UI
 * configuration and the jobs the screens run. Needs the job modules and UiConfigurationModule to
 * have populated the locator first.
 */
public class PresenterFactoryModule implements Module {

    private final UiConfiguration uiConfiguration;

    public PresenterFactoryModule(final UiConfiguration uiConfiguration) {
        this.uiConfiguration = uiConfiguration;
    }

    @Override
    public void populateDependencies(final ServiceLocator serviceLocator)
            throws ServiceLocatorException {
        final UiConfigurationHelper uiConfigurationHelper =
                serviceLocator.get(UiConfigurationHelper.class);
        final AndroidJobExecutor jobExecutor = serviceLocator.get(AndroidJobExecutor.class);
        final GetTicketJob getTicketJob = serviceLocator.get(GetTicketJob.class);
        final TicketSummaryFactory ticketSummaryFactory =
                serviceLocator.get(TicketSummaryFactory.class);

        serviceLocator.addService(new TicketInfoPresenter.Factory(
                uiConfiguration,
                uiConfigurationHelper,
                jobExecutor,
                getTicketJob,
                serviceLocator.get(PriceFormatter.class)));

        serviceLocator.addService(new TicketActionsPresenter.Factory(
                uiConfiguration,
                uiConfigurationHelper,
                getTicketJob,
                ticketSummaryFactory));

        serviceLocator.addService(new TicketActivationDisclaimerPresenter.Factory(
                uiConfiguration,
                uiConfigurationHelper));

        final GetBarcodeJob.Factory getBarcodeJobFactory = new GetBarcodeJob.Factory(
                serviceLocator.get(GetBarcodeGeneratorJob.class),
                new EncodeBarcodeJob(serviceLocator.get(ExceptionToErrorConverter.class)));

        serviceLocator.addService(new TicketPresenter.Factory(
                uiConfiguration,
                uiConfigurationHelper,
                serviceLocator.get(DrawableFactory.class),
                jobExecutor,
                serviceLocator.get(GetImplicitlyActivatedTicketUseCase.Factory.class),
                serviceLocator.get(UsagePeriodProcessorJob.class),
                serviceLocator.get(GetTicketStateFunction.class),
                serviceLocator.get(IsTicketRecentlyActivatedPredicate.class),
                serviceLocator.get(ActivateTicketJob.class),
                serviceLocator.get(GetVisualValidationColoursJob.Factory.class),
                serviceLocator.get(CurrentTimeProvider.class),
                getBarcodeJobFactory,
                new ConfigurableContentRenderer.Factory(),
                serviceLocator.get(DimensionsHelper.class),
                ticketSummaryFactory));
    }
}
