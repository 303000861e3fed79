/*
 * Collects everything a top-up needs: wallet id, account id, email address and the cached top-up
 * info, bundled into a TopUpVariables result, or else a failed JobResult. The two package-level
 * entry points look up TopUpInfoInternal by top-up id in TopUpInfoCache. One of them first
 * verifies payment data against that top-up's payment options. Both then run the private overload,
 * which checks in turn purchase mode, stored-value entitlement, wallet id and login status, and
 * stops at the first failure. Each return fills exactly one side of the JobResult, so a result
 * never carries both a success and an error.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInfoInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpVariables;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.purchase.payment.VerifyPaymentCardJob;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.PaymentData;
import com.belsavik.justride.sdk.state.TopUpInfoCache;

/**
 * Class, which allows to check if all conditions for Top Up are met.
 * As a result these variables will be returned:
 * wallet id, account id, email address and top up info
 */
class PrepareForTopUpJob {
    private final PurchaseModes purchaseModes;
    private final GetWalletIdUseCase getWalletIdUseCase;
    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final VerifyPaymentCardJob verifyPaymentCardJob;
    /**
     * Source of TopUpInfoInternal keyed by top-up id; a null lookup for an id ends the job with
     * CODE_TOP_UP_INFO_NOT_FOUND before any other check runs.
     */
    private final TopUpInfoCache topUpInfoCache;
    private final ApiEntitlements apiEntitlements;

    PrepareForTopUpJob(
        PurchaseModes purchaseModes,
        GetWalletIdUseCase getWalletIdUseCase,
        GetLoginStatusUseCase getLoginStatusUseCase,
        VerifyPaymentCardJob verifyPaymentCardJob,
        TopUpInfoCache topUpInfoCache,
        ApiEntitlements apiEntitlements
    ) {
        this.purchaseModes = purchaseModes;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.verifyPaymentCardJob = verifyPaymentCardJob;
        this.topUpInfoCache = topUpInfoCache;
        this.apiEntitlements = apiEntitlements;
    }

    /**
     * Builds a failed result for conditions decided inside this class. Errors coming back from
     * other jobs go through the single-argument overload below instead.
     */
    private JobResult<TopUpVariables> notifyError(Integer code, String message) {
        com.belsavik.justride.sdk.error.purchase.PurchaseError error = new PurchaseError(code, message);
        return new JobResult<>(null, error);
    }

    /**
     * Entry point for flows that carry payment data: cache lookup, then card verification, then
     * the shared checks. Because verification comes first, invalid payment data is reported even
     * when, for example, the user is also logged out.
     */
    JobResult<TopUpVariables> prepareTopUpVariables(PaymentData paymentData, String topUpId) {
        // Fetching TopUpInfoInternal from cache; error if it is missing.
        final TopUpInfoInternal topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpId);
        if (topUpInfoInternal == null) {
            return notifyError(
                com.belsavik.justride.sdk.error.purchase.PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND,
                "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/errors) for information about this error."
            );
        }
        // Verifying given payment data.
        final JobResult<Void> verifyPaymentDataJobResult = verifyPaymentCardJob.verifyPaymentData(
            paymentData, topUpInfoInternal.getPaymentOptionsInternal());
        if (verifyPaymentDataJobResult.hasFailed()) {
            // A verification failure passes through the domain filter rather than being returned
            // as is.
            return notifyError(verifyPaymentDataJobResult.getFailure());
        }
        return prepareTopUpVariables(topUpInfoInternal);
    }

    /**
     * Keeps the caller's error intact when its domain is "purchase". Any other domain is wrapped
     * as the cause of a PurchaseError with code 900, so callers of this job only ever see
     * purchase-domain failures.
     */
    private JobResult<TopUpVariables> notifyError(com.belsavik.justride.sdk.error.Error failure) {
        if (failure.getDomain().equals("purchase")) {
            // Purchase errors are returned directly.
            return new JobResult<>(null, failure);
        } else {
            // Other errors are wrapped into a generic purchase error.
            return new JobResult<>(
                null,
                new PurchaseError(900, "Unexpected error", failure)
            );
        }
    }

    /**
     * Same as the payment-data entry point but without card verification; only the cache lookup
     * precedes the shared checks.
     */
    JobResult<TopUpVariables> prepareTopUpVariables(String topUpId) {
        // Fetching TopUpInfoInternal from cache; error if it is missing.
        final TopUpInfoInternal topUpInfoInternal = topUpInfoCache.getTopUpInfoInternal(topUpId);
        if (topUpInfoInternal == null) {
            return notifyError(
                com.belsavik.justride.sdk.error.purchase.PurchaseError.CODE_TOP_UP_INFO_NOT_FOUND,
                "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/errors) for information about this error."
            );
        }
        return prepareTopUpVariables(topUpInfoInternal);
    }

    private JobResult<TopUpVariables> prepareTopUpVariables(TopUpInfoInternal topUpInfo) {

        // Configuration checks come before any use case runs, so a missing purchase mode or
        // entitlement fails without fetching the wallet id or the login status.
        if (!purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(
                PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/errors) for information about this error."
            );
        }

        if (!apiEntitlements.hasStoredValueAccount()) {
            return notifyError(
                PurchaseError.CODE_STORED_VALUE_ENTITLEMENT_REQUIRED,
                "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/errors) for information about this error."
            );
        }

        // The wallet id is fetched before the login status, so a wallet failure is reported even
        // for a logged-out user.
        final JobResult<String> getWalletIdJobResult = getWalletIdUseCase.execute();
        if (getWalletIdJobResult.hasFailed()) {
            return notifyError(getWalletIdJobResult.getFailure());
        }
        final String walletId = getWalletIdJobResult.getSuccess();

        final JobResult<LoginStatus> getLoginStatusJobResult = getLoginStatusUseCase.execute();
        if (getLoginStatusJobResult.hasFailed()) {
            return notifyError(getLoginStatusJobResult.getFailure());
        }
        final LoginStatus loginStatus = getLoginStatusJobResult.getSuccess();
        // A logged-out status is a successful result from the login use case, but here it still
        // ends the top-up with its own error code.
        if (!loginStatus.isLoggedIn()) {
            return notifyError(
                PurchaseError.CODE_TOP_UP_USER_NOT_LOGGED_IN,
                "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/errors) for information about this error."
            );
        }
        // Account id and email come from the user account of the logged-in status and are combined
        // with the wallet id and the cached top-up info.
        final String accountId = loginStatus.getUserAccount().getAccountId();
        final String emailAddress = loginStatus.getUserAccount().getEmailAddress();
        return new JobResult<>(new TopUpVariables(walletId, accountId, emailAddress, topUpInfo), null);
    }
}
