/*
 * Fetches the payment options offered for a purchase from a FOrc endpoint and decodes them from
 * JSON. execute builds a request path from the endpoint path, the brand id (with the SSO id
 * appended when present) and the client token, and sends the total amount as a single-entry
 * payload. An HTTP failure becomes a PurchaseError that wraps the original error, a JSON decoding
 * failure becomes a JsonError, and on success the response's item list is returned.
 */
package com.belsavik.justride.sdk.jobs.purchase.get;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentInstrumentsResponse;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class GetPaymentOptionsJob {

    private final FOrcHttpJob forcHttpJob;
    /**
     * Fixed for the life of the job and used as the first part of every request path.
     */
    private final String brandId;
    private final JsonConverter jsonConverter;

    public GetPaymentOptionsJob(
            JsonConverter jsonConverter,
            FOrcHttpJob forcHttpJob,
            String brandId) {
        this.forcHttpJob = forcHttpJob;
        this.brandId = brandId;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Adds the SSO id only when StringUtils.isEmpty rejects it as empty. For example, brand "b1"
     * with SSO id "s9" gives "b1-s9", and with an empty SSO id gives just "b1".
     */
    private String createFullBrandId(String brandId, String ssoId) {
        if (StringUtils.isEmpty(ssoId)) {
            return brandId;
        }
        return brandId + "-" + ssoId;
    }

    /**
     * For example, endpoint path "/pi", brand "b1", SSO id "s9" and token "t7" produce
     * "/pi/b1-s9/t7". The client token is appended as is, with no encoding.
     */
    private String getPath(
            FOrcEndpoint endpoint,
            String clientToken,
            String ssoId) {
        return endpoint.getPath()
                + "/"
                + createFullBrandId(brandId, ssoId)
                + "/"
                + clientToken;
    }

    /**
     * The network error is kept as the cause, so callers can still inspect what failed underneath
     * the purchase error.
     */
    private JobResult<List<PaymentOption>> notifyHttpError(Error httpError) {
        return new JobResult<>(
                null,
                new PurchaseError(
                        200,
                        "Underlying network error.",
                        httpError
                )
        );
    }

    public JobResult<List<PaymentOption>> execute(
            String ssoId,
            String clientToken,
            Integer totalAmountPayable) {
        // Make request for payment options
        final FOrcEndpoint endpoint = FOrcEndpoint.PAYMENT_INSTRUMENTS;
        // The amount is sent as text. Because of String.valueOf, a null total becomes the string
        // "null" rather than an empty value.
        final Map<String, String> payload = Collections.singletonMap("totalPurchaseAmount", String.valueOf(totalAmountPayable));
        JobResult<String> result = forcHttpJob.makeRequest(
                endpoint.getHttpMethod(),
                getPath(endpoint, clientToken, ssoId),
                payload
        );

        // Returns before decoding, so the JSON step only ever sees a successful response body.
        if (result.hasFailed()) {
            Error error = result.getFailure();
            return notifyHttpError(error);
        }

        // Decode result
        String json = result.getSuccess();
        try {
            // Only JSONException is caught here and turned into a JsonError carrying its message.
            // Unchecked exceptions from the converter propagate to the caller.
            PaymentInstrumentsResponse paymentInstruments = jsonConverter.convert(json,
                    PaymentInstrumentsResponse.class);
            return new JobResult<>(
                    paymentInstruments.getItems(),
                    null
            );
        } catch (JSONException exception) {
            return new JobResult<>(
                    null,
                    new JsonError(exception.getMessage())
            );
        }
    }
}
