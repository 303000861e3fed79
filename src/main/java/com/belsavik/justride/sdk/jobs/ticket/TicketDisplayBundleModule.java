/*
 * Registers the services that build what a ticket display needs. It wires dynamic payload
 * generation into a barcode generator, builds a chain of factories for visual validation colours,
 * and then assembles one ticket display bundle job from these, from services other modules must
 * already have registered, and from the brand id and name. Several objects are created and used
 * here first and only then registered, so those created earlier are passed directly to the later
 * constructors. The usage period, ticket state and display configuration jobs are built only as
 * inputs to the bundle job and are never registered.
 */
package com.belsavik.justride.sdk.jobs.ticket;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.helpers.Base64;
import com.belsavik.justride.sdk.helpers.CurrentCalendarProvider;
import com.belsavik.justride.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.justride.sdk.jobs.barcode.GenerateDynamicPayloadJob;
import com.belsavik.justride.sdk.jobs.barcode.GetBarcodeGeneratorJob;
import com.belsavik.justride.sdk.jobs.brand_data.get.GetUniversalTicketBrandConfigurationJob;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.ticket.get.GetImplicitlyActivatedTicketUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketDisplayBundleJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketDisplayConfigurationJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketDetailsFactory;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateFunction;
import com.belsavik.justride.sdk.jobs.ticket.state.GetTicketStateGeneratorJob;
import com.belsavik.justride.sdk.jobs.ticket.state.SelectedForValidationPredicate;
import com.belsavik.justride.sdk.jobs.ticket.usage_period.GetUsagePeriodInfoGeneratorJob;
import com.belsavik.justride.sdk.jobs.ticket.usage_period.UsagePeriodProcessorJob;
import com.belsavik.justride.sdk.jobs.visval.GetVisualValidationColoursJob;
import com.belsavik.justride.sdk.jobs.visval.GetVisualValidationColoursUseCase;
import com.belsavik.justride.sdk.jobs.visval.VisualValidationColoursInternalGenerator;
import com.belsavik.justride.sdk.jobs.visval.VisualValidationSeedArrayFactory;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import payload.DynamicPayloads;

import payloadkeys.PayloadKeys;

public class TicketDisplayBundleModule implements com.belsavik.justride.sdk.service_locator.Module {

    /**
     * Passed unchanged as the last constructor argument of GenerateDynamicPayloadJob; it is the
     * only constant this module defines.
     */
    private static final int EXTRA_FIELD_SCHEMA_VERSION = 1;

    /**
     * Brand id and name are kept only to be handed to the ticket display bundle job at the end of
     * populateDependencies.
     */
    private final String brandId;
    private final String brandName;

    public TicketDisplayBundleModule(String brandId, String brandName) {
        this.brandId = brandId;
        this.brandName = brandName;
    }

