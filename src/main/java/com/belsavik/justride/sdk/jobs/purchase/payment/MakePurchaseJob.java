/*
 * Sends purchase requests to the FOrc service and turns the responses into JobResults. Each public
 * operation serialises its request to JSON and calls makeForcRequest, which builds the path from
 * the endpoint and the brand id, attaches the last known location and wraps HTTP failures. After
 * every successful HTTP call it starts a ticket sync. The two card operations then turn a
 * non-empty error field in the response into a PurchaseError; the stored-value operation has no
 * such check. A JSONException raised while serialising or parsing becomes a JsonError.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseRequestV1;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseRequestV2;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseResponseV1;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseResponseV2;
import com.belsavik.justride.sdk.internal.models.purchase.StoredValuePurchaseRequest;
import com.belsavik.justride.sdk.internal.models.purchase.StoredValuePurchaseResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.justride.sdk.platform.geolocation.PlatformGeolocationService;

import org.json.JSONException;

/**
 * Holds no per-request state; brandId is fixed at construction and used in every request path.
 */
public class MakePurchaseJob {
    private final JsonConverter jsonConverter;
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    private final FOrcHttpJob forcHttpJob;
    private final PlatformGeolocationService platformGeolocationService;
    private final String brandId;

    public MakePurchaseJob(
            final JsonConverter jsonConverter,
            final SyncTicketsJobExecutor syncTicketsJobExecutor,
            final FOrcHttpJob forcHttpJob,
            final PlatformGeolocationService platformGeolocationService,
            final String brandId
    ) {
        this.jsonConverter = jsonConverter;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.forcHttpJob = forcHttpJob;
        this.platformGeolocationService = platformGeolocationService;
        this.brandId = brandId;
    }

    /**
     * Joins brand and sub-brand with a hyphen, for example "abc" and "x" give "abc-x". A sub-brand
     * id that StringUtils.isEmpty treats as empty leaves just "abc".
     */
    private String createFullBrandId(final String brandId, final String subBrandId) {
        return StringUtils.isEmpty(subBrandId) ? brandId : brandId + "-" + subBrandId;
    }

    /**
     * Example: an endpoint path P with brand "abc" and sub-brand "x" gives "P/abc-x".
     */
    private String getPath(final FOrcEndpoint endpoint, final String subBrandId) {
        return endpoint.getPath() + "/" + createFullBrandId(brandId, subBrandId);
    }

    private JobResult<String> makeForcRequest(
            final FOrcEndpoint endpoint,
            final String subBrandId,
            final String body
    ) {
        // The location is read fresh for each request and sent along with it.
        final JobResult<String> httpResult = forcHttpJob.makeRequest(
                endpoint.getHttpMethod(),
                getPath(endpoint, subBrandId),
                body,
                platformGeolocationService.getLastKnownLocation()
        );

        // Every HTTP-level failure gets the same code, with the original failure kept as the
        // cause.
        if (httpResult.hasFailed()) {
            PurchaseError error = new PurchaseError(
                    PurchaseError.CODE_FAILED_MAKING_PAYMENT,
                    "Failed making payment",
                    httpResult.getFailure()
            );
            return new JobResult<>(null, error);
        }

        // Sync tickets
        syncTicketsJobExecutor.execute();
        return httpResult;
    }

