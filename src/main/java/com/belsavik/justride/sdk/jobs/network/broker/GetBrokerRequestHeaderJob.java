package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.internal.models.network.RequestHeader;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.info.get.GetLocalEnvironmentInfoUseCase;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;

/**
 * Builds the header of a broker request: the saved session token, or none before login. The
 * header model holds only the token, so the environment info and reporting channel that the
 * module hands over are kept but not written.
 */
public class GetBrokerRequestHeaderJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase;
    private final String reportingChannel;

    GetBrokerRequestHeaderJob(final AuthenticationTokenRepository authenticationTokenRepository,
                              final GetLocalEnvironmentInfoUseCase getLocalEnvironmentInfoUseCase,
                              final String reportingChannel) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.getLocalEnvironmentInfoUseCase = getLocalEnvironmentInfoUseCase;
        this.reportingChannel = reportingChannel;
    }

    public final JobResult<RequestHeader> execute() {
        final JobResult<AuthenticationToken> token = authenticationTokenRepository.getToken();
        if (token.hasFailed()) {
            return new JobResult<>(null, token.getFailure());
        }
        return new JobResult<>(new RequestHeader(
                token.getSuccess() == null ? null : token.getSuccess().getToken()), null);
    }
}
