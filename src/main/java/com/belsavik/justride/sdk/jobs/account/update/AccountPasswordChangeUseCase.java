package com.belsavik.justride.sdk.jobs.account.update;

import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.internal.models.account.PasswordChangeRequest;
import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;

/**
 * Changes the logged-in user's password (POST account/password/change); the broker checks the
 * current one.
 */
public class AccountPasswordChangeUseCase {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public AccountPasswordChangeUseCase(
            final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    public JobResult<Void> execute(final String currentPassword, final String newPassword) {
        final JobResult<EmptyBrokerResponse> result = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "account/password/change",
                new PasswordChangeRequest(currentPassword, newPassword),
                EmptyBrokerResponse.class).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, new AccountError(200, "Underlying network error.",
                    result.getFailure()));
        }
        return new JobResult<>(null, null);
    }
}
