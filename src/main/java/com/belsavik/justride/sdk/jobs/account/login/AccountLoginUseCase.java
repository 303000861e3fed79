package com.belsavik.justride.sdk.jobs.account.login;

import com.belsavik.justride.sdk.error.account.LoginError;
import com.belsavik.justride.sdk.internal.models.account.AccountCredentials;
import com.belsavik.justride.sdk.internal.models.account.UserAccountResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.models.account.LoginResponse;

/**
 * Logs a user in on the broker (POST account/login). The session token in the answer's header is
 * kept by the broker job's response consumer; the account is saved here for the login status. A
 * refusal (such as a wrong password) comes back as LoginError 200 with the broker's error as
 * cause. The stay-logged-in flag is taken as the callers give it; no step here reads it.
 */
public class AccountLoginUseCase implements UseCase<LoginResponse> {

    private final Factory factory;
    private final String username;
    private final String password;
    private final boolean stayLoggedIn;

    private AccountLoginUseCase(final Factory factory, final String username,
                                final String password, final boolean stayLoggedIn) {
        this.factory = factory;
        this.username = username;
        this.password = password;
        this.stayLoggedIn = stayLoggedIn;
    }

    @Override
    public final JobResult<LoginResponse> execute() {
        final JobResult<UserAccountResponse> result = factory.typedBrokerHttpJobFactory.create(
                HttpMethod.POST, "account/login", new AccountCredentials(username, password),
                UserAccountResponse.class).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, new LoginError(200, result.getFailure()));
        }
        final JobResult<Void> saved =
                factory.saveUserAccountJob.save(result.getSuccess().getUserAccount());
        if (saved.hasFailed()) {
            return new JobResult<>(null, new LoginError(900, "Unexpected error", saved.getFailure()));
        }
        return new JobResult<>(new LoginResponse(result.getSuccess().getUserAccount()), null);
    }

    public static class Factory {

        private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
        private final SaveUserAccountJob saveUserAccountJob;

        public Factory(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
                       final SaveUserAccountJob saveUserAccountJob) {
            this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
            this.saveUserAccountJob = saveUserAccountJob;
        }

        public final AccountLoginUseCase create(final String username, final String password,
                                                final boolean stayLoggedIn) {
            return new AccountLoginUseCase(this, username, password, stayLoggedIn);
        }
    }
}
