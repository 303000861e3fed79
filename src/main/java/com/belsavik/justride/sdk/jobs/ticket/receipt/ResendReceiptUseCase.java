/*
 * Sends a request asking the broker service to resend the receipt for one ticket, and reports
 * either success or a mapped failure, with no payload. A Factory holds the shared client, so each
 * call site supplies only a ticket id. execute performs the whole round trip synchronously.
 */
package com.belsavik.justride.sdk.jobs.ticket.receipt;

import com.belsavik.justride.sdk.api.broker.ticket.receipt.ResendReceiptClient;
import com.belsavik.justride.sdk.internal.models.ticket.ResendReceiptRequest;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.network.broker.BrokerHttpErrorMapper;

public class ResendReceiptUseCase implements UseCase<Void> {

    private final String ticketId;
    private final ResendReceiptClient resendReceiptClient;

    /**
     * Package-private, so code outside this package gets instances through Factory.create.
     */
    ResendReceiptUseCase(
            final String ticketId,
            final ResendReceiptClient resendReceiptClient) {
        this.ticketId = ticketId;
        this.resendReceiptClient = resendReceiptClient;
    }

    @Override
    public JobResult<Void> execute() {
        final ResendReceiptRequest resendReceiptRequest = new ResendReceiptRequest();
        resendReceiptRequest.setTicketId(ticketId);

        final JobResult jobResult = resendReceiptClient.getHttpJob(resendReceiptRequest).execute();

        if (jobResult.hasFailed()) {
            // The mapper is built only on the failure path and is tagged with this operation's
            // key, so errors are translated in the context of the receipt resend.
            final BrokerHttpErrorMapper brokerHttpErrorMapper = new BrokerHttpErrorMapper.Builder("ticket.resend.receipt")
                    .build();
            return new JobResult<>(null, brokerHttpErrorMapper.mapError(jobResult.getFailure()));
        }

        return new JobResult<>(null, null);
    }

    public static class Factory {

        private final ResendReceiptClient resendReceiptClient;

        public Factory(final ResendReceiptClient resendReceiptClient) {
            this.resendReceiptClient = resendReceiptClient;
        }

        public ResendReceiptUseCase create(final String ticketId) {
            return new ResendReceiptUseCase(ticketId, resendReceiptClient);
        }
    }
}
