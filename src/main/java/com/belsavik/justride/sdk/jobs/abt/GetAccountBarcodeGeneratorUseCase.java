/*
 * Builds an AccountBarcodeGenerator from the barcode token held in BarcodeTokenStorage, without
 * any network call. The public method checks the account-based ticketing entitlement, then the
 * login status through isUserLoggedIn, then reads the stored token. Each failed step returns an
 * AccountBasedTicketingError with no success value. When no token is stored, the result is
 * CODE_NO_BARCODE_TOKEN, so a token must have been stored first; EnrolBarcodeTokenUseCase stores
 * one on success.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.generators.abt.AccountBarcodeGenerator;
import com.belsavik.justride.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.models.account.LoginStatus;

public class GetAccountBarcodeGeneratorUseCase {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final BarcodeTokenStorage barcodeTokenStorage;
    private final AccountBarcodeGenerator.Factory accountBarcodeGeneratorFactory;
    private final ApiEntitlements apiEntitlements;

    public GetAccountBarcodeGeneratorUseCase(
            GetLoginStatusUseCase getLoginStatusUseCase,
            BarcodeTokenStorage barcodeTokenStorage,
            AccountBarcodeGenerator.Factory accountBarcodeGeneratorFactory,
            ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.accountBarcodeGeneratorFactory = accountBarcodeGeneratorFactory;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * On success both values of the returned result are null, so the caller uses it only as a
     * pass/fail gate through hasFailed and never reads its success value.
     */
    private JobResult<AccountBarcodeGenerator> isUserLoggedIn() {
        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();

        if (loginStatusJobResult.hasFailed()) {
            return notifyUnexpectedError(loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        return new JobResult<>(null, null);
    }

    /**
     * Unlike the other error helpers here, this one attaches no cause error.
     */
    private JobResult<AccountBarcodeGenerator> notifyError(Integer errorCode) {
        return new JobResult<>(
                null,
                new AccountBasedTicketingError(errorCode,
                        "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error."));
    }

    /**
     * Code 900 with the message "Unexpected error", keeping the lower-level failure as the cause.
     */
    private JobResult<AccountBarcodeGenerator> notifyUnexpectedError(Error error) {
        return new JobResult<>(
                null,
                new AccountBasedTicketingError(900, "Unexpected error", error));
    }

    public JobResult<AccountBarcodeGenerator> getAccountBarcodeGenerator() {
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(
                    AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        // The failed gate result is returned as it is, because it already has the
        // AccountBarcodeGenerator result type.
        final JobResult<AccountBarcodeGenerator> isUserLoggedInJobResult = isUserLoggedIn();
        if (isUserLoggedInJobResult.hasFailed()) {
            return isUserLoggedInJobResult;
        }

        final JobResult<BarcodeTokenInternal> barcodeTokenJobResult =
                barcodeTokenStorage.getBarcodeToken();
        if (barcodeTokenJobResult.hasFailed()) {
            return notifyUnexpectedError(barcodeTokenJobResult.getFailure());
        }

        final BarcodeTokenInternal barcodeTokenInternal = barcodeTokenJobResult.getSuccess();
        // Storage can succeed with a null token, which means nothing has been stored. That case
        // gets its own code rather than 900.
        if (barcodeTokenInternal == null) {
            return notifyError(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN);
        }

        final AccountBarcodeGenerator accountBarcodeGenerator =
                accountBarcodeGeneratorFactory.create(barcodeTokenInternal);
        return new JobResult<>(accountBarcodeGenerator, null);
    }
}
