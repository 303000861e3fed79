package com.belsavik.justride.sdk.jobs.token;

import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.token.TokensRequest;
import com.belsavik.justride.sdk.internal.models.token.TokensRequestBody;
import com.belsavik.justride.sdk.internal.models.token.TokensResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Asks the broker (POST tokens, with the name of the service) for a short-lived token of one of
 * the brand's other services: the data store, the account ticketing service (ETA), the payment
 * service (FOrc) and the external payment gateway (MPG). The broker answers as the current
 * session, so the token speaks for the logged-in user or, without one, the device.
 */
public class GetTokenJob {

    static final String SERVICE_DATA = "data";
    static final String SERVICE_ETA = "eta";
    static final String SERVICE_FORC = "forc";
    static final String SERVICE_MPG = "mpg";

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public GetTokenJob(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    private JobResult<String> getToken(final String service) {
        final JobResult<TokensResponse> result = typedBrokerHttpJobFactory.create(HttpMethod.POST,
                "tokens", new TokensRequest(new TokensRequestBody(service)),
                TokensResponse.class).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, result.getFailure());
        }
        return new JobResult<>(result.getSuccess().getBody().getToken(), null);
    }

    public final JobResult<String> getDataToken() {
        return getToken(SERVICE_DATA);
    }

    public final JobResult<String> getETAToken() {
        return getToken(SERVICE_ETA);
    }

    public final JobResult<String> getFOrcToken() {
        return getToken(SERVICE_FORC);
    }

    public final JobResult<String> getMPGToken() {
        return getToken(SERVICE_MPG);
    }
}
