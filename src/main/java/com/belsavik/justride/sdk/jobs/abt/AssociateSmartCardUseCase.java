/*
 * Links a smart card, given by its inventory control number, to the logged-in user's account and
 * returns the account's resulting token list. Three public overloads select API version v1, v2 or
 * v3, adding a verification code and then a hierarchy and label. All of them run one private
 * method that checks the entitlement, the number and the login state, serialises the request,
 * sends it through the HTTP jobs and maps the reply. An OK reply is parsed into tokens, and any
 * locally stored barcode token is refreshed or deleted to match the new list. Every outcome is a
 * JobResult that holds either the list or an AccountBasedTicketingError.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.error.json.JsonError;
import com.belsavik.justride.sdk.error.network.HttpError;
import com.belsavik.justride.sdk.helpers.StringUtils;
import com.belsavik.justride.sdk.internal.models.abt.AssociateSmartCardRequest;
import com.belsavik.justride.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.justride.sdk.internal.models.network.ApiError;
import com.belsavik.justride.sdk.internal.models.network.HttpResponse;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.justride.sdk.models.abt.AccountToken;
import com.belsavik.justride.sdk.models.account.LoginStatus;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"SameParameterValue", "WeakerAccess"})
public class AssociateSmartCardUseCase {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final JsonConverter jsonConverter;
    // Holds the single locally saved barcode token that a successful association keeps in step
    // with the server's token list.
    private final BarcodeTokenStorage barcodeTokenStorage;
    private final ApiEntitlements entitlements;
    private final AccountTokenListFactory accountTokenListFactory;

    public AssociateSmartCardUseCase(
            final GetLoginStatusUseCase getLoginStatusUseCase,
            final ETAHttpJobs etaHttpJobs,
            final JsonConverter jsonConverter,
            final BarcodeTokenStorage barcodeTokenStorage,
            final ApiEntitlements apiEntitlements,
            final AccountTokenListFactory accountTokenListFactory) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.entitlements = apiEntitlements;
        this.accountTokenListFactory = accountTokenListFactory;
    }

    // Only a conflict status carries a server error code worth mapping. Any other non-OK status, a
    // null parse result, a missing code or an unknown code becomes the generic network error, with
    // the HTTP error attached.
    private JobResult<List<AccountToken>> notifyError(final int httpStatus, final String responseBodyString) {
        final HttpError httpError = new HttpError(httpStatus, responseBodyString);
        if (!HttpError.CODE_CONFLICT.equals(httpStatus)) {
            return notifyUnderlyingNetworkError(httpError);
        }
        try {
            // A body that cannot be parsed throws JSONException, which is reported as the
            // unexpected error with a JsonError, not as the network error.
            final ApiError apiError = jsonConverter.convert(responseBodyString, ApiError.class);
            if (apiError == null || apiError.getErrorCode() == null) {
                return notifyUnderlyingNetworkError(httpError);
            }

            // Each known server code maps to one SDK code. The two "already associated" codes
            // share one SDK code, and the original HTTP error is kept as the underlying cause.
            switch (apiError.getErrorCode()) {
                case "SMARTCARD_ALREADY_ASSOCIATED":
                case "TOKEN_ALREADY_ASSOCIATED":
                    return notifyError(AccountBasedTicketingError.CODE_SMART_CARD_ALREADY_ASSOCIATED,
                                       httpError);
                case "NO_TOKEN_FOR_ICN":
                    return notifyError(AccountBasedTicketingError.CODE_SMART_CARD_DOES_NOT_EXIST,
                                       httpError);
                case "VERIFICATION_CODE_NEEDED":
                    return notifyError(AccountBasedTicketingError.CODE_VERIFICATION_CODE_NEEDED,
                                       httpError);
                case "VERIFICATION_CODE_DOESNT_MATCH":
                    return notifyError(AccountBasedTicketingError.CODE_VERIFICATION_CODE_DOESNT_MATCH,
                                       httpError);
                case "SMARTCARD_ASSOCIATION_FAILED":
                    return notifyError(AccountBasedTicketingError.CODE_SMART_CARD_ASSOCIATION_FAILED,
                                       httpError);
                case "SINGLE_PRIMARY_TOKEN_ALLOWED":
                    return notifyError(AccountBasedTicketingError.CODE_SINGLE_PRIMARY_TOKEN_ALLOWED,
                                       httpError);
                case "SECONDARY_SMARTCARDS_NOT_ALLOWED":
                    return notifyError(AccountBasedTicketingError.CODE_SECONDARY_TOKENS_NOT_ALLOWED,
                                       httpError);
                case "MAX_SECONDARY_TOKENS_LIMIT":
                    return notifyError(AccountBasedTicketingError.CODE_MAX_SECONDARY_TOKENS_LIMIT,
                                       httpError);
                case "TOKEN_HIERARCHY_REQUIRED":
                    return notifyError(AccountBasedTicketingError.CODE_TOKEN_HIERARCHY_REQUIRED,
                                       httpError);
                case "TOKEN_LABEL_REQUIRED":
                    return notifyError(AccountBasedTicketingError.CODE_TOKEN_LABEL_REQUIRED,
                                       httpError);
                case "DUPLICATE_TOKEN_LABEL":
                    return notifyError(AccountBasedTicketingError.CODE_DUPLICATE_TOKEN_LABEL,
                                       httpError);
                default:
                    return notifyUnderlyingNetworkError(httpError);
            }
        } catch (JSONException exception) {
            return notifyUnexpectedError(
                    new JsonError(exception.getLocalizedMessage()));
        }
    }

    // Used when the transport fails or the server reply cannot be classified. It carries a fixed
    // code and message, with the original error attached.
    private JobResult<List<AccountToken>> notifyUnderlyingNetworkError(final Error error) {
        final AccountBasedTicketingError accountBasedTicketingError =
                new AccountBasedTicketingError(
                        Integer.valueOf(200),
                        "Underlying network error.",
                        error);
        return new JobResult<>(null, accountBasedTicketingError);
    }

    // Used for login lookup failures and JSON failures. It applies the fixed code shown and the
    // standard message from the general error builder.
    private JobResult<List<AccountToken>> notifyUnexpectedError(final Error error) {
        return notifyError(
                Integer.valueOf(900), error);
    }

    public JobResult<List<AccountToken>> associateSmartCard(final String inventoryControlNumber) {
        // v1 sends only the inventory control number. Verification code, hierarchy and label go
        // into the request as null.
        return associateSmartCard("v1", inventoryControlNumber, null, null, null);
    }

    public JobResult<List<AccountToken>> associateSmartCard(final String inventoryControlNumber, final String verificationCode) {
        // v2 adds a verification code, which the server may require; see the verification codes
        // mapped above.
        return associateSmartCard("v2", inventoryControlNumber, verificationCode, null, null);
    }

    public JobResult<List<AccountToken>> associateSmartCard(final String inventoryControlNumber,
                                                            final String verificationCode,
                                                            final String hierarchy,
                                                            final String label) {
        // v3 sends all four fields. The server may reject a missing hierarchy or label or a
        // duplicate label, which are also mapped above.
        return associateSmartCard("v3", inventoryControlNumber, verificationCode, hierarchy, label);
    }

    private JobResult<List<AccountToken>> associateSmartCard(final String apiVersion,
                                                             final String inventoryControlNumber,
                                                             final String verificationCode,
                                                             final String hierarchy,
                                                             final String label) {
        // Checks run in this order: entitlement, then a non-empty number, then login. A caller
        // without the entitlement gets that error even if the number is empty.
        if (!entitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }
        if (StringUtils.isEmpty(inventoryControlNumber)) {
            return notifyError(AccountBasedTicketingError.CODE_INVENTORY_CONTROL_NUMBER_IS_EMPTY);
        }

        // A failed login lookup is reported as the unexpected error with the lookup failure
        // attached. A successful lookup of a logged-out user gets its own code.
        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();

        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }
        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        final AssociateSmartCardRequest associateSmartCardRequest =
                new AssociateSmartCardRequest(inventoryControlNumber, verificationCode, hierarchy, label);
        final String associateSmartCardRequestBodyString;
        try {
            associateSmartCardRequestBodyString = jsonConverter.convert(associateSmartCardRequest);
        } catch (JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getLocalizedMessage()));
        }

        // The account id comes from the login status just read. The API version string chosen by
        // the overload is passed through unchanged.
        final JobResult<HttpResponse> associateSmartCardJobResult = etaHttpJobs
                .associateSmartCard(apiVersion,
                                loginStatus.getUserAccount().getAccountId(),
                                associateSmartCardRequestBodyString);
        if (associateSmartCardJobResult.hasFailed()) {
            return notifyUnderlyingNetworkError(associateSmartCardJobResult.getFailure());
        }

        final HttpResponse associateSmartCardResponse = associateSmartCardJobResult.getSuccess();
        final int statusCode = associateSmartCardResponse.getStatusCode();
        final byte[] responseBodyBytes = associateSmartCardResponse.getResponseBody();
        // The body is decoded as UTF-8 before the status check, so the error path can parse it for
        // a server error code.
        final String responseBodyString = new String(responseBodyBytes, StandardCharsets.UTF_8);
        if (statusCode != HttpURLConnection.HTTP_OK) {
            return notifyError(statusCode, responseBodyString);
        }

        final GetTokensResponse getTokensResponse;
        try {
            getTokensResponse = jsonConverter.convert(responseBodyString, GetTokensResponse.class);
        } catch (JSONException exception) {
            return notifyUnexpectedError(new JsonError(exception.getLocalizedMessage()));
        }
        // Only the token list is returned; the response's account status is not used here.
        final List<AccountToken> accountTokens = accountTokenListFactory.create(getTokensResponse);
        final JobResult<JSONObject> barcodeTokenJobResult =
                barcodeTokenStorage.getBarcodeTokenJson();
        // Sync runs only when a barcode token is stored locally. If reading storage fails or finds
        // nothing, storage is left untouched and the list is still returned.
        if (!barcodeTokenJobResult.hasFailed() && barcodeTokenJobResult.getSuccess() != null) {
            AccountToken barcodeToken = null;
            // Only the first token with media type BARCODE is used. Its travel eligibility is
            // written into the stored JSON; every other stored field is kept.
            for (final AccountToken accountToken : accountTokens) {
                if (accountToken.getMediaType().equals("BARCODE")) {
                    barcodeToken = accountToken;
                    break;
                }
            }
            if (barcodeToken != null) {
                try {
                    final JSONObject barcodeTokenJsonObject = barcodeTokenJobResult.getSuccess();
                    barcodeTokenJsonObject.put("travelEligibility", barcodeToken.getTravelEligibility());
                    barcodeTokenStorage.setBarcodeToken(barcodeTokenJsonObject.toString());
                } catch (JSONException exception) {
                    // By this point the server has already accepted the association. A JSON
                    // failure here still makes the whole result a failure, and the stored token is
                    // not rewritten.
                    return notifyUnexpectedError(new JsonError(exception.getLocalizedMessage()));
                }
            } else {
                // The account no longer lists any barcode token, so the local copy is removed.
                barcodeTokenStorage.deleteBarcodeToken();
            }
        }
        return new JobResult<>(accountTokens, null);
    }

    // Shorthand for errors raised before any request is sent, which have no underlying cause.
    private JobResult<List<AccountToken>> notifyError(final Integer errorCode) {
        return notifyError(errorCode, null);
    }

    // Every SDK-coded failure in this class shares one fixed message. Only the code and the
    // attached cause tell the failures apart.
    private JobResult<List<AccountToken>> notifyError(final Integer errorCode,
                                                      final Error underlyingError) {
        final AccountBasedTicketingError accountBasedTicketingError =
                new AccountBasedTicketingError(
                        errorCode,
                        "See the 'Handling Errors from the SDK' page (https://docs.example/sdk-errors) for information about this error.",
                        underlyingError);
        return new JobResult<>(null, accountBasedTicketingError);
    }

}
