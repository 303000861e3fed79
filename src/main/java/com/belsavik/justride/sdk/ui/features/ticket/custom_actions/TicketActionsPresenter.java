/*
 * Supplies the list of ticket actions for a dialog and runs the chosen one. getActions and
 * performActionForTicketId resolve a ticket id the same way. The ticket job fetches the ticket,
 * the summary factory converts it, and the result is null if the job fails. getActions hands that
 * summary to the actions provider from the ticket screen configuration and turns a conversion
 * exception into an empty list. performActionForTicketId lets that exception propagate. Instances
 * come only from the nested Factory, which holds the shared dependencies and binds them to each
 * fragment.
 */
package com.belsavik.justride.sdk.ui.features.ticket.custom_actions;

import androidx.annotation.NonNull;

import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryBuilderException;
import com.belsavik.justride.sdk.jobs.ticket.get.TicketSummaryFactory;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;
import com.belsavik.justride.sdk.ui.base.presenter.BaseDialogFragmentPresenter;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketAction;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.TicketScreenConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the necessary data for the ticketActionsListAdapter
 */
public class TicketActionsPresenter extends BaseDialogFragmentPresenter<TicketActionsFragment> {

    @NonNull
    private final UiConfiguration uiConfiguration;
    @NonNull
    private final GetTicketJob getTicketJob;
    @NonNull
    private final TicketSummaryFactory ticketSummaryFactory;


    /**
     * The job's execute returns its result directly, and only the success value is converted. A
     * conversion failure is thrown to the caller as TicketSummaryBuilderException rather than
     * handled here.
     */
    private TicketSummary getTicketSummaryFromTicketId(@NonNull final String ticketId)
            throws TicketSummaryBuilderException {
        final JobResult<Ticket> result = getTicketJob.execute(ticketId);
        if (result.hasFailed()) {
            // A failed lookup yields no summary
            return null;
        }
        return ticketSummaryFactory.convert(result.getSuccess());
    }

    /**
     * Build the list of ticket actions which will be used by the adapter.
     */
    @NonNull
    public List<TicketAction> getActions(@NonNull final String ticketId) {
        try {
            final List<TicketAction> ticketActions;
            final TicketScreenConfiguration ticketScreenConfiguration =
                    uiConfiguration.getTicketScreenConfiguration();
            // This is null when the ticket lookup fails, and the provider receives that null as
            // is.
            final TicketSummary ticketSummary = getTicketSummaryFromTicketId(ticketId);
            ticketActions = ticketScreenConfiguration.getTicketActionsProvider()
                    .getActionsForTicket(ticketSummary);
            return ticketActions;
        } catch (final TicketSummaryBuilderException e) {
            // Only a summary conversion failure is caught, so the adapter gets an empty, mutable
            // list instead of an exception. Runtime exceptions from the job or the provider still
            // propagate.
            return new ArrayList<>();
        }
    }

    public void performActionForTicketId(
            @NonNull final TicketAction ticketAction,
            @NonNull final String ticketId
    ) throws TicketSummaryBuilderException {
        // Looks the ticket up again at click time instead of reusing the summary built in
        // getActions, and passes the fragment's current activity. The summary may be null if the
        // lookup fails, and a conversion error reaches the caller.
        ticketAction.getOnTicketActionClickListener().onTicketActionClick(getFragment().getActivity(), getTicketSummaryFromTicketId(ticketId));
    }

    /**
     * Private, so presenters can only be built through Factory.create.
     */
    private TicketActionsPresenter(
            @NonNull final TicketActionsFragment fragment,
            @NonNull final UiConfiguration uiConfiguration,
            @NonNull final GetTicketJob getTicketJob,
            @NonNull final TicketSummaryFactory ticketSummaryFactory
    ) {
        super(fragment);
        this.uiConfiguration = uiConfiguration;
        this.getTicketJob = getTicketJob;
        this.ticketSummaryFactory = ticketSummaryFactory;
    }

    /**
     * Factory for  {@link TicketActionsPresenter}.
     */
    public static class Factory
            extends BaseDialogFragmentPresenter.Factory<TicketActionsFragment, TicketActionsPresenter> {

        @NonNull
        private final UiConfiguration uiConfiguration;
        @NonNull
        private final UiConfigurationHelper uiConfigurationHelper;
        @NonNull
        private final GetTicketJob getTicketJob;
        @NonNull
        private final TicketSummaryFactory ticketSummaryFactory;

        public Factory(
                @NonNull final UiConfiguration uiConfiguration,
                @NonNull final UiConfigurationHelper uiConfigurationHelper,
                @NonNull final GetTicketJob getTicketJob,
                @NonNull final TicketSummaryFactory ticketSummaryFactory
        ) {
            this.uiConfiguration = uiConfiguration;
            this.uiConfigurationHelper = uiConfigurationHelper;
            this.getTicketJob = getTicketJob;
            this.ticketSummaryFactory = ticketSummaryFactory;
        }

        @NonNull
        @Override
        public TicketActionsPresenter create(@NonNull final TicketActionsFragment fragment) {
            // Makes a new presenter for each fragment. Every presenter it creates shares the same
            // configuration, job and summary factory instances.
            return new TicketActionsPresenter(fragment, uiConfiguration, getTicketJob, ticketSummaryFactory);
        }
    }
}
