package com.belsavik.justride.sdk.ui.features.ticket_info;

import android.os.Bundle;

import com.belsavik.justride.sdk.exception.JustRideSdkException;
import com.belsavik.justride.sdk.helpers.PriceFormatter;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.jobs.AndroidJobExecutor;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.OnJobExecutedListener;
import com.belsavik.justride.sdk.jobs.ticket.get.GetTicketJob;
import com.belsavik.justride.sdk.platform.jobs.CallBackOn;
import com.belsavik.justride.sdk.ui.base.presenter.BaseFragmentPresenter;
import com.belsavik.justride.sdk.ui.configuration.UiConfiguration;
import com.belsavik.justride.sdk.ui.configuration.UiConfigurationHelper;
import com.belsavik.justride.sdk.ui.configuration.screens.ticket_info.TicketInfoScreenConfiguration;

/**
 * Presenter of the ticket info screen: holds which tab is active and, each time the screen
 * resumes, reads the ticket of the screen's ticket id and fills the info list and the title with
 * it. A ticket that cannot be read shows the loading error.
 */
public class TicketInfoPresenter extends BaseFragmentPresenter<TicketInfoFragment> {

    private final UiConfiguration uiConfiguration;
    private final UiConfigurationHelper uiConfigurationHelper;
    private final AndroidJobExecutor jobExecutor;
    private final GetTicketJob getTicketJob;
    private final TicketInfoListAdapter ticketInfoListAdapter;

    private String ticketId;
    private boolean ticketInfoTabActive;

    private final OnJobExecutedListener<Ticket> getTicketJobListener = this::onTicketJobExecuted;

    private TicketInfoPresenter(
            final TicketInfoFragment fragment,
            final UiConfiguration uiConfiguration,
            final UiConfigurationHelper uiConfigurationHelper,
            final AndroidJobExecutor jobExecutor,
            final GetTicketJob getTicketJob,
            final TicketInfoListAdapter ticketInfoListAdapter) {

        super(fragment);
        this.uiConfiguration = uiConfiguration;
        this.uiConfigurationHelper = uiConfigurationHelper;
        this.jobExecutor = jobExecutor;
        this.getTicketJob = getTicketJob;
        this.ticketInfoListAdapter = ticketInfoListAdapter;
    }

    /**
     * Saved state takes precedence over the arguments; either must hold the ticket id.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle =
                savedInstanceState == null ? fragment.getArguments() : savedInstanceState;
        if (bundle == null || !bundle.containsKey(TicketInfoFragment.KEY_TICKET_ID)) {
            throw new JustRideSdkException("Cannot load Ticket Info screen without \"ticket ID\" value.");
        }
        ticketId = bundle.getString(TicketInfoFragment.KEY_TICKET_ID);
        ticketInfoTabActive = bundle.getBoolean(TicketInfoFragment.KEY_TICKET_INFO_TAB_ACTIVE, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        jobExecutor.execute(() -> getTicketJob.execute(ticketId), CallBackOn.MAIN_THREAD,
                getTicketJobListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // A result that arrives after pausing is no longer delivered to the screen.
        jobExecutor.unregisterListener(getTicketJobListener);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TicketInfoFragment.KEY_TICKET_ID, ticketId);
        outState.putBoolean(TicketInfoFragment.KEY_TICKET_INFO_TAB_ACTIVE, ticketInfoTabActive);
    }

    private void onTicketJobExecuted(final JobResult<Ticket> result) {
        if (result.hasFailed()) {
            fragment.showLoadingError();
        } else {
            final Ticket ticket = result.getSuccess();
            ticketInfoListAdapter.refreshItems(fragment.requireContext(), ticket);
            fragment.setTitleText(ticket.getProductName());
        }
    }

    TicketInfoScreenConfiguration getScreenConfiguration() {
        return uiConfiguration.getTicketInfoScreenConfiguration();
    }

    UiConfigurationHelper getUiConfigurationHelper() {
        return uiConfigurationHelper;
    }

    TicketInfoListAdapter getTicketInfoListAdapter() {
        return ticketInfoListAdapter;
    }

    boolean isTicketInfoTabActive() {
        return ticketInfoTabActive;
    }

    void setTicketInfoTabActive(final boolean ticketInfoTabActive) {
        this.ticketInfoTabActive = ticketInfoTabActive;
    }

    /**
     * Factory for {@link TicketInfoPresenter}; each presenter gets its own list adapter.
     */
    public static class Factory extends BaseFragmentPresenter.Factory<TicketInfoFragment, TicketInfoPresenter> {

        private final UiConfiguration uiConfiguration;
        private final UiConfigurationHelper uiConfigurationHelper;
        private final AndroidJobExecutor jobExecutor;
        private final GetTicketJob getTicketJob;
        private final TicketInfoListAdapter.Factory ticketInfoListAdapterFactory;

        public Factory(
                final UiConfiguration uiConfiguration,
                final UiConfigurationHelper uiConfigurationHelper,
                final AndroidJobExecutor jobExecutor,
                final GetTicketJob getTicketJob,
                final PriceFormatter priceFormatter) {

            this.uiConfiguration = uiConfiguration;
            this.uiConfigurationHelper = uiConfigurationHelper;
            this.jobExecutor = jobExecutor;
            this.getTicketJob = getTicketJob;
            this.ticketInfoListAdapterFactory = new TicketInfoListAdapter.Factory(
                    uiConfiguration.getTicketInfoScreenConfiguration(),
                    uiConfigurationHelper,
                    priceFormatter);
        }

        @Override
        public TicketInfoPresenter create(final TicketInfoFragment fragment) {
            return new TicketInfoPresenter(fragment, uiConfiguration, uiConfigurationHelper,
                    jobExecutor, getTicketJob, ticketInfoListAdapterFactory.create());
        }
    }
}
