package com.belsavik.justride.sdk.jobs.authentication;

import com.belsavik.justride.sdk.error.authentication.AuthenticationTokenAccessError;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.events.SessionExpiredEvent;

/**
 * Drops a session token that the broker reported as expired, if it is still the saved one, and
 * announces the expiry. A token that is no longer the saved one is left alone
 * (AuthenticationTokenAccessError CODE_TOKENS_DONT_MATCH).
 */
public class ProcessBadAuthenticationTokenJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final PlatformEventsNotifier platformEventsNotifier;

    public ProcessBadAuthenticationTokenJob(
            final AuthenticationTokenRepository authenticationTokenRepository,
            final PlatformEventsNotifier platformEventsNotifier) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    public final JobResult<Void> processBadToken(final String sessionToken) {
        synchronized (authenticationTokenRepository.getLock()) {
            final JobResult<AuthenticationToken> saved = authenticationTokenRepository.getToken();
            if (saved.hasFailed()) {
                return new JobResult<>(null, saved.getFailure());
            }
            if (saved.getSuccess() == null || sessionToken == null
                    || !sessionToken.equals(saved.getSuccess().getToken())) {
                return new JobResult<>(null, new AuthenticationTokenAccessError(
                        AuthenticationTokenAccessError.CODE_TOKENS_DONT_MATCH));
            }
            final JobResult<Void> deleted = authenticationTokenRepository.deleteToken();
            if (deleted.hasFailed()) {
                return deleted;
            }
        }
        platformEventsNotifier.notify(new SessionExpiredEvent());
        return new JobResult<>(null, null);
    }
}
