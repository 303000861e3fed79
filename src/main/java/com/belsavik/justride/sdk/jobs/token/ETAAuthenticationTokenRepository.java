package com.belsavik.justride.sdk.jobs.token;

import com.belsavik.justride.sdk.jobs.JobResult;

/**
 * The token for the account ticketing service (ETA), fetched from the broker for each request.
 */
public class ETAAuthenticationTokenRepository {

    private final GetTokenJob getTokenJob;

    public ETAAuthenticationTokenRepository(final GetTokenJob getTokenJob) {
        this.getTokenJob = getTokenJob;
    }

    public final JobResult<String> getToken() {
        return getTokenJob.getETAToken();
    }
}
