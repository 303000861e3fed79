package com.belsavik.justride.sdk.jobs.authentication.check;

import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;
import com.belsavik.justride.sdk.platform.time.CurrentTimeProvider;

/**
 * True while a session token is saved and its expiry (milliseconds since the epoch) is still
 * ahead.
 */
public class CheckAuthenticationTokenValidityJob implements Job<Boolean> {

    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final CurrentTimeProvider currentTimeProvider;

    public CheckAuthenticationTokenValidityJob(
            final AuthenticationTokenRepository authenticationTokenRepository,
            final CurrentTimeProvider currentTimeProvider) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.currentTimeProvider = currentTimeProvider;
    }

    @Override
    public final JobResult<Boolean> execute() {
        final JobResult<AuthenticationToken> token = authenticationTokenRepository.getToken();
        if (token.hasFailed()) {
            return new JobResult<>(null, token.getFailure());
        }
        final AuthenticationToken saved = token.getSuccess();
        return new JobResult<>(saved != null && saved.getExpiry() != null
                && saved.getExpiry() > currentTimeProvider.provide(), null);
    }
}
