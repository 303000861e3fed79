/*
 * Enrols the logged-in user's account in a barcode token scheme and returns the resulting token. A
 * request passes a fixed chain of steps: the account-based ticketing entitlement, the login
 * status, serialising the request, the HTTP call, then the status and body checks. The first step
 * that fails becomes an AccountBasedTicketingError with a null success value. On a 200 response
 * with a non-empty body, the raw body string is written to BarcodeTokenStorage, then parsed into
 * BarcodeTokenInternal and turned into the public BarcodeToken by the factory.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.justride.sdk.internal.models.abt.EnrolBarcodeTokenRequest;
import com.belsavik.justride.sdk.internal.models.network.ApiError;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.justride.sdk.models.abt.BarcodeToken;
import com.belsavik.justride.sdk.models.account.LoginStatus;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;

public class EnrolBarcodeTokenUseCase {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final BarcodeTokenStorage barcodeTokenStorage;
    private final JsonConverter jsonConverter;
    private final BarcodeTokenFactory barcodeTokenFactory;
    private final ApiEntitlements apiEntitlements;

    public EnrolBarcodeTokenUseCase(
            GetLoginStatusUseCase getLoginStatusUseCase,
            ETAHttpJobs etaHttpJobs,
            BarcodeTokenStorage barcodeTokenStorage,
            JsonConverter jsonConverter,
            BarcodeTokenFactory barcodeTokenFactory,
            ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.jsonConverter = jsonConverter;
        this.barcodeTokenFactory = barcodeTokenFactory;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * A labelled enrolment goes to the "v2" endpoint, and the label travels in the JSON request
     * body.
     */
    public JobResult<BarcodeToken> enrolBarcodeToken(String tokenLabel) {
        return performEnrolBarcodeRequest(tokenLabel, "v2");
    }

    /**
     * An unlabelled enrolment goes to the "v1" endpoint, and the request object is built with a
     * null label.
     */
    public JobResult<BarcodeToken> enrolBarcodeToken() {
        return performEnrolBarcodeRequest(null, "v1");
    }

    /**
     * The version string is passed unchanged to etaHttpJobs, so the two public overloads differ
     * only in the label and the endpoint version.
     */
    private JobResult<BarcodeToken> performEnrolBarcodeRequest(String tokenLabel, String version) {
        // Entitlement is checked first, so an app without account-based ticketing gets the
        // entitlement code without a login lookup.
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(
                    AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        // A failed login lookup is reported under code 900, and the original failure is kept as
        // the cause.
        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }

        LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        final EnrolBarcodeTokenRequest enrolBarcodeTokenRequest =
                new EnrolBarcodeTokenRequest(tokenLabel);

        String enrolBarcodeTokenRequestString;
        try {
            enrolBarcodeTokenRequestString = jsonConverter.convert(enrolBarcodeTokenRequest);
        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        // The account id comes from the login status confirmed above, so the enrolment is made
        // against the currently logged-in account.
        final JobResult<HttpResponse> enrolBarcodeTokenJobSuccess =
                etaHttpJobs.enrolBarcodeToken(
                        version,
                        loginStatus.getUserAccount().getAccountId(),
                        enrolBarcodeTokenRequestString);

        // A transport-level failure is reported as an underlying network error (code 200) rather
        // than as an unexpected error (code 900).
        if (enrolBarcodeTokenJobSuccess.hasFailed()) {
            return notifyUnderlyingNetworkError(enrolBarcodeTokenJobSuccess.getFailure());
        }

        final HttpResponse httpResponse = enrolBarcodeTokenJobSuccess.getSuccess();
        final int statusCode = httpResponse.getStatusCode();
        final byte[] responseBody = httpResponse.getResponseBody();
        // The body is decoded before the status check because error responses also need it as text
        // for the conflict parsing in notifyError.
        final String bodyString = new String(responseBody, StandardCharsets.UTF_8);

        // Any status other than exactly 200 is treated as a failure, including other 2xx codes
        // such as 201.
        if (statusCode != 200) {
            return notifyError(statusCode, bodyString);
        }

        if (StringUtils.isEmpty(bodyString)) {
            return notifyError(AccountBasedTicketingError.CODE_EMPTY_RESPONSE_FROM_NETWORK);
        }

        // The body is stored before it is parsed. If parsing then fails, the raw body is already
        // in storage even though the call returns a failure.
        final JobResult<Void> barcodeTokenJobSuccess =
                barcodeTokenStorage.setBarcodeToken(bodyString);

        if (barcodeTokenJobSuccess.hasFailed()) {
            return notifyUnexpectedError(barcodeTokenJobSuccess.getFailure());
        }

        final BarcodeTokenInternal barcodeTokenInternal;
        try {
            barcodeTokenInternal = jsonConverter.convert(bodyString, BarcodeTokenInternal.class);
        } catch (JSONException e) {
            return notifyUnexpectedError(new JsonError(e.getMessage()));
        }

        final BarcodeToken barcodeToken = barcodeTokenFactory.create(barcodeTokenInternal);
        return new JobResult<>(barcodeToken, null);
    }

    /**
     * Only conflict responses are parsed as ApiError. For example, a conflict body whose errorCode
     * is "DUPLICATE_TOKEN_LABEL" returns CODE_DUPLICATE_TOKEN_LABEL. Any other status, a null
     * parse result or an unrecognised code falls through to code 200, wrapping
     * HttpError(statusCode, body).
     */
    private JobResult<BarcodeToken> notifyError(int statusCode, String errorBody) {
        if (HttpError.CODE_CONFLICT.equals(statusCode)) {
            try {
                final ApiError apiErrorMessage = jsonConverter.convert(errorBody, ApiError.class);
                if (apiErrorMessage == null) {
                    return notifyUnderlyingNetworkError(new HttpError(statusCode, errorBody));
                }

                final String errorCode = apiErrorMessage.getErrorCode();
                // A null errorCode is switched on as "", because switching on a null String throws
                // NullPointerException. An unknown code leaves the switch and reaches the generic
                // HttpError return below.
                switch (errorCode == null ? "" : errorCode) {
                    case "BARCODE_ALREADY_ENROLLED":
                        return notifyError(AccountBasedTicketingError.CODE_USER_ALREADY_ENROLLED_IN_BARCODE_TOKEN_SCHEME);
                    case "NO_BARCODE_SCHEME":
                        return notifyError(AccountBasedTicketingError.CODE_NO_BARCODE_SCHEME);
                    case "TOKEN_LABEL_REQUIRED":
                        return notifyError(AccountBasedTicketingError.CODE_TOKEN_LABEL_REQUIRED);
                    case "DUPLICATE_TOKEN_LABEL":
                        return notifyError(AccountBasedTicketingError.CODE_DUPLICATE_TOKEN_LABEL);
                    case "SINGLE_PRIMARY_TOKEN_ALLOWED":
                        return notifyError(AccountBasedTicketingError.CODE_SINGLE_PRIMARY_TOKEN_ALLOWED);
                    case "SECONDARY_SMARTCARDS_NOT_ALLOWED":
                        return notifyError(AccountBasedTicketingError.CODE_SECONDARY_TOKENS_NOT_ALLOWED);
                    case "MAX_SECONDARY_TOKENS_LIMIT":
                        return notifyError(AccountBasedTicketingError.CODE_MAX_SECONDARY_TOKENS_LIMIT);
                }
            } catch (JSONException e) {
                // A malformed conflict body yields code 900 with a JsonError instead of the
                // HttpError.
                return notifyUnexpectedError(new JsonError(e.getLocalizedMessage()));
            }
        }
        return notifyUnderlyingNetworkError(new HttpError(statusCode, errorBody));
    }

    /**
     * Here 200 is this SDK's error code for underlying network errors, not an HTTP status; the
     * wrapped error carries the actual cause.
     */
    private JobResult<BarcodeToken> notifyUnderlyingNetworkError(Error error) {
        return new JobResult<>(
                null,
                new AccountBasedTicketingError(200, "Underlying network error.", error));
    }

    /**
     * Code 900 marks unexpected failures, such as login lookup, storage or JSON errors, and keeps
     * the original error as the cause.
     */
    private JobResult<BarcodeToken> notifyUnexpectedError(Error error) {
        return notifyError(900, error);
    }

    private JobResult<BarcodeToken> notifyError(Integer errorCode) {
        return notifyError(errorCode, null);
    }

    /**
     * Every error result built through here shares the same message text and has a null success
     * value.
     */
    private JobResult<BarcodeToken> notifyError(Integer errorCode, Error error) {
        return new JobResult<>(
                null,
                new AccountBasedTicketingError(errorCode,
                        "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error.",
                        error));
    }
}
