package com.belsavik.justride.sdk.jobs.account.create;

import com.belsavik.justride.sdk.error.account.AccountError;
import com.belsavik.justride.sdk.internal.models.account.AccountCredentials;
import com.belsavik.justride.sdk.internal.models.account.UserAccountResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.models.account.UserAccount;

/**
 * Creates a user account on the broker (POST account/create). It does not log in. A refusal of
 * the broker comes back as AccountError 200 with the broker's error as cause.
 */
public class CreateUserAccountUseCase implements UseCase<UserAccount> {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final String username;
    private final String password;

    private CreateUserAccountUseCase(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
                                     final String username, final String password) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.username = username;
        this.password = password;
    }

    @Override
    public final JobResult<UserAccount> execute() {
        final JobResult<UserAccountResponse> result = typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "account/create", new AccountCredentials(username, password),
                UserAccountResponse.class).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, new AccountError(200, result.getFailure()));
        }
        return new JobResult<>(result.getSuccess().getUserAccount(), null);
    }

    public static class Factory {

        private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

        public Factory(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
            this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        }

        public final CreateUserAccountUseCase create(final String username, final String password) {
            return new CreateUserAccountUseCase(typedBrokerHttpJobFactory, username, password);
        }
    }
}
