package com.belsavik.justride.sdk.internal.models.storedvalue;

import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.justride.sdk.models.common.Money;

/**
 * What a top-up of the account's stored value may be, as fetched from the payment server: how it
 * can be paid, the current balance, the smallest and largest top-up, the id it is kept under and
 * the ledger position that proves the balance it was made on.
 */
public class TopUpInfoInternal {

    private final PaymentOptionsInternal paymentOptionsInternal;
    private final Money currentBalance;
    private final Money minimumTopUp;
    private final Money maximumTopUp;
    private final String id;
    private final String ledgerPosition;

    public TopUpInfoInternal(final PaymentOptionsInternal paymentOptionsInternal,
                             final Money currentBalance, final Money minimumTopUp,
                             final Money maximumTopUp, final String id,
                             final String ledgerPosition) {
        this.paymentOptionsInternal = paymentOptionsInternal;
        this.currentBalance = currentBalance;
        this.minimumTopUp = minimumTopUp;
        this.maximumTopUp = maximumTopUp;
        this.id = id;
        this.ledgerPosition = ledgerPosition;
    }

    public PaymentOptionsInternal getPaymentOptionsInternal() {
        return paymentOptionsInternal;
    }

    public Money getCurrentBalance() {
        return currentBalance;
    }

    public Money getMinimumTopUp() {
        return minimumTopUp;
    }

    public Money getMaximumTopUp() {
        return maximumTopUp;
    }

    public String getId() {
        return id;
    }

    public String getLedgerPosition() {
        return ledgerPosition;
    }
}