    /**
     * Maps the service's payment error string: "CVV_FAIL" gives the incorrect security code error
     * and "AVS_FAIL" gives the failed address verification error. Any other value gives the
     * failed-payment code with the raw string as the message.
     */
    private Error notifyPaymentHttpError(String paymentHttpErrorCode) {
        if (paymentHttpErrorCode.equals("CVV_FAIL")) {
            return new PurchaseError(PurchaseError.CODE_SECURITY_CODE_INCORRECT,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        } else if (paymentHttpErrorCode.equals("AVS_FAIL")) {
            return new PurchaseError(PurchaseError.CODE_ADDRESS_VERIFICATION_FAILED,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error.");
        } else {
            return new PurchaseError(PurchaseError.CODE_FAILED_MAKING_PAYMENT, paymentHttpErrorCode);
        }
    }

    /**
     * Package-private. The JSONException catch covers both serialising the request and parsing the
     * response. A response counts as success only if its error field is empty.
     */
    JobResult<PurchaseResponseV1> purchaseWithCardV1(
            final String subBrandId,
            final PurchaseRequestV1 purchaseRequest
    ) {
        try {
            String purchaseRequestString = jsonConverter.convert(purchaseRequest);
            JobResult<String> httpJobResult = makeForcRequest(
                    FOrcEndpoint.PURCHASE_WITH_CARD_V1,
                    subBrandId,
                    purchaseRequestString
            );

            // The failure is already a PurchaseError from makeForcRequest and is passed on without
            // change.
            if (httpJobResult.hasFailed()) {
                return new JobResult<>(null, httpJobResult.getFailure());
            }

            String responseString = httpJobResult.getSuccess();
            PurchaseResponseV1 response = this.jsonConverter.convert(responseString, PurchaseResponseV1.class);
            final String paymentHttpErrorCode = response.getError();

            // Take the error from the http response and convert it to an internal error
            if (StringUtils.isNotEmpty(paymentHttpErrorCode)) {
                Error error = notifyPaymentHttpError(paymentHttpErrorCode);
                return new JobResult<>(null, error);
            } else {
                return new JobResult<>(response, null);
            }
        } catch (JSONException exception) {
            JsonError jsonError = new JsonError(exception.getMessage());
            return new JobResult<>(null, jsonError);
        }
    }

    /**
     * Mirrors purchaseWithCardV1, using the V2 endpoint and V2 request and response types, with
     * the same error-field mapping.
     */
    JobResult<PurchaseResponseV2> purchaseWithCardV2(
            final String subBrandId,
            final PurchaseRequestV2 purchaseRequest
    ) {
        try {
            String purchaseRequestString = jsonConverter.convert(purchaseRequest);
            JobResult<String> httpJobResult = makeForcRequest(
                    FOrcEndpoint.PURCHASE_WITH_CARD_V2,
                    subBrandId,
                    purchaseRequestString
            );

            if (httpJobResult.hasFailed()) {
                return new JobResult<>(null, httpJobResult.getFailure());
            }

            String responseString = httpJobResult.getSuccess();
            PurchaseResponseV2 response = this.jsonConverter.convert(responseString, PurchaseResponseV2.class);
            final String paymentHttpErrorCode = response.getError();

            if (StringUtils.isNotEmpty(paymentHttpErrorCode)) {
                Error error = notifyPaymentHttpError(paymentHttpErrorCode);
                return new JobResult<>(null, error);
            } else {
                return new JobResult<>(response, null);
            }
        } catch (JSONException exception) {
            JsonError jsonError = new JsonError(exception.getMessage());
            return new JobResult<>(null, jsonError);
        }
    }

    /**
     * Unlike the card operations, this one never reads an error field, so any response that parses
     * is returned as a success.
     */
    JobResult<StoredValuePurchaseResponse> purchaseWithStoredValue(
            final String subBrandId,
            final StoredValuePurchaseRequest purchaseRequest
    ) {
        try {
            final String purchaseRequestString = jsonConverter.convert(purchaseRequest);
            final JobResult<String> httpJobResult = makeForcRequest(
                    FOrcEndpoint.PURCHASE_WITH_STORED_VALUE,
                    subBrandId,
                    purchaseRequestString
            );

            if (httpJobResult.hasFailed()) {
                return new JobResult<>(null, httpJobResult.getFailure());
            }

            final String responseString = httpJobResult.getSuccess();
            final StoredValuePurchaseResponse response = this.jsonConverter.convert(
                    responseString,
                    StoredValuePurchaseResponse.class
            );

            // A parsed response is returned as is; whether the purchase succeeded is left to the
            // fields of StoredValuePurchaseResponse.
            return new JobResult<>(response, null);
        } catch (final JSONException exception) {
            final JsonError jsonError = new JsonError(exception.getMessage());
            return new JobResult<>(null, jsonError);
        }
    }

}
