package com.belsavik.justride.sdk.jobs.account.logout;

import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerRequest;
import com.belsavik.justride.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.account.delete.DeleteUserAccountJob;
import com.belsavik.justride.sdk.jobs.network.broker.TypedBrokerHttpJob;
import com.belsavik.justride.sdk.platform.events.LogoutEvent;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;

/**
 * Ends the session on the broker (POST account/logout with the session token in the header),
 * then removes the user's local data (DeleteUserAccountJob) and announces a LogoutEvent. The
 * broker's answer does not stop the local logout; only a failure of the local removal fails.
 */
public class AccountLogoutUseCase implements UseCase<Void> {

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;
    private final DeleteUserAccountJob deleteUserAccountJob;
    private final PlatformEventsNotifier platformEventsNotifier;

    public AccountLogoutUseCase(final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory,
                                final DeleteUserAccountJob deleteUserAccountJob,
                                final PlatformEventsNotifier platformEventsNotifier) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
        this.deleteUserAccountJob = deleteUserAccountJob;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Override
    public final JobResult<Void> execute() {
        typedBrokerHttpJobFactory.create(HttpMethod.POST, "account/logout", new EmptyBrokerRequest(),
                EmptyBrokerResponse.class).execute();
        final JobResult<Void> deleted = deleteUserAccountJob.deleteUserAccount();
        if (deleted.hasFailed()) {
            return deleted;
        }
        platformEventsNotifier.notify(new LogoutEvent());
        return new JobResult<>(null, null);
    }
}