    /**
     * Every serviceLocator.get here needs that type registered before this runs, such as
     * CurrentTimeProvider, GetTicketJob, ApiEntitlements and ExceptionToErrorConverter, so this
     * module must be populated after the modules that provide them.
     */
    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {

        // -----------------------------------------------------------
        // Payload Generation
        // -----------------------------------------------------------

        DynamicPayloads.PayloadFactory payloadFactory = new DynamicPayloads.PayloadFactory();
        // The same factory instance is both registered and given directly to the payload job
        // below, so the locator and the job share one object.
        serviceLocator.addService(payloadFactory);

        // Keys come from PayloadKeys.createKeys() at this point; the job also takes the ticket
        // state function and the error converter from the locator.
        GenerateDynamicPayloadJob generateDynamicPayloadJob = new GenerateDynamicPayloadJob(
            serviceLocator.get(CurrentTimeProvider.class),
            serviceLocator.get(Base64.Decoder.class),
            payloadFactory,
            PayloadKeys.createKeys(),
            serviceLocator.get(GetTicketStateFunction.class),
            serviceLocator.get(ExceptionToErrorConverter.class),
            EXTRA_FIELD_SCHEMA_VERSION
        );
        serviceLocator.addService(generateDynamicPayloadJob);

        // The barcode generator pairs the payload job just built with ticket lookup, and is passed
        // directly to the bundle job as well as registered.
        GetBarcodeGeneratorJob barcodeGeneratorJob = new GetBarcodeGeneratorJob(
            generateDynamicPayloadJob,
            serviceLocator.get(GetTicketJob.class)
        );
        serviceLocator.addService(barcodeGeneratorJob);

        // -----------------------------------------------------------
        // Visual Validation Colours Generator
        // -----------------------------------------------------------

        VisualValidationSeedArrayFactory visualValidationSeedArrayFactory = new VisualValidationSeedArrayFactory();
        serviceLocator.addService(visualValidationSeedArrayFactory);
        // Each colour object wraps the one before: seed array factory, then internal generator
        // factory with the current calendar, then job factory, then use case factory.
        VisualValidationColoursInternalGenerator.Factory visualValidationColoursInternalGeneratorFactory =
            new VisualValidationColoursInternalGenerator.Factory(
                serviceLocator.get(CurrentCalendarProvider.class),
                visualValidationSeedArrayFactory
            );
        serviceLocator.addService(visualValidationColoursInternalGeneratorFactory);
        GetVisualValidationColoursJob.Factory getVisualValidationColoursJobFactory =
            new GetVisualValidationColoursJob.Factory(
                visualValidationColoursInternalGeneratorFactory
            );
        serviceLocator.addService(getVisualValidationColoursJobFactory);
        // The use case factory is registered without a local variable, so it reaches other code
        // only through the locator; it also needs ticket lookup and API entitlements.
        serviceLocator.addService(new GetVisualValidationColoursUseCase.Factory(
            serviceLocator.get(GetTicketJob.class),
            getVisualValidationColoursJobFactory,
            serviceLocator.get(ApiEntitlements.class)
        ));

        // Not registered; it exists only as a constructor argument for the bundle job.
        GetUsagePeriodInfoGeneratorJob getUsagePeriodInfoGeneratorJob = new GetUsagePeriodInfoGeneratorJob(
            serviceLocator.get(UsagePeriodProcessorJob.class)
        );

        // -----------------------------------------------------------
        // Ticket generators
        // -----------------------------------------------------------

        GetTicketStateGeneratorJob getTicketStateGeneratorJob = new GetTicketStateGeneratorJob(
            serviceLocator.get(GetTicketStateFunction.class)
        );

        // Also not registered; it reads universal brand configuration and API entitlements, and
        // the bundle job is its only user.
        GetTicketDisplayConfigurationJob getTicketDisplayConfigurationJob = new GetTicketDisplayConfigurationJob(
            serviceLocator.get(GetUniversalTicketBrandConfigurationJob.class),
            serviceLocator.get(ApiEntitlements.class),
            serviceLocator.get(ExceptionToErrorConverter.class)
        );

        // -----------------------------------------------------------
        // Ticket display bundle job
        // -----------------------------------------------------------

        GetTicketDisplayBundleJob getTicketDisplayBundleJob = new GetTicketDisplayBundleJob(
            serviceLocator.get(ApiEntitlements.class),
            serviceLocator.get(GetImplicitlyActivatedTicketUseCase.Factory.class),
            serviceLocator.get(TicketDetailsFactory.class),
            barcodeGeneratorJob,
            getVisualValidationColoursJobFactory,
            getTicketStateGeneratorJob,
            getUsagePeriodInfoGeneratorJob,
            getTicketDisplayConfigurationJob,
            serviceLocator.get(SelectedForValidationPredicate.Factory.class),
            serviceLocator.get(JsonConverter.class),
            brandId,
            brandName
        );
        // Registered last because its constructor needs every object built above plus several
        // located services; this job is the module's main product.
        serviceLocator.addService(getTicketDisplayBundleJob);
    }
}
