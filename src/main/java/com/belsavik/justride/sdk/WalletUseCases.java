package com.belsavik.justride.sdk;

import com.belsavik.justride.sdk.jobs.ticket.get.AvailableTicketsSortOrder;
import com.belsavik.justride.sdk.jobs.ticket.get.GetAllTicketDetailsUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetAvailableTicketsUseCase;
import com.belsavik.justride.sdk.jobs.ticket.get.GetHistoricalTicketsUseCase;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletContentsUseCase;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.justride.sdk.models.ticket.TicketDetails;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;
import com.belsavik.justride.sdk.models.wallet.WalletContents;
import com.belsavik.justride.sdk.models.wallet.WalletStatus;
import com.belsavik.justride.sdk.service_locator.ServiceLocator;

import java.util.List;

/**
 * Wallet-related use cases.
 * <p>
 * This class provides a collection of wallet-related use cases that can be requested for retrieving
 * information about the user's wallet.
 */
public class WalletUseCases {
    /**
     * Supplies the wallet use cases. Some are built by factories, others are fetched ready to run.
     */
    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    WalletUseCases(final ServiceLocator serviceLocator, final UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Gets the details of all tickets in the user's wallet.
     *
     * @param callback Notifies that the list of ticket details are available.
     */
    public void getAllTicketDetails(final UseCaseCallback<List<TicketDetails>> callback) {
        // The fetched instance is passed straight to the executor as the UseCase.
        final GetAllTicketDetailsUseCase getAllTicketDetailsUseCase =
                serviceLocator.get(GetAllTicketDetailsUseCase.class);
        useCaseExecutor.execute(getAllTicketDetailsUseCase, callback);
    }

    /**
     * Gets a sorted list of available tickets in the user's wallet.
     *
     * @param sortOrder Sort order for list of tickets.
     * @param callback Notifies that the sorted list of tickets are available.
     */
    public void getAvailableTickets(
            final AvailableTicketsSortOrder sortOrder,
            final UseCaseCallback<List<TicketSummary>> callback
    ) {
        // The sort order is bound when the use case is created, so each call gets its own
        // instance.
        final GetAvailableTicketsUseCase getAvailableTicketsUseCase =
                serviceLocator.get(GetAvailableTicketsUseCase.Factory.class).create(sortOrder);
        useCaseExecutor.execute(getAvailableTicketsUseCase, callback);
    }

    /**
     * Gets the historical tickets in the user's wallet.
     *
     * @param callback Notifies that the list of historical tickets are available.
     */
    public void getHistoricalTickets(final UseCaseCallback<List<TicketSummary>> callback) {
        // The class overload lets the executor fetch the use case from the locator at call time.
        useCaseExecutor.execute(GetHistoricalTicketsUseCase.class, callback);
    }

    /**
     * Gets the content of the wallet.
     *
     * @param callback Notifies that the wallet contents are available.
     */
    public void getWalletContents(final UseCaseCallback<WalletContents> callback) {
        useCaseExecutor.execute(GetWalletContentsUseCase.class, callback);
    }

    /**
     * Gets the ID of the wallet.
     *
     * @param callback Notifies that the wallet ID is available.
     */
    public void getWalletId(final UseCaseCallback<String> callback) {
        final GetWalletIdUseCase getWalletIdUseCase =
                serviceLocator.get(GetWalletIdUseCase.class);
        // The method reference turns the wallet ID lookup into the UseCase the executor expects.
        useCaseExecutor.execute(getWalletIdUseCase::execute, callback);
    }

    /**
     * Gets the wallet's status.
     *
     * @param callback Notifies that the wallet status is available.
     */
    public void getWalletStatus(final UseCaseCallback<WalletStatus> callback) {
        useCaseExecutor.execute(GetWalletStatusUseCase.class, callback);
    }

    /**
     * Syncs all tickets in the wallet.
     *
     * @param callback Notifies wallet status.
     */
    public void syncWallet(final UseCaseCallback<WalletStatus> callback) {
        final SyncTicketsJobExecutor syncTicketsJobExecutor =
                serviceLocator.get(SyncTicketsJobExecutor.class);
        // The ticket sync runs as a job. The callback then receives the resulting wallet status on
        // the main thread.
        useCaseExecutor.execute(syncTicketsJobExecutor::execute, callback);
    }

    /**
     * Synchronous. Blocks the calling thread until the historical tickets are read.
     */
    public UseCaseResult<List<TicketSummary>> getHistoricalTickets() {
        GetHistoricalTicketsUseCase getHistoricalTicketsUseCase =
                serviceLocator.get(GetHistoricalTicketsUseCase.class);
        return new UseCaseResult<>(getHistoricalTicketsUseCase.execute());
    }

    public UseCaseResult<WalletContents> getWalletContents() {
        GetWalletContentsUseCase getWalletContentsUseCase =
                serviceLocator.get(GetWalletContentsUseCase.class);
        return new UseCaseResult<>(getWalletContentsUseCase.execute());
    }

    /**
     * Synchronous. Blocks the calling thread until the wallet status is read.
     */
    public UseCaseResult<WalletStatus> getWalletStatus() {
        GetWalletStatusUseCase getWalletStatusUseCase =
                serviceLocator.get(GetWalletStatusUseCase.class);
        return new UseCaseResult<>(getWalletStatusUseCase.execute());
    }

    /**
     * Synchronous. Blocks the calling thread until the details of every ticket are loaded.
     */
    public UseCaseResult<List<TicketDetails>> getAllTicketDetails() {
        GetAllTicketDetailsUseCase getAllTicketDetailsUseCase =
                serviceLocator.get(GetAllTicketDetailsUseCase.class);
        return new UseCaseResult<>(getAllTicketDetailsUseCase.execute());
    }

    public UseCaseResult<String> getWalletId() {
        GetWalletIdUseCase getWalletIdUseCase =
                serviceLocator.get(GetWalletIdUseCase.class);
        return new UseCaseResult<>(getWalletIdUseCase.execute());
    }

    /**
     * Runs the whole ticket sync on the calling thread, blocking it until the sync ends.
     */
    public UseCaseResult<WalletStatus> syncWallet() {
        SyncTicketsJobExecutor syncTicketsJobExecutor =
                serviceLocator.get(SyncTicketsJobExecutor.class);
        return new UseCaseResult<>(syncTicketsJobExecutor.execute());
    }

    /**
     * The sort order is bound into a new use case, which then runs on the calling thread.
     */
    public UseCaseResult<List<TicketSummary>> getAvailableTickets(
            final AvailableTicketsSortOrder sortOrder) {
        GetAvailableTicketsUseCase getAvailableTicketsUseCase =
                serviceLocator.get(GetAvailableTicketsUseCase.Factory.class).create(sortOrder);
        return new UseCaseResult<>(getAvailableTicketsUseCase.execute());
    }
}
