package com.belsavik.justride.sdk.jobs.ticket.sync;

import com.belsavik.justride.sdk.error.ConvertedErrorException;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.RawTicket;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncRequest;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncRequestBody;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.jobs.ticket.LocalTicketsMetadataRepository;
import com.belsavik.justride.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.get.GetAllTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.save.SaveTicketsJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletStatusUseCase;
import com.belsavik.justride.sdk.models.wallet.WalletStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Synchronises the wallet with the broker (POST ticket/sync): sends each stored ticket's state and
 * activation starts, then keeps exactly the tickets the broker answers with (stored as sent, the
 * others deleted) and records the session and time of the sync. Syncs run one at a time. A
 * broker or storage failure is ticket access code 200 with the failure as cause.
 */
public class SyncTicketsJobExecutor {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final GetAllTicketsJob getAllTicketsJob;
    private final LocalTicketsMetadataRepository localTicketsMetadataRepository;
    private final SaveTicketsJob saveTicketsJob;
    private final DeleteTicketsJob deleteTicketsJob;
    private final GetWalletStatusUseCase getWalletStatusUseCase;

    public SyncTicketsJobExecutor(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
                                  final GetAllTicketsJob getAllTicketsJob,
                                  final LocalTicketsMetadataRepository localTicketsMetadataRepository,
                                  final SaveTicketsJob saveTicketsJob,
                                  final DeleteTicketsJob deleteTicketsJob,
                                  final GetWalletStatusUseCase getWalletStatusUseCase) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.getAllTicketsJob = getAllTicketsJob;
        this.localTicketsMetadataRepository = localTicketsMetadataRepository;
        this.saveTicketsJob = saveTicketsJob;
        this.deleteTicketsJob = deleteTicketsJob;
        this.getWalletStatusUseCase = getWalletStatusUseCase;
    }

    private static JobResult<WalletStatus> notifyError(final com.belsavik.justride.sdk.error.Error cause) {
        return new JobResult<>(null, new TicketAccessError(200, "Ticket sync failed", cause));
    }

    private static TicketSyncData toSyncData(final Ticket ticket) {
        final ActivationDetails activation = ticket.getActivationDetails();
        final List<Long> activationStarts = activation == null
                || activation.getActivationStartTimestamp() == null
                ? Collections.emptyList()
                : Collections.singletonList(activation.getActivationStartTimestamp());
        final Integer uses = activation == null || activation.getActivations() == null
                ? Integer.valueOf(0) : activation.getActivations();
        return new TicketSyncData(activationStarts, Collections.emptyList(), ticket.getId(),
                ticket.getState() == null ? "" : ticket.getState().name(), uses);
    }

    public final synchronized JobResult<WalletStatus> execute() {
        final JobResult<List<Ticket>> localTickets = getAllTicketsJob.execute();
        if (localTickets.hasFailed()) {
            return notifyError(localTickets.getFailure());
        }
        final List<TicketSyncData> syncData = new ArrayList<>();
        for (final Ticket ticket : localTickets.getSuccess()) {
            syncData.add(toSyncData(ticket));
        }
        final TicketSyncRequestBody body = new TicketSyncRequestBody();
        body.setTicketSyncData(syncData);
        final TicketSyncRequest request = new TicketSyncRequest();
        request.setBody(body);

        final JobResult<TicketSyncResponse> response = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "ticket/sync", request, TicketSyncResponse.class).execute();
        if (response.hasFailed()) {
            return notifyError(response.getFailure());
        }
        final List<RawTicket> serverTickets = response.getSuccess().getBody() == null
                || response.getSuccess().getBody().getTickets() == null
                ? Collections.emptyList() : response.getSuccess().getBody().getTickets();

        final Set<String> kept = new HashSet<>();
        for (final RawTicket rawTicket : serverTickets) {
            kept.add(rawTicket.getId());
        }
        final List<String> gone = new ArrayList<>();
        try {
            for (final String ticketId : localTicketsMetadataRepository.getTicketIds()) {
                if (!kept.contains(ticketId)) {
                    gone.add(ticketId);
                }
            }
        } catch (final ConvertedErrorException exception) {
            return notifyError(exception.getError());
        }
        final JobResult<Void> deleted = deleteTicketsJob.execute(gone);
        if (deleted.hasFailed()) {
            return notifyError(deleted.getFailure());
        }
        final JobResult<Void> saved = saveTicketsJob.execute(serverTickets);
        if (saved.hasFailed()) {
            return notifyError(saved.getFailure());
        }
        try {
            localTicketsMetadataRepository.updateLastSynchronisationSessionTokenAndTimestamp(
                    response.getSuccess().getHeader() == null
                            ? null : response.getSuccess().getHeader().getSessionToken());
        } catch (final ConvertedErrorException exception) {
            return notifyError(exception.getError());
        }
        return getWalletStatusUseCase.execute();
    }
}
