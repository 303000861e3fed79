package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.error.purchase.PurchaseError;

class ValidateTopUpAmountJob {

    private com.belsavik.justride.sdk.error.Error notifyError(Integer code) {
        return new PurchaseError(
            code,
            "See the 'Handling Errors from the SDK' page (https://sdk-docs.example/errors) for information about this error."
        );
    }

    /**
     * Returns null when the amount is valid, and otherwise the first error that applies. If
     * minAmount is greater than maxAmount, the below-minimum error wins.
     */
    com.belsavik.justride.sdk.error.Error validateAmount(
        long amount,
        long minAmount,
        long maxAmount
    ) {
        if (amount < minAmount) {
            // Error - amount is below the minimum allowed limit.
            return notifyError(PurchaseError.CODE_AMOUNT_BELOW_MIN);
        } else if (amount > maxAmount) {
            // Error - amount is above the maximum allowed limit.
            return notifyError(PurchaseError.CODE_AMOUNT_ABOVE_MAX);
        } else if (amount > Integer.MAX_VALUE) {
            // Error - amount does not fit in an int.
            return notifyError(PurchaseError.CODE_AMOUNT_ABOVE_INTEGER_MAX);
        }

        return null;
    }
}
