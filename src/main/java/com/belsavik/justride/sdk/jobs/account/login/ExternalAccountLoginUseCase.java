package com.belsavik.justride.sdk.jobs.account.login;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.account.LoginError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.internal.models.authentication.ExternalAccountLoginRequest;
import com.belsavik.justride.sdk.internal.models.authentication.ExternalAccountLoginResponse;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.UseCase;
import com.belsavik.justride.sdk.jobs.account.save.SaveUserAccountJob;
import com.belsavik.justride.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.justride.sdk.jobs.authentication.get.GetAppIdJob;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.models.account.LoginResponse;
import com.belsavik.justride.sdk.models.account.UserAccount;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Logs a user in with a token the brand's own sign-in gave the app (POST
 * https://host/edge/v2/brand/account/login/external, with the device's app id and current
 * session): the answer's session replaces the device's and its account is saved, as a login with
 * username and password does. The rider accepts that the account moves to this device. A refusal
 * comes back as LoginError 200 with the service's error as cause.
 */
public class ExternalAccountLoginUseCase implements UseCase<LoginResponse> {

    private final Factory factory;
    private final String externalToken;
    private final boolean stayLoggedIn;

    private ExternalAccountLoginUseCase(
            final Factory factory, final String externalToken, final boolean stayLoggedIn) {
        this.factory = factory;
        this.externalToken = externalToken;
        this.stayLoggedIn = stayLoggedIn;
    }

    private static JobResult<LoginResponse> unexpected(
            final com.belsavik.justride.sdk.error.Error cause) {
        return new JobResult<>(null, new LoginError(900, "Unexpected error", cause));
    }

    @Override
    public JobResult<LoginResponse> execute() {
        final JobResult<String> appId = factory.getAppIdJob.execute();
        if (appId.hasFailed()) {
            return unexpected(appId.getFailure());
        }
        final JobResult<AuthenticationToken> session =
                factory.authenticationTokenRepository.getToken();
        final String sessionToken = session.hasFailed() || session.getSuccess() == null
                ? null : session.getSuccess().getToken();
        final JobResult<Map<String, String>> headers = factory.commonHeadersProvider.provide();
        if (headers.hasFailed()) {
            return unexpected(headers.getFailure());
        }
        headers.getSuccess().put("Content-Type", "application/json");
        final byte[] body;
        try {
            body = factory.jsonConverter.convert(new ExternalAccountLoginRequest(appId.getSuccess(),
                    externalToken, sessionToken, true)).getBytes(StandardCharsets.UTF_8);
        } catch (final JSONException exception) {
            return unexpected(new com.belsavik.justride.sdk.error.json.JsonError(
                    exception.getMessage()));
        }
        final JobResult<HttpResponse> result = factory.plainHttpJobFactory.create(
                "https://" + factory.hostname + "/edge/v2/" + factory.brandId
                        + "/account/login/external",
                HttpMethod.POST, headers.getSuccess(), Collections.<String, String>emptyMap(),
                body).execute();
        if (result.hasFailed()) {
            return new JobResult<>(null, new LoginError(200, result.getFailure()));
        }
        final String answer =
                new String(result.getSuccess().getResponseBody(), StandardCharsets.UTF_8);
        if (result.getSuccess().getStatusCode() != 200) {
            return new JobResult<>(null, new LoginError(200,
                    new HttpError(result.getSuccess().getStatusCode(), answer)));
        }
        final ExternalAccountLoginResponse login;
        try {
            login = factory.jsonConverter.convert(answer, ExternalAccountLoginResponse.class);
        } catch (final JSONException exception) {
            return unexpected(new com.belsavik.justride.sdk.error.json.JsonError(
                    exception.getMessage()));
        }
        final JobResult<Void> updated = factory.authenticationTokenRepository.updateToken(
                new AuthenticationToken(login.getSessionToken(), login.getSessionTokenExpiry()));
        if (updated.hasFailed()) {
            return unexpected(updated.getFailure());
        }
        final UserAccount userAccount = new UserAccount(login.getUsername(),
                login.getAccountId(), login.getEmailAddress());
        final JobResult<Void> saved = factory.saveUserAccountJob.save(userAccount);
        if (saved.hasFailed()) {
            return unexpected(saved.getFailure());
        }
        return new JobResult<>(new LoginResponse(userAccount), null);
    }

    /**
     * Holds the shared dependencies and the service's address; each login gets its own use case.
     * The stay-logged-in flag is taken as the callers give it, as for the password login.
     */
    public static class Factory {

        private final PlainHttpJob.Factory plainHttpJobFactory;
        private final JsonConverter jsonConverter;
        private final CommonHeadersProvider commonHeadersProvider;
        private final GetAppIdJob getAppIdJob;
        private final AuthenticationTokenRepository authenticationTokenRepository;
        private final SaveUserAccountJob saveUserAccountJob;
        private final String hostname;
        private final String brandId;

        public Factory(
                final PlainHttpJob.Factory plainHttpJobFactory,
                final JsonConverter jsonConverter,
                final CommonHeadersProvider commonHeadersProvider,
                final GetAppIdJob getAppIdJob,
                final AuthenticationTokenRepository authenticationTokenRepository,
                final SaveUserAccountJob saveUserAccountJob,
                final String hostname,
                final String brandId) {
            this.plainHttpJobFactory = plainHttpJobFactory;
            this.jsonConverter = jsonConverter;
            this.commonHeadersProvider = commonHeadersProvider;
            this.getAppIdJob = getAppIdJob;
            this.authenticationTokenRepository = authenticationTokenRepository;
            this.saveUserAccountJob = saveUserAccountJob;
            this.hostname = hostname;
            this.brandId = brandId;
        }

        public ExternalAccountLoginUseCase create(
                final String externalToken, final boolean stayLoggedIn) {
            return new ExternalAccountLoginUseCase(this, externalToken, stayLoggedIn);
        }
    }
}
