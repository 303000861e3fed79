/*
 * Fetches the refund details of a purchase from the FOrc service and turns every outcome into a
 * JobResult. getRefundDetails first resolves the payments account id and builds a path from the
 * endpoint, brand, purchase and account. It then makes a plain request and either parses the body
 * into RefundDetails or routes the failure through one of three notify helpers. Each helper wraps
 * its cause in a RefundError, so callers see one error type whichever step fails.
 */
package com.belsavik.justride.sdk.jobs.ticket.refund;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.error.ticket.RefundError;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.internal.models.ticket.RefundDetails;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public class GetRefundDetailsJob {

    private final FOrcHttpJob forcHttpJob;
    private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
    private final JsonConverter jsonConverter;
    private final String brandId;

    public GetRefundDetailsJob(
            final FOrcHttpJob forcHttpJob,
            final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
            final JsonConverter jsonConverter,
            final String brandId) {
        this.forcHttpJob = forcHttpJob;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.jsonConverter = jsonConverter;
        this.brandId = brandId;
    }

    /**
     * Joins the parts with slashes. For example, brand "b1", purchase "p9" and account "a3" give
     * the endpoint path followed by "/b1/p9/a3". StringBuilder writes a null argument as the text
     * "null".
     */
    private String getPath(
            final FOrcEndpoint fOrcEndpoint,
            final String purchaseId,
            final String accountId) {

        final StringBuilder pathBuilder = new StringBuilder();
        pathBuilder.append(fOrcEndpoint.getPath());
        pathBuilder.append("/");
        pathBuilder.append(brandId)
                .append("/")
                .append(purchaseId)
                .append("/");
        pathBuilder.append(accountId);

        return pathBuilder.toString();
    }

    /**
     * Not-found and conflict each get their own refund code with no cause attached. Any other
     * status is wrapped as an HttpError carrying the body text and then passed on as an underlying
     * network error.
     */
    private JobResult<RefundDetails> notifyHttpError(final int statusCode, final String almostErrorJson) {
        if (HttpError.CODE_NOT_FOUND.equals(statusCode)) {
            final Error refundError = new RefundError(RefundError.CODE_GROUP_NOT_FOUND);
            return new JobResult<>(null, refundError);
        } else if (HttpError.CODE_CONFLICT.equals(statusCode)) {
            final Error refundError = new RefundError(RefundError.CODE_GROUP_IDS_BELONG_TO_MULTIPLE_PURCHASES);
            return new JobResult<>(null, refundError);
        }

        return notifyUnderlyingNetworkError(new HttpError(statusCode, almostErrorJson));
    }

    /**
     * Used both for transport failures and for unmapped HTTP statuses, and keeps the original
     * error as the cause.
     */
    private JobResult<RefundDetails> notifyUnderlyingNetworkError(final Error underlyingError) {
        final Error refundError = new RefundError(
                200,
                "Underlying network error.",
                underlyingError);
        return new JobResult<>(null, refundError);
    }

    private JobResult<RefundDetails> notifyUnexpectedError(final Error error) {
        final Error refundError = new RefundError(
                900,
                "Unexpected error",
                error);
        return new JobResult<RefundDetails>(null, refundError);
    }

    public JobResult<RefundDetails> getRefundDetails(final String purchaseId) {
        final JobResult<String> getAccountIdResult = getAccountIdForPaymentsJob.getAccountIdForPayments();
        // Without an account id the path cannot be built, so the request is never sent and the
        // failure is reported as unexpected.
        if (getAccountIdResult.hasFailed()) {
            return notifyUnexpectedError(getAccountIdResult.getFailure());
        }
        final String accountId = getAccountIdResult.getSuccess();

        final FOrcEndpoint fOrcEndpoint = FOrcEndpoint.TICKET_REFUND_DETAILS;

        final String path = getPath(fOrcEndpoint, purchaseId, accountId);
        final JobResult<HttpResponse> refundDetailsResult = forcHttpJob.makePlainRequest(fOrcEndpoint.getHttpMethod(), path);

        if (refundDetailsResult.hasFailed()) {
            return notifyUnderlyingNetworkError(refundDetailsResult.getFailure());
        }
        final HttpResponse refundDetailsResponse = refundDetailsResult.getSuccess();
        final int statusCode = refundDetailsResponse.getStatusCode();
        final byte[] networkResponse = refundDetailsResponse.getResponseBody();
        // The body is decoded before the status check because the same text serves as error detail
        // on failure and as JSON input on success.
        final String almostErrorJson = new String(networkResponse, StandardCharsets.UTF_8);

        // Only exactly 200 counts as success. A 201 or 204 would go to notifyHttpError and end up
        // as a wrapped HttpError.
        if (statusCode != 200) {
            return notifyHttpError(statusCode, almostErrorJson);
        }

        final RefundDetails refundDetails;
        try {
            refundDetails = jsonConverter.convert(almostErrorJson, RefundDetails.class);
        } catch (final JSONException unexpectedError) {
            return notifyUnexpectedError(new JsonError(unexpectedError.getMessage()));
        }

        return new JobResult<>(refundDetails, null);
    }
}
