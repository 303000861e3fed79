/*
 * Assembles, but does not send, everything a caller needs to submit a stored-value top-up through
 * the external MPG purchase mode. Checks run in a fixed order: entitlement, purchase mode, FOrc
 * headers, cached top-up info, amount range, login status, wallet id and MPG token, and the first
 * failure returns. On success the request body is bundled with the brand id, token and headers.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.purchase.get.GetExternalFOrcHeadersJob;
import com.belsavik.justride.sdk.jobs.token.GetTokenJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.storedvalue.ExternalTopUpRequest;
import com.belsavik.justride.sdk.models.storedvalue.ExternalTopUpRequestBody;
import com.belsavik.justride.sdk.state.TopUpInfoCache;

import java.util.Map;

public class GetExternalTopUpRequestUseCase {

    /**
     * Sent as the body's reason. It is the same literal that CompleteTopUpUseCase sends for card
     * top-ups.
     */
    static final String REASON = "TOPUP";

    private final ApiEntitlements apiEntitlements;
    private final PurchaseModes purchaseModes;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final GetTokenJob getTokenJob;
    private final GetWalletIdUseCase getWalletIdUseCase;
    private final TopUpInfoCache topUpInfoCache;
    private final String brandId;
    private final ValidateTopUpAmountJob validateTopUpAmountJob;
    private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;

    public GetExternalTopUpRequestUseCase(ApiEntitlements apiEntitlements,
                                          PurchaseModes purchaseModes,
                                          GetLoginStatusUseCase getLoginStatusUseCase,
                                          GetTokenJob getTokenJob,
                                          GetWalletIdUseCase getWalletIdUseCase,
                                          TopUpInfoCache topUpInfoCache,
                                          String brandId,
                                          ValidateTopUpAmountJob validateTopUpAmountJob,
                                          GetExternalFOrcHeadersJob getExternalFOrcHeadersJob) {
        this.apiEntitlements = apiEntitlements;
        this.purchaseModes = purchaseModes;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.getTokenJob = getTokenJob;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.topUpInfoCache = topUpInfoCache;
        this.brandId = brandId;
        this.validateTopUpAmountJob = validateTopUpAmountJob;
        this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
    }

    /**
     * Used for checks that fail locally: entitlement, purchase mode, missing cached info and
     * logged-out user. The error carries only the code and a fixed pointer to the error-handling
     * page.
     */
    private JobResult<ExternalTopUpRequest> notifyError(int errorCode) {
        final PurchaseError purchaseError = new PurchaseError(
                errorCode,
                "See the 'Handling Errors from the SDK' page" +
                        " (https://sdk-docs.example/wiki/errors) for information about this error."
        );
        return new JobResult<>(null, purchaseError);
    }

    /**
     * Used only for a failed MPG token fetch, which is wrapped as code 200.
     */
    private JobResult<ExternalTopUpRequest> notifyHttpError(com.belsavik.justride.sdk.error.Error error) {
        final PurchaseError purchaseError = new PurchaseError(
                200,
                "Underlying network error.",
                error
        );

        return new JobResult<>(null, purchaseError);
    }

    /**
     * Used for failures in header, login-status and wallet-id lookups, which are wrapped as code
     * 900 with the original as cause.
     */
    private JobResult<ExternalTopUpRequest> notifyUnexpectedError(com.belsavik.justride.sdk.error.Error error) {
        PurchaseError purchaseError = new PurchaseError(900, "Unexpected error", error);
        return new JobResult<>(null, purchaseError);
    }

    /**
     * purchaseId serves both as the key into TopUpInfoCache and as the body's externalId, so
     * top-up info must already be cached under that id. amount is validated and sent in the
     * currency of the cached current balance.
     */
    public JobResult<ExternalTopUpRequest> getExternalTopUpRequest(String purchaseId, long amount) {

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED);
        }

        if (!purchaseModes.isExternalMPGPurchaseModeAvailable()){
            return notifyError(PurchaseError.CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND);
        }
        // The headers are fetched before the cache lookup but only used at the end. A failure here
        // stops the flow before any later check runs.
        JobResult<Map<String, String>> getExternalFOrcHeadersResult = getExternalFOrcHeadersJob.getExternalFOrcHeaders();
        if (getExternalFOrcHeadersResult.hasFailed()) {
            return notifyUnexpectedError(getExternalFOrcHeadersResult.getFailure());
        }
        //Find the cached TopUpInfo for the given id
        TopUpInfoInternal topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(purchaseId);
        // A cache miss, such as an id that was never cached, ends the flow with the
        // top-up-info-not-found code.
        if (topUpInfoInternal == null) {
            return notifyError(PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND);
        }

        //Check the requested amount is between this min and max
        final com.belsavik.justride.sdk.error.Error validateAmountError = validateTopUpAmountJob.validateAmount(
                amount,
                topUpInfoInternal.getMinimumTopUp().getAmount(),
                topUpInfoInternal.getMaximumTopUp().getAmount()
        );
        // The validation error is returned as it stands, not wrapped in a PurchaseError.
        if (validateAmountError != null) {
            return new JobResult<>(null, validateAmountError);
        }

        //Get the current loginStatus
        JobResult<LoginStatus> getLoginStatusResult = getLoginStatusUseCase.execute();
        if (getLoginStatusResult.hasFailed()) {
            return notifyUnexpectedError(getLoginStatusResult.getFailure());
        }
        final LoginStatus loginStatus = getLoginStatusResult.getSuccess();
        //Check if logged in
        if (!loginStatus.isLoggedIn()) {
            return notifyError(PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN);
        }
        //Get walletId
        JobResult<String> getWalletIdResult = getWalletIdUseCase.execute();
        if (getWalletIdResult.hasFailed()) {
            return notifyUnexpectedError(getWalletIdResult.getFailure());
        }
        final String walletId = getWalletIdResult.getSuccess();

        //Get mpg token
        JobResult<String> getTokenResult = getTokenJob.getMPGToken();
        // A token failure is treated as a network error (code 200), unlike the code 900 used for
        // the other lookups.
        if (getTokenResult.hasFailed()) {
            return notifyHttpError(getTokenResult.getFailure());
        }
        final String mpgToken = getTokenResult.getSuccess();


        //Build the ExternalTopUpRequestBody with the money, ledger position, "TOPUP", the given ID and UserIdentity
        final ExternalTopUpRequestBody body = new ExternalTopUpRequestBody(
                //- money matching the requested amount to be added
                new Money(amount, topUpInfoInternal.getCurrentBalance().getCurrencyCode()),
                //- stateProof with the ledger position provided by the top up info
                topUpInfoInternal.getLedgerPosition(),
                //- reason - "TOPUP"
                REASON,
                //- externalId - externalTransactionId
                purchaseId,
                //pan id
                loginStatus.getUserAccount().getAccountId(),
                //- userIdentity - walletId "client id" and pan id "user id" directly
                new UserIdentity(walletId, loginStatus.getUserAccount().getAccountId()));

        // The body uses the logged-in account id twice, as the pan id and as the identity's user
        // id, and the wallet id as the identity's client id.
        Map<String, String> externalFOrcHeaders = getExternalFOrcHeadersResult.getSuccess();

        // brandId comes from the constructor, so every request built by one instance carries the
        // same brand.
        final ExternalTopUpRequest externalTopUpRequest = new ExternalTopUpRequest(body, brandId, mpgToken, externalFOrcHeaders);
        return new JobResult<>(externalTopUpRequest, null);
    }
}
