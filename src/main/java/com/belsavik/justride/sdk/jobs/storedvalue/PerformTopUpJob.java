/*
 * Sends a stored-value top-up to the FOrc TOP_UP endpoint and parses the reply. The request object
 * is serialised to JSON and sent with topUpInfoId and the platform's last known location. A
 * successful reply body is converted into TopUpStoredValueResponse. A transport failure comes back
 * as a PurchaseError, and a serialisation or parse failure as a JsonError.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpStoredValueRequest;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpStoredValueResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcEndpoint;
import com.belsavik.justride.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.justride.sdk.platform.geolocation.PlatformGeolocationService;

import org.json.JSONException;

public class PerformTopUpJob {
    private final PlatformGeolocationService platformGeolocationService;
    private final JsonConverter jsonConverter;
    private final FOrcHttpJob fOrcHttpJob;
    private final String brandId;

    public PerformTopUpJob(PlatformGeolocationService platformGeolocationService,
                           JsonConverter jsonConverter,
                           FOrcHttpJob fOrcHttpJob,
                           String brandId) {
        this.platformGeolocationService = platformGeolocationService;
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    /**
     * Sends the request to topup the users stored value account.
     *
     * @param topUpInfoId The topup information id.
     * @param request The top up stored value request object.
     * @return The job which contains the JobResult.
     */
    public JobResult<TopUpStoredValueResponse> topUpStoredValueAccount(String topUpInfoId,
                                                                       TopUpStoredValueRequest request) {
        // A single try covers both serialising the request and parsing the reply, so a
        // JSONException from either step returns a bare JsonError rather than a PurchaseError.
        try {
            String json = jsonConverter.convert(request);

            // The path is the endpoint path, a slash and brandId, with no account id, unlike the
            // instruments path. The location is read once, at the moment of the call.
            JobResult<String> result = fOrcHttpJob.makeRequest(
                    FOrcEndpoint.TOP_UP.getHttpMethod(),
                    FOrcEndpoint.TOP_UP.getPath() + "/" + brandId,
                    json,
                    topUpInfoId,
                    platformGeolocationService.getLastKnownLocation()
            );

            // A transport failure is wrapped as CODE_FAILED_MAKING_PAYMENT, keeping the FOrc error
            // as the cause; no response parsing is attempted.
            if (result.hasFailed()) {
                return new JobResult<>(null,
                        new PurchaseError(
                                PurchaseError.CODE_FAILED_MAKING_PAYMENT,
                                "Failed making payment",
                                result.getFailure()
                        )
                );
            } else {
                String responseJson = result.getSuccess();
                TopUpStoredValueResponse response = jsonConverter.convert(responseJson, TopUpStoredValueResponse.class);
                return new JobResult<>(response, null);
            }
        } catch (JSONException error) {
            return new JobResult<>(
                    null,
                    new JsonError(error.getMessage())
            );
        }
    }
}
