/*
 * Carries out a refund against the FOrc service and keeps the local ticket store in step with it.
 * The request is serialised to JSON and sent to a path built from the endpoint, brand, purchase
 * and refund id; the status code then decides between error mapping and the success path. On
 * success the local refundable tickets are deleted, the body is parsed into a RefundResponse, and
 * the refunded tickets it lists are saved. The notify helpers wrap every failure in a RefundError,
 * so callers get a single error type.
 */
package com.belsavik.justride.sdk.jobs.ticket.refund;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.error.ticket.RefundError;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.internal.models.ticket.RefundRequest;
import com.belsavik.justride.sdk.internal.models.ticket.RefundResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.ticket.delete.DeleteTicketsJob;
import com.belsavik.justride.sdk.jobs.ticket.save.SaveTicketsJob;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;

/**
 * Performs a refund in three steps: it sends the refund request, removes the refundable tickets
 * locally once the server accepts it, then stores the tickets the server returns.
 */
public class RefundJob {

    private final FOrcHttpJob forcHttpJob;
    private final DeleteTicketsJob deleteTicketsJob;
    private final JsonConverter jsonConverter;
    private final SaveTicketsJob saveTicketsJob;
    private final ErrorLogger errorLogger;
    private final String brandId;

    public RefundJob(final FOrcHttpJob forcHttpJob,
            final DeleteTicketsJob deleteTicketsJob,
            final JsonConverter jsonConverter,
            final SaveTicketsJob saveTicketsJob,
            final ErrorLogger errorLogger,
            final String brandId) {
        this.forcHttpJob = forcHttpJob;
        this.deleteTicketsJob = deleteTicketsJob;
        this.jsonConverter = jsonConverter;
        this.saveTicketsJob = saveTicketsJob;
        this.errorLogger = errorLogger;
        this.brandId = brandId;
    }

    /**
     * Same layout as the refund-details path but ending in the refund id. For brand "b1", purchase
     * "p9" and refund id "r7" it appends "/b1/p9/r7" to the endpoint path.
     */
    private String getPath(final FOrcEndpoint fOrcEndpoint, final String purchaseId, final String refundId) {
        final StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(fOrcEndpoint.getPath());
        pathBuilder.append("/");
        pathBuilder.append(brandId)
                .append("/")
                .append(purchaseId)
                .append("/");
        pathBuilder.append(refundId);

        return pathBuilder.toString();
    }

    /**
     * Not-found maps to a purchase-not-found code and conflict to a refund-lock conflict, both
     * without a cause. Other statuses become an HttpError holding the body text.
     */
    private JobResult<RefundResponse> notifyHttpError(final int statusCode, final String almostErrorJson) {
        if (HttpError.CODE_NOT_FOUND.equals(statusCode)) {
            final Error refundError = new RefundError(RefundError.CODE_PURCHASE_NOT_FOUND);
            return new JobResult<>(null, refundError);
        } else if (HttpError.CODE_CONFLICT.equals(statusCode)) {
            final Error refundError = new RefundError(RefundError.CODE_REFUND_LOCK_CONFLICT);
            return new JobResult<>(null, refundError);
        }

        return notifyUnderlyingNetworkError(new HttpError(statusCode, almostErrorJson));
    }

    private JobResult<RefundResponse> notifyUnderlyingNetworkError(final Error underlyingError) {
        final Error refundError = new RefundError(
                200,
                "Underlying network error.",
                underlyingError);
        return new JobResult<>(null, refundError);
    }

    private JobResult<RefundResponse> notifyUnexpectedError(final Error error) {
        final Error refundError = new RefundError(
                900,
                "Unexpected error",
                error);
        return new JobResult<RefundResponse>(null, refundError);
    }

    /**
     * refundableTicketIds names the local tickets to remove. refundId becomes the last path
     * segment, so the caller decides which refund the request is tied to.
     */
    public JobResult<RefundResponse> refund(
            final RefundRequest refundRequest,
            final List<String> refundableTicketIds,
            final String purchaseId,
            final String refundId) {

        final String requestBody;
        try {
            // Serialising first means a request that cannot be converted to JSON fails before
            // anything is sent or deleted.
            requestBody = jsonConverter.convert(refundRequest);
        } catch (final JSONException unexpectedError) {
            return notifyUnexpectedError(new JsonError(unexpectedError.getMessage()));
        }

        final FOrcEndpoint fOrcEndpoint = FOrcEndpoint.TICKET_REFUND;

        final String path = getPath(fOrcEndpoint, purchaseId, refundId);
        final JobResult<HttpResponse> refundResult = forcHttpJob.makePlainRequest(
                fOrcEndpoint.getHttpMethod(),
                path,
                requestBody);

        if (refundResult.hasFailed()) {
            return notifyUnderlyingNetworkError(refundResult.getFailure());
        }
        final HttpResponse refundResponse = refundResult.getSuccess();
        final int statusCode = refundResponse.getStatusCode();
        final byte[] networkResponse = refundResponse.getResponseBody();
        final String almostErrorJson = new String(networkResponse, StandardCharsets.UTF_8);

        // Only exactly 200 counts as success. Any other status, even another 2xx, is mapped as an
        // error.
        if (statusCode != 200) {
            return notifyHttpError(statusCode, almostErrorJson);
        }

        // The local tickets go only once the server has accepted the refund.
        deleteTicketsJob.execute(refundableTicketIds);

        final RefundResponse successfulRefundResponse;
        try {
            // Parsing happens after the delete, so if the body is not valid JSON the tickets are
            // already removed locally while the caller receives an unexpected error.
            successfulRefundResponse = jsonConverter.convert(almostErrorJson, RefundResponse.class);
        } catch (final JSONException unexpectedError) {
            return notifyUnexpectedError(new JsonError(unexpectedError.getMessage()));
        }

        final JobResult<Void> saveNewTicketsResult = saveTicketsJob.execute(
                successfulRefundResponse.getRefundedTickets());

        // A save failure is only logged. The refund already succeeded on the server, so the result
        // still carries the response and no error.
        if (saveNewTicketsResult.hasFailed()) {
            errorLogger.logSDKError(saveNewTicketsResult.getFailure());
        }

        return new JobResult<>(successfulRefundResponse, null);
    }
}
