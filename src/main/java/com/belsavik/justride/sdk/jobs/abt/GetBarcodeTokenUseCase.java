/*
 * Returns the barcode token saved in BarcodeTokenStorage as a public BarcodeToken, after
 * confirming the entitlement and that a user is logged in. Only local storage is read, so a token
 * is found only after something has stored one, such as a successful EnrolBarcodeTokenUseCase
 * call. Each failed step returns an AccountBasedTicketingError with a null success value.
 */
package com.belsavik.justride.sdk.jobs.abt;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.justride.sdk.internal.models.abt.BarcodeTokenInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.models.abt.BarcodeToken;
import com.belsavik.justride.sdk.models.account.LoginStatus;

public class GetBarcodeTokenUseCase {

    private final BarcodeTokenStorage barcodeTokenStorage;
    private final BarcodeTokenFactory barcodeTokenFactory;
    private final ApiEntitlements apiEntitlements;
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public GetBarcodeTokenUseCase(
            BarcodeTokenStorage barcodeTokenStorage,
            BarcodeTokenFactory barcodeTokenFactory,
            ApiEntitlements apiEntitlements,
            GetLoginStatusUseCase getLoginStatusUseCase) {
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.barcodeTokenFactory = barcodeTokenFactory;
        this.apiEntitlements = apiEntitlements;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    public JobResult<BarcodeToken> getBarcodeToken() {
        if (!apiEntitlements.hasAccountBasedTicketing()) {
            return notifyError(AccountBasedTicketingError.CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED);
        }

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();
        if (loginStatusJobResult.hasFailed()) {
            // A failed login lookup maps to code 900, with the lookup's failure as the cause.
            return notifyError(900, loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();
        if (!loginStatus.isLoggedIn()) {
            return notifyError(AccountBasedTicketingError.CODE_USER_NOT_LOGGED_IN);
        }

        final JobResult<BarcodeTokenInternal> barcodeTokenJobResult =
                barcodeTokenStorage.getBarcodeToken();

        if (barcodeTokenJobResult.hasFailed()) {
            // A storage read failure also maps to 900, keeping the storage error as the cause.
            return notifyError(900, barcodeTokenJobResult.getFailure());
        }

        BarcodeTokenInternal barcodeTokenInternal = barcodeTokenJobResult.getSuccess();
        // A successful read with a null value means no token is stored, which is reported as
        // CODE_NO_BARCODE_TOKEN rather than as an unexpected error.
        if (barcodeTokenInternal == null) {
            return notifyError(AccountBasedTicketingError.CODE_NO_BARCODE_TOKEN);
        }

        final BarcodeToken barcodeToken = barcodeTokenFactory.create(barcodeTokenInternal);
        return new JobResult<>(barcodeToken, null);
    }

    private JobResult<BarcodeToken> notifyError(Integer errorCode) {
        return notifyError(errorCode, null);
    }

    /**
     * Every error result here uses the same message text; an optional cause is attached when the
     * error was raised by another step.
     */
    private JobResult<BarcodeToken> notifyError(Integer errorCode, Error error) {
        return new JobResult<>(
                null,
                new AccountBasedTicketingError(errorCode,
                        "See the 'Handling Errors from the SDK' page (https://wiki.example/x/handling-errors) for information about this error.",
                        error));
    }
}
