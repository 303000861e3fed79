package com.belsavik.justride.sdk.models.purchase;

import com.belsavik.justride.sdk.helpers.ImmutableMaps;

import java.util.Map;
import java.util.Objects;

/**
 * Class representing an external payment request.
 */
public class ExternalPaymentRequest {

    private final ExternalPaymentRequestBody body;
    private final String fullBrandId;
    private final String paymentAuthorisationToken;
    private final Map<String, String> headers;

    /**
     * The constructor for an ExternalPaymentRequest.
     * @param body the details of the request body for the external payment request
     * @param fullBrandId the id of the brand making this request
     * @param paymentAuthorisationToken the payment authorisation token for the order
     * @param headers the headers of the request, stored as an immutable copy
     */
    public ExternalPaymentRequest(ExternalPaymentRequestBody body,
                                  String fullBrandId,
                                  String paymentAuthorisationToken,
                                  Map<String, String> headers) {
        this.body = body;
        this.fullBrandId = fullBrandId;
        this.paymentAuthorisationToken = paymentAuthorisationToken;
        // Only the headers are copied; changes the caller makes to its map afterwards do not reach
        // this request. The other three fields keep the references passed in.
        this.headers = ImmutableMaps.copyOf(headers);
    }


    /**
     * Two ExternalPaymentRequest objects are equal if they contain the same values.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ExternalPaymentRequest that = (ExternalPaymentRequest) obj;
        // Each field's equals is called directly, so body, fullBrandId, paymentAuthorisationToken
        // and headers must all be non-null when two requests are compared.
        return body.equals(that.body)
                && fullBrandId.equals(that.fullBrandId)
                && paymentAuthorisationToken.equals(that.paymentAuthorisationToken)
                && headers.equals(that.headers);
    }

    public ExternalPaymentRequestBody getBody() {
        return body;
    }

    public String getFullBrandId() {
        return fullBrandId;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getPaymentAuthorisationToken() {
        return paymentAuthorisationToken;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal requests hash alike.
        return Objects.hash(body, fullBrandId, paymentAuthorisationToken, headers);
    }
}
