package com.belsavik.justride.sdk.jobs.authentication.authenticate;

import com.belsavik.justride.sdk.api.broker.authentication.authenticate.DeviceInstallClient;
import com.belsavik.justride.sdk.api.broker.authentication.authenticate.DeviceLoginClient;
import com.belsavik.justride.sdk.jobs.Job;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.authentication.get.GetDeviceAccountJob;
import com.belsavik.justride.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.justride.sdk.jobs.network.broker.PasswordGenerator;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;
import com.belsavik.justride.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.justride.sdk.platform.events.SessionExpiredEvent;

/**
 * Opens a new broker session for the device. A device not yet installed first installs itself
 * under a new password and saves the app id it gets. A saved token (one no longer valid) is
 * dropped before the device logs in, and its loss is announced as a SessionExpiredEvent.
 */
public class DeviceAuthenticationJob implements Job<Void> {

    private final DeviceInstallClient deviceInstallClient;
    private final DeviceLoginClient deviceLoginClient;
    private final GetDeviceAccountJob getDeviceAccountJob;
    private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final PasswordGenerator passwordGenerator;
    private final PlatformEventsNotifier platformEventsNotifier;

    public DeviceAuthenticationJob(final DeviceInstallClient deviceInstallClient,
                                   final DeviceLoginClient deviceLoginClient,
                                   final GetDeviceAccountJob getDeviceAccountJob,
                                   final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory,
                                   final AuthenticationTokenRepository authenticationTokenRepository,
                                   final PasswordGenerator passwordGenerator,
                                   final PlatformEventsNotifier platformEventsNotifier) {
        this.deviceInstallClient = deviceInstallClient;
        this.deviceLoginClient = deviceLoginClient;
        this.getDeviceAccountJob = getDeviceAccountJob;
        this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.passwordGenerator = passwordGenerator;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    @Override
    public final JobResult<Void> execute() {
        final JobResult<GetDeviceAccountJob.DeviceAccount> account = getDeviceAccountJob.execute();
        if (account.hasFailed()) {
            return new JobResult<>(null, account.getFailure());
        }
        String appId = account.getSuccess() == null ? null : account.getSuccess().getAppId();
        String password = account.getSuccess() == null ? null : account.getSuccess().getPassword();
        if (appId == null) {
            password = passwordGenerator.generate();
            final JobResult<String> installed = deviceInstallClient.install(password);
            if (installed.hasFailed()) {
                return new JobResult<>(null, installed.getFailure());
            }
            appId = installed.getSuccess();
            final JobResult<Void> saved =
                    saveAppIdAndPasswordJobFactory.create(appId, password).execute();
            if (saved.hasFailed()) {
                return saved;
            }
        }
        final boolean hadSession;
        synchronized (authenticationTokenRepository.getLock()) {
            final JobResult<AuthenticationToken> old = authenticationTokenRepository.getToken();
            hadSession = !old.hasFailed() && old.getSuccess() != null;
            final JobResult<Void> deleted = authenticationTokenRepository.deleteToken();
            if (deleted.hasFailed()) {
                return deleted;
            }
        }
        final JobResult<Void> login = deviceLoginClient.login(appId, password);
        if (login.hasFailed()) {
            if (hadSession) {
                platformEventsNotifier.notify(new SessionExpiredEvent());
            }
            return login;
        }
        if (hadSession) {
            platformEventsNotifier.notify(new SessionExpiredEvent());
        }
        return new JobResult<>(null, null);
    }
}
