/*
 * Maps internal top-up payment options to the public TopUpPaymentOptions model. Cash options are
 * copied field by field into new objects, the Google Pay option is built by GooglePayFactory using
 * the given encryption key, and the remaining card, saved-card and web options pass straight
 * through.
 */
package com.belsavik.justride.sdk.jobs.storedvalue;

import com.belsavik.justride.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.justride.sdk.internal.models.storedvalue.CashPaymentOptionInternal;
import com.belsavik.justride.sdk.jobs.purchase.finalise.GooglePayFactory;
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentOption;
import com.belsavik.justride.sdk.models.storedvalue.CashPaymentOption;
import com.belsavik.justride.sdk.models.storedvalue.TopUpPaymentOptions;

import java.util.ArrayList;

import org.json.JSONException;

public class TopUpPaymentOptionsFactory {

    private final GooglePayFactory googlePayFactory;

    public TopUpPaymentOptionsFactory(GooglePayFactory googlePayFactory) {
        this.googlePayFactory = googlePayFactory;
    }

    /**
     * The declared JSONException is not caught here and reaches the caller.
     */
    public TopUpPaymentOptions createTopUpPaymentOptions(
        PaymentOptionsInternal paymentOptions,
        String fOrcEncryptionKey
    ) throws JSONException {
        final ArrayList<CashPaymentOption> cashPaymentOptions = new ArrayList<>();
        // The list is always created, so an empty internal cash list yields an empty list, not
        // null.
        for (CashPaymentOptionInternal cashPaymentOptionInternal : paymentOptions.getCashPaymentOptions()) {
            cashPaymentOptions.add(new CashPaymentOption(cashPaymentOptionInternal.getType(),
                cashPaymentOptionInternal.getLowerLimit(), cashPaymentOptionInternal.getUpperLimit()));
        }

        // The second argument is passed as null for top-ups.
        final GooglePayPaymentOption googlePayPaymentOption = googlePayFactory.getGooglePayPaymentOption(
            paymentOptions.getGooglePayPaymentOptionInternal(),
            null,
            fOrcEncryptionKey
        );

        // The final flag is derived from the factory result: a null Google Pay option sets it
        // false, and any non-null option sets it true.
        return new TopUpPaymentOptions(
            paymentOptions.supportsNewCards(),
            paymentOptions.supports3ds(),
            paymentOptions.canSave(),
            paymentOptions.getNewCardPaymentOption(),
            paymentOptions.getSavedCards(),
            paymentOptions.getWebPaymentOptions(),
            cashPaymentOptions,
            googlePayPaymentOption,
            googlePayPaymentOption != null);
    }
}
