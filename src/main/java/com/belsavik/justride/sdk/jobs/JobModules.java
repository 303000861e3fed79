/*
 * Builds the list of service-locator modules for the job layer and passes each module the parts of
 * the SDK configuration it needs: hostname, brand id, brand name, time zone, or the whole
 * configuration object. The list comes from Arrays.asList, so it has a fixed size: entries can be
 * replaced but not added or removed. Each call creates new module instances, so two calls share no
 * module objects.
 */
package com.belsavik.justride.sdk.jobs;

import com.belsavik.justride.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.justride.sdk.jobs.abt.AccountBarcodeDisplayModule;
import com.belsavik.justride.sdk.jobs.abt.AccountBasedTicketingJobsModule;
import com.belsavik.justride.sdk.jobs.account.AccountJobsModule;
import com.belsavik.justride.sdk.jobs.account.AccountLoginJobsModule;
import com.belsavik.justride.sdk.jobs.brand_data.BrandDataJobsModule;
import com.belsavik.justride.sdk.jobs.common.CommonJobsModule;
import com.belsavik.justride.sdk.jobs.data_migration.MigrateDataModule;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLoggingModule;
import com.belsavik.justride.sdk.jobs.fare_blocks.FareBlocksModule;
import com.belsavik.justride.sdk.jobs.inappmessaging.InAppMessagingModule;
import com.belsavik.justride.sdk.jobs.network.datastore.DataStoreHttpJobsModule;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJobsModule;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJobsModule;
import com.belsavik.justride.sdk.jobs.purchase.PurchaseJobsModule;
import com.belsavik.justride.sdk.jobs.storedvalue.StoredValueJobsModule;
import com.belsavik.justride.sdk.jobs.ticket.TicketDisplayBundleModule;
import com.belsavik.justride.sdk.jobs.ticket.TicketJobsModule;
import com.belsavik.justride.sdk.jobs.ticket.filter.strategy.StrategyModule;
import com.belsavik.justride.sdk.jobs.ticket_activation.ActivateTicketsJobModule;
import com.belsavik.justride.sdk.jobs.ticket_activation.TicketActivationJobsModule;
import com.belsavik.justride.sdk.jobs.token.TokenJobsModule;
import com.belsavik.justride.sdk.jobs.wallet.WalletJobsModule;
import com.belsavik.justride.sdk.service_locator.Module;

import java.util.Arrays;
import java.util.List;

/**
 * Return a list of all modules used in Job SDK.
 */
public class JobModules {

    /**
     * The sdkConfiguration must be non-null, because its getters are called while the arguments
     * are built. A null argument throws NullPointerException before any list is returned. The
     * modules appear in the list in the same order as the constructor calls below.
     */
    public static List<Module> getModules(final SdkConfiguration sdkConfiguration) {
        // Argument order differs between modules that take the same values. BrandDataJobsModule
        // takes hostname then brand id, while AccountLoginJobsModule and InAppMessagingModule take
        // brand id then hostname. Keep each order as written when editing, since swapped values of
        // the same type would still compile. FareBlocksModule and TicketJobsModule both receive
        // the configured time zone.
        return Arrays.asList(
                new BrandDataJobsModule(
                        sdkConfiguration.getHostname(), sdkConfiguration.getBrandId()
                ),

                new FareBlocksModule(sdkConfiguration.getTimeZone()),
                new StrategyModule(),
                new TicketActivationJobsModule(),
                new TicketJobsModule(sdkConfiguration.getTimeZone()),
                new WalletJobsModule(),

                new ActivateTicketsJobModule(),
                new AccountLoginJobsModule(
                        sdkConfiguration.getBrandId(), sdkConfiguration.getHostname()
                ),
                new TokenJobsModule(),
                new DataStoreHttpJobsModule(sdkConfiguration),
                new AccountJobsModule(),

                new ETAHttpJobsModule(sdkConfiguration),

                new AccountBasedTicketingJobsModule(sdkConfiguration),
                new CommonJobsModule(),
                new FOrcHttpJobsModule(sdkConfiguration),
                new PurchaseJobsModule(sdkConfiguration.getBrandId()),
                new StoredValueJobsModule(sdkConfiguration),
                new MigrateDataModule(),
                new TicketDisplayBundleModule(
                        sdkConfiguration.getBrandId(), sdkConfiguration.getBrandName()
                ),
                new AccountBarcodeDisplayModule(),
                new InAppMessagingModule(
                        sdkConfiguration.getBrandId(), sdkConfiguration.getHostname()
                ),
                new ErrorLoggingModule()
        );
    }
}
