package com.belsavik.justride.sdk.models.storedvalue;

import com.belsavik.justride.sdk.models.purchase.Card;
import com.belsavik.justride.sdk.models.purchase.GooglePayPaymentOption;
import com.belsavik.justride.sdk.models.purchase.NewCardPaymentOption;
import com.belsavik.justride.sdk.models.purchase.WebPaymentOption;

import java.util.List;

/**
 * How a top-up can be paid: new and saved cards (with 3-D Secure and saving), web payment pages,
 * cash and Google Pay.
 */
public class TopUpPaymentOptions {

    private final boolean supportsNewCards;
    private final boolean supports3ds;
    private final boolean canSave;
    private final NewCardPaymentOption newCardPaymentOption;
    private final List<Card> savedCards;
    private final List<WebPaymentOption> webPaymentOptions;
    private final List<CashPaymentOption> cashPaymentOptions;
    private final GooglePayPaymentOption googlePayPaymentOption;
    private final boolean supportsGooglePay;

    public TopUpPaymentOptions(final boolean supportsNewCards, final boolean supports3ds,
                               final boolean canSave,
                               final NewCardPaymentOption newCardPaymentOption,
                               final List<Card> savedCards,
                               final List<WebPaymentOption> webPaymentOptions,
                               final List<CashPaymentOption> cashPaymentOptions,
                               final GooglePayPaymentOption googlePayPaymentOption,
                               final boolean supportsGooglePay) {
        this.supportsNewCards = supportsNewCards;
        this.supports3ds = supports3ds;
        this.canSave = canSave;
        this.newCardPaymentOption = newCardPaymentOption;
        this.savedCards = savedCards;
        this.webPaymentOptions = webPaymentOptions;
        this.cashPaymentOptions = cashPaymentOptions;
        this.googlePayPaymentOption = googlePayPaymentOption;
        this.supportsGooglePay = supportsGooglePay;
    }

    public boolean supportsNewCards() {
        return supportsNewCards;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean canSave() {
        return canSave;
    }

    public NewCardPaymentOption getNewCardPaymentOption() {
        return newCardPaymentOption;
    }

    public List<Card> getSavedCards() {
        return savedCards;
    }

    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    public List<CashPaymentOption> getCashPaymentOptions() {
        return cashPaymentOptions;
    }

    public GooglePayPaymentOption getGooglePayPaymentOption() {
        return googlePayPaymentOption;
    }

    public boolean supportsGooglePay() {
        return supportsGooglePay;
    }
}
