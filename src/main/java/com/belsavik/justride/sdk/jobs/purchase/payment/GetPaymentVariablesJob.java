/*
 * Gathers what a card payment needs for one finalised order, as a PaymentVariables holding the
 * cached order, the login status and the wallet id. The checks run in a fixed order: purchase mode
 * availability, the entitlement needed for an effective purchase date, the order lookup, the
 * wallet id, then the login status. The first failure is returned and later steps are skipped, so,
 * for example, no wallet id is fetched for an unknown order id. Errors outside the purchase domain
 * are wrapped with code 900.
 */
package com.belsavik.justride.sdk.jobs.purchase.payment;

import com.belsavik.justride.sdk.error.Error;
import com.belsavik.justride.sdk.error.purchase.PurchaseError;
import com.belsavik.justride.sdk.internal.models.purchase.FinalisedOrderInternal;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentVariables;
import com.belsavik.justride.sdk.jobs.JobResult;
import com.belsavik.justride.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.justride.sdk.jobs.config.ApiEntitlements;
import com.belsavik.justride.sdk.jobs.config.PurchaseModes;
import com.belsavik.justride.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.justride.sdk.models.account.LoginStatus;
import com.belsavik.justride.sdk.models.purchase.PurchaseOptions;
import com.belsavik.justride.sdk.state.FinalisedOrdersCache;

public class GetPaymentVariablesJob {

    private final PurchaseModes purchaseModes;
    private final ApiEntitlements apiEntitlements;
    private final FinalisedOrdersCache finalisedOrdersCache;
    private final GetWalletIdUseCase getWalletIdUseCase;
    private final GetLoginStatusUseCase getLoginStatusUseCase;

    public GetPaymentVariablesJob(
            ApiEntitlements apiEntitlements,
            FinalisedOrdersCache finalisedOrdersCache,
            GetLoginStatusUseCase getLoginStatusUseCase,
            GetWalletIdUseCase getWalletIdUseCase,
            PurchaseModes purchaseModes
    ) {
        this.purchaseModes = purchaseModes;
        this.apiEntitlements = apiEntitlements;
        this.finalisedOrdersCache = finalisedOrdersCache;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.getLoginStatusUseCase = getLoginStatusUseCase;
    }

    /**
     * Errors whose domain is "purchase" pass through. Any other domain, such as a failure from the
     * wallet or login use case, is wrapped in a PurchaseError with code 900 that keeps the
     * original as its cause.
     */
    private JobResult<PaymentVariables> notifyError(Error error) {
        if (error.getDomain().equals("purchase")) {
            return new JobResult<>(null, error);
        } else {
            PurchaseError unknownError = new PurchaseError(
                    Integer.valueOf(900),
                    "Unexpected error",
                    error
            );
            return new JobResult<>(null, unknownError);
        }
    }

    /**
     * Package-private. Reads only the cache and the two use cases and stores nothing, so the same
     * order id can be queried repeatedly.
     */
    JobResult<PaymentVariables> getPaymentVariables(String finalisedOrderId, PurchaseOptions purchaseOptions) {

        if (!this.purchaseModes.isSDKPurchaseModeAvailable()) {
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_SDK_PURCHASE_MODE_NOT_FOUND,
                    "See the 'Handling Errors from the SDK' page (https://docs.example/wiki/x/JrNsAw) for information about this error."));
        }

        // The entitlement is required only when purchaseOptions sets an effective purchase date;
        // without a date this check never fails.
        if (PurchaseUtils.isEffectivePurchaseDateSet(purchaseOptions) && !apiEntitlements.hasEffectivePurchaseDate()) {
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_EFFECTIVE_PURCHASE_DATE_ENTITLEMENT_NEEDED,
                    "The api entitlement effective-purchase-date is required to perform a purchase with a specified date"));
        }

        final FinalisedOrderInternal finalisedOrderInternal = this.finalisedOrdersCache
                .getFinalisedOrderById(finalisedOrderId);

        // The order must already be in FinalisedOrdersCache. This method only reads the cache and
        // never fetches a missing order.
        if (finalisedOrderInternal == null) {
            return notifyError(new PurchaseError(
                    PurchaseError.CODE_NO_FINALISED_ORDER_FOUND,
                    "No finalised order found with given ID"));
        }

        // Called before the login status, so a wallet failure means getLoginStatusUseCase is never
        // run.
        final JobResult<String> walletIdResult = getWalletIdUseCase.execute();

        if (walletIdResult.hasFailed()) {
            return notifyError(walletIdResult.getFailure());
        }

        final String walletId = walletIdResult.getSuccess();

        final JobResult<LoginStatus> loginStatusJobResult = getLoginStatusUseCase.execute();

        if (loginStatusJobResult.hasFailed()) {
            return notifyError(loginStatusJobResult.getFailure());
        }

        final LoginStatus loginStatus = loginStatusJobResult.getSuccess();

        // The order is passed as returned by the cache lookup.
        final PaymentVariables paymentVariables = new PaymentVariables(
                finalisedOrderInternal,
                loginStatus,
                walletId
        );

        return new JobResult<>(paymentVariables, null);
    }
}
