package com.belsavik.justride.sdk.jobs.account.update;

import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.internal.models.account.PasswordResetRequest;
import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Asks the broker to send the account of a username a password reset (POST
 * account/password/reset).
 */
public class AccountPasswordResetUseCase implements UseCase<Void> {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final String username;

    private AccountPasswordResetUseCase(
            final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory, final String username) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.username = username;
    }

    @Override
    public JobResult<Void> execute() {
        final JobResult<EmptyBrokerResponse> result = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "account/password/reset", new PasswordResetRequest(username),
                EmptyBrokerResponse.class).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, new AccountError(200, "Underlying network error.",
                    result.getFailure()));
        }
        return new JobResult<>(null, null);
    }

    /**
     * Creates the reset for one username.
     */
    public static class Factory {

        private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

        public Factory(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
            this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        }

        public AccountPasswordResetUseCase create(final String username) {
            return new AccountPasswordResetUseCase(typedBrokerHttpJobFactory, username);
        }
    }
}
