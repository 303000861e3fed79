/*
 * Fetches the main in-app message for this app instance as a JSON string from the messaging
 * service. getMainMessage first gets the wallet id and the login status and builds the query from
 * them. It then obtains the common headers, issues a GET through a PlainHttpJob and decodes the
 * response body as UTF-8. The steps run in that order and the first failure ends the call:
 * failures before the request are wrapped by notifyUnexpectedError, while a failed request goes
 * through notifyHttpError. Every error is an InAppMessagingError with the same shared description
 * and the original error as its cause.
 */
package com.belsavik.justride.sdk.jobs.inappmessaging;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.inappmessaging.InAppMessagingError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.internal.models.network.HttpMethod;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.justride.sdk.jobs.network.PlainHttpJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

public class GetMainMessageUseCase {
    /**
     * Shared description attached to every error this class produces, so only the code and the
     * cause differ between them.
     */
    private static final String ERROR_DESCRIPTION =
            "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/wiki/errors) for information about this error.";

    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final GetWalletIdUseCase getWalletIdUseCase;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final CommonHeadersProvider commonHeadersProvider;
    private final String hostname;
    private final String brandId;

    public GetMainMessageUseCase(
            PlainHttpJob.Factory plainHttpJobFactory,
            GetWalletIdUseCase getWalletIdUseCase,
            GetLoginStatusUseCase getLoginStatusUseCase,
            CommonHeadersProvider commonHeadersProvider,
            String hostname,
            String brandId
    ) {
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.commonHeadersProvider = commonHeadersProvider;
        this.hostname = hostname;
        this.brandId = brandId;
    }

    /**
     * A failure whose domain is "network.http" and whose code equals HttpError.CODE_NOT_FOUND
     * becomes CODE_MESSAGE_NOT_FOUND, so callers can tell a missing message apart from other
     * failures. Any other request failure gets the fixed code 200.
     */
    private JobResult<String> notifyHttpError(Error cause) {
        InAppMessagingError error;
        if (cause.getDomain().equals("network.http")
                && cause.getCode().equals(HttpError.CODE_NOT_FOUND)) {
            error = new InAppMessagingError(
                    InAppMessagingError.CODE_MESSAGE_NOT_FOUND,
                    ERROR_DESCRIPTION,
                    cause
            );
        } else {
            error = new InAppMessagingError(
                    Integer.valueOf(200),
                    ERROR_DESCRIPTION,
                    cause
            );
        }
        return new JobResult<>(null, error);
    }

    /**
     * Used for failures of the wallet id, login status and common header steps, all under the same
     * fixed code.
     */
    private JobResult<String> notifyUnexpectedError(Error cause) {
        InAppMessagingError error = new InAppMessagingError(
                900,
                ERROR_DESCRIPTION,
                cause
        );
        return new JobResult<>(null, error);
    }

    /**
     * @return a string containing json representing the main message
     */
    public JobResult<String> getMainMessage() {
        final JobResult<String> walletIdResult = getWalletIdUseCase.execute();
        if (walletIdResult.hasFailed()) {
            return notifyUnexpectedError(walletIdResult.getFailure());
        }

        final JobResult<LoginStatus> loginStatusResult = getLoginStatusUseCase.execute();
        if (loginStatusResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusResult.getSuccess();
        // Example: a logged-in user with account id "a7" gives "&accountId=a7". A logged-out user
        // adds nothing, so the parameter is left out entirely rather than sent empty.
        final String accountId = loginStatus.isLoggedIn()
                ? "&accountId=" + loginStatus.getUserAccount().getAccountId()
                : "";

        // With wallet id "w1" this yields "?appId=w1&accountId=a7" when logged in, or "?appId=w1"
        // when not. Both values are appended exactly as returned.
        final String queryParams = "?appId=" + walletIdResult.getSuccess() + accountId;

        final JobResult<Map<String, String>> commonHeadersResult = commonHeadersProvider
                .provide();
        if (commonHeadersResult.hasFailed()) {
            return notifyUnexpectedError(commonHeadersResult.getFailure());
        }
        // These headers are passed unchanged to the request below. That request is an HTTPS GET to
        // /edge/messaging/api/v1/<brandId>/home on the configured hostname, followed by the query
        // string, with no extra parameters and an empty body.
        Map<String, String> headers = commonHeadersResult.getSuccess();

        // Call the endpoint.
        JobResult<HttpResponse> httpResult = plainHttpJobFactory.create(
                "https://"
                        + hostname
                        + "/edge/messaging/api/v1/"
                        + brandId
                        + "/home"
                        + queryParams,
                HttpMethod.GET,
                headers,
                Collections.emptyMap(),
                new byte[0]
        ).execute();

        if (httpResult.hasFailed()) {
            return notifyHttpError(httpResult.getFailure());
        }

        // Any response the job returns as success is decoded here as text without being parsed, so
        // callers interpret the JSON themselves.
        HttpResponse response = httpResult.getSuccess();

        final byte[] responseBody = response.getResponseBody();

        final String json = new String(responseBody, StandardCharsets.UTF_8);
        return new JobResult<>(json, null);
    }
}
