package com.belsavik.justride.sdk.jobs.ticket.refund;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.ticket.RefundError;
import com.belsavik.justride.sdk.error.ticket.TicketAccessError;
import com.belsavik.justride.sdk.internal.models.ticket.RawTicket;
import com.belsavik.justride.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.justride.sdk.internal.models.ticket.RefundGroup;
import com.belsavik.justride.sdk.internal.models.ticket.RefundTicket;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.ticket.RefundPreview;
import com.belsavik.justride.sdk.platform.storage.Folder;
import com.belsavik.justride.sdk.platform.storage.PlatformEncryptedFileStorage;
import com.belsavik.justride.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Previews the self-service refund of a stored ticket: the ticket's purchase (the "purchaseId" of
 * the ticket as the server sent it) is looked up for its refund details, and the refund group
 * holding the ticket gives the amount and the refundable tickets. A ticket in no group fails with
 * refund code 101.
 */
public class RefundPreviewUseCase {

    private final PlatformEncryptedFileStorage platformEncryptedFileStorage;
    private final JsonConverter jsonConverter;
    private final GetRefundDetailsJob getRefundDetailsJob;

    public RefundPreviewUseCase(final PlatformEncryptedFileStorage platformEncryptedFileStorage,
                                final JsonConverter jsonConverter,
                                final GetRefundDetailsJob getRefundDetailsJob) {
        this.platformEncryptedFileStorage = platformEncryptedFileStorage;
        this.jsonConverter = jsonConverter;
        this.getRefundDetailsJob = getRefundDetailsJob;
    }

    public final JobResult<RefundPreview> getRefundPreview(final String ticketId) {
        final Result<byte[]> stored = platformEncryptedFileStorage.getFileContents(
                Folder.getTicketsFolderName(), ticketId);
        if (stored.hasFailed() || stored.getSuccess() == null) {
            return new JobResult<>(null, new RefundError(900, "Unexpected error",
                    new TicketAccessError(TicketAccessError.CODE_NOT_FOUND, ticketId + " not found")));
        }
        final String purchaseId;
        try {
            final RawTicket rawTicket = jsonConverter.convert(
                    new String(stored.getSuccess(), StandardCharsets.UTF_8), RawTicket.class);
            purchaseId = rawTicket.getTicketJSON().optString("purchaseId", null);
        } catch (final JSONException exception) {
            return new JobResult<>(null, new RefundError(900, exception.getMessage()));
        }
        if (purchaseId == null) {
            return new JobResult<>(null, new RefundError(RefundError.CODE_PURCHASE_NOT_FOUND));
        }
        final JobResult<RefundDetails> details = getRefundDetailsJob.getRefundDetails(purchaseId);
        if (details.hasFailed()) {
            return new JobResult<>(null, details.getFailure());
        }
        final List<RefundGroup> groups = details.getSuccess().getRefundGroups();
        if (groups != null) {
            for (final RefundGroup group : groups) {
                final List<String> refundable = new ArrayList<>();
                boolean holdsTicket = false;
                for (final RefundTicket ticket : group.getTickets()) {
                    holdsTicket |= ticketId.equals(ticket.getId());
                    if (Boolean.TRUE.equals(ticket.getRefundable())) {
                        refundable.add(ticket.getId());
                    }
                }
                if (holdsTicket) {
                    return new JobResult<>(new RefundPreview(ticketId, purchaseId,
                            group.getGroupId(), group.getPurchasePartner(),
                            group.getRefundableValue(), refundable), null);
                }
            }
        }
        return new JobResult<>(null, new RefundError(RefundError.CODE_GROUP_NOT_FOUND));
    }
}
